/*
 * Declares the paired realmGet$ and realmSet$ accessors for a payment's int type id, float amount
 * and guid string.
 */
package io.realm;

public interface it_fensavo_gocard_model_PaymentRealmProxyInterface {
    public int realmGet$payment_type_id();
    public void realmSet$payment_type_id(int value);
    public float realmGet$amount();
    public void realmSet$amount(float value);
    public String realmGet$guid();
    public void realmSet$guid(String value);
}

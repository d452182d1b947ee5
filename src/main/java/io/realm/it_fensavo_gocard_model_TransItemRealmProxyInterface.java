/*
 * Realm proxy accessors for one transaction line item: a guid string, an int id, code and name
 * strings, a float price and an int quantity.
 */
package io.realm;

public interface it_fensavo_gocard_model_TransItemRealmProxyInterface {
    public String realmGet$guid();
    public void realmSet$guid(String value);
    public int realmGet$id();
    public void realmSet$id(int value);
    public String realmGet$code();
    public void realmSet$code(String value);
    public String realmGet$name();
    public void realmSet$name(String value);
    public float realmGet$price();
    public void realmSet$price(float value);
    public int realmGet$quantity();
    public void realmSet$quantity(int value);
}

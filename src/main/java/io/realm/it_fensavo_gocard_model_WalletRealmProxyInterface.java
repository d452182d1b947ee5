/*
 * Realm proxy accessors for a wallet: an int id and five float amounts, the ticket, cash, bonus
 * and revaluation balances plus a minimum, each read and written separately.
 */
package io.realm;

public interface it_fensavo_gocard_model_WalletRealmProxyInterface {
    public int realmGet$id();
    public void realmSet$id(int value);
    public float realmGet$ticket_balance();
    public void realmSet$ticket_balance(float value);
    public float realmGet$cash_balance();
    public void realmSet$cash_balance(float value);
    public float realmGet$bonus_balance();
    public void realmSet$bonus_balance(float value);
    public float realmGet$revaluation_balance();
    public void realmSet$revaluation_balance(float value);
    public float realmGet$minimum();
    public void realmSet$minimum(float value);
}

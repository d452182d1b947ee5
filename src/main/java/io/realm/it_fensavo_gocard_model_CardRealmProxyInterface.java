/*
 * Declares the Realm accessor pairs for a card record: its id, role code, three card numbers,
 * wallet id, description, current flag, and float amounts for the cash, ticket, bonus and
 * revaluation balances and the minimum.
 */
package io.realm;

public interface it_fensavo_gocard_model_CardRealmProxyInterface {
    public int realmGet$id();
    public void realmSet$id(int value);
    public String realmGet$role_code();
    public void realmSet$role_code(String value);
    public String realmGet$card_number();
    public void realmSet$card_number(String value);
    /**
     * All the amounts, including minimum and revaluation_balance, are floats, so a value such as
     * 0.1 is stored only approximately and sums can drift by small rounding errors.
     */
    public float realmGet$cash_balance();
    public void realmSet$cash_balance(float value);
    public float realmGet$ticket_balance();
    public void realmSet$ticket_balance(float value);
    public float realmGet$bonus_balance();
    public void realmSet$bonus_balance(float value);
    public String realmGet$description();
    public void realmSet$description(String value);
    public String realmGet$unique_card_number();
    public void realmSet$unique_card_number(String value);
    public String realmGet$original_card_number();
    public void realmSet$original_card_number(String value);
    public int realmGet$wallet_id();
    public void realmSet$wallet_id(int value);
    public float realmGet$minimum();
    public void realmSet$minimum(float value);
    public float realmGet$revaluation_balance();
    public void realmSet$revaluation_balance(float value);
    public boolean realmGet$isCurrent();
    public void realmSet$isCurrent(boolean value);
}

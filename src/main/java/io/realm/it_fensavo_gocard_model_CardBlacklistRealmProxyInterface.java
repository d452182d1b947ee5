/*
 * Declares Realm getter and setter pairs for a blacklist entry's role code, card number, int id,
 * unique and original card numbers, and a boolean sync flag.
 */
package io.realm;

public interface it_fensavo_gocard_model_CardBlacklistRealmProxyInterface {
    public String realmGet$role_code();
    public void realmSet$role_code(String value);
    public String realmGet$card_number();
    public void realmSet$card_number(String value);
    public int realmGet$id();
    public void realmSet$id(int value);
    public String realmGet$unique_card_number();
    public void realmSet$unique_card_number(String value);
    public String realmGet$original_card_number();
    public void realmSet$original_card_number(String value);
    public boolean realmGet$sync();
    public void realmSet$sync(boolean value);
}

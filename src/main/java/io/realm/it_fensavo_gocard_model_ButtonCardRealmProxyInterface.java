/*
 * Declares the Realm accessor pairs for a button card: string card number and role code, an int
 * id, a description, an int position and a boolean current flag.
 */
package io.realm;

public interface it_fensavo_gocard_model_ButtonCardRealmProxyInterface {
    public String realmGet$card_number();
    public void realmSet$card_number(String value);
    public String realmGet$role_code();
    public void realmSet$role_code(String value);
    public int realmGet$id();
    public void realmSet$id(int value);
    public String realmGet$description();
    public void realmSet$description(String value);
    public int realmGet$position();
    public void realmSet$position(int value);
    public boolean realmGet$isCurrent();
    public void realmSet$isCurrent(boolean value);
}

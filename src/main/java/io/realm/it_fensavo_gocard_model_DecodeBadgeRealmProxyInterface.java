/*
 * Declares Realm accessor pairs for six int fields: an id, a length, and a start position and a
 * length each for the role and for the card number.
 */
package io.realm;

public interface it_fensavo_gocard_model_DecodeBadgeRealmProxyInterface {
    public int realmGet$id();
    public void realmSet$id(int value);
    public int realmGet$length();
    public void realmSet$length(int value);
    public int realmGet$role_start_position();
    public void realmSet$role_start_position(int value);
    public int realmGet$role_length();
    public void realmSet$role_length(int value);
    public int realmGet$card_number_start_position();
    public void realmSet$card_number_start_position(int value);
    public int realmGet$card_number_length();
    public void realmSet$card_number_length(int value);
}

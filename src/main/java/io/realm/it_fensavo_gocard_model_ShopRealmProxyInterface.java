/*
 * Declares the realmGet$ and realmSet$ pairs for a shop record: an int id, name and code strings,
 * card prefix and suffix strings, three int length settings, an int read-only field and a boolean
 * current marker.
 */
package io.realm;

public interface it_fensavo_gocard_model_ShopRealmProxyInterface {
    public int realmGet$id();
    public void realmSet$id(int value);
    public String realmGet$name();
    public void realmSet$name(String value);
    public String realmGet$code();
    public void realmSet$code(String value);
    public String realmGet$operator_code();
    public void realmSet$operator_code(String value);
    public String realmGet$card_prefix();
    public void realmSet$card_prefix(String value);
    public String realmGet$card_suffix();
    public void realmSet$card_suffix(String value);
    /**
     * Accessor names must keep this exact spelling, because every implementer and caller binds to
     * them by name.
     */
    public int realmGet$min_card_number_lenght();
    public void realmSet$min_card_number_lenght(int value);
    public int realmGet$suggested_card_number_lenght();
    public void realmSet$suggested_card_number_lenght(int value);
    public int realmGet$suggested_role_code_lenght();
    public void realmSet$suggested_role_code_lenght(int value);
    public int realmGet$read_only();
    public void realmSet$read_only(int value);
    public boolean realmGet$isCurrent();
    public void realmSet$isCurrent(boolean value);
}

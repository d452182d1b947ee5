/*
 * Declares Realm accessor pairs for a meal's int id, code, name, operator and role codes,
 * convention code, role and convention ids, and value.
 */
package io.realm;

public interface it_fensavo_gocard_model_MealRealmProxyInterface {
    public int realmGet$id();
    public void realmSet$id(int value);
    public String realmGet$code();
    public void realmSet$code(String value);
    public String realmGet$name();
    public void realmSet$name(String value);
    public String realmGet$operator_code();
    public void realmSet$operator_code(String value);
    public String realmGet$role_code();
    public void realmSet$role_code(String value);
    /**
     * value is a float, so an amount is held only approximately in binary.
     */
    public float realmGet$value();
    public void realmSet$value(float value);
    public String realmGet$convention_code();
    public void realmSet$convention_code(String value);
    public int realmGet$role_id();
    public void realmSet$role_id(int value);
    public int realmGet$convention_id();
    public void realmSet$convention_id(int value);
}

/*
 * Declares the getter and setter pairs Realm uses to read and write each stored field of this
 * record. The fields cover operator, role, terminal, shop and convention codes with their ids and
 * names, validity bounds, billing and meal settings, and a current flag. Each getter returns the
 * type its setter takes, so the two must be changed together.
 */
package io.realm;

public interface it_fensavo_gocard_model_BosDataRealmProxyInterface {
    public String realmGet$guid();
    public void realmSet$guid(String value);
    public String realmGet$operator_code();
    public void realmSet$operator_code(String value);
    public String realmGet$role_code();
    public void realmSet$role_code(String value);
    public int realmGet$role_id();
    public void realmSet$role_id(int value);
    public String realmGet$role_name();
    public void realmSet$role_name(String value);
    public String realmGet$role_code_badge();
    public void realmSet$role_code_badge(String value);
    public String realmGet$terminal_code();
    public void realmSet$terminal_code(String value);
    public int realmGet$terminal_id();
    public void realmSet$terminal_id(int value);
    public String realmGet$terminal_name();
    public void realmSet$terminal_name(String value);
    public String realmGet$shop_code();
    public void realmSet$shop_code(String value);
    public int realmGet$shop_id();
    public void realmSet$shop_id(int value);
    public String realmGet$shop_name();
    public void realmSet$shop_name(String value);
    /**
     * The validity start and end times, dates and days are all held as strings, so any parsing or
     * comparison of them happens outside these accessors.
     */
    public String realmGet$validity_start_time();
    public void realmSet$validity_start_time(String value);
    public String realmGet$validity_start_date();
    public void realmSet$validity_start_date(String value);
    public String realmGet$validity_end_time();
    public void realmSet$validity_end_time(String value);
    public String realmGet$validity_end_date();
    public void realmSet$validity_end_date(String value);
    public String realmGet$validity_days();
    public void realmSet$validity_days(String value);
    public int realmGet$extra_for_billing();
    public void realmSet$extra_for_billing(int value);
    public float realmGet$meal_due_amount();
    public void realmSet$meal_due_amount(float value);
    /**
     * Unlike the other numeric fields, meal is a boxed Integer, so it can store and return null;
     * unboxing the getter's result into an int throws NullPointerException when it is null.
     */
    public Integer realmGet$meal();
    public void realmSet$meal(Integer value);
    public int realmGet$print_meal_value();
    public void realmSet$print_meal_value(int value);
    public float realmGet$convention_value();
    public void realmSet$convention_value(float value);
    public int realmGet$print_convention_value();
    public void realmSet$print_convention_value(int value);
    public int realmGet$allowed_scannings();
    public void realmSet$allowed_scannings(int value);
    public String realmGet$convention_code();
    public void realmSet$convention_code(String value);
    public int realmGet$convention_id();
    public void realmSet$convention_id(int value);
    public String realmGet$convention_name();
    public void realmSet$convention_name(String value);
    /**
     * isCurrent is a primitive boolean, so unlike meal it can never be null.
     */
    public boolean realmGet$isCurrent();
    public void realmSet$isCurrent(boolean value);
}

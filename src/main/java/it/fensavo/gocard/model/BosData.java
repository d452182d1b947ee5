/*
 * Holds one persisted set of role, operator, terminal, convention, shop, meal and validity values,
 * keyed by guid. Every getter and setter routes through the realmGet$/realmSet$ pair of its field.
 * That lets the same accessor code read and write a detached instance or a row that Realm manages.
 * Most values come back exactly as stored. The exceptions are the three print and billing flags,
 * which are stored as ints and read back as booleans by comparing with 1, and meal, which is boxed
 * and can be null.
 */
package it.fensavo.gocard.model;

import io.realm.RealmObject;
import io.realm.it_fensavo_gocard_model_BosDataRealmProxyInterface;
import io.realm.annotations.PrimaryKey;

/**
 * Implementing the proxy interface gives this class its own realmGet$/realmSet$ methods, which the
 * public accessors call instead of touching fields directly.
 */
public class BosData extends RealmObject implements it_fensavo_gocard_model_BosDataRealmProxyInterface {
    /**
     * Primary key, so each stored BosData needs a distinct guid. A null guid is not given any
     * default here.
     */
    @PrimaryKey
    public String guid;
    /**
     * A plain stored flag. Setting it on one object does not clear it on any other, so code that
     * picks a single current record has to keep that rule itself.
     */
    public boolean isCurrent;
    public String role_code;
    public String role_code_badge;
    public String role_name;
    public String operator_code;
    public int terminal_id;
    public String terminal_code;
    public String terminal_name;
    public int convention_id;
    public String convention_code;
    public String convention_name;
    /**
     * Monetary values here are floats, so arithmetic on them carries float rounding; for example,
     * 0.1f + 0.2f is not exactly 0.3f.
     */
    public float convention_value;
    public int shop_id;
    public String shop_code;
    public String shop_name;
    /**
     * Boxed, unlike the other numbers, so a record can carry no meal at all. getMeal then returns
     * null, and assigning that to an int would throw NullPointerException.
     */
    public Integer meal;
    public float meal_due_amount;
    /**
     * The four validity bounds and validity_days are kept as raw strings. Nothing in this class
     * parses them or checks their format, or checks that start comes before end.
     */
    public String validity_start_date;
    public String validity_end_date;
    public String validity_start_time;
    public String validity_end_time;
    public String validity_days;
    /**
     * An unset value reads as 0, the int default, so a count of zero cannot be told apart from one
     * that was never written.
     */
    public int allowed_scannings;
    public int role_id;
    /**
     * This and the next two fields are stored as ints but read as booleans. Only the value 1 reads
     * true; 0, 2 or -1 all read false.
     */
    public int print_convention_value;
    public int print_meal_value;
    public int extra_for_billing;

    /**
     * Realm builds instances through this no-argument constructor, so it must stay public and take
     * no arguments. All fields start at their Java defaults: null, 0, 0f or false.
     */
    public BosData() {}



    public String getGuid() {
        return realmGet$guid();
    }

    public void setGuid(String guid) {
        realmSet$guid(guid);
    }

    /**
     * The getter and setter names drop the "is" of the field name. Both still reach the same
     * isCurrent field through its proxy pair.
     */
    public boolean isCurrent() {
        return realmGet$isCurrent();
    }

    public void setCurrent(boolean current) {
        realmSet$isCurrent(current);
    }

    public String getRole_code() {
        return realmGet$role_code();
    }

    public void setRole_code(String role_code) {
        realmSet$role_code(role_code);
    }

    public String getRole_code_badge() {
        return realmGet$role_code_badge();
    }

    public void setRole_code_badge(String role_code_badge) {
        realmSet$role_code_badge(role_code_badge);
    }

    public String getRole_name() {
        return realmGet$role_name();
    }

    public void setRole_name(String role_name) {
        realmSet$role_name(role_name);
    }

    public String getOperator_code() {
        return realmGet$operator_code();
    }

    public void setOperator_code(String operator_code) {
        realmSet$operator_code(operator_code);
    }

    public int getTerminal_id() {
        return realmGet$terminal_id();
    }

    public void setTerminal_id(int terminal_id) {
        realmSet$terminal_id(terminal_id);
    }

    public String getTerminal_code() {
        return realmGet$terminal_code();
    }

    public void setTerminal_code(String terminal_code) {
        realmSet$terminal_code(terminal_code);
    }

    public String getTerminal_name() {
        return realmGet$terminal_name();
    }

    public void setTerminal_name(String terminal_name) {
        realmSet$terminal_name(terminal_name);
    }

    public int getConvention_id() {
        return realmGet$convention_id();
    }

    public void setConvention_id(int convention_id) {
        realmSet$convention_id(convention_id);
    }

    public String getConvention_code() {
        return realmGet$convention_code();
    }

    public void setConvention_code(String convention_code) {
        realmSet$convention_code(convention_code);
    }

    public String getConvention_name() {
        return realmGet$convention_name();
    }

    public void setConvention_name(String convention_name) {
        realmSet$convention_name(convention_name);
    }

    public float getConvention_value() {
        return realmGet$convention_value();
    }

    public void setConvention_value(float convention_value) {
        realmSet$convention_value(convention_value);
    }

    public int getShop_id() {
        return realmGet$shop_id();
    }

    public void setShop_id(int shop_id) {
        realmSet$shop_id(shop_id);
    }

    public String getShop_code() {
        return realmGet$shop_code();
    }

    public void setShop_code(String shop_code) {
        realmSet$shop_code(shop_code);
    }

    public String getShop_name() {
        return realmGet$shop_name();
    }

    public void setShop_name(String shop_name) {
        realmSet$shop_name(shop_name);
    }

    /**
     * Returns the boxed value unchanged, so null passes straight through to the caller.
     */
    public Integer getMeal() {
        return realmGet$meal();
    }

    /**
     * Accepts null to clear the meal.
     */
    public void setMeal(Integer meal) {
        realmSet$meal(meal);
    }

    public float getMeal_due_amount() {
        return realmGet$meal_due_amount();
    }

    public void setMeal_due_amount(float meal_due_amount) {
        realmSet$meal_due_amount(meal_due_amount);
    }

    public String getValidity_start_date() {
        return realmGet$validity_start_date();
    }

    public void setValidity_start_date(String validity_start_date) {
        realmSet$validity_start_date(validity_start_date);
    }

    public String getValidity_end_date() {
        return realmGet$validity_end_date();
    }

    public void setValidity_end_date(String validity_end_date) {
        realmSet$validity_end_date(validity_end_date);
    }

    public String getValidity_start_time() {
        return realmGet$validity_start_time();
    }

    public void setValidity_start_time(String validity_start_time) {
        realmSet$validity_start_time(validity_start_time);
    }

    public String getValidity_end_time() {
        return realmGet$validity_end_time();
    }

    public void setValidity_end_time(String validity_end_time) {
        realmSet$validity_end_time(validity_end_time);
    }

    public String getValidity_days() {
        return realmGet$validity_days();
    }

    public void setValidity_days(String validity_days) {
        realmSet$validity_days(validity_days);
    }

    public int getAllowed_scannings() {
        return realmGet$allowed_scannings();
    }

    public void setAllowed_scannings(int allowed_scannings) {
        realmSet$allowed_scannings(allowed_scannings);
    }

    public int getRole_id() {
        return realmGet$role_id();
    }

    public void setRole_id(int role_id) {
        realmSet$role_id(role_id);
    }

    /**
     * The getter returns a boolean but the setter takes an int, so a round trip needs 1 for true
     * and 0 for false. For example, setPrint_convention_value(2) makes this return false.
     */
    public boolean isPrint_convention_value() {
        return realmGet$print_convention_value() == 1;
    }

    public void setPrint_convention_value(int print_convention_value) {
        realmSet$print_convention_value(print_convention_value);
    }

    /**
     * Same 1-means-true reading as isPrint_convention_value, so only a stored 1 prints the meal
     * value.
     */
    public boolean isPrint_meal_value() {
        return realmGet$print_meal_value() == 1;
    }

    public void setPrint_meal_value(int print_meal_value) {
        realmSet$print_meal_value(print_meal_value);
    }

    /**
     * Same 1-means-true reading. Any other stored int, including a negative one, yields false.
     */
    public boolean isExtra_for_billing() {
        return realmGet$extra_for_billing() == 1;
    }

    /**
     * Stores the int as given without narrowing it to 0 or 1. The boolean view comes only from the
     * getter's comparison.
     */
    public void setExtra_for_billing(int extra_for_billing) {
        realmSet$extra_for_billing(extra_for_billing);
    }

    // Field accessors of the Realm proxy interface: a stored BosData is a proxy that overrides them
    // to read and write its row, so the getters and setters above go through them.
    public String realmGet$guid() { return guid; }
    public void realmSet$guid(String value) { this.guid = value; }
    public boolean realmGet$isCurrent() { return isCurrent; }
    public void realmSet$isCurrent(boolean value) { this.isCurrent = value; }
    public String realmGet$role_code() { return role_code; }
    public void realmSet$role_code(String value) { this.role_code = value; }
    public String realmGet$role_code_badge() { return role_code_badge; }
    public void realmSet$role_code_badge(String value) { this.role_code_badge = value; }
    public String realmGet$role_name() { return role_name; }
    public void realmSet$role_name(String value) { this.role_name = value; }
    public String realmGet$operator_code() { return operator_code; }
    public void realmSet$operator_code(String value) { this.operator_code = value; }
    public int realmGet$terminal_id() { return terminal_id; }
    public void realmSet$terminal_id(int value) { this.terminal_id = value; }
    public String realmGet$terminal_code() { return terminal_code; }
    public void realmSet$terminal_code(String value) { this.terminal_code = value; }
    public String realmGet$terminal_name() { return terminal_name; }
    public void realmSet$terminal_name(String value) { this.terminal_name = value; }
    public int realmGet$convention_id() { return convention_id; }
    public void realmSet$convention_id(int value) { this.convention_id = value; }
    public String realmGet$convention_code() { return convention_code; }
    public void realmSet$convention_code(String value) { this.convention_code = value; }
    public String realmGet$convention_name() { return convention_name; }
    public void realmSet$convention_name(String value) { this.convention_name = value; }
    public float realmGet$convention_value() { return convention_value; }
    public void realmSet$convention_value(float value) { this.convention_value = value; }
    public int realmGet$shop_id() { return shop_id; }
    public void realmSet$shop_id(int value) { this.shop_id = value; }
    public String realmGet$shop_code() { return shop_code; }
    public void realmSet$shop_code(String value) { this.shop_code = value; }
    public String realmGet$shop_name() { return shop_name; }
    public void realmSet$shop_name(String value) { this.shop_name = value; }
    public Integer realmGet$meal() { return meal; }
    public void realmSet$meal(Integer value) { this.meal = value; }
    public float realmGet$meal_due_amount() { return meal_due_amount; }
    public void realmSet$meal_due_amount(float value) { this.meal_due_amount = value; }
    public String realmGet$validity_start_date() { return validity_start_date; }
    public void realmSet$validity_start_date(String value) { this.validity_start_date = value; }
    public String realmGet$validity_end_date() { return validity_end_date; }
    public void realmSet$validity_end_date(String value) { this.validity_end_date = value; }
    public String realmGet$validity_start_time() { return validity_start_time; }
    public void realmSet$validity_start_time(String value) { this.validity_start_time = value; }
    public String realmGet$validity_end_time() { return validity_end_time; }
    public void realmSet$validity_end_time(String value) { this.validity_end_time = value; }
    public String realmGet$validity_days() { return validity_days; }
    public void realmSet$validity_days(String value) { this.validity_days = value; }
    public int realmGet$allowed_scannings() { return allowed_scannings; }
    public void realmSet$allowed_scannings(int value) { this.allowed_scannings = value; }
    public int realmGet$role_id() { return role_id; }
    public void realmSet$role_id(int value) { this.role_id = value; }
    public int realmGet$print_convention_value() { return print_convention_value; }
    public void realmSet$print_convention_value(int value) { this.print_convention_value = value; }
    public int realmGet$print_meal_value() { return print_meal_value; }
    public void realmSet$print_meal_value(int value) { this.print_meal_value = value; }
    public int realmGet$extra_for_billing() { return extra_for_billing; }
    public void realmSet$extra_for_billing(int value) { this.extra_for_billing = value; }
}

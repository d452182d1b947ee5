package it.fensavo.gocard.model;

import io.realm.RealmObject;
import io.realm.annotations.PrimaryKey;

/**
 * Realm record holding the data for one role, keyed by guid; isCurrent marks which record is the
 * active one.
 */
public class BosData extends RealmObject {
    /**
     * Primary key: one stored record per guid.
     */
    @PrimaryKey
    public String guid;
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
    public float convention_value;
    public int shop_id;
    public String shop_code;
    public String shop_name;
    /**
     * Boxed Integer, so unlike the other numeric fields it can be null when no value was set.
     */
    public Integer meal;
    public float meal_due_amount;
    /**
     * The validity dates, times and days are kept as plain strings; nothing in this class parses
     * or checks them.
     */
    public String validity_start_date;
    public String validity_end_date;
    public String validity_start_time;
    public String validity_end_time;
    public String validity_days;
    public int allowed_scannings;
    public int role_id;
    /**
     * These three are stored as ints but read through boolean getters: only the value 1 counts as
     * true, so 0, 2 or -1 all read as false.
     */
    public int print_convention_value;
    public int print_meal_value;
    public int extra_for_billing;

    /**
     * Realm needs a public no-argument constructor to build instances.
     */
    public BosData() {}



    public String getGuid() {
        return guid;
    }

    public void setGuid(String guid) {
        this.guid = guid;
    }

    public boolean isCurrent() {
        return isCurrent;
    }

    public void setCurrent(boolean current) {
        isCurrent = current;
    }

    public String getRole_code() {
        return role_code;
    }

    public void setRole_code(String role_code) {
        this.role_code = role_code;
    }

    public String getRole_code_badge() {
        return role_code_badge;
    }

    public void setRole_code_badge(String role_code_badge) {
        this.role_code_badge = role_code_badge;
    }

    public String getRole_name() {
        return role_name;
    }

    public void setRole_name(String role_name) {
        this.role_name = role_name;
    }

    public String getOperator_code() {
        return operator_code;
    }

    public void setOperator_code(String operator_code) {
        this.operator_code = operator_code;
    }

    public int getTerminal_id() {
        return terminal_id;
    }

    public void setTerminal_id(int terminal_id) {
        this.terminal_id = terminal_id;
    }

    public String getTerminal_code() {
        return terminal_code;
    }

    public void setTerminal_code(String terminal_code) {
        this.terminal_code = terminal_code;
    }

    public String getTerminal_name() {
        return terminal_name;
    }

    public void setTerminal_name(String terminal_name) {
        this.terminal_name = terminal_name;
    }

    public int getConvention_id() {
        return convention_id;
    }

    public void setConvention_id(int convention_id) {
        this.convention_id = convention_id;
    }

    public String getConvention_code() {
        return convention_code;
    }

    public void setConvention_code(String convention_code) {
        this.convention_code = convention_code;
    }

    public String getConvention_name() {
        return convention_name;
    }

    public void setConvention_name(String convention_name) {
        this.convention_name = convention_name;
    }

    public float getConvention_value() {
        return convention_value;
    }

    public void setConvention_value(float convention_value) {
        this.convention_value = convention_value;
    }

    public int getShop_id() {
        return shop_id;
    }

    public void setShop_id(int shop_id) {
        this.shop_id = shop_id;
    }

    public String getShop_code() {
        return shop_code;
    }

    public void setShop_code(String shop_code) {
        this.shop_code = shop_code;
    }

    public String getShop_name() {
        return shop_name;
    }

    public void setShop_name(String shop_name) {
        this.shop_name = shop_name;
    }

    public Integer getMeal() {
        return meal;
    }

    public void setMeal(Integer meal) {
        this.meal = meal;
    }

    public float getMeal_due_amount() {
        return meal_due_amount;
    }

    public void setMeal_due_amount(float meal_due_amount) {
        this.meal_due_amount = meal_due_amount;
    }

    public String getValidity_start_date() {
        return validity_start_date;
    }

    public void setValidity_start_date(String validity_start_date) {
        this.validity_start_date = validity_start_date;
    }

    public String getValidity_end_date() {
        return validity_end_date;
    }

    public void setValidity_end_date(String validity_end_date) {
        this.validity_end_date = validity_end_date;
    }

    public String getValidity_start_time() {
        return validity_start_time;
    }

    public void setValidity_start_time(String validity_start_time) {
        this.validity_start_time = validity_start_time;
    }

    public String getValidity_end_time() {
        return validity_end_time;
    }

    public void setValidity_end_time(String validity_end_time) {
        this.validity_end_time = validity_end_time;
    }

    public String getValidity_days() {
        return validity_days;
    }

    public void setValidity_days(String validity_days) {
        this.validity_days = validity_days;
    }

    public int getAllowed_scannings() {
        return allowed_scannings;
    }

    public void setAllowed_scannings(int allowed_scannings) {
        this.allowed_scannings = allowed_scannings;
    }

    public int getRole_id() {
        return role_id;
    }

    public void setRole_id(int role_id) {
        this.role_id = role_id;
    }

    /**
     * Getter and setter use different types: set with an int, read back as true only when that int
     * is exactly 1.
     */
    public boolean isPrint_convention_value() {
        return print_convention_value == 1;
    }

    public void setPrint_convention_value(int print_convention_value) {
        this.print_convention_value = print_convention_value;
    }

    public boolean isPrint_meal_value() {
        return print_meal_value == 1;
    }

    public void setPrint_meal_value(int print_meal_value) {
        this.print_meal_value = print_meal_value;
    }

    /**
     * Same rule as the other flags: any value other than 1 reads as false.
     */
    public boolean isExtra_for_billing() {
        return extra_for_billing == 1;
    }

    public void setExtra_for_billing(int extra_for_billing) {
        this.extra_for_billing = extra_for_billing;
    }
}

/*
 * Realm proxy accessors for a stored card transaction, with one getter and setter pair per
 * persisted field. Besides the card number and description, a record holds before and after
 * balances and the amount split into ticket, cash and bonus parts. It also holds type and parent
 * type ids, a list of line items and a timestamp, plus snapshot copies of meal, convention, user,
 * role, terminal and shop data. Boxed Integer fields can hold null while primitive fields cannot.
 */
package io.realm;

import it.fensavo.gocard.model.TransItem;

import java.util.Date;

public interface it_fensavo_gocard_model_TransactionRealmProxyInterface {
    public String realmGet$guid();
    public void realmSet$guid(String value);
    public String realmGet$card_number();
    public void realmSet$card_number(String value);
    public String realmGet$card_description();
    public void realmSet$card_description(String value);
    public float realmGet$balance_before();
    public void realmSet$balance_before(float value);
    public float realmGet$balance_after();
    public void realmSet$balance_after(float value);
    public float realmGet$amount();
    public void realmSet$amount(float value);
    public float realmGet$ticket_amount();
    public void realmSet$ticket_amount(float value);
    public float realmGet$cash_amount();
    public void realmSet$cash_amount(float value);
    public float realmGet$bonus_amount();
    public void realmSet$bonus_amount(float value);
    public int realmGet$transaction_type_id();
    public void realmSet$transaction_type_id(int value);
    public int realmGet$parent_transaction_type_id();
    public void realmSet$parent_transaction_type_id(int value);
    /**
     * Line items use a RealmList of TransItem, the Realm collection type for a to-many field; the
     * setter replaces the whole list at once rather than adding single items.
     */
    public RealmList<TransItem> realmGet$items();
    public void realmSet$items(RealmList<TransItem> value);
    /**
     * datetime is a java.util.Date, a reference type, so unlike the float and boolean fields it
     * can come back null.
     */
    public Date realmGet$datetime();
    public void realmSet$datetime(Date value);
    public String realmGet$meal_code();
    public void realmSet$meal_code(String value);
    public String realmGet$meal_name();
    public void realmSet$meal_name(String value);
    public float realmGet$meal_value();
    public void realmSet$meal_value(float value);
    /**
     * meal is a boxed Integer, unlike the float meal fields around it, so it can be read back as
     * null and callers that unbox it must check first.
     */
    public Integer realmGet$meal();
    public void realmSet$meal(Integer value);
    public float realmGet$meal_due_amount();
    public void realmSet$meal_due_amount(float value);
    public String realmGet$convention_code();
    public void realmSet$convention_code(String value);
    public String realmGet$convention_name();
    public void realmSet$convention_name(String value);
    public float realmGet$convention_value();
    public void realmSet$convention_value(float value);
    /**
     * convention_id is likewise a nullable Integer, while convention_value is a primitive float
     * that reads zero until set.
     */
    public Integer realmGet$convention_id();
    public void realmSet$convention_id(Integer value);
    public boolean realmGet$print_meal_value();
    public void realmSet$print_meal_value(boolean value);
    public boolean realmGet$print_convention_value();
    public void realmSet$print_convention_value(boolean value);
    public String realmGet$original_card_number();
    public void realmSet$original_card_number(String value);
    public boolean realmGet$extra_for_billing();
    public void realmSet$extra_for_billing(boolean value);
    public String realmGet$parent_guid();
    public void realmSet$parent_guid(String value);
    public boolean realmGet$demo();
    public void realmSet$demo(boolean value);
    /**
     * demo and sync are primitive booleans, so a record never stores them as unset; they read
     * false until set.
     */
    public boolean realmGet$sync();
    public void realmSet$sync(boolean value);
    /**
     * From here on the user, role and terminal ids are nullable Integers, while shop_id is a
     * primitive int that cannot be null.
     */
    public Integer realmGet$user_id();
    public void realmSet$user_id(Integer value);
    public String realmGet$user_code();
    public void realmSet$user_code(String value);
    public String realmGet$user_opcode();
    public void realmSet$user_opcode(String value);
    public String realmGet$user_name();
    public void realmSet$user_name(String value);
    public String realmGet$user_surname();
    public void realmSet$user_surname(String value);
    public String realmGet$user_email();
    public void realmSet$user_email(String value);
    public Integer realmGet$role_id();
    public void realmSet$role_id(Integer value);
    public String realmGet$role_code();
    public void realmSet$role_code(String value);
    public String realmGet$role_name();
    public void realmSet$role_name(String value);
    public Integer realmGet$terminal_id();
    public void realmSet$terminal_id(Integer value);
    public String realmGet$terminal_code();
    public void realmSet$terminal_code(String value);
    public String realmGet$terminal_name();
    public void realmSet$terminal_name(String value);
    public String realmGet$terminal_udid();
    public void realmSet$terminal_udid(String value);
    public int realmGet$shop_id();
    public void realmSet$shop_id(int value);
    public String realmGet$shop_code();
    public void realmSet$shop_code(String value);
    public String realmGet$shop_name();
    public void realmSet$shop_name(String value);
}

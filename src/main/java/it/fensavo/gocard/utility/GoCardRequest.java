/*
 * Fields are grouped by kind of call. First come action and token, then login and device data,
 * terminal description data, shop and terminal identity, and finally a full transaction record
 * with its amounts. A caller fills one instance with just the fields its action needs, through the
 * setters or the public fields. items is declared as RealmList<TransItem>, the exact type for
 * which Utils.toJson registers a converter, so serializing through that helper writes the items as
 * an array.
 */
package it.fensavo.gocard.utility;

import io.realm.RealmList;

import it.fensavo.gocard.model.TransItem;

import java.util.Date;
import java.util.Map;

/**
 * JSON body of a call to the back end (and of a JSON call to the local web server). Every field
 * is an object type, so what a call does not set stays null and Gson leaves it out.
 */
public class GoCardRequest {
    /**
     * action selects what the server does with the rest of the body, and token carries the
     * session, so it is unset for a login.
     */
    public String action;
    public String token;
    /**
     * Together with action, track2 is the only field with a getter, so code that reads a request
     * back can see just these two.
     */
    public String track2;

    /**
     * These are login and device fields. udid is separate from terminal_udid further down, so a
     * call may carry both.
     */
    public String username;
    public String password;
    public String device_id;
    public String device_platform;
    public String device_os_version;
    public String udid;

    /**
     * latitude and longitude are Double rather than double, so an unknown position stays null
     * instead of being sent as 0.0.
     */
    public Integer id;
    public String serial_number;
    public String brand;
    public String model;
    public String version;
    public String os_name;
    public String os_version;
    public String software_version;
    public Double latitude;
    public Double longitude;
    /**
     * Maps a name to Base64 text, such as Utils.fileToString returns, so file contents travel
     * inside the JSON body.
     */
    public Map<String, String> base64;

    /**
     * These fields identify the shop and terminal by id, code and name. The ids are Integer so
     * that an unset one is left out rather than sent as 0.
     */
    public Integer shop_id;
    public String shop_code;
    public String shop_name;
    public String operator_code;
    public Integer terminal_id;
    public String terminal_code;
    public String terminal_udid;
    public String terminal_name;

    /**
     * parent_guid and parent_transaction_type_id refer to another transaction, and both stay null
     * for a transaction that has none.
     */
    public String guid;
    public String parent_guid;
    public Integer transaction_type_id;
    public Integer parent_transaction_type_id;
    /**
     * Utils.toJson writes this as yyyy-MM-dd HH:mm:ss with no zone, so the device's default time
     * zone applies.
     */
    public Date datetime;
    /**
     * The user, role and convention fields copy the logged operator's data and the card's role
     * into the record, so the transaction can be read without a lookup.
     */
    public Integer user_id;
    public String user_code;
    public String user_opcode;
    public String user_name;
    public String user_surname;
    public String user_email;
    public Integer role_id;
    public String role_code;
    public String role_name;
    public Integer convention_id;
    public String convention_code;
    public String convention_name;
    public Float convention_value;
    public String card_number;
    public String card_description;
    public String original_card_number;
    /**
     * An Integer, unlike meal_code and meal_name beside it. meal_due_amount is a separate Float
     * from meal_value, so the two may differ.
     */
    public Integer meal;
    public String meal_code;
    public String meal_name;
    public Float meal_value;
    public Float meal_due_amount;
    /**
     * Declared as RealmList rather than List because Gson matches a registered adapter on the
     * exact type. A List<TransItem> field would bypass the converter that Utils.toJson registers.
     */
    public RealmList<TransItem> items;
    /**
     * amount and its cash, ticket and bonus parts are independent fields, and nothing here checks
     * that the parts add up to amount.
     */
    public Float amount;
    public Float cash_amount;
    public Float ticket_amount;
    public Float bonus_amount;
    /**
     * A Boolean, so an explicitly set false is still sent while an unset flag is left out.
     */
    public Boolean extra_for_billing;
    public String codeline;
    public String transaction_guid;

    /**
     * The accessors add no checks or conversions, and assigning a public field has the same effect
     * as calling its setter.
     */
    public String getAction() {return action;}
    public void setAction(String action) {this.action = action;}
    public String getTrack2() {return track2;}
    public void setToken(String token) {this.token = token;}

    public void setUsername(String username) {this.username = username;}
    public void setPassword(String password) {this.password = password;}
    public void setDevice_id(String device_id) {this.device_id = device_id;}
    public void setDevice_platform(String device_platform) {this.device_platform = device_platform;}
    public void setDevice_os_version(String device_os_version) {this.device_os_version = device_os_version;}
    public void setUdid(String udid) {this.udid = udid;}

    public void setId(Integer id) {this.id = id;}
    public void setSerial_number(String serial_number) {this.serial_number = serial_number;}
    public void setBrand(String brand) {this.brand = brand;}
    public void setModel(String model) {this.model = model;}
    public void setVersion(String version) {this.version = version;}
    public void setOs_name(String os_name) {this.os_name = os_name;}
    public void setOs_version(String os_version) {this.os_version = os_version;}
    public void setSoftware_version(String software_version) {this.software_version = software_version;}
    public void setLatitude(Double latitude) {this.latitude = latitude;}
    public void setLongitude(Double longitude) {this.longitude = longitude;}
    public void setBase64(Map<String, String> m) {this.base64 = m;}

    public void setShop_id(Integer shop_id) {this.shop_id = shop_id;}
    public void setShop_code(String shop_code) {this.shop_code = shop_code;}
    public void setShop_name(String shop_name) {this.shop_name = shop_name;}
    public void setOperator_code(String operator_code) {this.operator_code = operator_code;}
    public void setTerminal_id(Integer terminal_id) {this.terminal_id = terminal_id;}
    public void setTerminal_code(String terminal_code) {this.terminal_code = terminal_code;}
    public void setTerminal_udid(String terminal_udid) {this.terminal_udid = terminal_udid;}
    public void setTerminal_name(String terminal_name) {this.terminal_name = terminal_name;}

    public void setGuid(String guid) {this.guid = guid;}
    public void setParent_guid(String parent_guid) {this.parent_guid = parent_guid;}
    public void setTransaction_type_id(Integer transaction_type_id) {this.transaction_type_id = transaction_type_id;}
    public void setParent_transaction_type_id(Integer parent_transaction_type_id) {this.parent_transaction_type_id = parent_transaction_type_id;}
    public void setDatetime(Date datetime) {this.datetime = datetime;}
    public void setUser_id(Integer user_id) {this.user_id = user_id;}
    public void setUser_code(String user_code) {this.user_code = user_code;}
    public void setUser_opcode(String user_opcode) {this.user_opcode = user_opcode;}
    public void setUser_name(String user_name) {this.user_name = user_name;}
    public void setUser_surname(String user_surname) {this.user_surname = user_surname;}
    public void setUser_email(String user_email) {this.user_email = user_email;}
    public void setRole_id(Integer role_id) {this.role_id = role_id;}
    public void setRole_code(String role_code) {this.role_code = role_code;}
    public void setRole_name(String role_name) {this.role_name = role_name;}
    public void setConvention_id(Integer convention_id) {this.convention_id = convention_id;}
    public void setConvention_code(String convention_code) {this.convention_code = convention_code;}
    public void setConvention_name(String convention_name) {this.convention_name = convention_name;}
    public void setConvention_value(Float convention_value) {this.convention_value = convention_value;}
    public void setCard_number(String card_number) {this.card_number = card_number;}
    public void setCard_description(String card_description) {this.card_description = card_description;}
    public void setOriginal_card_number(String original_card_number) {this.original_card_number = original_card_number;}
    public void setMeal(Integer meal) {this.meal = meal;}
    public void setMeal_code(String meal_code) {this.meal_code = meal_code;}
    public void setMeal_name(String meal_name) {this.meal_name = meal_name;}
    public void setMeal_value(Float meal_value) {this.meal_value = meal_value;}
    public void setMeal_due_amount(Float meal_due_amount) {this.meal_due_amount = meal_due_amount;}
    public void setItems(RealmList<TransItem> l) {this.items = l;}
    public void setAmount(Float amount) {this.amount = amount;}
    public void setCash_amount(Float cash_amount) {this.cash_amount = cash_amount;}
    public void setTicket_amount(Float ticket_amount) {this.ticket_amount = ticket_amount;}
    public void setBonus_amount(Float bonus_amount) {this.bonus_amount = bonus_amount;}
    public void setExtra_for_billing(Boolean extra_for_billing) {this.extra_for_billing = extra_for_billing;}
    public void setCodeline(String codeline) {this.codeline = codeline;}
    public void setTransaction_guid(String transaction_guid) {this.transaction_guid = transaction_guid;}
}

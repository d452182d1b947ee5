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
    public String action;
    public String token;
    public String track2;

    public String username;
    public String password;
    public String device_id;
    public String device_platform;
    public String device_os_version;
    public String udid;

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
    public Map<String, String> base64;

    public Integer shop_id;
    public String shop_code;
    public String shop_name;
    public String operator_code;
    public Integer terminal_id;
    public String terminal_code;
    public String terminal_udid;
    public String terminal_name;

    public String guid;
    public String parent_guid;
    public Integer transaction_type_id;
    public Integer parent_transaction_type_id;
    public Date datetime;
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
    public Integer meal;
    public String meal_code;
    public String meal_name;
    public Float meal_value;
    public Float meal_due_amount;
    public RealmList<TransItem> items;
    public Float amount;
    public Float cash_amount;
    public Float ticket_amount;
    public Float bonus_amount;
    public Boolean extra_for_billing;
    public String codeline;
    public String transaction_guid;

    public String getAction() {return action;}
    public void setAction(String s) {this.action = s;}
    public String getTrack2() {return track2;}
    public void setToken(String s) {this.token = s;}

    public void setUsername(String s) {this.username = s;}
    public void setPassword(String s) {this.password = s;}
    public void setDevice_id(String s) {this.device_id = s;}
    public void setDevice_platform(String s) {this.device_platform = s;}
    public void setDevice_os_version(String s) {this.device_os_version = s;}
    public void setUdid(String s) {this.udid = s;}

    public void setId(Integer i) {this.id = i;}
    public void setSerial_number(String s) {this.serial_number = s;}
    public void setBrand(String s) {this.brand = s;}
    public void setModel(String s) {this.model = s;}
    public void setVersion(String s) {this.version = s;}
    public void setOs_name(String s) {this.os_name = s;}
    public void setOs_version(String s) {this.os_version = s;}
    public void setSoftware_version(String s) {this.software_version = s;}
    public void setLatitude(Double d) {this.latitude = d;}
    public void setLongitude(Double d) {this.longitude = d;}
    public void setBase64(Map<String, String> m) {this.base64 = m;}

    public void setShop_id(Integer i) {this.shop_id = i;}
    public void setShop_code(String s) {this.shop_code = s;}
    public void setShop_name(String s) {this.shop_name = s;}
    public void setOperator_code(String s) {this.operator_code = s;}
    public void setTerminal_id(Integer i) {this.terminal_id = i;}
    public void setTerminal_code(String s) {this.terminal_code = s;}
    public void setTerminal_udid(String s) {this.terminal_udid = s;}
    public void setTerminal_name(String s) {this.terminal_name = s;}

    public void setGuid(String s) {this.guid = s;}
    public void setParent_guid(String s) {this.parent_guid = s;}
    public void setTransaction_type_id(Integer i) {this.transaction_type_id = i;}
    public void setParent_transaction_type_id(Integer i) {this.parent_transaction_type_id = i;}
    public void setDatetime(Date d) {this.datetime = d;}
    public void setUser_id(Integer i) {this.user_id = i;}
    public void setUser_code(String s) {this.user_code = s;}
    public void setUser_opcode(String s) {this.user_opcode = s;}
    public void setUser_name(String s) {this.user_name = s;}
    public void setUser_surname(String s) {this.user_surname = s;}
    public void setUser_email(String s) {this.user_email = s;}
    public void setRole_id(Integer i) {this.role_id = i;}
    public void setRole_code(String s) {this.role_code = s;}
    public void setRole_name(String s) {this.role_name = s;}
    public void setConvention_id(Integer i) {this.convention_id = i;}
    public void setConvention_code(String s) {this.convention_code = s;}
    public void setConvention_name(String s) {this.convention_name = s;}
    public void setConvention_value(Float f) {this.convention_value = f;}
    public void setCard_number(String s) {this.card_number = s;}
    public void setCard_description(String s) {this.card_description = s;}
    public void setOriginal_card_number(String s) {this.original_card_number = s;}
    public void setMeal(Integer i) {this.meal = i;}
    public void setMeal_code(String s) {this.meal_code = s;}
    public void setMeal_name(String s) {this.meal_name = s;}
    public void setMeal_value(Float f) {this.meal_value = f;}
    public void setMeal_due_amount(Float f) {this.meal_due_amount = f;}
    public void setItems(RealmList<TransItem> l) {this.items = l;}
    public void setAmount(Float f) {this.amount = f;}
    public void setCash_amount(Float f) {this.cash_amount = f;}
    public void setTicket_amount(Float f) {this.ticket_amount = f;}
    public void setBonus_amount(Float f) {this.bonus_amount = f;}
    public void setExtra_for_billing(Boolean b) {this.extra_for_billing = b;}
    public void setCodeline(String s) {this.codeline = s;}
    public void setTransaction_guid(String s) {this.transaction_guid = s;}
}

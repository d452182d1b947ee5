/*
 * Realm proxy accessors for a stored user record. It holds identity and session fields (int id,
 * token, current flag), login credentials, contact and address details, tax and fiscal codes,
 * company and profile data, operator codes, sex and a birthday date. Every field except id,
 * isCurrent and birthday_date is a String, so numeric-looking values such as phone, zipcode and
 * profile_id keep any leading zeros and get no validation here.
 */
package io.realm;

import java.util.Date;

public interface it_fensavo_gocard_model_UserRealmProxyInterface {
    public int realmGet$id();
    public void realmSet$id(int value);
    public String realmGet$token();
    public void realmSet$token(String value);
    public boolean realmGet$isCurrent();
    public void realmSet$isCurrent(boolean value);
    public String realmGet$username();
    public void realmSet$username(String value);
    public String realmGet$password();
    public void realmSet$password(String value);
    public String realmGet$email();
    public void realmSet$email(String value);
    public String realmGet$name();
    public void realmSet$name(String value);
    public String realmGet$surname();
    public void realmSet$surname(String value);
    public String realmGet$phone();
    public void realmSet$phone(String value);
    public String realmGet$address();
    public void realmSet$address(String value);
    public String realmGet$city_name();
    public void realmSet$city_name(String value);
    public String realmGet$zipcode();
    public void realmSet$zipcode(String value);
    public String realmGet$province_name();
    public void realmSet$province_name(String value);
    public String realmGet$taxcode();
    public void realmSet$taxcode(String value);
    public String realmGet$fiscalcode();
    public void realmSet$fiscalcode(String value);
    public String realmGet$company_name();
    public void realmSet$company_name(String value);
    public String realmGet$profile_name();
    public void realmSet$profile_name(String value);
    public String realmGet$profile_id();
    public void realmSet$profile_id(String value);
    public String realmGet$opcode();
    public void realmSet$opcode(String value);
    public String realmGet$code();
    public void realmSet$code(String value);
    public String realmGet$sex();
    public void realmSet$sex(String value);
    /**
     * birthday_date is a java.util.Date, which carries a full timestamp rather than a bare
     * calendar day, so comparisons of two birthdays also compare the time part.
     */
    public Date realmGet$birthday_date();
    public void realmSet$birthday_date(Date value);
}

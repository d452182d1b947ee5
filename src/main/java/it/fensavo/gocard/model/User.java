/*
 * Holds an operator's session token, credentials and profile as a Realm record. Only id and
 * isCurrent have setters, and the remaining fields are read through getters or through the public
 * fields. The token read at login is kept with the user it belongs to, not in a separate record.
 */
package it.fensavo.gocard.model;

import io.realm.RealmObject;
import io.realm.annotations.PrimaryKey;

import java.util.Date;

/**
 * Realm record of an operator, as the login returns it; isCurrent marks the logged user.
 */
public class User extends RealmObject {

    /**
     * Primary key: saveUserList numbers the users from the next free id.
     */
    @PrimaryKey
    public int id;
    public String token;
    public boolean isCurrent;
    public String username;
    public String password;
    public String email;
    public String name;
    public String surname;
    public String phone;
    public String address;
    public String city_name;
    public String zipcode;
    public String province_name;
    public String taxcode;
    public String fiscalcode;
    public String company_name;
    public String profile_name;
    public String profile_id;
    public String opcode;
    public String code;
    public String sex;
    /**
     * A java.util.Date, which Realm stores as a date column and which is null when the login gives
     * none.
     */
    public Date birthday_date;

    public User() {
    }

    public int getId() {
        return id;
    }

    /**
     * The primary key must be set before the object is saved, because Realm refuses to change the
     * primary key of a managed object.
     */
    public void setId(int id) {
        this.id = id;
    }

    public void setCurrent(boolean current) {
        isCurrent = current;
    }

    public String getUsername() {
        return username;
    }

    public String getEmail() {
        return email;
    }

    public String getName() {
        return name;
    }

    public String getSurname() {
        return surname;
    }

    public String getProfile_name() {
        return profile_name;
    }

    public String getOpcode() {
        return opcode;
    }

    public String getCode() {
        return code;
    }
}

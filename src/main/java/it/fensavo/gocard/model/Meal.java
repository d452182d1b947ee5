package it.fensavo.gocard.model;

import io.realm.RealmObject;
import io.realm.annotations.PrimaryKey;

/**
 * Realm record of a meal offered to a role under a convention, with its value.
 */
public class Meal extends RealmObject {

    @PrimaryKey
    public int id;
    public String code;
    public String name;
    public String operator_code;
    public String role_code;
    public float value;
    public String convention_code;
    public int role_id;
    public int convention_id;

    public Meal() {
    }

    public int getId() {
        return id;
    }

    public String getCode() {
        return code;
    }

    public String getName() {
        return name;
    }

    public float getValue() {
        return value;
    }
}

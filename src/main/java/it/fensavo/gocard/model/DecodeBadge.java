package it.fensavo.gocard.model;

import io.realm.RealmObject;
import io.realm.annotations.PrimaryKey;

/**
 * Realm record of a badge decoding rule: a badge of the given length holds the role code and the
 * card number at the given 1-based positions.
 */
public class DecodeBadge extends RealmObject {

    @PrimaryKey
    public int id;
    public int length;
    public int role_start_position;
    public int role_length;
    public int card_number_start_position;
    public int card_number_length;

    public DecodeBadge() {
    }

    public int getId() {
        return id;
    }

    public int getLength() {
        return length;
    }

    public int getRole_start_position() {
        return role_start_position;
    }

    public int getRole_length() {
        return role_length;
    }

    public int getCard_number_start_position() {
        return card_number_start_position;
    }

    public int getCard_number_length() {
        return card_number_length;
    }
}

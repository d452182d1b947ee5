/*
 * Stores a card shortcut as a Realm row: a role code, a card number, an optional description, a
 * current flag and a position, keyed by an int id. The two convenience constructors fill only the
 * text fields and leave id, position and isCurrent at their defaults.
 */
package it.fensavo.gocard.model;

import io.realm.RealmObject;
import io.realm.annotations.PrimaryKey;

public class ButtonCard extends RealmObject {

    public String role_code;
    public String card_number;
    public String description;
    public boolean isCurrent;
    public int position;
    /**
     * Every constructor leaves the id at 0, so a distinct id has to be set before storing.
     * Otherwise all new buttons share the primary key 0.
     */
    @PrimaryKey
    public int id;

    public ButtonCard() {
    }

    public ButtonCard(String role_code, String card_number) {
        this.role_code = role_code;
        this.card_number = card_number;
    }

    /**
     * The description stays null when the two-argument constructor is used.
     */
    public ButtonCard(String role_code, String card_number, String description) {
        this.role_code = role_code;
        this.card_number = card_number;
        this.description = description;
    }

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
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


    public String getCard_number() {
        return card_number;
    }

    public void setCard_number(String card_number) {
        this.card_number = card_number;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public int getPosition() {
        return position;
    }

    public void setPosition(int position) {
        this.position = position;
    }
}

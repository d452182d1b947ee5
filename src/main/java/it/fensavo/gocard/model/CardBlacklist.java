package it.fensavo.gocard.model;

import io.realm.RealmObject;
import io.realm.annotations.PrimaryKey;

/**
 * Realm record of a blacklisted card; sync is false until the entry reaches the server.
 */
public class CardBlacklist extends RealmObject {

    /**
     * Primary key built as role_code + card_number, as for Card: checkCard looks it up by this.
     */
    @PrimaryKey
    public String unique_card_number;
    public String role_code;
    public String card_number;
    public String original_card_number;
    public int id;
    public boolean sync;

    public CardBlacklist() {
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

    public String getUnique_card_number() {
        return unique_card_number;
    }

    public void setUnique_card_number(String unique_card_number) {
        this.unique_card_number = unique_card_number;
    }

    public String getOriginal_card_number() {
        return original_card_number;
    }

    public void setOriginal_card_number(String original_card_number) {
        this.original_card_number = original_card_number;
    }

    public void setSync(boolean sync) {
        this.sync = sync;
    }
}

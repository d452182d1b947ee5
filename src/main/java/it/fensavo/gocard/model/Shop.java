/*
 * Stores a shop's identity, its card prefix and suffix, and its length hints as a Realm record,
 * with the read-only flag kept as an int. setCurrent is the only setter, and the other fields are
 * read through getters or directly.
 */
package it.fensavo.gocard.model;

import io.realm.RealmObject;
import io.realm.annotations.PrimaryKey;

/**
 * Realm record of a shop; isCurrent marks the shop of this terminal.
 */
public class Shop extends RealmObject {

    @PrimaryKey
    public int id;
    public String name;
    public String code;
    public String operator_code;
    /**
     * Prefix and suffix are stored as given, and any trimming or matching against a read card
     * happens in the code that reads them.
     */
    public String card_prefix;
    public String card_suffix;
    public int min_card_number_lenght;
    public int suggested_card_number_lenght;
    public int suggested_role_code_lenght;
    public int read_only;
    /**
     * setCurrent changes only this record, and the flag on any other stored shop is left as it is.
     */
    public boolean isCurrent;

    public Shop() {
    }

    public int getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public String getCode() {
        return code;
    }

    public String getOperator_code() {
        return operator_code;
    }

    public String getCard_prefix() {
        return card_prefix;
    }

    public String getCard_suffix() {
        return card_suffix;
    }

    public int getMin_card_number_lenght() {
        return min_card_number_lenght;
    }

    public int getSuggested_card_number_lenght() {
        return suggested_card_number_lenght;
    }

    public int getSuggested_role_code_lenght() {
        return suggested_role_code_lenght;
    }

    /**
     * Only the value 1 means read-only.
     */
    public boolean isReadonly() {
        // Values such as 0, 2 or -1 all give false.
        return read_only == 1;
    }

    public void setCurrent(boolean current) {
        isCurrent = current;
    }
}

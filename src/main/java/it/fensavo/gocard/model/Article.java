/*
 * Stores a catalogue item as a Realm row with a name, a float price, a code and a display
 * position, keyed by its int id. Its equality and hash rest on the id alone, so two instances with
 * the same id match even when their names or prices differ.
 */
package it.fensavo.gocard.model;

import io.realm.RealmObject;
import io.realm.annotations.PrimaryKey;

public class Article  extends RealmObject {

    public String name;
    public float price;
    @PrimaryKey
    public int id;
    public String code;
    public int position;

    public Article() {
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public float getPrice() {
        return price;
    }

    public void setPrice(float price) {
        this.price = price;
    }

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getCode() {
        return code;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public int getPosition() {
        return position;
    }

    public void setPosition(int position) {
        this.position = position;
    }

    /**
     * Only the id is compared, so name, price, code and position never affect the result. Objects
     * of different runtime classes never match, even when their ids are equal.
     */
    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;

        Article article = (Article) o;

        if (id != article.id) return false;

        return true;
    }

    @Override
    public int hashCode() {
        // equals compares the id alone, so the hash is the id's
        return id;
    }
}

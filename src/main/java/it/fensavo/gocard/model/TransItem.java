/*
 * TransItem is a Realm-persisted line item, keyed by guid, that copies an article's id, name,
 * price and code and adds a quantity. getEuroPrice formats the price for display.
 */
package it.fensavo.gocard.model;

import io.realm.RealmObject;
import io.realm.annotations.PrimaryKey;

import java.text.NumberFormat;
import java.util.Locale;

public class TransItem extends RealmObject {
    public TransItem(){}
    /**
     * Copies the four article fields and sets quantity to 1. The guid is not set here, so callers
     * must assign one before storing, because it is the primary key.
     */
    public TransItem(Article article){
        this.setId(article.getId());
        this.setName(article.getName());
        this.setPrice(article.getPrice());
        this.setCode(article.getCode());
        this.setQuantity(1);
    }

    @PrimaryKey
    public String guid;
    public String getGuid() {return this.guid;}
    public void setGuid(String guid) {this.guid = guid;}

    public int id;
    public int getId() {return this.id;}
    public void setId(int id) {this.id = id;}

    public String name;
    public String getName() {return this.name;}
    public void setName(String name) {this.name = name;}

    public float price;
    public float getPrice() {return this.price;}
    public void setPrice(float price) {this.price = price;}

    public String code;
    public String getCode() {return this.code;}
    public void setCode(String code) {this.code = code;}

    public int quantity;
    public int getQuantity() {return this.quantity;}
    public void setQuantity(int quantity) {this.quantity = quantity;}

    /**
     * Formats the price with Italian currency conventions, so a price of 3.5 comes out with a
     * comma decimal and the euro sign, such as "3,50 €". A new formatter is built on each call.
     */
    public String getEuroPrice() {
        return NumberFormat.getCurrencyInstance(new Locale("it", "IT")).format(getPrice());
    }
}

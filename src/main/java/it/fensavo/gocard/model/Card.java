/*
 * Stores a card as a Realm row keyed by unique_card_number, which is the role code followed by the
 * card number. The constructor, setCard_number and setRole_code each rebuild that key, so the key
 * follows whichever of the two parts was set last. The four balances add up to the total balance.
 * That total is then formatted as text for display, and the card's title shows in a search dialog
 * through Searchable. The wallet object is held in memory only, while wallet_id is the part that
 * gets stored.
 */
package it.fensavo.gocard.model;

import com.google.gson.Gson;

import io.realm.RealmObject;
import io.realm.annotations.Ignore;
import io.realm.annotations.PrimaryKey;

import ir.mirrajabi.searchdialog.core.Searchable;

import it.fensavo.gocard.utility.Utils;

import org.apache.commons.lang3.StringUtils;

public class Card extends RealmObject implements Searchable {

    /**
     * Derived key, for example role code "S" with card number "123" gives "S123". Changing it
     * through setUnique_card_number breaks that link until the next setter rebuilds it.
     */
    @PrimaryKey
    public String unique_card_number;
    public String card_number;
    public String original_card_number;
    public String role_code;
    public String description;
    public float cash_balance;
    public float ticket_balance;
    public float bonus_balance;
    public float revaluation_balance;
    public float minimum;
    public int id;
    public int wallet_id;
    @Ignore
    private Wallet wallet;
    public boolean isCurrent;

    public Card() {
    }

    public Card(String role_code, String card_number, String original_card_number) {
        this.role_code = role_code;
        this.card_number = card_number;
        this.original_card_number = original_card_number;
        this.unique_card_number = role_code + card_number;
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

    /**
     * The key is rebuilt only when a non-empty card number is already present. Setting the role
     * first leaves the key unchanged until setCard_number is called.
     */
    public void setRole_code(String role_code) {
        this.role_code = role_code;

        if(this.card_number!= null && !this.card_number.isEmpty()){
            this.unique_card_number = this.role_code+this.card_number;
        }
    }

    public float getCash_balance() {
        return cash_balance;
    }

    public void setCash_balance(float cash_balance) {
        this.cash_balance = cash_balance;
    }

    public float getTicket_balance() {
        return ticket_balance;
    }

    public void setTicket_balance(float ticket_balance) {
        this.ticket_balance = ticket_balance;
    }

    public float getBonus_balance() {
        return bonus_balance;
    }

    public void setBonus_balance(float bonus_balance) {
        this.bonus_balance = bonus_balance;
    }

    public float getRevaluation_balance() {
        return revaluation_balance;
    }

    public void setRevaluation_balance(float revaluation_balance) {
        this.revaluation_balance = revaluation_balance;
    }

    public float getMinimum() {
        return minimum;
    }

    public void setMinimum(float minimum) {
        this.minimum = minimum;
    }

    /**
     * Adds all four balances but not minimum. For example, balances of 5, 2.5, 0 and 1 give 8.5.
     */
    public float getBalance(){
        return this.cash_balance + this.ticket_balance + this.bonus_balance + this.revaluation_balance;
    }

    public String getEuroBalance(){
        return Utils.euroValue(this.getBalance());
    }

    public String getCard_number() {
        return card_number;
    }

    /**
     * Always rebuilds the key, even for an empty or null number.
     */
    public void setCard_number(String card_number) {
        this.card_number = card_number;
        this.unique_card_number = this.role_code + this.card_number;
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

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public int getWallet_id() {
        return wallet_id;
    }

    public void setWallet_id(int wallet_id) {
        this.wallet_id = wallet_id;
    }

    public Wallet getWallet() {
        return wallet;
    }

    public void setWallet(Wallet wallet) {
        this.wallet = wallet;
    }

    /**
     * Case-sensitive prefix test. StringUtils.startsWith returns false for a null card number.
     */
    public boolean isVirtual(){
        return StringUtils.startsWith(this.card_number, "GOCARD");
    }

    /**
     * Falls back to the key alone when the description is null. An empty description still adds
     * the " - " separator.
     */
    @Override
    public String getTitle() {
        if(this.getDescription()!=null){
            return this.getUnique_card_number() +" - "+ this.getDescription();
        }else{
            return this.getUnique_card_number();
        }
    }

    public String toJson(){
        return new Gson().toJson(this);
    }
}

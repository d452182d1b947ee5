/*
 * Holds one wallet's ticket, cash, bonus and revaluation balances and its minimum as floats. Only
 * ticket, cash and bonus have setters, so changing revaluation_balance or minimum means assigning
 * the public field.
 */
package it.fensavo.gocard.model;

import io.realm.RealmObject;
import io.realm.annotations.PrimaryKey;

/**
 * Realm record of the balances shared by the cards whose wallet_id points to it.
 */
public class Wallet extends RealmObject {

    /**
     * Primary key, matched against Card.wallet_id.
     */
    @PrimaryKey
    public int id;
    /**
     * Amounts are float, so a value such as 0.10 is held only approximately.
     */
    public float ticket_balance;
    public float cash_balance;
    public float bonus_balance;
    public float revaluation_balance;
    public float minimum;

    public Wallet() {
    }

    public float getTicket_balance() {
        return ticket_balance;
    }

    public void setTicket_balance(float ticket_balance) {
        this.ticket_balance = ticket_balance;
    }

    public float getCash_balance() {
        return cash_balance;
    }

    public void setCash_balance(float cash_balance) {
        this.cash_balance = cash_balance;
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

    public float getMinimum() {
        return minimum;
    }
}

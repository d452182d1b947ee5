package it.fensavo.gocard.model;

import io.realm.RealmObject;
import io.realm.annotations.PrimaryKey;

import java.util.Date;

/**
 * Stored ticket keyed by id; amount is a float, so values such as 0.10 are held approximately.
 */
public class Ticket extends RealmObject{
	@PrimaryKey
	public int id;
	public String transaction_guid;
	public String codeline;
	public Date datetime;
	public float amount;
	public boolean sync;

	public Ticket(){}

    public int getId() {
        return this.id;
    }
    public void setId(int i) {
        this.id = i;
    }

	public String getTransaction_guid() {
		return this.transaction_guid;
	}

	public void setTransaction_guid(String s) {
		this.transaction_guid = s;
	}

	public String getCodeline() {
		return this.codeline;
	}

	public void setCodeline(String s) {
		this.codeline = s;
	}

	public Date getDatetime() {
		return this.datetime;
	}

	public void setDatetime(Date d) {
		this.datetime = d;
	}

	public float getAmount() {
		return this.amount;
	}

	public void setAmount(float f) {
		this.amount = f;
	}

	public boolean isSync() {
		return this.sync;
	}

	/**
	 * The sync flag is a plain boolean that nothing in this class changes on its own.
	 */
	public void setSync(boolean b) { this.sync = b; }
}

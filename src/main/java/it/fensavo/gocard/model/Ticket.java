/*
 * Ticket is a Realm-persisted record of one ticket: its id, transaction guid, codeline, timestamp,
 * amount and a sync flag, read and written through plain getters and setters.
 */
package it.fensavo.gocard.model;

import io.realm.RealmObject;
import io.realm.annotations.PrimaryKey;

import java.util.Date;

public class Ticket extends RealmObject{
	/**
	 * As the primary key, id must be unique across stored tickets.
	 */
	@PrimaryKey
	public int id;
	public String transaction_guid;
	public String codeline;
	public Date datetime;
	public float amount;
	/**
	 * A new Ticket starts with sync false until setSync(true) is called.
	 */
	public boolean sync;

	public Ticket(){}

    public int getId() {
        return this.id;
    }
    public void setId(int id) {
        this.id = id;
    }

	public String getTransaction_guid() {
		return this.transaction_guid;
	}

	public void setTransaction_guid(String transaction_guid) {
		this.transaction_guid = transaction_guid;
	}

	public String getCodeline() {
		return this.codeline;
	}

	public void setCodeline(String codeline) {
		this.codeline = codeline;
	}

	public Date getDatetime() {
		return this.datetime;
	}

	public void setDatetime(Date datetime) {
		this.datetime = datetime;
	}

	public float getAmount() {
		return this.amount;
	}

	public void setAmount(float amount) {
		this.amount = amount;
	}

	public boolean isSync() {
		return this.sync;
	}

	public void setSync(boolean sync) { this.sync = sync; }
}

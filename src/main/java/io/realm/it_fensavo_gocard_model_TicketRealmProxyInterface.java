/*
 * Declares the realmGet$ and realmSet$ pairs for a ticket: an int id, a float amount, a date-time,
 * codeline and transaction guid strings, and a sync flag.
 */
package io.realm;

public interface it_fensavo_gocard_model_TicketRealmProxyInterface {
    public int realmGet$id();
    public void realmSet$id(int value);
    public float realmGet$amount();
    public void realmSet$amount(float value);
    /**
     * The date-time is a java.util.Date.
     */
    public java.util.Date realmGet$datetime();
    public void realmSet$datetime(java.util.Date value);
    public String realmGet$codeline();
    public void realmSet$codeline(String value);
    public String realmGet$transaction_guid();
    public void realmSet$transaction_guid(String value);
    public boolean realmGet$sync();
    public void realmSet$sync(boolean value);
}

/*
 * Terminal stores one terminal's configuration as a Realm object keyed by id, with each field
 * public and also reachable through a getter and setter pair. Three integer fields (get_last_db,
 * get_last_logs, apk_update) are read back as booleans that are true only when the stored value is
 * exactly 1. The apk_update and apk_url fields carry Realm's @Ignore, so Realm does not persist
 * them, but Gson still sees them. toJson turns the whole object into a JSON string through Gson's
 * reflection over these fields.
 */
package it.fensavo.gocard.model;

import com.google.gson.Gson;

import io.realm.RealmObject;
import io.realm.annotations.Ignore;
import io.realm.annotations.PrimaryKey;

public class Terminal extends RealmObject {
	/**
	 * Realm needs this public no-argument constructor to create instances, so it must stay even if
	 * other constructors are added.
	 */
	public Terminal(){}

	/**
	 * The primary key means ids must be unique among stored terminals, and Realm queries and
	 * updates can find a record by it.
	 */
	@PrimaryKey
	public int id;
	public int getId() {return this.id;}
	public void setId(int id) {this.id = id;}

	public boolean isCurrent;
	public boolean isCurrent() {return this.isCurrent;}
	public void setCurrent(boolean isCurrent) {this.isCurrent = isCurrent;}

	public String code;
	public String getCode() {return this.code;}
	public void setCode(String code) {this.code = code;}

	public String udid;
	public String getUdid() {return this.udid;}
	public void setUdid(String udid) {this.udid = udid;}

	public int shop_id;
	public int getShop_id() {return this.shop_id;}
	public void setShop_id(int shop_id) {this.shop_id = shop_id;}

	public String serial_number;
	public String getSerial_number() {return this.serial_number;}
	public void setSerial_number(String serial_number) {this.serial_number = serial_number;}

	public String brand;
	public String getBrand() {return this.brand;}
	public void setBrand(String brand) {this.brand = brand;}

	public String model;
	public String getModel() {return this.model;}
	public void setModel(String model) {this.model = model;}

	public String version;
	public String getVersion() {return this.version;}
	public void setVersion(String version) {this.version = version;}

	public String os_name;
	public String getOs_name() {return this.os_name;}
	public void setOs_name(String os_name) {this.os_name = os_name;}

	public String os_version;
	public String getOs_version() {return this.os_version;}
	public void setOs_version(String os_version) {this.os_version = os_version;}

	public String software_version;
	public String getSoftware_version() {return this.software_version;}
	public void setSoftware_version(String software_version) {this.software_version = software_version;}

	public String name;
	public String getName() {return this.name;}
	public void setName(String name) {this.name = name;}

	public int get_last_db;
	/**
	 * Only the value 1 counts as true, so 0, 2 or -1 all give false; there is no setter, so this
	 * field is filled only by direct assignment or deserialization.
	 */
	public boolean getLastDb() {return this.get_last_db == 1;}

	public int get_last_logs;
	public boolean getLastLogs() {return this.get_last_logs == 1;}

	public String pin;
	public String getPin() {return this.pin;}
	public void setPin(String pin) {this.pin = pin;}

	public String barcode_prefix;
	public String getBarcode_prefix() {return this.barcode_prefix;}
	public void setBarcode_prefix(String barcode_prefix) {this.barcode_prefix = barcode_prefix;}

	public String barcode_suffix;
	public String getBarcode_suffix() {return this.barcode_suffix;}
	public void setBarcode_suffix(String barcode_suffix) {this.barcode_suffix = barcode_suffix;}

	public String magstripe_prefix;
	public String getMagstripe_prefix() {return this.magstripe_prefix;}
	public void setMagstripe_prefix(String magstripe_prefix) {this.magstripe_prefix = magstripe_prefix;}

	public String magstripe_suffix;
	public String getMagstripe_suffix() {return this.magstripe_suffix;}
	public void setMagstripe_suffix(String magstripe_suffix) {this.magstripe_suffix = magstripe_suffix;}

	public double latitude;
	public double getLatitude() {return this.latitude;}
	public void setLatitude(double latitude) {this.latitude = latitude;}

	public double longitude;
	public double getLongitude() {return this.longitude;}
	public void setLongitude(double longitude) {this.longitude = longitude;}

	/**
	 * These two fields are skipped by Realm storage, so they hold values only on the in-memory
	 * object and are lost on a reload from the database.
	 */
	@Ignore
	public int apk_update;
	@Ignore
	public String apk_url;
	public boolean isApk_update() {return this.apk_update == 1;}
	public void setApk_update(int apk_update) {this.apk_update = apk_update;}
	public String getApk_url() {return this.apk_url;}
	public void setApk_url(String apk_url) {this.apk_url = apk_url;}


	public String toJson(){
		Gson gson = new Gson();
		return gson.toJson(this);
	}
}

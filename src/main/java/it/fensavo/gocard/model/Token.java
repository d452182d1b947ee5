/*
 * Token is a Realm record keyed by id that holds a token string and an isCurrent flag, each
 * exposed through a getter and setter.
 */
package it.fensavo.gocard.model;

import io.realm.RealmObject;
import io.realm.annotations.PrimaryKey;

public class Token extends RealmObject {
	public Token(){}

	@PrimaryKey
	public int id;
	public int getId() {return this.id;}
	public void setId(int id) {this.id = id;}

	public boolean isCurrent;
	public boolean isCurrent() {return this.isCurrent;}
	public void setCurrent(boolean isCurrent) {this.isCurrent = isCurrent;}

	public String token;
	public String getToken() {return this.token;}
	public void setToken(String token) {this.token = token;}
}

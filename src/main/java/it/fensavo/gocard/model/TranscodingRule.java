/*
 * Realm-persisted rule that maps an original code to a transcoded code, with plain getters and
 * setters for each field.
 */
package it.fensavo.gocard.model;

import io.realm.RealmObject;
import io.realm.annotations.PrimaryKey;

public class TranscodingRule extends RealmObject {

	/**
	 * Realm primary key, so every stored rule needs a distinct id.
	 */
	@PrimaryKey
	public int id;
	public String original_code;
	public String transcoded_code;

	public int getId() {
		return id;
	}

	public void setId(int id) {
		this.id = id;
	}

	public String getOriginal_code() {
		return original_code;
	}

	public void setOriginal_code(String original_code) {
		this.original_code = original_code;
	}

	public String getTranscoded_code() {
		return transcoded_code;
	}

	public void setTranscoded_code(String transcoded_code) {
		this.transcoded_code = transcoded_code;
	}

}

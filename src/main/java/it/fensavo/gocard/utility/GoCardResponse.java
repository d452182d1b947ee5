package it.fensavo.gocard.utility;

import it.fensavo.gocard.model.Data;

/**
 * JSON reply of the back end: code 0 is success, any other value an error (-1 when the call
 * itself failed); data holds what the call returns.
 */
public class GoCardResponse {
    public int code;
    public String action;
    public String description;
    public String token;
    public Data data;

    public GoCardResponse() {
    }

    public GoCardResponse(int code) {
        this.code = code;
    }

    public Data getData() {
        return data;
    }

    public void setData(Data data) {
        this.data = data;
    }

    public String getToken() {
        return token;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public String toJson() {
        return Utils.toJson(this);
    }
}

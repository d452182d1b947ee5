package it.fensavo.gocard.service;

/**
 * Bus message of BackgroundService: SYNCRONIZATION_BEGIN, SYNCRONIZATION_END or DO_LOGOUT.
 */
public class BackgroundServiceMessage {

    private final String type;

    public BackgroundServiceMessage(String type) {
        this.type = type;
    }

    public String getType() {
        return type;
    }
}

package it.fensavo.gocard.model;

import java.util.Calendar;
import java.util.Date;

/**
 * Search filter for the transaction and card lists. A new filter covers the current day, from
 * 00:00:00 to 23:59:59.999, and only this terminal's transactions; empty fields do not filter.
 */
public class Filter {

    public String q;                                // Testo libero (numero carta o descrizione)
    public String description;                      // Descrizione della carta
    public String card_number;                      // Numero carta
    public String role_code;                        // Codice ruolo
    public Integer type_id;                         // ID del tipo di transazione
    public Integer parent_type_id;                  // ID del tipo della transazione originale (storni)
    public Date start_datetime;                     // Inizio intervallo
    public Date end_datetime;                       // Fine intervallo
    public boolean other_terminals_transcations;    // Mostra anche le transazioni degli altri terminali

    public Filter() {
        Calendar c = Calendar.getInstance();
        c.set(Calendar.HOUR_OF_DAY, 0);
        c.set(Calendar.MINUTE, 0);
        c.set(Calendar.SECOND, 0);
        c.set(Calendar.MILLISECOND, 0);
        start_datetime = c.getTime();
        c.add(Calendar.DAY_OF_MONTH, 1);
        c.add(Calendar.MILLISECOND, -1);
        end_datetime = c.getTime();
    }

    public String getQ() {
        return q;
    }

    public void setQ(String q) {
        this.q = q;
    }

    public String getDescription() {
        return description;
    }

    public String getCard_number() {
        return card_number;
    }

    public void setCard_number(String card_number) {
        this.card_number = card_number;
    }

    public String getRole_code() {
        return role_code;
    }

    public void setRole_code(String role_code) {
        this.role_code = role_code;
    }

    public Integer getType_id() {
        return type_id;
    }

    public void setType_id(Integer type_id) {
        this.type_id = type_id;
    }

    public Integer getParent_type_id() {
        return parent_type_id;
    }

    public void setParent_type_id(Integer parent_type_id) {
        this.parent_type_id = parent_type_id;
    }

    public Date getStart_datetime() {
        return start_datetime;
    }

    public void setStart_datetime(Date start_datetime) {
        this.start_datetime = start_datetime;
    }

    public Date getEnd_datetime() {
        return end_datetime;
    }

    public void setEnd_datetime(Date end_datetime) {
        this.end_datetime = end_datetime;
    }

    public boolean showOther_terminals_transcations() {
        return other_terminals_transcations;
    }

    public void setOther_terminals_transcations(boolean other_terminals_transcations) {
        this.other_terminals_transcations = other_terminals_transcations;
    }
}

/*
 * Serializable holder for one ticket. It carries the ids of the ticket, event, paiement and
 * compte, the ticket numero, and the event title and eventLieu as shown to the user. Being
 * Serializable lets it go into an Intent extra or a Bundle. Every field can be changed through a
 * setter, and nothing here checks the values.
 */
package com.zenrabex.netfilm.ui.models;

import java.io.Serializable;

/**
 * Has the same five int fields as TicketItem plus two event strings, with no conversion between
 * the two classes here.
 */
public class TicketData implements Serializable {
    private int id;
    private int id_event;
    private int id_paiement;
    private int id_compte;
    private int numero;
    private String eventTitle;
    private String eventLieu;

    /**
     * Arguments are taken positionally in field order, so swapping two int ids compiles but stores
     * them in the wrong fields.
     */
    public TicketData(int id, int id_event, int id_paiement, int id_compte, int numero, String eventTitle, String eventLieu) {
        this.id = id;
        this.id_event = id_event;
        this.id_paiement = id_paiement;
        this.id_compte = id_compte;
        this.numero = numero;
        this.eventTitle = eventTitle;
        this.eventLieu = eventLieu;
    }
    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public int getId_event() {
        return id_event;
    }

    public void setId_event(int id_event) {
        this.id_event = id_event;
    }

    public int getId_paiement() {
        return id_paiement;
    }

    public void setId_paiement(int id_paiement) {
        this.id_paiement = id_paiement;
    }

    public int getId_compte() {
        return id_compte;
    }

    public void setId_compte(int id_compte) {
        this.id_compte = id_compte;
    }

    public int getNumero() {
        return numero;
    }

    public void setNumero(int numero) {
        this.numero = numero;
    }

    public String getEventTitle() {
        return eventTitle;
    }

    public void setEventTitle(String eventTitle) {
        this.eventTitle = eventTitle;
    }

    public String getEventLieu() {
        return eventLieu;
    }

    public void setEventLieu(String eventLieu) {
        this.eventLieu = eventLieu;
    }
}

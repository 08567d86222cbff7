/*
 * Serializable holder for a ticket's ids and numero only: its own id and the ids of its event,
 * paiement and compte. It can be passed in an Intent or a Bundle. TicketData has these fields plus
 * the event title and eventLieu.
 */
package com.zenrabex.netfilm.ui.models;

import java.io.Serializable;

public class TicketItem implements Serializable {
    private int id;
    private int id_event;
    private int id_paiement;
    private int id_compte;
    private int numero;

    // Constructeur
    public TicketItem(int id, int id_event, int id_paiement, int id_compte, int numero) {
        // All five values are stored as given, without any range or consistency checks.
        this.id = id;
        this.id_event = id_event;
        this.id_paiement = id_paiement;
        this.id_compte = id_compte;
        this.numero = numero;
    }

    // Getters et setters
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
}

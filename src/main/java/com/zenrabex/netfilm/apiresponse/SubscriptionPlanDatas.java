/*
 * Serializable record of a subscription's details, which Gson fills from JSON keys matching the
 * field names, including the underscored ones. Being Serializable, it can be stored in an Intent
 * or Bundle.
 */
package com.zenrabex.netfilm.apiresponse;

import java.io.Serializable;

public class SubscriptionPlanDatas implements Serializable {
    private String formule;
    private String debut;
    private int total;
    /**
     * The counts are kept as sent; nothing here checks that consomme plus restant equals total.
     */
    private int consomme;
    private int restant;
    private double montant;
    private String date_paiement;
    private String mode_paiement;
    private String reference;

    public String getFormule() {
        return formule;
    }

    public String getDebut() {
        return debut;
    }

    public int getTotal() {
        return total;
    }

    public int getConsomme() {
        return consomme;
    }

    public int getRestant() {
        return restant;
    }

    public double getMontant() {
        return montant;
    }

    public String getDate_paiement() {
        return date_paiement;
    }

    public String getMode_paiement() {
        return mode_paiement;
    }

    public String getReference() {
        return reference;
    }
}

/*
 * Holder of an id, a name and an amount set once by the constructor, with getters for the name and
 * the amount.
 */
package com.zenrabex.netfilm.ui.models;

public class FormuleItem {
    private int id;
    private String nom;
    private double montant;

    public FormuleItem(int id, String nom, double montant) {
        this.id = id;
        this.nom = nom;
        this.montant = montant;
    }

    public String getNom() {
        return nom;
    }

    public double getMontant() {
        return montant;
    }
}

/*
 * Serializable title record filled by Gson from API lists and passed between screens as an Intent
 * extra; missing numbers read as 0.
 */
package com.zenrabex.netfilm.ui.models;

import java.io.Serializable;

public class Movie implements Serializable {
    private int id;
    private String title;
    private String type;
    private String forfait;
    /**
     * Holds only a file name; callers build the poster URL from the server address, /api/images/
     * and this value.
     */
    private String image;
    private String auteur;
    private String synopsis;
    /**
     * File name under /api/annonces/, fetched with the bearer token.
     */
    private String annonce;
    private double prix;
    /**
     * Stays 0 for items whose JSON has no season or episode.
     */
    private int saison;
    private int episode;
    private String date;

    public int getId() {
        return id;
    }

    public String getTitle() {
        return title;
    }

    public String getType() {
        return type;
    }

    public String getForfait() {
        return forfait;
    }

    public String getImage() {
        return image;
    }

    public String getAuteur() {
        return auteur;
    }

    public String getSynopsis() {
        return synopsis;
    }

    public String getAnnonce() {
        return annonce;
    }

    public double getPrix() {
        return prix;
    }

    public int getSaison() {
        return saison;
    }

    public int getEpisode() {
        return episode;
    }

    public String getDate() {
        return date;
    }
}

/*
 * Serializable event record that Gson fills from the API, so every value comes from the JSON keys
 * matching the field names. It exposes only getters, and missing numbers read as 0 or 0.0.
 */
package com.zenrabex.netfilm.ui.models;

import java.io.Serializable;

public class EventItem implements Serializable {
    private int id;
    private String title;
    private String date;
    private String lieu;
    private String content;
    private double price;
    private String image;
    private String annonce;

    public int getId() {
        return id;
    }

    public String getTitle() {
        return title;
    }

    public String getDate() {
        return date;
    }

    public String getLieu() {
        return lieu;
    }

    public String getContent() {
        return content;
    }

    public double getPrice() {
        return price;
    }

    public String getImage() {
        return image;
    }

    public String getAnnonce() {
        return annonce;
    }
}

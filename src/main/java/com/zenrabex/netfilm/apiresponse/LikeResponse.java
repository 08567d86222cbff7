/*
 * Holds one like record as four int fields (id, rate, id_movie, id_compte), all set by the
 * constructor and then read or replaced one at a time through getters and setters; implementing
 * Serializable lets Java serialization write it out.
 */
package com.zenrabex.netfilm.apiresponse;

import java.io.Serializable;

public class LikeResponse implements Serializable {
    private int id;
    /**
     * No range is checked here or in setRate, so any int, zero and negatives included, is kept as
     * given.
     */
    private int rate;
    private int id_movie;
    private int id_compte;

    public LikeResponse(int id, int rate, int id_movie, int id_compte) {
        this.id = id;
        this.rate = rate;
        this.id_movie = id_movie;
        this.id_compte = id_compte;
    }

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public int getRate() {
        return rate;
    }

    public void setRate(int rate) {
        this.rate = rate;
    }

    public int getId_movie() {
        return id_movie;
    }

    public void setId_movie(int id_movie) {
        this.id_movie = id_movie;
    }

    public int getId_compte() {
        return id_compte;
    }

    public void setId_compte(int id_compte) {
        this.id_compte = id_compte;
    }
}

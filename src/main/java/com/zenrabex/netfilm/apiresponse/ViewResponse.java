/*
 * Gson body holding one movie id, which reads 0 when the key is missing.
 */
package com.zenrabex.netfilm.apiresponse;

public class ViewResponse {
    private int id_movie;

    public int getId_movie() {
        return id_movie;
    }
}

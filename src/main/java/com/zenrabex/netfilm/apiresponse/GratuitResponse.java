/*
 * Gson body where message holds a list of Movie objects rather than text.
 */
package com.zenrabex.netfilm.apiresponse;

import com.zenrabex.netfilm.ui.models.Movie;
import java.util.List;

public class GratuitResponse {
    private List<Movie> message;

    public List<Movie> getMessage() {
        return message;
    }
}

/*
 * Gson body holding a message string and an error string.
 */
package com.zenrabex.netfilm.apiresponse;

public class UpdateResponse {
    private String message;
    private String error;

    public String getMessage() {
        return message;
    }

    public String getError() {
        return error;
    }
}

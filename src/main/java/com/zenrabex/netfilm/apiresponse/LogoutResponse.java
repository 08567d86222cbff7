/*
 * Gson body holding one message string from the API.
 */
package com.zenrabex.netfilm.apiresponse;

public class LogoutResponse {
    private String message;

    public String getMessage() {
        return message;
    }
}

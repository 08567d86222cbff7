/*
 * Gson body carrying a message field and an error field from the API.
 */
package com.zenrabex.netfilm.apiresponse;

public class SubscriptionResponse {
    private String message;
    private String error;

    public String getMessage() {
        return message;
    }

    public String getError() {
        return error;
    }
}

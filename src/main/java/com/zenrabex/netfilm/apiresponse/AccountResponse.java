/*
 * Gson body of account calls, carrying a message field and an error field.
 */
package com.zenrabex.netfilm.apiresponse;

public class AccountResponse {
    private String message;
    private String error;

    public String getMessage() {
        return message;
    }

    public String getError() {
        return error;
    }
}

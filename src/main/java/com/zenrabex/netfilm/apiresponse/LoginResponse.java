/*
 * Gson body of a login answer with message and error text, the account id and the session token;
 * the id reads 0 when absent.
 */
package com.zenrabex.netfilm.apiresponse;

public class LoginResponse {
    private String message;
    private String error;
    private int id;
    private String token;

    public String getMessage() {
        return message;
    }

    public String getError() {
        return error;
    }

    public int getId() {
        return id;
    }

    public String getToken() {
        return token;
    }
}

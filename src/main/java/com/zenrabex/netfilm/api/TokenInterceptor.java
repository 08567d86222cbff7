/*
 * OkHttp interceptor that copies each outgoing request with an Authorization header of "Bearer "
 * plus the token fixed at construction, then lets the chain continue.
 */
package com.zenrabex.netfilm.api;

import androidx.annotation.NonNull;

import java.io.IOException;

import okhttp3.Interceptor;
import okhttp3.Request;
import okhttp3.Response;

public class TokenInterceptor implements Interceptor
{
    private final String token;

    public TokenInterceptor(String token)
    {
        this.token = token;
    }

    // Ajoute le jeton de l'utilisateur à chaque requête
    @NonNull
    @Override
    public Response intercept(@NonNull Chain chain) throws IOException
    {
        // header() replaces any Authorization value already on the request instead of adding a
        // second one.
        Request request = chain.request().newBuilder()
                .header("Authorization", "Bearer " + token)
                .build();
        return chain.proceed(request);
    }
}

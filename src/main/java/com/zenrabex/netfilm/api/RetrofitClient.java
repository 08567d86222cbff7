/*
 * Builds the Retrofit client for the app's API. The base address is the saved server address, or a
 * default when none is saved. Each request passes through a TokenInterceptor holding the token
 * from the NetfilmPrefs preferences, and callbacks are delivered on the main thread.
 */
package com.zenrabex.netfilm.api;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.zenrabex.netfilm.utils.NetworkUtils;

import okhttp3.OkHttpClient;
import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

public class RetrofitClient
{
    private static final String DEFAULT_SERVER_URL = "https://media-server.example";

    // Adresse du serveur enregistrée (NetworkPrefs), sans "/" final
    public static String getServerUrl(Context context)
    {
        String url = NetworkUtils.getSavedIpAddress(context);
        return url != null ? url : DEFAULT_SERVER_URL;
    }

    // Client de l'API, avec le jeton enregistré; les réponses arrivent sur le thread principal
    public static Retrofit getClient(Context context)
    {
        // The token is read once here and kept in the interceptor, so a client built before a
        // login or logout keeps sending the old token; build a new client after it changes.
        String token = context.getSharedPreferences("NetfilmPrefs", Context.MODE_PRIVATE).getString("token", null);
        OkHttpClient okHttpClient = new OkHttpClient.Builder()
                .addInterceptor(new TokenInterceptor(token))
                .build();
        Handler mainHandler = new Handler(Looper.getMainLooper());
        // Callbacks are posted to the main looper, so they may update views and call
        // LiveData.setValue directly.
        return new Retrofit.Builder()
                .baseUrl(getServerUrl(context) + "/api/php/Api.php/")
                .client(okHttpClient)
                .addConverterFactory(GsonConverterFactory.create())
                .callbackExecutor(mainHandler::post)
                .build();
    }
}

/*
 * Keeps the subscription title list in LiveData. The constructor builds an API service from the
 * given context and starts the request at once. Each callback sets a non-null list on the main
 * thread, and an empty one on an error status, empty body or network failure, so observers see
 * null only before the answer arrives.
 */
package com.zenrabex.netfilm.ui.streaming;

import android.content.Context;
import android.util.Log;

import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.ViewModel;

import com.zenrabex.netfilm.api.ApiService;
import com.zenrabex.netfilm.api.RetrofitClient;
import com.zenrabex.netfilm.ui.models.Movie;

import java.util.ArrayList;
import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Liste des films et séries disponibles sur abonnement, chargée à la construction.
 */
public class StreamingViewModel extends ViewModel {
    private MutableLiveData<List<Movie>> subscriptionMovies;
    private ApiService apiService;

    /**
     * The Context argument rules out the default no-argument ViewModel factory, so a custom
     * factory must supply it; the token saved at this moment is the one sent.
     */
    public StreamingViewModel(Context context) {
        subscriptionMovies = new MutableLiveData<>();

        apiService = RetrofitClient.getClient(context).create(ApiService.class);

        fetchSubscriptionMovies();
    }

    public LiveData<List<Movie>> getSubscriptionMovies() {
        return subscriptionMovies;
    }

    private void fetchSubscriptionMovies() {
        apiService.getMoviesForSubscription().enqueue(new Callback<List<Movie>>() {
            @Override
            public void onResponse(Call<List<Movie>> call, Response<List<Movie>> response) {
                // setValue is allowed here because RetrofitClient posts callbacks to the main
                // thread.
                if (response.isSuccessful() && response.body() != null) {
                    // Liste modifiable : le fragment en retire les titres hors formule
                    subscriptionMovies.setValue(new ArrayList<>(response.body()));
                } else {
                    Log.e("StreamingViewModel", "Erreur lors de la récupération des films en streaming");
                    subscriptionMovies.setValue(new ArrayList<>());
                }
            }

            @Override
            public void onFailure(Call<List<Movie>> call, Throwable t) {
                Log.e("StreamingViewModel", "Echec de la récupération des films en streaming");
                subscriptionMovies.setValue(new ArrayList<>());
            }
        });
    }
}

/*
 * Keeps the list of movies offered for rental as LiveData and starts loading it from the server as
 * soon as it is constructed through Retrofit. A successful response publishes its body, or an
 * empty list when the body is null. An HTTP error or a network failure is logged and also
 * publishes an empty list. Observers therefore see null only until the request finishes.
 */
package com.zenrabex.netfilm.ui.mesfilms;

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

public class MesFilmsViewModel extends ViewModel {
    /**
     * Empty (null) until the single request started by the constructor answers.
     */
    private MutableLiveData<List<Movie>> rentMovies;
    private ApiService apiService;

    /**
     * Each new instance sends one request. Callers get the result only through getRentMovies, by
     * observing it.
     */
    public MesFilmsViewModel(Context context) {
        rentMovies = new MutableLiveData<>();

        apiService = RetrofitClient.getClient(context).create(ApiService.class);

        fetchRentMovies();
    }

    public LiveData<List<Movie>> getRentMovies() {
        return rentMovies;
    }



    /**
     * Retrofit's enqueue runs the request in the background and, on Android, calls back on the
     * main thread, which lets setValue be used here.
     */
    private void fetchRentMovies() {
        apiService.getMoviesForRental().enqueue(new Callback<List<Movie>>() {
            @Override
            public void onResponse(Call<List<Movie>> call, Response<List<Movie>> response) {
                if (response.isSuccessful()) {
                    List<Movie> movieList = response.body();
                    // A successful response with no body is turned into an empty list, so
                    // observers get a list rather than null.
                    if (movieList == null) {
                        movieList = new ArrayList<>();
                    }
                    rentMovies.setValue(movieList);
                } else {

                    Log.e("StreamingViewModel", "Erreur lors de la récupération des films à louer");
                    rentMovies.setValue(new ArrayList<>());
                }
            }

            @Override
            public void onFailure(Call<List<Movie>> call, Throwable t) {

                Log.e("StreamingViewModel", "Echec de la récupération des films à louer");
                rentMovies.setValue(new ArrayList<>());
            }
        });
    }
}

/*
 * Fetches the home screen's data over Retrofit and exposes it as four LiveData: one featured movie
 * plus the streaming, location and free lists. The constructor and refreshData each start all four
 * requests. Each callback writes only its own LiveData and uses null for any failure or missing
 * body, so observers must handle null. The featured movie is chosen on the device as the newest
 * entry in the full catalogue that is neither free nor an episode.
 */
package com.zenrabex.netfilm.ui.home;

import android.content.Context;
import android.util.Log;

import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.ViewModel;

import com.zenrabex.netfilm.api.ApiService;
import com.zenrabex.netfilm.api.RetrofitClient;
import com.zenrabex.netfilm.apiresponse.GratuitResponse;
import com.zenrabex.netfilm.ui.models.Movie;
import com.zenrabex.netfilm.ui.utils.MovieUtils;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;
import java.util.Locale;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class HomeViewModel extends ViewModel {

    /**
     * Only this class can write these; the getters hand out the read-only LiveData type.
     */
    private MutableLiveData<Movie> featuredMovie;
    private MutableLiveData<List<Movie>> streamingMovies;
    private MutableLiveData<List<Movie>> locationMovies;
    private MutableLiveData<List<Movie>> freeMovies;

    private ApiService apiService;

    public HomeViewModel(Context context) {
        // The client must be built before the fetches below, since they all use it.
        apiService = RetrofitClient.getClient(context).create(ApiService.class);

        featuredMovie = new MutableLiveData<>();
        streamingMovies = new MutableLiveData<>();
        locationMovies = new MutableLiveData<>();
        freeMovies = new MutableLiveData<>();

        // Requests start as soon as the object exists. On Android, Retrofit runs enqueue callbacks
        // on the main thread, which allows setValue inside them.
        fetchFeaturedMovie();
        fetchStreamingMovies();
        fetchLocationMovies();
        fetchFreeMovies();
    }

    public LiveData<Movie> getFeaturedMovie() {
        return featuredMovie;
    }

    public LiveData<List<Movie>> getStreamingMovies() {
        return streamingMovies;
    }

    public LiveData<List<Movie>> getLocationMovies() {
        return locationMovies;
    }

    public LiveData<List<Movie>> getFreeMovies() {
        return freeMovies;
    }

    private void fetchFeaturedMovie() {
        // Uses the full catalogue and picks the featured movie on the device rather than asking
        // the server for one.
        Call<List<Movie>> call = apiService.getAllMovies();

        call.enqueue(new Callback<List<Movie>>() {
            @Override
            public void onResponse(Call<List<Movie>> call, Response<List<Movie>> response) {
                if (response.isSuccessful() && response.body() != null) {
                    List<Movie> movies = response.body();
                    Movie latestMovie = null;
                    Date latestDate = null;

                    // Dates must match yyyy-MM-dd HH:mm:ss. A movie whose date does not match
                    // throws ParseException and is skipped.
                    SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.getDefault());

                    for (Movie movie : movies) {
                        // Only entries with season 0, episode 0 and a forfait other than Gratuit,
                        // in any letter case, can be featured.
                        if (movie.getSaison() == 0 && movie.getEpisode() == 0 && !movie.getForfait().equalsIgnoreCase("Gratuit")) {
                            try {
                                Date movieDate = dateFormat.parse(movie.getDate());
                                // after is strict, so among equal dates the entry earlier in the
                                // response wins. Example: if A and B share a timestamp and A comes
                                // first, A is kept, since B is not after it.
                                if (movieDate != null && (latestDate == null || movieDate.after(latestDate))) {
                                    latestDate = movieDate;
                                    latestMovie = movie;
                                }
                            } catch (ParseException e) {
                                e.printStackTrace();
                            }
                        }
                    }

                    if (latestMovie != null) {
                        featuredMovie.setValue(latestMovie);
                        Log.d("Featured Movie", latestMovie.getTitle());
                    } else {
                        featuredMovie.setValue(null);
                        Log.d("Featured Movie", "No recent movies found.");
                    }
                } else {
                    // A non-2xx status or an empty body publishes null, which the fragment treats
                    // as nothing to feature.
                    featuredMovie.setValue(null);
                    Log.d("Featured Movie", "Response unsuccessful or empty.");
                }
            }

            @Override
            public void onFailure(Call<List<Movie>> call, Throwable t) {
                featuredMovie.setValue(null);
                Log.d("Featured Movie", "API call failed.");
            }
        });
    }

    private void fetchStreamingMovies() {
        // getLatestEpisodesBySeason runs on the whole response here, and the fragment runs it
        // again on the series it splits out.
        Call<List<Movie>> call = apiService.getMoviesForSubscription();

        call.enqueue(new Callback<List<Movie>>() {
            @Override
            public void onResponse(Call<List<Movie>> call, Response<List<Movie>> response) {
                if (response.isSuccessful() && response.body() != null) {
                    List<Movie> movies = MovieUtils.getLatestEpisodesBySeason(response.body());  // Filter episodes
                    streamingMovies.setValue(movies);
                } else {
                    streamingMovies.setValue(null);
                }
            }

            @Override
            public void onFailure(Call<List<Movie>> call, Throwable t) {
                streamingMovies.setValue(null);
            }
        });
    }

    private void fetchLocationMovies() {
        Call<List<Movie>> call = apiService.getMoviesForRental();

        call.enqueue(new Callback<List<Movie>>() {
            @Override
            public void onResponse(Call<List<Movie>> call, Response<List<Movie>> response) {
                if (response.isSuccessful() && response.body() != null) {
                    List<Movie> movies = MovieUtils.getLatestEpisodesBySeason(response.body());  // Filter episodes
                    locationMovies.setValue(movies);
                } else {
                    locationMovies.setValue(null);
                }
            }

            @Override
            public void onFailure(Call<List<Movie>> call, Throwable t) {
                locationMovies.setValue(null);
            }
        });
    }

    private void fetchFreeMovies() {
        // The free endpoint returns a GratuitResponse wrapper whose getMessage holds the movie
        // list. A null list is published as null, like any failure.
        Call<GratuitResponse> call = apiService.getFreeMovies();

        call.enqueue(new Callback<GratuitResponse>() {
            @Override
            public void onResponse(Call<GratuitResponse> call, Response<GratuitResponse> response) {
                if (response.isSuccessful() && response.body() != null) {
                    GratuitResponse responseObject = response.body();

                    if (responseObject.getMessage() != null) {
                        List<Movie> movies = MovieUtils.getLatestEpisodesBySeason(responseObject.getMessage());  // Filter episodes
                        freeMovies.setValue(movies);
                    } else {
                        freeMovies.setValue(null);
                    }
                } else {
                    freeMovies.setValue(null);
                }
            }

            @Override
            public void onFailure(Call<GratuitResponse> call, Throwable throwable) {
                freeMovies.setValue(null);
            }
        });
    }

    // Method to clear and fetch data again
    public void refreshData() {
        // Clear the current LiveData values
        featuredMovie.setValue(null);
        // Clearing first makes each observer see null right away, before the new responses arrive
        // in whatever order the server answers.
        streamingMovies.setValue(null);
        locationMovies.setValue(null);
        freeMovies.setValue(null);

        fetchFeaturedMovie();
        fetchStreamingMovies();
        fetchLocationMovies();
        fetchFreeMovies();
    }
}

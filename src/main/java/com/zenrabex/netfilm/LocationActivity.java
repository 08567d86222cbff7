/*
 * Lists titles available for rental, showing films or series according to the "type" extra, with a
 * search box over the list. onCreate prepares an empty adapter, and getLocationMovies loads the
 * rental list, splits it with MovieUtils and hands the chosen part to the adapter. Typing filters
 * the adapter's content, and clearing the search text reloads from the server. Without a non-null
 * "type" extra, nothing is loaded and clearing the search does nothing. Any clicked title opens
 * DetailsActivity, whatever the type.
 */
package com.zenrabex.netfilm;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.widget.SearchView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.DividerItemDecoration;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.zenrabex.netfilm.api.ApiService;
import com.zenrabex.netfilm.api.RetrofitClient;
import com.zenrabex.netfilm.ui.adapters.VerticalMovieAdapter;
import com.zenrabex.netfilm.ui.models.Movie;
import com.zenrabex.netfilm.ui.utils.MovieUtils;

import java.util.ArrayList;
import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class LocationActivity extends AppCompatActivity {

    private String baseUrl = "https://films.example/api/php/Api.php/";
    private ApiService apiService;
    private VerticalMovieAdapter verticalMovieAdapter;
    private RecyclerView recyclerView;
    private SearchView searchView;
    private AlertDialog progressDialog;
    private List<Movie> movies;
    /**
     * Null when the "type" extra is absent; both the initial load and the reload on a cleared
     * search depend on it.
     */
    private String movieType;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_location);

        apiService = RetrofitClient.getClient(this).create(ApiService.class);

        recyclerView = findViewById(R.id.recycler_view);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));

        searchView = findViewById(R.id.searchView);

        DividerItemDecoration dividerItemDecoration = new DividerItemDecoration(
                recyclerView.getContext(),
                DividerItemDecoration.VERTICAL
        );
        recyclerView.addItemDecoration(dividerItemDecoration);

        movies = new ArrayList<>();
        // Starts empty. Each successful load replaces the adapter's content through updateMovies.
        verticalMovieAdapter = new VerticalMovieAdapter(movies);

        recyclerView.setAdapter(verticalMovieAdapter);

        if (getIntent().hasExtra("type") && getIntent().getStringExtra("type") != null) {
            movieType = getIntent().getStringExtra("type");
            getLocationMovies(movieType);
        }

        // Both callbacks return false, which leaves the SearchView's default handling in place.
        searchView.setOnQueryTextListener(new SearchView.OnQueryTextListener() {
            @Override
            public boolean onQueryTextSubmit(String query) {
                // Filtering works on what the adapter currently holds; the full response is not
                // searched again.
                verticalMovieAdapter.filter(query);
                return false;
            }

            @Override
            public boolean onQueryTextChange(String newText) {
                if (newText.isEmpty()) {
                    // Each clear shows the progress dialog again and sends a new request,
                    // replacing the adapter content with the fresh result. Without a type
                    // nothing was loaded, so nothing is reloaded.
                    if (movieType != null) getLocationMovies(movieType); // Refresh the list if the search query is cleared
                } else {
                    // Each keystroke filters the current adapter content by the new text.
                    verticalMovieAdapter.filter(newText);
                }
                return false;
            }
        });

        setTitle("En location");
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();
        if( id == android.R.id.home){
            finish();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    /**
     * Builds the non-cancellable dialog once and reuses it. The message view only exists after
     * show(), so it is looked up afterwards and skipped if the layout has no such view.
     */
    private void showProgressDialog(String message)
    {
        if (progressDialog == null) {
            AlertDialog.Builder builder = new AlertDialog.Builder(this);
            LayoutInflater inflater = getLayoutInflater();
            View dialogView = inflater.inflate(R.layout.progress_dialog, null);
            builder.setView(dialogView);
            builder.setCancelable(false);
            progressDialog = builder.create();
        }

        progressDialog.show();

        TextView progressText = progressDialog.findViewById(R.id.progress_text);
        if (progressText != null) {
            progressText.setText(message);
        }
    }

    /**
     * Does nothing when no dialog exists or it is already hidden.
     */
    private void hideProgressDialog()
    {
        if (progressDialog != null && progressDialog.isShowing()) {
            progressDialog.dismiss();
        }
    }

    /**
     * Each message appears both as a modal dialog with an OK button and as a long toast.
     */
    private void showMessage(String message)
    {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setTitle("Notification")
                .setIcon(R.drawable.info_24px)
                .setMessage(message)
                .setNeutralButton("OK", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int id) {
                        dialog.dismiss();
                    }
                });

        AlertDialog alertDialog = builder.create();
        alertDialog.show();

        Toast.makeText(this, message, Toast.LENGTH_LONG).show();
    }

    /**
     * Called at startup and again each time the search text is cleared. Every call shows the
     * progress dialog and replaces the adapter content on success.
     */
    private void getLocationMovies(String movieType)
    {
        showProgressDialog("Chargement des données, veuillez patientez...");
        // This endpoint returns the list directly, without the wrapper object used by the
        // free-movie request.
        apiService.getMoviesForRental().enqueue(new Callback<List<Movie>>() {
            @Override
            public void onResponse(Call<List<Movie>> call, Response<List<Movie>> response)
            {
                hideProgressDialog();

                // An error status or empty body gives "Erreur de traitement.", and an empty list
                // gives the no-data text. In both cases the adapter keeps whatever it showed
                // before.
                if(response.isSuccessful() && response.body() != null){
                    // movies holds the whole unsplit response. The adapter only receives shownMovies.
                    movies = response.body();

                    if(movies.size() > 0){
                        List<Movie> shownMovies;

                        // Only "Série", ignoring case, takes the series part (index 1), reduced to
                        // the latest episode of each season. Any other type shows the films part
                        // (index 0).
                        if(movieType.equalsIgnoreCase("Série")) shownMovies = MovieUtils.getLatestEpisodesBySeason(MovieUtils.splitMoviesAndSeries(movies).get(1));
                        else shownMovies = MovieUtils.splitMoviesAndSeries(movies).get(0);

                        verticalMovieAdapter.updateMovies(shownMovies);
                        // The item is taken from the adapter by position, so a click inside a
                        // filtered list opens the title the user sees.
                        verticalMovieAdapter.setOnItemClickListener(new VerticalMovieAdapter.OnItemClickListener() {
                            @Override
                            public void onItemClick(int position) {
                                Movie selectedMovie = verticalMovieAdapter.getItem(position);
                                openDetailsActivity(selectedMovie);
                            }
                        });
                    }
                    else showMessage("Auncune donnée disponible pour l'instant.");
                }else showMessage("Erreur de traitement.");
            }

            @Override
            public void onFailure(Call<List<Movie>> call, Throwable throwable) {
                hideProgressDialog();
                showMessage("Echec de chargement des données.");
            }
        });
    }

    /**
     * Unlike the free-trial screen, every title, series included, opens DetailsActivity with the
     * Movie under "movie".
     */
    public void openDetailsActivity(Movie movie) {
        Intent intent = new Intent(this, DetailsActivity.class);
        intent.putExtra("movie", movie);
        startActivity(intent);
    }
}

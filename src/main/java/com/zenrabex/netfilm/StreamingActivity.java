/*
 * Lists subscription content, either films or series depending on the "type" extra, and lets the
 * user search it. onCreate builds an empty list and loads it through getStreamingMovies when the
 * extra is a non-null string. It then wires the SearchView: submitted or typed text goes to the
 * adapter's filter, while clearing the box calls getStreamingMovies again to reload from the
 * server. Each successful load replaces the adapter contents and sets a click listener that routes
 * through openDetailsActivity. That method sends series entries to SeriesActivity and other
 * entries to DetailsActivity.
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

/**
 * Ecran streaming : films ou séries sur abonnement selon l'extra "type", avec recherche.
 */
public class StreamingActivity extends AppCompatActivity {

    private ApiService apiService;
    private VerticalMovieAdapter verticalMovieAdapter;
    private RecyclerView recyclerView;
    private SearchView searchView;
    private AlertDialog progressDialog;
    private List<Movie> movies;
    /**
     * Kept from the intent so that a cleared search can reload the same category; it stays null
     * when the extra is missing, and clearing the search then reloads nothing.
     */
    private String movieType;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_streaming);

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
        verticalMovieAdapter = new VerticalMovieAdapter(movies);

        recyclerView.setAdapter(verticalMovieAdapter);

        if (getIntent().hasExtra("type") && getIntent().getStringExtra("type") != null) {
            movieType = getIntent().getStringExtra("type");
            getStreamingMovies(movieType);
        }

        searchView.setOnQueryTextListener(new SearchView.OnQueryTextListener() {
            @Override
            public boolean onQueryTextSubmit(String query) {
                // Returning false leaves the SearchView's default submit handling in place after
                // the adapter is filtered.
                verticalMovieAdapter.filter(query);
                return false;
            }

            @Override
            public boolean onQueryTextChange(String newText) {
                // An empty query reloads from the server instead of clearing a filter locally, so
                // each time the box is emptied a new request and progress dialog follow.
                if (newText.isEmpty()) {
                    if (movieType != null) getStreamingMovies(movieType); // Recharger la liste quand la recherche est vidée
                } else {
                    verticalMovieAdapter.filter(newText);
                }
                return false;
            }
        });

        setTitle("En streaming");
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

    private void showProgressDialog(String message)
    {
        // Built once and reused; it is not cancelable, so only hideProgressDialog closes it.
        if (progressDialog == null) {
            AlertDialog.Builder builder = new AlertDialog.Builder(this);
            LayoutInflater inflater = getLayoutInflater();
            View dialogView = inflater.inflate(R.layout.progress_dialog, null);
            builder.setView(dialogView);
            builder.setCancelable(false);
            progressDialog = builder.create();
        }

        progressDialog.show();

        // Looked up after show(), when the dialog's views exist; the null check covers a layout
        // without progress_text.
        TextView progressText = progressDialog.findViewById(R.id.progress_text);
        if (progressText != null) {
            progressText.setText(message);
        }
    }

    private void hideProgressDialog()
    {
        if (progressDialog != null && progressDialog.isShowing()) {
            progressDialog.dismiss();
        }
    }

    private void showMessage(String message)
    {
        // Reports the message twice: as a dialog with an OK button and as a long toast.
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

    private void getStreamingMovies(String movieType)
    {
        showProgressDialog("Chargement des données, veuillez patientez...");
        // The same endpoint serves both categories; the choice between films and series is made
        // locally on the result.
        apiService.getMoviesForSubscription().enqueue(new Callback<List<Movie>>() {
            @Override
            public void onResponse(Call<List<Movie>> call, Response<List<Movie>> response)
            {
                hideProgressDialog();

                if(response.isSuccessful() && response.body() != null){
                    // The field is pointed at the response list; the adapter receives its items
                    // through updateMovies below.
                    movies = response.body();

                    if(movies.size() > 0){
                        List<Movie> shownMovies;

                        // The type is compared ignoring case with "Série". On a match, index 1 of
                        // MovieUtils.splitMoviesAndSeries is passed through
                        // getLatestEpisodesBySeason; any other type shows index 0 unchanged.
                        if(movieType.equalsIgnoreCase("Série")) shownMovies = MovieUtils.getLatestEpisodesBySeason(MovieUtils.splitMoviesAndSeries(movies).get(1));
                        else shownMovies = MovieUtils.splitMoviesAndSeries(movies).get(0);

                        verticalMovieAdapter.updateMovies(shownMovies);
                        // The listener is set again on each load and reads the tapped item back
                        // from the adapter by its position.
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
                // Transport or conversion failures arrive here; the dialog is hidden and the
                // failure message shown.
                hideProgressDialog();
                showMessage("Echec de chargement des données.");
            }
        });
    }

    /**
     * The season decides the screen. A movie with saison 2 opens SeriesActivity to list that
     * season's episodes, while saison 0 or any negative value opens DetailsActivity. Both screens
     * receive the whole Movie as the "movie" extra.
     */
    public void openDetailsActivity(Movie movie) {
        // Une saison au-dessus de 0 ouvre l'écran des épisodes
        if (movie.getSaison() > 0) {
            Intent intent = new Intent(this, SeriesActivity.class);
            intent.putExtra("movie", movie);
            startActivity(intent);
        } else {
            Intent intent = new Intent(this, DetailsActivity.class);
            intent.putExtra("movie", movie);
            startActivity(intent);
        }
    }
}

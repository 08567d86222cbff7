/*
 * Shows the free-trial titles, either films or series, chosen by the "type" extra. onCreate sets
 * up an empty list and adapter, then getFreeMovies fetches everything, splits it with MovieUtils
 * into films (index 0) and series (index 1), and hands the chosen part to the adapter. For series,
 * only the latest episode of each season is shown. Without a non-null "type" extra, nothing is
 * requested and the list stays empty. A click opens DetailsActivity for "film" and SeriesActivity
 * for any other type.
 */
package com.zenrabex.netfilm;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.DividerItemDecoration;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.zenrabex.netfilm.api.ApiService;
import com.zenrabex.netfilm.api.RetrofitClient;
import com.zenrabex.netfilm.apiresponse.GratuitResponse;
import com.zenrabex.netfilm.ui.adapters.VerticalMovieAdapter;
import com.zenrabex.netfilm.ui.models.Movie;
import com.zenrabex.netfilm.ui.utils.MovieUtils;

import java.util.ArrayList;
import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class GratuitActivity extends AppCompatActivity {

    private String baseUrl = "https://films.example/api/php/Api.php/";
    private ApiService apiService;
    private VerticalMovieAdapter verticalMovieAdapter;
    private RecyclerView recyclerView;
    private AlertDialog progressDialog;
    private List<Movie> movies;
    /**
     * Set only from the "type" extra. It stays null when the extra is missing, and in that case
     * getFreeMovies is never called.
     */
    private String movieType;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_gratuit);

        apiService = RetrofitClient.getClient(this).create(ApiService.class);

        recyclerView = findViewById(R.id.recycler_view);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        DividerItemDecoration dividerItemDecoration = new DividerItemDecoration(
                recyclerView.getContext(),
                DividerItemDecoration.VERTICAL
        );
        recyclerView.addItemDecoration(dividerItemDecoration);

        movies = new ArrayList<>();
        // The adapter starts on an empty list; getFreeMovies replaces its content through
        // updateMovies.
        verticalMovieAdapter = new VerticalMovieAdapter(movies);

        recyclerView.setAdapter(verticalMovieAdapter);

        if (getIntent().hasExtra("type") && getIntent().getStringExtra("type") != null) {
            movieType = getIntent().getStringExtra("type");
            getFreeMovies(movieType);
        }

        setTitle("Essai gratuit");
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
     * Builds the non-cancellable dialog once and reuses it. The message view is found only after
     * show(), when the dialog's content exists, and is skipped if the layout lacks it.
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
     * Does nothing when the dialog was never built or is already hidden.
     */
    private void hideProgressDialog()
    {
        if (progressDialog != null && progressDialog.isShowing()) {
            progressDialog.dismiss();
        }
    }

    /**
     * Each message is shown both as a modal dialog with an OK button and as a long toast.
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
     * The progress dialog is hidden first in both callbacks, so it never outlives the request.
     */
    private void getFreeMovies(String movieType)
    {
        showProgressDialog("Chargement des données, veuillez patientez...");
        apiService.getFreeMovies().enqueue(new Callback<GratuitResponse>() {
            @Override
            public void onResponse(Call<GratuitResponse> call, Response<GratuitResponse> response)
            {
                hideProgressDialog();

                // Three outcomes: an error status or empty body gives "Erreur de traitement.",
                // while a null message or an empty list both give the no-data text.
                if(response.isSuccessful() && response.body() != null){
                    if(response.body().getMessage() != null){
                        // movies holds the whole unsplit response. The adapter only receives the
                        // filtered list shownMovies.
                        movies = response.body().getMessage();

                        if(movies.size() > 0){
                            List<Movie> shownMovies;

                            // Only "Série", ignoring case, takes index 1 and keeps the latest
                            // episode per season. Every other type, "film" included, takes index
                            // 0.
                            if(movieType.equalsIgnoreCase("Série")) shownMovies = MovieUtils.getLatestEpisodesBySeason(MovieUtils.splitMoviesAndSeries(movies).get(1));
                            else shownMovies = MovieUtils.splitMoviesAndSeries(movies).get(0);

                            verticalMovieAdapter.updateMovies(shownMovies);
                            // The listener is attached on each successful load. It reads the item
                            // from the adapter by position, so it matches the filtered list on
                            // screen rather than the full movies list.
                            verticalMovieAdapter.setOnItemClickListener(new VerticalMovieAdapter.OnItemClickListener() {
                                @Override
                                public void onItemClick(int position) {
                                    Movie selectedMovie = verticalMovieAdapter.getItem(position);
                                    // Uses the type from the intent, so the target screen matches
                                    // the category that was listed.
                                    openDetailsActivity(selectedMovie, movieType);
                                }
                            });
                        }
                        else showMessage("Auncune donnée disponible pour l'instant.");
                    }
                    else showMessage("Auncune donnée disponible pour l'instant.");
                }else showMessage("Erreur de traitement.");
            }

            @Override
            public void onFailure(Call<GratuitResponse> call, Throwable throwable) {
                hideProgressDialog();
                showMessage("Echec de chargement des données.");
            }
        });
    }

    /**
     * The comparison ignores case. Only "film" leads to DetailsActivity, and any other value leads
     * to SeriesActivity. In both cases the Movie is put in the intent under "movie".
     */
    public void openDetailsActivity(Movie movie, String type) {
        if(type.equalsIgnoreCase("film")){
            Intent intent = new Intent(this, DetailsActivity.class);
            intent.putExtra("movie", movie);
            startActivity(intent);
        }
        else{
            Intent intent = new Intent(this, SeriesActivity.class);
            intent.putExtra("movie", movie);
            startActivity(intent);
        }
    }
}

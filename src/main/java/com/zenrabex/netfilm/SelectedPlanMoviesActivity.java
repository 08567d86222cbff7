/*
 * Loads the contents of one subscription plan from the server and lists them vertically. onCreate
 * builds the list on an empty adapter, then starts getPlanMovies only when the "formule" extra is
 * a non-null string; without it the list simply stays empty. The asynchronous Retrofit callback
 * hides the progress dialog and either hands the results to the adapter or reports the problem
 * through showMessage. The progress dialog field is shared by the show and hide helpers, so one
 * dialog instance is reused.
 */
package com.zenrabex.netfilm;

import android.app.AlertDialog;
import android.content.DialogInterface;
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
import com.zenrabex.netfilm.ui.adapters.VerticalMovieAdapter;
import com.zenrabex.netfilm.ui.models.Movie;
import com.zenrabex.netfilm.ui.utils.MovieUtils;

import java.util.ArrayList;
import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Contenus de la formule choisie (extra "formule" : PREMIUM ou CLASSIQUE).
 */
public class SelectedPlanMoviesActivity extends AppCompatActivity {

    private ApiService apiService;
    private VerticalMovieAdapter verticalMovieAdapter;
    private RecyclerView recyclerView;
    /**
     * Created lazily on the first showProgressDialog call and reused afterwards;
     * hideProgressDialog does nothing while it is null or not showing.
     */
    private AlertDialog progressDialog;
    private List<Movie> movies;
    private String formule;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_selected_plan_movies);

        apiService = RetrofitClient.getClient(this).create(ApiService.class);

        recyclerView = findViewById(R.id.recycler_view);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        DividerItemDecoration dividerItemDecoration = new DividerItemDecoration(
                recyclerView.getContext(),
                DividerItemDecoration.VERTICAL
        );
        recyclerView.addItemDecoration(dividerItemDecoration);

        movies = new ArrayList<>();
        verticalMovieAdapter = new VerticalMovieAdapter(movies);

        recyclerView.setAdapter(verticalMovieAdapter);

        if (getIntent().hasExtra("formule") && getIntent().getStringExtra("formule") != null) {
            formule = getIntent().getStringExtra("formule");
            getPlanMovies(formule);
        }

        setTitle("Contenus de la formule");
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
        if (progressDialog == null) {
            AlertDialog.Builder builder = new AlertDialog.Builder(this);
            LayoutInflater inflater = getLayoutInflater();
            View dialogView = inflater.inflate(R.layout.progress_dialog, null);
            builder.setView(dialogView);
            // Not cancelable, so back presses and outside taps cannot close it while the request
            // runs; only hideProgressDialog does.
            builder.setCancelable(false);
            progressDialog = builder.create();
        }

        progressDialog.show();

        // Looked up after show(), when the dialog's content view has been created; the null check
        // skips the text if the layout has no progress_text view.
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
        // Each call reports the message twice: as a new dialog whose OK button only dismisses it,
        // and as a long toast.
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

    private void getPlanMovies(String formule)
    {
        showProgressDialog("Chargement des données, veuillez patientez...");

        Call<List<Movie>> call;
        // The plan name is compared ignoring case, so "premium" or "Premium" load the premium
        // list; any other value, including "CLASSIQUE", loads the classic list.
        if (formule.equalsIgnoreCase("PREMIUM")) call = apiService.getPremiumMoviesForSubscription();
        else call = apiService.getClassicMoviesForSubscription();

        call.enqueue(new Callback<List<Movie>>() {
            @Override
            public void onResponse(Call<List<Movie>> call, Response<List<Movie>> response)
            {
                // Hidden before any branch, so the dialog closes whether the response holds data,
                // is empty or is an error.
                hideProgressDialog();

                // Three outcomes: a non-empty body is passed through
                // MovieUtils.getLatestEpisodesBySeason before display, an empty list gives the
                // no-data message, and an HTTP error or a missing body gives the processing-error
                // message.
                if(response.isSuccessful() && response.body() != null){
                    if(response.body().size() > 0){
                        verticalMovieAdapter.updateMovies(MovieUtils.getLatestEpisodesBySeason(response.body()));
                    }
                    else showMessage("Auncune donnée disponible pour l'instant.");
                }else showMessage("Erreur de traitement.");
            }

            @Override
            public void onFailure(Call<List<Movie>> call, Throwable throwable) {
                // Network or conversion failures arrive here rather than in onResponse and get
                // their own failure message.
                hideProgressDialog();
                showMessage("Echec de chargement des données.");
            }
        });
    }
}

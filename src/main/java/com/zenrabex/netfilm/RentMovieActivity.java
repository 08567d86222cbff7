/*
 * Shows the rental price of a movie passed in the launching intent and, when the pay button is
 * tapped, opens a WebView bottom sheet that handles the rental payment. The account id comes from
 * shared preferences, while the movie id and price come from the serialized Movie extra. Both feed
 * the sheet's factory. A Retrofit service is built at creation for a direct rental call, whose
 * outcome is reported by toast and log.
 */
package com.zenrabex.netfilm;

import android.content.SharedPreferences;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.zenrabex.netfilm.api.ApiService;
import com.zenrabex.netfilm.api.RetrofitClient;
import com.zenrabex.netfilm.apiresponse.SubscriptionResponse;
import com.zenrabex.netfilm.ui.WebViewBottomSheetFragment;
import com.zenrabex.netfilm.ui.models.Movie;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class RentMovieActivity extends AppCompatActivity {

    private TextView textMontant;
    private Button btnPayer;
    private int idCompte;
    private double montant;
    private ApiService apiService;
    private int idMovie;
    private Movie movie;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_rent_movie);

        SharedPreferences preferences = getSharedPreferences("NetfilmPrefs", MODE_PRIVATE);
        // Falls back to 0 when no "id" has been stored in NetfilmPrefs.
        idCompte = preferences.getInt("id", 0);

        textMontant = findViewById(R.id.text_montant);
        btnPayer = findViewById(R.id.btn_payer);

        // Movie id and price are set only when a non-null "movie" extra exists; otherwise both
        // stay 0 and the screen reads "0.00 F CFA".
        if (getIntent().hasExtra("movie") && getIntent().getSerializableExtra("movie") != null) {
            movie = (Movie) getIntent().getSerializableExtra("movie");
            idMovie = movie.getId();
            montant = movie.getPrix();
        }


        // Uses the device's default locale, so a price of 1500 shows as "1500.00 F CFA" or
        // "1500,00 F CFA" depending on that locale.
        textMontant.setText(String.format("%.2f", montant) + " F CFA");

        apiService = RetrofitClient.getClient(this).create(ApiService.class);

        btnPayer.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Le paiement de la location se fait dans la feuille WebView
                WebViewBottomSheetFragment bottomSheetFragment = WebViewBottomSheetFragment.newInstance(
                        "newLocation", idCompte, montant, null, null, null, null, null, null,idMovie);
                bottomSheetFragment.show(getSupportFragmentManager(), "WebViewBottomSheet");
            }
        });
    }

    /**
     * Enqueues the call asynchronously. A non-2xx reply shows a failure toast and logs the HTTP
     * message, and network or conversion errors land in onFailure.
     */
    private void effectuerPaiement(int id, double montant, String modePaiement, String reference, int idMovie) {
        apiService.subscribeLocation(id, montant, modePaiement, reference, idMovie)
                .enqueue(new Callback<SubscriptionResponse>() {
                    @Override
                    public void onResponse(Call<SubscriptionResponse> call, Response<SubscriptionResponse> response) {
                        if (response.isSuccessful()) {
                            // Gérer la réponse en cas de succès
                            Toast.makeText(RentMovieActivity.this, "Paiement réussi", Toast.LENGTH_SHORT).show();
                        } else {
                            // Gérer l'erreur de réponse
                            Toast.makeText(RentMovieActivity.this, "Échec du paiement", Toast.LENGTH_SHORT).show();
                            Log.e("RentMovieActivity", "Erreur lors du paiement: " + response.message());
                        }
                    }

                    @Override
                    public void onFailure(Call<SubscriptionResponse> call, Throwable t) {
                        // Gérer l'erreur en cas de problème d'appel API
                        Toast.makeText(RentMovieActivity.this, "Échec du paiement", Toast.LENGTH_SHORT).show();
                        Log.e("RentMovieActivity", "Erreur lors de l'appel API: ", t);
                    }
                });
    }
}

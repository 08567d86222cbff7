/*
 * Shows the signed-in user's subscription, using the user id stored under "id" in the
 * "NetfilmPrefs" preferences. getSubscriptionsDatas fetches the plan list behind a non-cancelable
 * progress dialog, and switchViewsVisibility then switches the screen between an empty state and a
 * details panel that updateSubscriptionData fills. The fetch runs in onCreate and again in
 * onResume, so on first launch two requests go out and each return to the screen refetches; the
 * single progress dialog is reused. The last plan received is kept in subscriptionPlanDatas, which
 * the button handlers read when they open the payment or upgrade screens.
 */
package com.zenrabex.netfilm;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.drawable.AnimatedVectorDrawable;
import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;

import com.zenrabex.netfilm.api.ApiService;
import com.zenrabex.netfilm.api.RetrofitClient;
import com.zenrabex.netfilm.apiresponse.SubscriptionPlanDatas;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Locale;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class AbonneActivity extends AppCompatActivity {

    private ImageView planImageView;

    /**
     * Comes from preferences and is 0 when no id was stored; that 0 is still sent to the API.
     */
    private int userId;
    private ApiService apiService;
    private AlertDialog progressDialog; // Dialogue de progression
    /**
     * Null means no plan is known. A failed or unsuccessful fetch leaves it unchanged, so the
     * screen keeps showing the last plan received.
     */
    private SubscriptionPlanDatas subscriptionPlanDatas = null;

    private LinearLayout formuleLayout, debutLayout, dureeLayout, finLayout, montantLayout, statusLayout;

    private TextView planTextView, labelFormule, labelDebut, labelDuree, labelFin, labelMontant, labelStatut,
            formule, debut, duree, fin, montant, statut;

    private Button buttonResuscribe, buttonUpgrade;



    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_abonne);

        // getInt falls back to 0 when the "id" key is missing.
        SharedPreferences sharedPreferences = getSharedPreferences("NetfilmPrefs", MODE_PRIVATE);
        userId = sharedPreferences.getInt("id", 0);

        apiService = RetrofitClient.getClient(this).create(ApiService.class);

        formuleLayout = findViewById(R.id.formuleLayout);
        debutLayout = findViewById(R.id.debutLayout);
        dureeLayout = findViewById(R.id.dureeLayout);
        finLayout = findViewById(R.id.finLayout);
        montantLayout = findViewById(R.id.montantLayout);
        statusLayout = findViewById(R.id.statusLayout);

        planTextView = findViewById(R.id.emptyPlan);
        planImageView = findViewById(R.id.imageView);
        labelFormule = findViewById(R.id.labelFormule);
        labelDebut = findViewById(R.id.labelDebut);
        labelDuree = findViewById(R.id.labelDuree);
        labelFin = findViewById(R.id.labelFin);
        labelMontant = findViewById(R.id.labelMontant);
        labelStatut = findViewById(R.id.labelStatut);
        formule = findViewById(R.id.formuleText);
        debut = findViewById(R.id.debutText);
        duree = findViewById(R.id.dureeText);
        fin = findViewById(R.id.finText);
        montant = findViewById(R.id.montantText);
        statut = findViewById(R.id.statutText);

        buttonResuscribe = findViewById(R.id.buttonResuscribe);
        buttonUpgrade = findViewById(R.id.buttonUpgrade);

        // The action is chosen by the button's current label, so both strings here must match
        // exactly those set in switchViewsVisibility; any other label makes a click do nothing.
        buttonResuscribe.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(buttonResuscribe.getText().toString().equals("S'abonner")){
                    openPaiementActivity();
                }else if(buttonResuscribe.getText().toString().equals("Se réabonner")){
                    // Sends the last fetched plan to the payment screen under the
                    // "subscriptionDatas" key.
                    openPaiementActivityWithDatas(subscriptionPlanDatas);
                }
            }
        });

        buttonUpgrade.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Reads the remaining days of the current plan; this button is only made visible
                // when a plan is shown.
                openUpgradeActivity();
            }
        });

        // First fetch; onResume, which follows onCreate, fetches again.
        getSubscriptionsDatas(userId);

        setTitle("Mon abonnement");
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
    }

    /**
     * The duration field shows the remaining days, and the end date is the start date plus those
     * remaining days. For example, a start on the 28th of a 30-day month with 5 days left gives
     * the 3rd of the next month. The status is "actif" when more than 0 days remain and "expiré"
     * for 0 or fewer.
     */
    private void updateSubscriptionData(SubscriptionPlanDatas data){
        formule.setText(data.getFormule());
        debut.setText(extractDateOnly(data.getDebut()));
        duree.setText(String.valueOf(data.getRestant()) + " jour(s)");
        fin.setText(addDaysToDate(data.getDebut(), data.getRestant()));
        // Two decimals in the device locale, so 5000 becomes "5000.00 FCFA" or "5000,00 FCFA"
        // depending on the decimal separator.
        montant.setText(String.format(Locale.getDefault(), "%.2f FCFA", data.getMontant()));

        if (data.getRestant() > 0){
            statut.setText("actif");
        } else {
            statut.setText("expiré");
        }
    }

    @Override
    public boolean onOptionsItemSelected(@NonNull MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            finish(); // Fermer l'activité quand on clique sur la flèche
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    /**
     * With null, every row, label and value is hidden, the placeholder text and animated image
     * appear, the upgrade button is hidden and the main button reads "S'abonner". Otherwise the
     * panel is shown, the placeholder is hidden and the fields are filled.
     */
    private void switchViewsVisibility(SubscriptionPlanDatas subscriptionPlanDatas) {
        if (subscriptionPlanDatas == null) {
            formuleLayout.setVisibility(View.GONE);
            debutLayout.setVisibility(View.GONE);
            dureeLayout.setVisibility(View.GONE);
            finLayout.setVisibility(View.GONE);
            montantLayout.setVisibility(View.GONE);
            statusLayout.setVisibility(View.GONE);
            labelFormule.setVisibility(View.GONE);
            labelDebut.setVisibility(View.GONE);
            labelDuree.setVisibility(View.GONE);
            labelFin.setVisibility(View.GONE);
            labelMontant.setVisibility(View.GONE);
            labelStatut.setVisibility(View.GONE);
            formule.setVisibility(View.GONE);
            debut.setVisibility(View.GONE);
            duree.setVisibility(View.GONE);
            fin.setVisibility(View.GONE);
            montant.setVisibility(View.GONE);
            statut.setVisibility(View.GONE);
            planTextView.setVisibility(View.VISIBLE);
            planImageView.setVisibility(View.VISIBLE);
            buttonUpgrade.setVisibility(View.GONE);
            buttonResuscribe.setText("S'abonner");

            // The drawable is cast to AnimatedVectorDrawable and restarted each time the empty
            // state is shown.
            AnimatedVectorDrawable animatedVectorDrawable = (AnimatedVectorDrawable) getDrawable(R.drawable.animated_subscription_cross);
            planImageView.setImageDrawable(animatedVectorDrawable);
            animatedVectorDrawable.start();
        } else {
            formuleLayout.setVisibility(View.VISIBLE);
            debutLayout.setVisibility(View.VISIBLE);
            dureeLayout.setVisibility(View.VISIBLE);
            finLayout.setVisibility(View.VISIBLE);
            montantLayout.setVisibility(View.VISIBLE);
            statusLayout.setVisibility(View.VISIBLE);
            labelFormule.setVisibility(View.VISIBLE);
            labelDebut.setVisibility(View.VISIBLE);
            labelDuree.setVisibility(View.VISIBLE);
            labelFin.setVisibility(View.VISIBLE);
            labelMontant.setVisibility(View.VISIBLE);
            labelStatut.setVisibility(View.VISIBLE);
            formule.setVisibility(View.VISIBLE);
            debut.setVisibility(View.VISIBLE);
            duree.setVisibility(View.VISIBLE);
            fin.setVisibility(View.VISIBLE);
            montant.setVisibility(View.VISIBLE);
            statut.setVisibility(View.VISIBLE);
            planTextView.setVisibility(View.GONE);
            planImageView.setVisibility(View.GONE);

            // Case-sensitive match: only a plan whose formula is exactly "CLASSIQUE" offers the
            // upgrade button.
            if (subscriptionPlanDatas.getFormule().equals("CLASSIQUE")) {
                buttonUpgrade.setVisibility(View.VISIBLE);
            } else {
                buttonUpgrade.setVisibility(View.GONE);
            }

            // Must match the label compared in the click handler so that it opens payment with the
            // plan data.
            buttonResuscribe.setText("Se réabonner");

            // Mettre à jour les données si l'abonnement existe
            updateSubscriptionData(subscriptionPlanDatas);
        }
    }

    /**
     * Opens payment with no extra, for a user without a plan.
     */
    private void openPaiementActivity(){
        Intent intent = new Intent(this, PaiementActivity.class);
        startActivity(intent);
    }

    private void openPaiementActivityWithDatas(SubscriptionPlanDatas subscriptionPlanDatas){
        Intent intent = new Intent(this, PaiementActivity.class);
        intent.putExtra("subscriptionDatas", subscriptionPlanDatas);
        startActivity(intent);
    }

    /**
     * Passes the remaining days under "reste"; this requires subscriptionPlanDatas to be non-null.
     */
    private void openUpgradeActivity() {
        Intent intent = new Intent(this, FormuleActivity.class);
        intent.putExtra("reste", subscriptionPlanDatas.getRestant());
        startActivity(intent);
    }

    /**
     * Parses the "yyyy-MM-dd HH:mm:ss" form and prints only its date part. It returns null when
     * parsing throws ParseException.
     */
    private String extractDateOnly(String dateTime) {
        SimpleDateFormat inputFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.getDefault());
        SimpleDateFormat outputFormat = new SimpleDateFormat("yyyy-MM-dd", Locale.getDefault());
        String formattedDate = null;

        try {
            // Parse de la chaîne en Date
            Date date = inputFormat.parse(dateTime);

            // Formater la date au format souhaité
            formattedDate = outputFormat.format(date);
        } catch (ParseException e) {
            e.printStackTrace();
        }

        return formattedDate;
    }

    /**
     * Returns the date part of dateTime moved by daysToAdd days, or null when parsing fails.
     * Calendar.add carries over month and year boundaries, and a negative count moves backward.
     */
    private String addDaysToDate(String dateTime, int daysToAdd) {
        SimpleDateFormat inputFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.getDefault());
        SimpleDateFormat outputFormat = new SimpleDateFormat("yyyy-MM-dd", Locale.getDefault());
        String formattedDate = null;

        try {
            // Parse de la chaîne en Date, en supprimant les composants horaires
            Date date = inputFormat.parse(dateTime);
            // Printing and re-parsing with the date-only pattern sets the time to midnight, so the
            // day arithmetic below starts from the start of the day.
            date = outputFormat.parse(outputFormat.format(date)); // Supprime l'heure et les millisecondes

            // Ajouter les jours à la date
            Calendar calendar = Calendar.getInstance();
            calendar.setTime(date);
            calendar.add(Calendar.DAY_OF_MONTH, daysToAdd);

            // Formater la nouvelle date à "yyyy-MM-dd"
            formattedDate = outputFormat.format(calendar.getTime());
        } catch (ParseException e) {
            e.printStackTrace();
        }

        return formattedDate;
    }

    /**
     * Shows the progress dialog, then the Retrofit callback hides it and picks the view state from
     * the response.
     */
    private void getSubscriptionsDatas(int id){
        showProgressDialog("Veuillez patienter...");
        apiService.getSubscriptionPlanDatas(id).enqueue(new Callback<List<SubscriptionPlanDatas>>() {
            @Override
            public void onResponse(Call<List<SubscriptionPlanDatas>> call, Response<List<SubscriptionPlanDatas>> response) {
                hideProgressDialog();
                // A successful non-empty list shows only its first element. An empty list shows
                // the empty state and a toast.
                if (response.isSuccessful() && response.body() != null) {
                    List<SubscriptionPlanDatas> subscriptionPlanDatasList = response.body();
                    if (!subscriptionPlanDatasList.isEmpty()) {
                        // Prendre le premier abonnement de la liste
                        subscriptionPlanDatas = subscriptionPlanDatasList.get(0);
                        switchViewsVisibility(subscriptionPlanDatas);
                    } else {
                        subscriptionPlanDatas = null;
                        switchViewsVisibility(subscriptionPlanDatas);
                        Toast.makeText(AbonneActivity.this, "Aucun abonnement actif pour l'instant", Toast.LENGTH_SHORT).show();
                    }
                } else {
                    // An error status or null body keeps the previous plan, if any, on screen but
                    // still shows the toast.
                    switchViewsVisibility(subscriptionPlanDatas);
                    Toast.makeText(AbonneActivity.this, "Aucun abonnement pour l'instant", Toast.LENGTH_SHORT).show();
                }
            }

            @Override
            public void onFailure(Call<List<SubscriptionPlanDatas>> call, Throwable t) {
                hideProgressDialog();
                // A network failure redraws with the previous plan, or the empty state if there is
                // none, and shows no toast.
                switchViewsVisibility(subscriptionPlanDatas);
            }
        });
    }

    /**
     * The dialog is built once and reused on later calls. Its text view is looked up after show(),
     * when the dialog's view exists, and the message is skipped if the view is not found.
     */
    private void showProgressDialog(String message) {
        if (progressDialog == null) {
            AlertDialog.Builder builder = new AlertDialog.Builder(this);
            View view = getLayoutInflater().inflate(R.layout.progress_dialog, null);
            builder.setView(view);
            builder.setCancelable(false);  // Empêche la fermeture
            progressDialog = builder.create();
        }
        progressDialog.show();

        // Met à jour le message
        TextView progressText = progressDialog.findViewById(R.id.progress_text);
        if (progressText != null) {
            progressText.setText(message);
        }
    }

    // Fonction pour masquer le ProgressDialog
    private void hideProgressDialog() {
        // Dismisses only a dialog that exists and is showing, so calling this twice or before any
        // show does nothing.
        if (progressDialog != null && progressDialog.isShowing()) {
            progressDialog.dismiss();
        }
    }

    /**
     * Reports the same text both as a dialog with an OK button and as a long toast.
     */
    private void showMessage(String message) {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setTitle("Notification")
                .setIcon(R.drawable.info_24px)
                .setMessage(message)
                .setNeutralButton("OK", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int id) {
                        dialog.dismiss();  // Fermer le dialogue
                    }
                });
        AlertDialog dialog = builder.create();
        dialog.show();
        Toast.makeText(this, message, Toast.LENGTH_LONG).show();
    }

    /**
     * Refetches on each resume so the screen reflects a plan bought or renewed in the payment
     * screens.
     */
    @Override
    protected void onResume() {
        super.onResume();

        // Vérifier si l'utilisateur a un abonnement et mettre à jour l'affichage
        getSubscriptionsDatas(userId);
    }
}

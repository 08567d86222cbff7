/*
 * Hosts the app's bottom-navigation shell and, whenever a positive user id is stored, syncs
 * subscription data with the server when the activity is created and each time it returns to the
 * foreground. getSubscriptionsDatas fetches the user's plans and turns the first plan's start date
 * and consumed days into a whole-day count, using ajouterJours and then calculateDaysDifference.
 * It passes that count to a SubscriptionCallback, which posts it back through updateDuration. The
 * options menu opens the login, subscription and profile screens and runs logout, which clears the
 * connection flag and token in the "NetfilmPrefs" store. All Retrofit calls share one lazily built
 * progress dialog, and a daily cleanup worker is scheduled at startup.
 */
package com.zenrabex.netfilm.ui;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.util.Log;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.navigation.NavController;
import androidx.navigation.Navigation;
import androidx.navigation.ui.AppBarConfiguration;
import androidx.navigation.ui.NavigationUI;
import androidx.work.PeriodicWorkRequest;
import androidx.work.WorkManager;

import com.google.android.material.bottomnavigation.BottomNavigationView;
import com.zenrabex.netfilm.AbonneActivity;
import com.zenrabex.netfilm.ConnexionActivity;
import com.zenrabex.netfilm.EditProfileActivity;
import com.zenrabex.netfilm.PaiementActivity;
import com.zenrabex.netfilm.R;
import com.zenrabex.netfilm.api.ApiHelper;
import com.zenrabex.netfilm.api.ApiService;
import com.zenrabex.netfilm.api.RetrofitClient;
import com.zenrabex.netfilm.apiresponse.LogoutResponse;
import com.zenrabex.netfilm.apiresponse.SubscriptionPlanDatas;
import com.zenrabex.netfilm.apiresponse.UpdateResponse;
import com.zenrabex.netfilm.databinding.ActivityMainBinding;
import com.zenrabex.netfilm.ui.utils.VideoCleanupWorker;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.TimeZone;
import java.util.concurrent.TimeUnit;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;
import retrofit2.Retrofit;

public class MainActivity extends AppCompatActivity {

    private ActivityMainBinding binding;
    /**
     * The "NetfilmPrefs" store: "id" is read, and "isConnected" and "token" are read or written by
     * this class.
     */
    private SharedPreferences sharedPreferences;
    private SharedPreferences.Editor editor;
    /**
     * Local copy of the "isConnected" preference, re-read from the store before each use rather
     * than kept across calls.
     */
    private boolean isConnected = false;
    /**
     * Stored user id, 0 when none; refreshed in onCreate and onResume, and disconnect sends
     * whatever value the latest refresh left here.
     */
    private int userId = 0;

    /**
     * Built on first use and then reused by every request; since all calls share it, the first
     * response to arrive hides it even if another call is still pending.
     */
    private AlertDialog progressDialog;

    private ApiService apiService;
    private ApiHelper apiHelper;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        binding = ActivityMainBinding.inflate(getLayoutInflater());
        setContentView(binding.getRoot());

        Retrofit retrofit = RetrofitClient.getClient(this);

        apiService = retrofit.create(ApiService.class);

        apiHelper = new ApiHelper(apiService);

        BottomNavigationView navView = findViewById(R.id.nav_view);
        // Passing each menu ID as a set of Ids because each
        // menu should be considered as top level destinations.
        AppBarConfiguration appBarConfiguration = new AppBarConfiguration.Builder(
                R.id.navigation_home, R.id.navigation_streaming, R.id.navigation_mesfilms, R.id.navigation_plus).build();
        NavController navController = Navigation.findNavController(this, R.id.nav_host_fragment_activity_main);
        NavigationUI.setupActionBarWithNavController(this, navController, appBarConfiguration);
        NavigationUI.setupWithNavController(binding.navView, navController);

        sharedPreferences = getSharedPreferences("NetfilmPrefs", MODE_PRIVATE);
        sharedPreferences.edit();

        userId = sharedPreferences.getInt("id", 0);
        // Network sync runs only for a stored positive id; with the default 0 nothing is
        // requested.
        if (userId > 0) {
            // The callback receives a whole-day count. A count of 0 covers no plan, an error, or
            // an end less than a day away, and in those cases nothing is sent back.
            getSubscriptionsDatas(userId, new SubscriptionCallback() {
                @Override
                public void onElapsedDurationCalculated(int elapsedDuration) {
                    if (elapsedDuration > 0) {
                        updateDuration(userId, elapsedDuration);
                    }
                }
            });

            // Called right after the subscription request is enqueued, without waiting for its
            // answer, so the two requests run independently.
            updateRentRest(userId, apiHelper);
        }

        getExternalFilesDir(null);

        scheduleFileCleanup();
    }

    @Override
    protected void onResume() {
        super.onResume();

        // Android calls onResume after every onCreate and on each return to the foreground, so the
        // id is re-read to pick up a value stored while this activity was in the background.
        userId = sharedPreferences.getInt("id", 0);
        if (userId > 0) {
            getSubscriptionsDatas(userId, new SubscriptionCallback() {
                @Override
                public void onElapsedDurationCalculated(int elapsedDuration) {
                    if (elapsedDuration > 0) {
                        updateDuration(userId, elapsedDuration);
                    }
                }
            });

            updateRentRest(userId, apiHelper);
        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.item_main_menu, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == R.id.option_1) {
            openConnexionActivity();
        } else if (item.getItemId() == R.id.option_2) {
            disconnect();
        } else if (item.getItemId() == R.id.option_3) {
            openAbonneActivity();
        } else if (item.getItemId() == R.id.option_4) {
            openEditProfilActivity();
        }
        return true;
    }

    public void openConnexionActivity() {
        sharedPreferences = getSharedPreferences("NetfilmPrefs", MODE_PRIVATE);
        // Reads the store rather than the field, so a flag written by another screen is seen.
        isConnected = sharedPreferences.getBoolean("isConnected", false);

        if (isConnected) {
            showMessage("Vous êtes déjà connecté.");
        } else {
            startActivity(new Intent(this, ConnexionActivity.class));
        }

    }

    public void disconnect() {
        sharedPreferences = getSharedPreferences("NetfilmPrefs", MODE_PRIVATE);
        isConnected = sharedPreferences.getBoolean("isConnected", false);

        if (!isConnected) {
            showMessage("Vous êtes déjà déconnecté.");
        } else {
            showProgressDialog("Déconnexion...");

            Call<LogoutResponse> call = apiService.logoutUser(userId);

            call.enqueue(new Callback<LogoutResponse>() {
                @Override
                public void onResponse(Call<LogoutResponse> call, Response<LogoutResponse> response) {
                    hideProgressDialog();
                    if (response.isSuccessful() && response.body() != null) {

                        LogoutResponse result = response.body();

                        // A non-null message is the success signal, and only then are the flag and
                        // token reset. The "id" entry is kept, so the userId > 0 checks in
                        // onCreate and onResume still pass after logout.
                        if (result.getMessage() != null) {
                            isConnected = false;
                            sharedPreferences = getSharedPreferences("NetfilmPrefs", MODE_PRIVATE);
                            editor = sharedPreferences.edit();
                            editor.putBoolean("isConnected", isConnected);
                            editor.putString("token", null);
                            // apply() writes to disk in the background but updates the in-memory
                            // store at once, so the next getBoolean already returns false.
                            editor.apply();
                            showMessage(result.getMessage());
                        } else {
                            showMessage("Erreur lors de la déconnexion.");
                        }
                    } else {
                        showMessage("Echec de la déconnexion.");
                    }
                }

                @Override
                public void onFailure(Call<LogoutResponse> call, Throwable t) {
                    // A transport failure only closes the dialog: no message is shown, and the
                    // stored flag and token keep their values.
                    hideProgressDialog();
                }
            });
        }
    }

    public void openAbonneActivity() {
        startActivity(new Intent(this, AbonneActivity.class));
    }

    public void openEditProfilActivity() {
        startActivity(new Intent(this, EditProfileActivity.class));
    }

    public void openPaymentActivity() {
        startActivity(new Intent(this, PaiementActivity.class));
    }

    private void showProgressDialog(String message) {
        if (progressDialog == null) {
            AlertDialog.Builder builder = new AlertDialog.Builder(this);
            View view = getLayoutInflater().inflate(R.layout.progress_dialog, null);
            builder.setView(view);
            builder.setCancelable(false);
            progressDialog = builder.create();
        }

        progressDialog.show();

        // The text is set after show() because an AlertDialog installs its custom view only when
        // first shown; before that findViewById returns null and the check below skips the update.
        TextView progressText = progressDialog.findViewById(R.id.progress_text);
        if (progressText != null) {
            progressText.setText(message);
        }
    }

    private void hideProgressDialog() {
        // Does nothing when no dialog was built or it is already hidden, so every callback can
        // call it without checks.
        if (progressDialog != null && progressDialog.isShowing()) {
            progressDialog.dismiss();
        }
    }

    private void showMessage(String message) {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setTitle("Notification")
                .setIcon(R.drawable.info_24px)
                .setMessage(message)
                .setNeutralButton("OK", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int id) {
                        // User clicked OK button
                        dialog.dismiss();
                    }
                });
        AlertDialog alertDialog = builder.create();
        alertDialog.show();
        Toast.makeText(this, message, Toast.LENGTH_LONG).show();
    }

    /**
     * Parses the text as GMT and returns the gap between now and that instant as a positive count
     * of whole days, truncated toward zero. An end 3 days and 5 hours in the past gives 3. An end
     * 2 days and 20 hours ahead gives -2 before the sign flip, so 2. Unparseable text gives 0, the
     * same as an end less than a day away.
     */
    public int calculateDaysDifference(String dateFinString) {
        SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");

        // The zone is fixed to GMT here, whereas ajouterJours keeps the device's default zone.
        dateFormat.setTimeZone(TimeZone.getTimeZone("GMT"));

        try {
            // Convertir la chaîne en objet Date
            Date dateFin = dateFormat.parse(dateFinString);

            // Obtenir la date actuelle
            Date currentDate = new Date();

            // Calculer la différence en millisecondes
            long differenceInMillis = currentDate.getTime() - dateFin.getTime();

            // Convertir la différence de millisecondes en jours
            long differenceInDays = differenceInMillis / (1000 * 60 * 60 * 24);

            // Vérifier si la date de fin est passée
            if (differenceInMillis < 0) {
                // La date de fin est dans le futur
                differenceInDays = -differenceInDays; // Toujours renvoyer une différence positive
            }

            // Past and future ends yield the same positive value, so callers cannot tell them
            // apart.
            return (int) differenceInDays;

        } catch (ParseException e) {
            e.printStackTrace();
            return 0; // En cas d'erreur de parsing
        }
    }

    /**
     * Adds a signed day count to the parsed date, keeping the clock time, and returns it in the
     * same pattern. Calendar rolls over month and year ends, so day 30 of a 31-day month plus 3
     * becomes day 2 of the next month. Both parsing and formatting use the device's default zone,
     * and the method returns null when the text does not match the pattern.
     */
    public static String ajouterJours(String dateDebut, int jours) {
        // Créer un format de date correspondant à la chaîne fournie
        SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");

        try {
            // Convertir la chaîne en objet Date
            Date date = dateFormat.parse(dateDebut);

            // Utiliser un Calendar pour manipuler la date
            Calendar calendar = Calendar.getInstance();
            calendar.setTime(date);

            // Ajouter le nombre de jours à la date
            calendar.add(Calendar.DAY_OF_MONTH, jours);

            // Retourner la nouvelle date au même format
            return dateFormat.format(calendar.getTime());

        } catch (ParseException e) {
            e.printStackTrace();
            return null;
        }
    }

    /**
     * Every path ends in exactly one callback call. The count is 0 for an empty list, an
     * unsuccessful response or a failure, and otherwise is the day count from the first plan. Only
     * the empty list and the network failure show a message; an unsuccessful HTTP response passes
     * 0 without one.
     */
    private void getSubscriptionsDatas(int id, MainActivity.SubscriptionCallback callback) {

        showProgressDialog("Veuillez patienter...");

        Call<List<SubscriptionPlanDatas>> call = apiService.getSubscriptionPlanDatas(id);

        call.enqueue(new Callback<List<SubscriptionPlanDatas>>() {
            @Override
            public void onResponse(Call<List<SubscriptionPlanDatas>> call, Response<List<SubscriptionPlanDatas>> response) {
                hideProgressDialog();
                if (response.isSuccessful() && response.body() != null) {

                    List<SubscriptionPlanDatas> result = response.body();

                    if (result.isEmpty()) {
                        showMessage("Aucun abonnement actif pour l'instant");
                        callback.onElapsedDurationCalculated(0);
                    } else {
                        int elapsedDays = 0;

                        // obtention du premier element de la liste
                        SubscriptionPlanDatas plan = result.get(0);

                        // Only the first plan is used. Its end is the start plus the consumed
                        // days: a start 10 days ago with 4 consumed ends 6 days ago and gives 6,
                        // while a start 2 days ago with 5 consumed ends 3 days ahead and gives 3.
                        String dateFin = ajouterJours(plan.getDebut(), plan.getConsomme());
                        elapsedDays = calculateDaysDifference(dateFin);

                        Log.i("Réponse : ", dateFin);

                        callback.onElapsedDurationCalculated(elapsedDays);
                    }
                } else {
                    callback.onElapsedDurationCalculated(0);
                }
            }

            @Override
            public void onFailure(Call<List<SubscriptionPlanDatas>> call, Throwable t) {
                hideProgressDialog();
                showMessage("Echec de récupération de vos données.");
                callback.onElapsedDurationCalculated(0);
            }
        });
    }

    /**
     * Sends the day count as the new remaining value. A body with a message stays silent, a body
     * without one shows its error text, an unsuccessful response shows a generic error, and a
     * failure only hides the dialog.
     */
    private void updateDuration(int id, int reste) {
        showProgressDialog("Veuillez patientez...");
        Call<UpdateResponse> call = apiService.updateRest(id, reste);

        call.enqueue(new Callback<UpdateResponse>() {
            @Override
            public void onResponse(Call<UpdateResponse> call, Response<UpdateResponse> response) {
                hideProgressDialog();
                if (response.isSuccessful() && response.body() != null) {
                    UpdateResponse result = response.body();
                    if (result.getMessage() == null) {
                        showMessage(result.getError());
                    }
                } else {
                    showMessage("Erreur de chargement");
                }
            }

            @Override
            public void onFailure(Call<UpdateResponse> call, Throwable t) {
                hideProgressDialog();
            }
        });
    }

    /**
     * Both handlers are empty, so the result of this request changes no state and shows nothing
     * here.
     */
    private void updateRentRest(int userId, ApiHelper apiHelper) {
        apiHelper.updateRentRest(userId, new ApiHelper.ApiCallback<UpdateResponse>() {
            @Override
            public void onError(Throwable t) {
            }

            @Override
            public void onSuccess(UpdateResponse response) {
            }
        });
    }

    /**
     * A plain enqueue with no unique name, so each call adds its own 24-hour periodic request next
     * to any already registered; WorkManager keeps these requests across app restarts.
     */
    private void scheduleFileCleanup() {
        // Planifier la tâche pour qu'elle s'exécute toutes les 24 heures
        PeriodicWorkRequest cleanupRequest =
                new PeriodicWorkRequest.Builder(VideoCleanupWorker.class, 24, TimeUnit.HOURS)
                        .build();

        WorkManager.getInstance(this).enqueue(cleanupRequest);
    }

    public interface SubscriptionCallback {
        void onElapsedDurationCalculated(int duration);
    }
}

/*
 * Login screen: sends the typed user name and password to the server. When the reply carries no
 * error, it stores the account id, token and a connected flag in "NetfilmPrefs" and closes. It
 * also opens account creation in EditProfileActivity and a forgotten-password dialog whose two
 * fields are posted through ApiHelper. Each request first shows the shared non-cancelable progress
 * dialog and hides it in both the success and the failure callback. Every outcome is reported
 * through showMessage, except a successful login, which shows only a toast.
 */
package com.zenrabex.netfilm;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.text.InputType;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.zenrabex.netfilm.api.ApiHelper;
import com.zenrabex.netfilm.api.ApiService;
import com.zenrabex.netfilm.api.RetrofitClient;
import com.zenrabex.netfilm.apiresponse.ClassicResponse;
import com.zenrabex.netfilm.apiresponse.LoginResponse;
import com.zenrabex.netfilm.databinding.ActivityConnexionBinding;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Ecran de connexion : enregistre id, token et isConnected dans "NetfilmPrefs", ouvre la création
 * de compte et la demande de mot de passe oublié.
 */
public class ConnexionActivity extends AppCompatActivity {

    /**
     * View binding for activity_connexion; set in onCreate and used by the click listeners.
     */
    private ActivityConnexionBinding binding;
    private ApiService apiService;
    /**
     * apiService serves the login call directly, while apiHelper wraps it for the
     * forgotten-password request.
     */
    private ApiHelper apiHelper;
    /**
     * Created lazily by showProgressDialog and reused for every request on this screen.
     */
    private AlertDialog progressDialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        binding = ActivityConnexionBinding.inflate(getLayoutInflater());
        setContentView(binding.getRoot());

        // Built here so that the click listeners, which run later, always find both services
        // ready.
        apiService = RetrofitClient.getClient(this).create(ApiService.class);
        apiHelper = new ApiHelper(apiService);

        // Clic connexion
        binding.loginButton.setOnClickListener(v -> login(binding.editUsername.getText().toString(), binding.editPassword.getText().toString()));

        // Clic mot de passe oublié
        binding.forgotEmail.setOnClickListener(v -> showForgotPasswordDialog());

        // Clic création de compte
        binding.create.setOnClickListener(v -> startActivity(new Intent(this, EditProfileActivity.class)));

        setTitle("Connexion");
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
     * The fields are read at click time and sent as typed, with no local emptiness check, unlike
     * account creation.
     */
    private void login(String username, String password)
    {
        showProgressDialog("Connexion...");
        // enqueue runs the request off the main thread, and Retrofit on Android delivers the
        // callback on the main thread, which lets it touch dialogs and preferences.
        apiService.loginUser(username, password).enqueue(new Callback<LoginResponse>() {
            @Override
            public void onResponse(Call<LoginResponse> call, Response<LoginResponse> response)
            {
                // The progress dialog is hidden first on every path, so a message never appears
                // behind it.
                hideProgressDialog();

                if(response.isSuccessful() && response.body() != null){
                    LoginResponse result = response.body();

                    // A successful HTTP status is not enough: the body's error field must be null,
                    // otherwise its text is shown instead.
                    if(result.getError() == null){
                        // Session de l'utilisateur, lue par les autres écrans
                        SharedPreferences.Editor editor = getSharedPreferences("NetfilmPrefs", MODE_PRIVATE).edit();
                        editor.putInt("id", result.getId());
                        editor.putString("token", result.getToken());
                        editor.putBoolean("isConnected", true);
                        // apply() writes to disk asynchronously, but other readers of these
                        // preferences in the same process see the new values right away.
                        editor.apply();

                        Toast.makeText(ConnexionActivity.this, result.getMessage(), Toast.LENGTH_LONG).show();
                        // Closing returns to the previous screen in the back stack.
                        finish();
                    }
                    else showMessage(result.getError());
                }else showMessage("Erreur de traitement.");
            }

            @Override
            public void onFailure(Call<LoginResponse> call, Throwable throwable) {
                hideProgressDialog();
                // Reached on network or conversion failures, when there is no server reply to
                // show.
                showMessage("Echec de la connexion.");
            }
        });
    }

    /**
     * Builds the two-field dialog in code; the fields are read only when Envoyer is pressed, and
     * Annuler simply closes it.
     */
    private void showForgotPasswordDialog()
    {
        LinearLayout layout = new LinearLayout(this);
        layout.setOrientation(LinearLayout.VERTICAL);
        // Padding values are raw pixels, not dp, so the margins look narrower on dense screens.
        layout.setPadding(48, 16, 48, 0);

        EditText editUsername = new EditText(this);
        editUsername.setHint("Utilisateur");
        layout.addView(editUsername);

        EditText editEmail = new EditText(this);
        editEmail.setHint("E-mail");
        editEmail.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_EMAIL_ADDRESS);
        layout.addView(editEmail);

        new AlertDialog.Builder(this)
                .setTitle("Mot de passe oublié")
                .setView(layout)
                .setPositiveButton("Envoyer", (dialog, which) -> sendForgottenPassword(editUsername.getText().toString(), editEmail.getText().toString()))
                .setNegativeButton("Annuler", null)
                .show();
    }

    /**
     * A null result from ApiHelper counts as a processing error; otherwise the server's message is
     * shown, whatever it says.
     */
    private void sendForgottenPassword(String username, String email)
    {
        showProgressDialog("Traitement en cours...");
        apiHelper.postForgottenPassword(username, email, new ApiHelper.ApiCallback<ClassicResponse>() {
            @Override
            public void onSuccess(ClassicResponse result) {
                hideProgressDialog();
                if (result != null) showMessage(result.getMessage());
                else showMessage("Erreur de traitement.");
            }

            @Override
            public void onError(Throwable error) {
                hideProgressDialog();
                showMessage("Echec de l'envoi.");
            }
        });
    }

    private void showProgressDialog(String message)
    {
        // The progress dialog is built once and reused. It is not cancelable, so it stays up until
        // the request ends.
        if (progressDialog == null) {
            AlertDialog.Builder builder = new AlertDialog.Builder(this);
            LayoutInflater inflater = getLayoutInflater();
            View dialogView = inflater.inflate(R.layout.progress_dialog, null);
            builder.setView(dialogView);
            builder.setCancelable(false);
            progressDialog = builder.create();
        }

        progressDialog.show();

        // The dialog's views exist only after show(), so the text is set afterwards.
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

    /**
     * Every message appears twice: as a dialog and as a long toast.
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
}

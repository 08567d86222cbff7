/*
 * Account creation form: collects user name, password, telephone and e-mail, and sends nothing
 * while any of them is empty. The four values are posted through ApiService.createAccount. A reply
 * with a successful status, a body and no error closes the screen with a toast of the server's
 * message. An error field, a failed status or a network failure is shown through showMessage
 * instead. The progress dialog is shown before the request and hidden first in both callbacks.
 */
package com.zenrabex.netfilm;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.zenrabex.netfilm.api.ApiService;
import com.zenrabex.netfilm.api.RetrofitClient;
import com.zenrabex.netfilm.apiresponse.AccountResponse;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Création du profil utilisateur (compte) sur le serveur.
 */
public class EditProfileActivity extends AppCompatActivity {

    private EditText editUsername;
    private EditText editPassword;
    private EditText editTelephone;
    private EditText editEmail;
    private Button saveButton;
    /**
     * Created in onCreate; used by createAccount for the single request this screen sends.
     */
    private ApiService apiService;
    /**
     * Built on first use and kept for later requests from the same screen.
     */
    private AlertDialog progressDialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_edit_profile);

        apiService = RetrofitClient.getClient(this).create(ApiService.class);

        editUsername = findViewById(R.id.edit_username);
        editPassword = findViewById(R.id.edit_password);
        editTelephone = findViewById(R.id.edit_telephone);
        editEmail = findViewById(R.id.edit_email);
        saveButton = findViewById(R.id.save_button);

        saveButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Values are taken at click time without trimming, so a field holding only spaces
                // passes the emptiness check.
                String username = editUsername.getText().toString();
                String password = editPassword.getText().toString();
                String telephone = editTelephone.getText().toString();
                String email = editEmail.getText().toString();

                // Aucune requête tant qu'un champ est vide
                if (username.isEmpty() || password.isEmpty() || telephone.isEmpty() || email.isEmpty()) {
                    showMessage("Veuillez remplir tous les champs.");
                } else {
                    createAccount(username, password, telephone, email);
                }
            }
        });

        setTitle("Profil utilisateur");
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

    private void createAccount(String username, String password, String telephone, String email)
    {
        // Each tap on save starts a new request; the modal, non-cancelable progress dialog blocks
        // further taps until it is hidden.
        showProgressDialog("Enregistrement...");
        apiService.createAccount(username, password, telephone, email).enqueue(new Callback<AccountResponse>() {
            @Override
            public void onResponse(Call<AccountResponse> call, Response<AccountResponse> response)
            {
                // Hidden before any branch, so the message or finish() that follows is not covered
                // by it.
                hideProgressDialog();

                if(response.isSuccessful() && response.body() != null){
                    AccountResponse result = response.body();

                    // Success requires a null error field in the body, not just a 2xx status; the
                    // server's message is then shown as a toast and the screen closes, returning
                    // to the previous one.
                    if(result.getError() == null){
                        Toast.makeText(EditProfileActivity.this, result.getMessage(), Toast.LENGTH_LONG).show();
                        finish();
                    }
                    else showMessage(result.getError());
                }else showMessage("Erreur de traitement.");
            }

            @Override
            public void onFailure(Call<AccountResponse> call, Throwable throwable) {
                hideProgressDialog();
                // Network or conversion failure: the screen stays open with the form still filled,
                // so the user can try again.
                showMessage("Echec de l'enregistrement.");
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

    /**
     * Does nothing when the dialog was never built or is already hidden, so both callbacks can
     * call it unconditionally.
     */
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
        // A new dialog is built for each message, so several messages stack up as separate
        // dialogs.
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

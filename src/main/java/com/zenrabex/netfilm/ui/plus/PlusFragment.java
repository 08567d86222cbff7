/*
 * Builds the "more" menu screen, where each text entry opens another activity and one entry
 * deletes the signed-in account. The user id is read once from the "NetfilmPrefs" preferences when
 * the view is created, and it decides whether deletion is offered. Deletion runs in this order: a
 * confirmation dialog, then deleteAccount, which shows the progress dialog and sends an
 * asynchronous Retrofit request. On success the stored "id" is removed and the server's message is
 * shown. Every outcome hides the progress dialog before its toast.
 */
package com.zenrabex.netfilm.ui.plus;

import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.lifecycle.ViewModelProvider;

import com.zenrabex.netfilm.AbonneActivity;
import com.zenrabex.netfilm.EventActivity;
import com.zenrabex.netfilm.NotificationActivity;
import com.zenrabex.netfilm.ProposActivity;
import com.zenrabex.netfilm.R;
import com.zenrabex.netfilm.api.ApiService;
import com.zenrabex.netfilm.api.RetrofitClient;
import com.zenrabex.netfilm.apiresponse.ClassicResponse;
import com.zenrabex.netfilm.databinding.FragmentPlusBinding;
import com.zenrabex.netfilm.ui.CGUActivity;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class PlusFragment extends Fragment {

    /**
     * Assigned in onCreateView and cleared in onDestroyView, so it is only usable while the
     * fragment has a view.
     */
    private FragmentPlusBinding binding;
    private ApiService apiService;
    /**
     * A value of 0 means no stored "id" (the getInt default) and is treated as not signed in.
     */
    private int userId;
    /**
     * Built on the first showProgressDialog call and reused by later calls.
     */
    private AlertDialog progressDialog;

    public View onCreateView(@NonNull LayoutInflater inflater,
                             ViewGroup container, Bundle savedInstanceState) {
        PlusViewModel plusViewModel =
                new ViewModelProvider(this).get(PlusViewModel.class);

        binding = FragmentPlusBinding.inflate(inflater, container, false);
        View root = binding.getRoot();

        // Generates the ApiService implementation that deleteAccount uses to send its request.
        apiService = RetrofitClient.getClient(getContext()).create(ApiService.class);

        SharedPreferences sharedPreferences = getContext().getSharedPreferences("NetfilmPrefs", Context.MODE_PRIVATE);
        userId = sharedPreferences.getInt("id", 0);

        TextView text_Events = binding.textEvents;
        TextView text_Notifications = binding.textNotifications;
        TextView text_Abonnement = binding.textAbonnement;
        TextView text_Propos = binding.textPropos;
        TextView text_Cgu = binding.textCgu;
        TextView text_delete = binding.textDelete;

        // Clic Events
        text_Events.setOnClickListener(v -> openEventsActivity());

        // Clic Notifications
        text_Notifications.setOnClickListener(v -> openNotificationActivity());

        // Clic Abonnement
        text_Abonnement.setOnClickListener( v -> openAbonnementActivity());

        // Clic propos
        text_Propos.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(getContext(), ProposActivity.class);
                startActivity(intent);
            }
        });

        // Clic Cgu
        text_Cgu.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                Intent intent = new Intent(getContext(), CGUActivity.class);
                startActivity(intent);
            }
        });

        // Clic supression de compte
        text_delete.setOnClickListener(v -> {

            // Example: a stored id of 5 opens the confirmation dialog, while a missing id (0) only
            // shows the login toast; "Annuler" has no listener, so it just closes the dialog.
            if(userId > 0){
                new AlertDialog.Builder(getContext())
                        .setTitle("Confirmation")
                        .setMessage("Voulez-vous vraiment supprimer votre compte ? Cette action est irréversible.")
                        .setPositiveButton("Supprimer", (dialog, which) -> deleteAccount(userId))
                        .setNegativeButton("Annuler", null)
                        .show();
            }else{
                Toast.makeText(getContext(), "Veuillez vous connecter !", Toast.LENGTH_SHORT).show();
            }

        });

        return root;
    }

    private void openAbonnementActivity() {

        Intent intent = new Intent(getContext(), AbonneActivity.class);
        startActivity(intent);

    }

    private void openNotificationActivity() {

        Intent intent = new Intent(getContext(), NotificationActivity.class);
        startActivity(intent);

    }

    private void openEventsActivity() {

        Intent intent = new Intent(getContext(), EventActivity.class);
        startActivity(intent);

    }

    /************************************************************************************
     * GESTION DE LA SUPPRESSION DE COMPTE
     *************************************************************************************/

    private void deleteAccount(int userId) {
        showProgressDialog("Traitement en cours...");
        // The application's context: the screen may be gone when the answer comes, and the
        // account's id must still be removed.
        Context context = requireContext().getApplicationContext();
            // enqueue sends the request in the background, and Retrofit on Android delivers the
            // callbacks on the main thread, where dialogs and toasts can be used.
            apiService.deleteAccount(userId).enqueue(new Callback<ClassicResponse>() {
                @Override
                public void onResponse(Call<ClassicResponse> call,  Response<ClassicResponse> response) {
                    // A 2xx status with no parsed body takes the error branch, so the stored id is
                    // kept unless the server returned content.
                    if (response.isSuccessful() && response.body() != null) {
                        String message = response.body().getMessage();

                        SharedPreferences preferences = context.getSharedPreferences("NetfilmPrefs", Context.MODE_PRIVATE);
                        SharedPreferences.Editor editor = preferences.edit();
                        // After removal, any getInt("id", 0) returns 0, so the app treats the user
                        // as signed out; apply() writes to disk asynchronously.
                        editor.remove("id");
                        editor.apply();

                        hideProgressDialog();
                        Toast.makeText(context, message, Toast.LENGTH_SHORT).show();
                    } else {
                        hideProgressDialog();
                        Toast.makeText(context, "Erreur de suppression !", Toast.LENGTH_SHORT).show();
                    }
                }

                // Reached when no HTTP response is obtained (for example a network error), as
                // opposed to an error status, which goes to onResponse.
                @Override
                public void onFailure(Call<ClassicResponse> call, Throwable t) {
                    hideProgressDialog();
                    Toast.makeText(context, "Echec de suppression !", Toast.LENGTH_SHORT).show();
                }
            });
         }

    // Show the ProgressDialog if called
    private void showProgressDialog(String message) {
        // Not cancelable, so back or an outside tap cannot close it while a request is pending.
        if (progressDialog == null) {
            AlertDialog.Builder builder = new AlertDialog.Builder(getContext());
            LayoutInflater inflater = getLayoutInflater();
            builder.setView(inflater.inflate(R.layout.progress_dialog, null));
            builder.setCancelable(false);
            progressDialog = builder.create();
        }

        // The text view is looked up after show(), once the dialog's content is in place; if it is
        // not found, the message is left unchanged.
        progressDialog.show();

        TextView progressText = progressDialog.findViewById(R.id.progress_text);
        if (progressText != null) {
            progressText.setText(message);
        }
    }

    // Hide the ProgressDialog
    private void hideProgressDialog() {
        // The isShowing check makes the call harmless when the dialog was never built or is
        // already closed.
        if (progressDialog != null && progressDialog.isShowing()) {
            progressDialog.dismiss();
        }
    }



    public void onDestroyView() {
        super.onDestroyView();
        // The fragment can outlive its view, so the binding is dropped to avoid holding destroyed
        // views.
        binding = null;
    }
}

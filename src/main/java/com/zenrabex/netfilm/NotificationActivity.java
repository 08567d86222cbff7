/*
 * Fetches notifications through ApiHelper.getAllNotifications and lists their title, content and
 * date in a RecyclerView. onCreate attaches NotificationAdapter to an empty list before calling
 * loadNotifications. The success callback refills that same list in place and notifies the
 * adapter, while an empty or missing result leaves the rows untouched and shows a message. The
 * shared progress dialog is shown before the request and hidden first in both callbacks.
 */
package com.zenrabex.netfilm;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.DividerItemDecoration;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.zenrabex.netfilm.api.ApiHelper;
import com.zenrabex.netfilm.api.ApiService;
import com.zenrabex.netfilm.api.RetrofitClient;
import com.zenrabex.netfilm.apiresponse.NotificationResponse;

import java.util.ArrayList;
import java.util.List;

/**
 * Liste des notifications envoyées par le serveur.
 */
public class NotificationActivity extends AppCompatActivity {

    private RecyclerView recyclerView;
    private ApiService apiService;
    private ApiHelper apiHelper;
    /**
     * Held by notificationAdapter as the same instance, so it must be changed in place and never
     * reassigned.
     */
    private List<NotificationResponse.Notification> notificationList;
    private NotificationAdapter notificationAdapter;
    /**
     * Built lazily by showProgressDialog and reused for later calls.
     */
    private AlertDialog progressDialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_notification);

        apiService = RetrofitClient.getClient(this).create(ApiService.class);
        apiHelper = new ApiHelper(apiService);

        recyclerView = findViewById(R.id.recycler_view);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        recyclerView.addItemDecoration(new DividerItemDecoration(recyclerView.getContext(), DividerItemDecoration.VERTICAL));

        // Starts empty so the adapter can be set before the server answers; no rows show until
        // then.
        notificationList = new ArrayList<>();
        notificationAdapter = new NotificationAdapter(notificationList);
        recyclerView.setAdapter(notificationAdapter);

        // Runs on each onCreate, so a recreated activity, for example after rotation, requests the
        // list again.
        loadNotifications();

        setTitle("Notifications");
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

    private void loadNotifications() {
        showProgressDialog("Chargement des données, veuillez patientez...");

        apiHelper.getAllNotifications(new ApiHelper.ApiCallback<NotificationResponse>() {
            @Override
            public void onSuccess(NotificationResponse result) {
                hideProgressDialog();

                // A null result, a null list and a size of 0 all lead to the no-data message; rows
                // already shown are kept.
                if (result != null && result.getMessage() != null && result.getMessage().size() > 0) {
                    // Clearing then calling addAll replaces the contents: three old and two new
                    // notifications leave exactly two rows.
                    notificationList.clear();
                    notificationList.addAll(result.getMessage());
                    // notifyDataSetChanged because the whole list may differ; getItemCount then
                    // reads the new size.
                    notificationAdapter.notifyDataSetChanged();
                } else {
                    showMessage("Auncune donnée disponible pour l'instant.");
                }
            }

            @Override
            public void onError(Throwable error) {
                hideProgressDialog();
                // Network or conversion failure; the list keeps whatever it showed before.
                showMessage("Echec de chargement des données.");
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
        // Does nothing if the dialog was never built or is already hidden.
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

        // Each call builds a new dialog, so several messages stack as separate dialogs.
        AlertDialog alertDialog = builder.create();
        alertDialog.show();

        Toast.makeText(this, message, Toast.LENGTH_LONG).show();
    }

    /**
     * Adaptateur des lignes item_notification.
     */
    private static class NotificationAdapter extends RecyclerView.Adapter<NotificationAdapter.NotificationViewHolder> {

        /**
         * Same list instance as notificationList; the static adapter holds no reference to the
         * activity and reads data only through this list.
         */
        private final List<NotificationResponse.Notification> notifications;

        NotificationAdapter(List<NotificationResponse.Notification> notifications) {
            this.notifications = notifications;
        }

        @NonNull
        @Override
        public NotificationViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            // Inflated with the parent and attachToRoot false, so the row gets the RecyclerView's
            // layout parameters while RecyclerView attaches it itself.
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_notification, parent, false);
            return new NotificationViewHolder(view);
        }

        @Override
        public void onBindViewHolder(@NonNull NotificationViewHolder holder, int position) {
            // No click listener is set, so rows are display-only.
            NotificationResponse.Notification notification = notifications.get(position);
            holder.tvNotificationTitle.setText(notification.getTitle());
            holder.tvNotificationContent.setText(notification.getContent());
            holder.tvNotificationDate.setText(notification.getDate());
        }

        @Override
        public int getItemCount() {
            // Size of the shared list, so it follows loadNotifications once the adapter is
            // notified.
            return notifications.size();
        }

        /**
         * Looks up the three TextViews once per created row, so onBindViewHolder only sets text.
         */
        static class NotificationViewHolder extends RecyclerView.ViewHolder {
            TextView tvNotificationTitle;
            TextView tvNotificationContent;
            TextView tvNotificationDate;

            NotificationViewHolder(View itemView) {
                super(itemView);
                tvNotificationTitle = itemView.findViewById(R.id.tvNotificationTitle);
                tvNotificationContent = itemView.findViewById(R.id.tvNotificationContent);
                tvNotificationDate = itemView.findViewById(R.id.tvNotificationDate);
            }
        }
    }
}

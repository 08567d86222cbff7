/*
 * Lists events fetched through ApiHelper.getAllEvents in a RecyclerView and opens
 * TicketListActivity for the tapped one. onCreate wires an empty list into EventAdapter before
 * calling loadEvents. The success callback then refills that same list in place and notifies the
 * adapter, so the list and the adapter must keep sharing one object. Each row shows title, date,
 * place, description, price and an image loaded by Glide from the server's /event/images/ path. A
 * tap passes the row's EventItem in the "event" extra.
 */
package com.zenrabex.netfilm;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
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

import com.bumptech.glide.Glide;
import com.zenrabex.netfilm.api.ApiHelper;
import com.zenrabex.netfilm.api.ApiService;
import com.zenrabex.netfilm.api.RetrofitClient;
import com.zenrabex.netfilm.apiresponse.EventResponse;
import com.zenrabex.netfilm.databinding.EventItemLayoutBinding;
import com.zenrabex.netfilm.ui.models.EventItem;

import java.util.ArrayList;
import java.util.List;

/**
 * Liste des évènements. Un clic ouvre TicketListActivity avec l'évènement dans l'extra "event".
 */
public class EventActivity extends AppCompatActivity {

    private RecyclerView recyclerViewEvents;
    private ApiService apiService;
    private ApiHelper apiHelper;
    /**
     * Shared with eventAdapter, which keeps this reference, so updates must modify the list rather
     * than replace it.
     */
    private List<EventItem> eventList;
    private EventAdapter eventAdapter;
    /**
     * Created by the first showProgressDialog call and reused afterwards.
     */
    private AlertDialog progressDialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_event);

        apiService = RetrofitClient.getClient(this).create(ApiService.class);
        apiHelper = new ApiHelper(apiService);

        recyclerViewEvents = findViewById(R.id.recyclerViewEvents);
        recyclerViewEvents.setLayoutManager(new LinearLayoutManager(this));
        recyclerViewEvents.addItemDecoration(new DividerItemDecoration(recyclerViewEvents.getContext(), DividerItemDecoration.VERTICAL));

        // Starts empty so the adapter can be attached before the data arrives.
        eventList = new ArrayList<>();
        eventAdapter = new EventAdapter(eventList);
        recyclerViewEvents.setAdapter(eventAdapter);

        // Runs on every onCreate, so recreating the activity, for example on rotation, fetches the
        // list again.
        loadEvents();

        setTitle("Evènements");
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

    private void loadEvents() {
        showProgressDialog("Chargement des données, veuillez patientez...");

        apiHelper.getAllEvents(new ApiHelper.ApiCallback<EventResponse>() {
            @Override
            public void onSuccess(EventResponse result) {
                hideProgressDialog();

                // A null result, a null list and an empty list all count as no data; the rows
                // already shown stay and only a message appears.
                if (result != null && result.getMessage() != null && result.getMessage().size() > 0) {
                    // Clearing before addAll keeps only the latest server list, so repeated loads
                    // don't duplicate rows.
                    eventList.clear();
                    eventList.addAll(result.getMessage());
                    // notifyDataSetChanged redraws every row because the whole list may have
                    // changed.
                    eventAdapter.notifyDataSetChanged();
                } else {
                    showMessage("Auncune donnée disponible pour l'instant.");
                }
            }

            @Override
            public void onError(Throwable error) {
                hideProgressDialog();
                showMessage("Echec de chargement des données.");
            }
        });
    }

    /**
     * Passed under the "event" key, the same key BuyTicketActivity reads its event from.
     */
    private void openTicketListActivity(EventItem eventItem) {
        Intent intent = new Intent(EventActivity.this, TicketListActivity.class);
        intent.putExtra("event", eventItem);
        startActivity(intent);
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
        // Does nothing if no dialog exists or it is already hidden.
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

        // A fresh dialog is built on each call, so several messages appear as stacked dialogs.
        AlertDialog alertDialog = builder.create();
        alertDialog.show();

        Toast.makeText(this, message, Toast.LENGTH_LONG).show();
    }

    /**
     * Adaptateur des lignes event_item_layout.
     */
    private class EventAdapter extends RecyclerView.Adapter<EventAdapter.EventViewHolder> {

        /**
         * Same list instance as eventList, never copied, so changes made by loadEvents show up
         * after notifyDataSetChanged.
         */
        private final List<EventItem> events;

        EventAdapter(List<EventItem> events) {
            this.events = events;
        }

        @NonNull
        @Override
        public EventViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            return new EventViewHolder(EventItemLayoutBinding.inflate(LayoutInflater.from(parent.getContext()), parent, false));
        }

        @Override
        public void onBindViewHolder(@NonNull EventViewHolder holder, int position) {
            EventItem eventItem = events.get(position);
            holder.binding.tvTitle.setText(eventItem.getTitle());
            holder.binding.tvDate.setText("Date : " + eventItem.getDate());
            holder.binding.tvLieu.setText("Lieu : " + eventItem.getLieu());
            holder.binding.tvContent.setText(eventItem.getContent());
            // The price uses two decimals in the default locale, so 1500.0 gives "Prix : 1500.00 F
            // CFA".
            holder.binding.tvPrice.setText("Prix : " + String.format("%.2f", eventItem.getPrice()) + " F CFA");

            // The placeholder shows while Glide loads and the error drawable shows if loading
            // fails; image "x.png" is fetched from server URL + /event/images/x.png.
            Glide.with(holder.itemView.getContext())
                    .load(RetrofitClient.getServerUrl(holder.itemView.getContext()) + "/event/images/" + eventItem.getImage())
                    .placeholder(R.drawable.chargement)
                    .error(R.drawable.erreur)
                    .into(holder.binding.idImage);

            // The listener is set again on each bind, so a recycled row always opens the event it
            // currently shows.
            holder.itemView.setOnClickListener(v -> openTicketListActivity(eventItem));
        }

        @Override
        public int getItemCount() {
            return events.size();
        }

        class EventViewHolder extends RecyclerView.ViewHolder {
            /**
             * Generated binding for event_item_layout; it keeps direct references to the row's
             * views, so binding needs no lookups.
             */
            final EventItemLayoutBinding binding;

            EventViewHolder(EventItemLayoutBinding binding) {
                super(binding.getRoot());
                this.binding = binding;
            }
        }
    }
}

/*
 * Shows the stored user's tickets for one event passed in the Intent, along with the event's image
 * and links to its trailer, to ticket purchase and to a single ticket view. onCreate reads the
 * stored user id and sign-in flag and binds ticketList to the RecyclerView through TicketAdapter.
 * It then loads the banner with Glide and calls loadTickets only when both checks pass; onResume
 * repeats that call. loadTickets fetches the account's tickets, keeps those whose event id matches
 * eventItem, and refills ticketList before telling the adapter. One reusable progress dialog
 * covers each request and is dismissed on result, on error or when the screen is destroyed.
 */
package com.zenrabex.netfilm;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.util.Log;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.DividerItemDecoration;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.load.resource.bitmap.CenterCrop;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.RequestOptions;
import com.bumptech.glide.request.target.Target;
import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.zenrabex.netfilm.api.ApiHelper;
import com.zenrabex.netfilm.api.ApiService;
import com.zenrabex.netfilm.api.RetrofitClient;
import com.zenrabex.netfilm.apiresponse.TicketResponse;
import com.zenrabex.netfilm.ui.adapters.TicketAdapter;
import com.zenrabex.netfilm.ui.models.EventItem;
import com.zenrabex.netfilm.ui.models.TicketData;
import com.zenrabex.netfilm.ui.models.TicketItem;

import java.util.ArrayList;
import java.util.List;

public class TicketListActivity extends AppCompatActivity {

    private ImageView imageView;
    private Button buttonAnnonce;
    private RecyclerView recyclerViewTickets;
    private ApiService apiService;
    private ApiHelper apiHelper;
    private List<TicketData> ticketList;
    private TicketAdapter ticketAdapter;
    private FloatingActionButton floatingActionButton;
    /**
     * Stored account id, read with a default of 0, which the checks below treat as "no profile".
     */
    private int userId;
    /**
     * Stored sign-in flag; together with userId it decides whether tickets load or a message is
     * shown.
     */
    private boolean isConnected = false;
    /**
     * Stays null when the Intent has no usable "event" extra, and loadTickets then keeps no ticket
     * at all.
     */
    private EventItem eventItem;

    /**
     * Built on the first showProgressDialog call and reused by every later load.
     */
    private AlertDialog progressDialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_ticket_list);

        // Preferences are read only here, so a sign-in made while this screen stays alive is not
        // picked up by onResume.
        SharedPreferences sharedPreferences = getSharedPreferences("NetfilmPrefs", MODE_PRIVATE);
        userId = sharedPreferences.getInt("id", 0);
        isConnected = sharedPreferences.getBoolean("isConnected", false);

        // Références aux vues
        imageView = findViewById(R.id.idImageEvent);
        buttonAnnonce = findViewById(R.id.btnWatchTrailer);
        recyclerViewTickets = findViewById(R.id.recyclerViewTickets);
        floatingActionButton = findViewById(R.id.fabAddTicket);

        // Ajout d'un séparateur entre les éléments de la liste
        DividerItemDecoration dividerItemDecoration = new DividerItemDecoration(recyclerViewTickets.getContext(), DividerItemDecoration.VERTICAL);
        // Définir une image personnalisée pour le séparateur
        Drawable dividerDrawable = ContextCompat.getDrawable(this, R.drawable.divider_item);
        dividerItemDecoration.setDrawable(dividerDrawable);
        recyclerViewTickets.addItemDecoration(dividerItemDecoration);

        // Initialisation de la liste vide et de l'adaptateur
        ticketList = new ArrayList<>();
        // The adapter is given ticketList, and later loads change the contents of this same list
        // object.
        ticketAdapter = new TicketAdapter(ticketList);

        recyclerViewTickets.setLayoutManager(new LinearLayoutManager(this));
        recyclerViewTickets.setAdapter(ticketAdapter);

        // Initialisation du service API
        apiService = RetrofitClient.getClient(this).create(ApiService.class);
        apiHelper = new ApiHelper(apiService);

        // Récupération de l'événement passé par Intent
        if (getIntent().hasExtra("event") && getIntent().getSerializableExtra("event") != null) {
            eventItem = (EventItem) getIntent().getSerializableExtra("event");
            // The URL is the server URL, then "/event/images/", then the file name; an image
            // "a.jpg" gives "<server>/event/images/a.jpg".
            String imageUrl = RetrofitClient.getServerUrl(this) + "/event/images/" + eventItem.getImage();
            RequestOptions options = new RequestOptions().transform(new CenterCrop());
            Glide.with(this)
                    .load(imageUrl)
                    .placeholder(R.drawable.chargement)
                    .error(R.drawable.erreur)
                    .listener(new RequestListener<Drawable>() {
                        @Override
                        public boolean onLoadFailed(GlideException e, Object model, Target<Drawable> target, boolean isFirstResource) {
                            // L'image n'a pas pu être chargée
                            Log.e("Erreur Glide", "Echec de chargement de l'image", e);
                            return false; // Renvoie false pour laisser l'image d'erreur s'afficher
                        }

                        @Override
                        public boolean onResourceReady(Drawable resource, Object model, Target<Drawable> target, DataSource dataSource, boolean isFirstResource) {
                            // L'image a été chargée avec succès
                            Log.e("Message Glide", "Image chargée avec succès");
                            // Returning false lets Glide put the loaded drawable into imageView
                            // itself.
                            return false;
                        }
                    })
                    .apply(options)
                    .into(imageView);

        }

        // Three cases: an id above 0 and signed in loads; an id above 0 and not signed in asks to
        // sign in; id 0 and not signed in asks to create a profile. Id 0 with the flag set, or a
        // negative id, matches none of them and shows nothing.
        if(userId > 0 && isConnected) loadTickets();
        else if(userId > 0 && !isConnected) {
            showMessage("Veuillez vous connecter.");
        }
        else if(userId == 0 && !isConnected){
            showMessage("Veuillez créer votre profil utilisateur.");
        }


        // Ouverture de TicketSingleActivity au clic sur un ticket
        ticketAdapter.setOnItemClickListener(new TicketAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(int position) {
                // The clicked position is used as an index into ticketList, the list the adapter
                // was built with.
                TicketData clickedTicket = ticketList.get(position);
                openTicketSingleActivity(clickedTicket);
            }
        });


        // Ouverture de BuyTicketActivity au clic sur le bouton flottant
        floatingActionButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The same three-way check as at start-up; eventItem is forwarded as it is, even
                // if null.
                if(userId > 0 && isConnected) openBuyTicketActivity(eventItem);
                else if(userId > 0 && !isConnected) {
                    showMessage("Veuillez vous connecter.");
                }
                else if(userId == 0 && !isConnected){
                    showMessage("Veuillez créer votre profil utilisateur.");
                }
            }
        });


        // Ouverture de PlayerActivity au clic sur l'image ou le bouton
        imageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                openPlayerActivity(eventItem.getAnnonce());
            }
        });

        buttonAnnonce.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                openPlayerActivity(eventItem.getAnnonce());
            }
        });

        // The up arrow enabled here is handled in onOptionsItemSelected, which closes the screen.
        this.setTitle("Mes tickets");
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

    }

    /**
     * Fetches every ticket of the stored account, shows the progress dialog until the callback
     * runs, and keeps only the tickets for eventItem.
     */
    private void loadTickets() {

        int compteId = userId;
        showProgressDialog("Chargement des données...");

        apiHelper.getTicketsByCompte(compteId, new ApiHelper.ApiCallback<TicketResponse>() {
            @Override
            public void onSuccess(TicketResponse result) {
                hideProgressDialog();

                // A null result or a null list shows "Aucun ticket trouvé". An empty list instead
                // clears ticketList with no toast.
                if (result != null && result.getMessage() != null) {
                    List<TicketItem> fetchedTickets = result.getMessage();
                    List<TicketData> filteredTickets = new ArrayList<>();

                    for (TicketItem ticket : fetchedTickets) {
                        // A ticket is kept only if its event id equals eventItem's id: with
                        // eventItem id 7 and tickets for events 7, 3 and 7, two rows remain. Title
                        // and place come from eventItem, not from the ticket.
                        if (eventItem != null && ticket.getId_event() == eventItem.getId()) {
                            filteredTickets.add(new TicketData(
                                    ticket.getId(),
                                    ticket.getId_event(),
                                    ticket.getId_paiement(),
                                    ticket.getId_compte(),
                                    ticket.getNumero(),
                                    eventItem.getTitle(),
                                    eventItem.getLieu()
                            ));
                        }
                    }

                    // Clearing and refilling keeps the same list object the adapter was given;
                    // notifyDataSetChanged then redraws every row.
                    ticketList.clear();
                    ticketList.addAll(filteredTickets);
                    ticketAdapter.notifyDataSetChanged();
                } else {
                    Toast.makeText(TicketListActivity.this, "Aucun ticket trouvé", Toast.LENGTH_SHORT).show();
                }
            }

            @Override
            public void onError(Throwable error) {
                // On failure ticketList keeps its previous rows, so an earlier successful load
                // stays on screen.
                hideProgressDialog();
                Toast.makeText(TicketListActivity.this, "Erreur de chargement des tickets", Toast.LENGTH_SHORT).show();
            }
        });
    }

    @Override
    public boolean onOptionsItemSelected(@NonNull MenuItem item) {
        int id = item.getItemId();
        // The home id is the action bar's up arrow.
        if (id == android.R.id.home) {
            finish();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    protected void onResume() {
        super.onResume();

        // onResume also runs right after onCreate, so on first start this request follows the one
        // made there. Like that one it needs a stored profile that is signed in, and it fetches
        // again on every return to this screen, for example from BuyTicketActivity.
        if(userId > 0 && isConnected) loadTickets();
    }

    @Override
    protected void onDestroy() {
        // The dialog cannot be closed by the user: it goes with the screen.
        hideProgressDialog();
        super.onDestroy();
    }
    private void openTicketSingleActivity(TicketData ticket) {
        Intent intent = new Intent(TicketListActivity.this, TicketSingleActivity.class);
        // TicketSingleActivity reads this object back with getSerializableExtra under the same
        // "ticket" key.
        intent.putExtra("ticket", ticket);
        startActivity(intent);
    }

    private void openPlayerActivity(String link) {
        Intent intent = new Intent(TicketListActivity.this, PlayerActivity.class);
        // The key "event" here carries the trailer link as a String, while openBuyTicketActivity
        // uses the same key for an EventItem.
        intent.putExtra("event", link);
        startActivity(intent);
    }

    private void openBuyTicketActivity(EventItem eventItem) {
        Intent intent = new Intent(TicketListActivity.this, BuyTicketActivity.class);
        intent.putExtra("event", eventItem);
        startActivity(intent);
    }

    private void showProgressDialog(String message) {
        // Built only once; later calls just show it again and update its text.
        if (progressDialog == null) {
            AlertDialog.Builder builder = new AlertDialog.Builder(this);
            View view = getLayoutInflater().inflate(R.layout.progress_dialog, null);
            builder.setView(view);
            builder.setCancelable(false);
            progressDialog = builder.create();
        }
        progressDialog.show();

        // The text view is looked up after show(), because an AlertDialog's views exist only once
        // it has been shown. The null check covers a layout without progress_text.
        TextView progressText = progressDialog.findViewById(R.id.progress_text);
        if (progressText != null) {
            progressText.setText(message);
        }
    }

    private void hideProgressDialog() {
        // Does nothing when the dialog was never built or is already hidden, so both API callbacks
        // and onDestroy can call it.
        if (progressDialog != null && progressDialog.isShowing()) {
            progressDialog.dismiss();
        }
    }

    private void showMessage(String message) {
        // The same text is shown both in a dialog with a single OK button and in a long toast.
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setTitle("Notification")
                .setIcon(R.drawable.info_24px)
                .setMessage(message)
                .setNeutralButton("OK", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int id) {
                        dialog.dismiss(); // Ferme le dialog
                    }
                });
        // Créer et afficher la boîte de dialogue
        AlertDialog alertDialog = builder.create();
        alertDialog.show();

        Toast.makeText(this, message, Toast.LENGTH_LONG).show();
    }
}

/*
 * Shows the price of the event passed in the "event" extra and, when the buy button is pressed,
 * opens a WebView bottom sheet that carries out the ticket purchase. onCreate reads the logged-in
 * account id from "NetfilmPrefs", which is 0 when no one has logged in. It then takes the event
 * id, price and title from the extra and formats the price for display. The click listener passes
 * the account id, price and event id held in the fields, so these must be set before the button is
 * pressed.
 */
package com.zenrabex.netfilm;

import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.zenrabex.netfilm.ui.WebViewBottomSheetFragment;
import com.zenrabex.netfilm.ui.models.EventItem;

/**
 * Achat d'un ticket pour l'événement reçu dans l'extra "event".
 */
public class BuyTicketActivity extends AppCompatActivity {

    private TextView textViewMontant;
    private Button buttonAcheter;
    private int idCompte;
    private double montant;
    private int idEvent;
    private EventItem eventItem;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_buy_ticket);

        SharedPreferences preferences = getSharedPreferences("NetfilmPrefs", MODE_PRIVATE);
        idCompte = preferences.getInt("id", 0);

        textViewMontant = findViewById(R.id.textViewMontant);
        buttonAcheter = findViewById(R.id.buttonAcheter);

        // Without the extra, idEvent and montant keep their default 0, so the label reads 0.00 and
        // the sheet opens with event 0.
        if (getIntent().hasExtra("event") && getIntent().getSerializableExtra("event") != null) {
            eventItem = (EventItem) getIntent().getSerializableExtra("event");
            idEvent = eventItem.getId();
            montant = eventItem.getPrice();
            setTitle(eventItem.getTitle());
        }

        // Two decimals in the default locale: a price of 2500.0 shows as "2500.00 F CFA", with a
        // comma separator under a French locale.
        textViewMontant.setText(String.format("%.2f", montant) + " F CFA");

        buttonAcheter.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Le paiement du ticket se fait dans la feuille WebView
                WebViewBottomSheetFragment bottomSheetFragment = WebViewBottomSheetFragment.newInstance(
                        "buyNewTicket", idCompte, montant, null, null, null, null, null, idEvent, null);
                bottomSheetFragment.show(getSupportFragmentManager(), "WebViewBottomSheet");
            }
        });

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
}

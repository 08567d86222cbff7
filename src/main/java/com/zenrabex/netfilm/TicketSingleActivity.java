/*
 * Shows one ticket received as a "ticket" extra: its number as text and a QR code of its details.
 * generateQrCode fetches all events and finds the one whose id matches the ticket's event id. It
 * marks that event "Valide" or "Expiré" by checking its date with DateUtils.isDateValid, then
 * encodes a multi-line summary into a 200 by 200 bitmap. Without the extra, no request is made and
 * both views stay as laid out.
 */
package com.zenrabex.netfilm;

import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.MenuItem;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.WriterException;
import com.journeyapps.barcodescanner.BarcodeEncoder;
import com.zenrabex.netfilm.api.ApiHelper;
import com.zenrabex.netfilm.api.ApiService;
import com.zenrabex.netfilm.api.RetrofitClient;
import com.zenrabex.netfilm.apiresponse.EventResponse;
import com.zenrabex.netfilm.ui.models.EventItem;
import com.zenrabex.netfilm.ui.models.TicketData;
import com.zenrabex.netfilm.ui.utils.DateUtils;

public class TicketSingleActivity extends AppCompatActivity {

    private ImageView qrCodeImageView;
    private TextView urlTextView; // TextView pour afficher le numéro du ticket
    private TicketData ticketData;
    private ApiHelper apiHelper;
    private ApiService apiService;
    /**
     * First holds the status word, then is overwritten with the full text encoded in the QR code.
     */
    private String validity;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_ticket_single);

        apiService = RetrofitClient.getClient(this).create(ApiService.class);
        apiHelper = new ApiHelper(apiService);
        qrCodeImageView = findViewById(R.id.qrCodeImageView);
        urlTextView = findViewById(R.id.urlTextView);

        ticketData = (TicketData) getIntent().getSerializableExtra("ticket");

        // A missing or null extra skips both the number text and the event request.
        if (ticketData != null) {
            String numero = "Ticket N° " + ticketData.getNumero();
            urlTextView.setText(numero);
            generateQrCode(ticketData);
        }


        this.setTitle("Ticket");
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
    }

    @Override
    public boolean onOptionsItemSelected(@NonNull MenuItem item) {
        int id = item.getItemId();
        if (id == android.R.id.home) {
            finish();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    private void generateQrCode(TicketData ticket) {

        // Récupérer l'ID de l'événement depuis le ticket
        int eventId = ticket.getId_event();

        apiHelper.getAllEvents(new ApiHelper.ApiCallback<EventResponse>() {
            @Override
            public void onSuccess(EventResponse result) {
                // Every event is scanned; if several share the ticket's event id, each match
                // encodes again and the last one stays on screen.
                for(int i = 0; i< result.getMessage().size(); i++) {
                    EventItem e = result.getMessage().get(i);
                    if (eventId == e.getId()) {
                        if(DateUtils.isDateValid(e.getDate())) validity = "Valide";
                        else validity = "Expiré";
                        // With number 5, date d, place L, ticket id 9 and a valid date, the text
                        // is "Ticket N°:5\nDate :d\nLieu :L\n ID :9\n Statut :Valide".
                        validity = "Ticket N°:"+ticket.getNumero()+"\nDate :"+e.getDate()+"\nLieu :"+e.getLieu()+"\n ID :"+ticket.getId()+"\n Statut :"+validity;
                        try {
                            BarcodeEncoder barcodeEncoder = new BarcodeEncoder();
                            // A WriterException is only logged, and the image view then keeps its
                            // previous content.
                            Bitmap qrCodeBitmap = barcodeEncoder.encodeBitmap(validity, BarcodeFormat.QR_CODE, 200, 200);
                            qrCodeImageView.setImageBitmap(qrCodeBitmap);
                        } catch (WriterException e1) {
                            e1.printStackTrace();
                        }
                    }
                }
            }

            @Override
            public void onError(Throwable error) {
                // A failed request is only printed; the user gets no message and no QR code.
                error.printStackTrace();
            }
        });

    }
}

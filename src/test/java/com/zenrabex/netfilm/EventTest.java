/*
 * Exercises the Plus tab's event, ticket, notification, about and terms screens against the stub
 * server, using the device, server, app, signIn and screen helpers inherited from DeviceTest.
 * Tests seed the server's store with tickets, open a screen directly or by clicks typed into the
 * device, and then assert on the text dump that screen() returns. The get and event helpers read
 * the stub server's JSON over HTTP, so a screen can be opened with the same EventItem extra the
 * app itself passes. Each test builds its own state; no test relies on another having run.
 */
package com.zenrabex.netfilm;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.webkit.WebView;
import android.widget.ImageView;

import com.google.gson.Gson;
import com.google.zxing.BinaryBitmap;
import com.google.zxing.RGBLuminanceSource;
import com.google.zxing.common.HybridBinarizer;
import com.google.zxing.qrcode.QRCodeReader;
import com.zenrabex.netfilm.apiresponse.EventResponse;
import com.zenrabex.netfilm.ui.CGUActivity;
import com.zenrabex.netfilm.ui.MainActivity;
import com.zenrabex.netfilm.ui.models.EventItem;

import org.junit.Test;

import java.io.InputStream;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;

import stub.Store;

/** The Plus tab's screens: events, tickets and their purchase, notifications, about and terms. */
public class EventTest extends DeviceTest
{
    /** What the server answers to GET endpoint. */
    private String get(String endpoint) throws Exception
    {
        // The endpoint is appended after the API path prefix, so it may carry its own query
        // string. The try-with-resources closes the stream even when reading fails.
        try (InputStream in = new URL(server.getUrl() + "/api/php/Api.php/" + endpoint).openStream())
        {
            // The whole body is decoded as UTF-8 so that accented text and raw JSON compare
            // exactly with literals.
            return new String(in.readAllBytes(), StandardCharsets.UTF_8);
        }
    }

    /** The server's event with that id, as EventActivity sends it. */
    private EventItem event(int id) throws Exception
    {
        // Parses the full getAllEvenement answer and keeps the first event with that id.
        // Optional.get throws when no event matches, so a wrong id fails the test here rather than
        // later on screen.
        return new Gson().fromJson(get("getAllEvenement"), EventResponse.class).getMessage().stream().filter(e -> e.getId() == id).findFirst().get();
    }

    @Test
    public void plusTabListsTheEventsAndARowOpensItsTickets() throws Exception
    {
        signIn("ana");
        device.open(new Intent(app, MainActivity.class));
        // MainActivity says twice that the user has no subscription
        device.type("click OK");
        device.type("click OK");
        // The Plus tab has to be shown first so that its text_events row can be clicked.
        device.type("click navigation_plus");
        device.type("click text_events");
        String s = screen();
        // "(3)" is the row count the dump gives for the recycler. The row text checks the title,
        // date and place formatting with their "Date : " and "Lieu : " prefixes.
        assertTrue(s, s.startsWith("== EventActivity") && s.contains("#recyclerViewEvents (3)")
                && s.contains("- \"Festival du court métrage\" | \"Date : 2030-09-12 15:00:00\" | \"Lieu : Institut culturel\""));
        device.type("click Festival du court métrage");
        assertTrue(screen(), device.top() instanceof TicketListActivity);
        // The extra carries the clicked row's event, so the row titled "Festival du court métrage"
        // must map to event id 2.
        assertEquals(2, ((EventItem) device.top().getIntent().getSerializableExtra("event")).getId());
    }

    @Test
    public void ticketListShowsTheEventsTicketsAndATicketItsQrCode() throws Exception
    {
        int id = signIn("ana");
        Store.Ticket ticket = server.getStore().addTicket(id, 2);
        // Ana now owns two tickets, so the count of 1 below proves the list is filtered by the
        // event passed in.
        server.getStore().addTicket(id, 1); // another event's ticket: not in this list
        device.open(new Intent(app, TicketListActivity.class).putExtra("event", event(2)));
        String s = screen();
        assertTrue(s, s.contains("#recyclerViewTickets (1)") && s.contains("- \"Ticket No: 1\" | \"Événement: Festival du court métrage\" | \"Lieu: Institut culturel\""));

        device.type("click Ticket No: 1");
        s = screen();
        assertTrue(s, s.startsWith("== TicketSingleActivity") && s.contains("#urlTextView \"Ticket N° 1\""));
        // Reads the QR bitmap back from the ImageView's drawable so its pixels can be decoded.
        Bitmap qr = ((BitmapDrawable) ((ImageView) device.top().findViewById(R.id.qrCodeImageView)).getDrawable()).getBitmap();
        int[] pixels = new int[qr.getWidth() * qr.getHeight()];
        qr.getPixels(pixels, 0, qr.getWidth(), 0, 0, qr.getWidth(), qr.getHeight());
        // The ARGB pixel array goes through the ZXing luminance, binarizer and QR reader chain to
        // recover the encoded text.
        String content = new QRCodeReader().decode(new BinaryBitmap(new HybridBinarizer(new RGBLuminanceSource(qr.getWidth(), qr.getHeight(), pixels)))).getText();
        // Only the prefix is fixed because the text after "Statut :" is not asserted. The number 1
        // and the store's ticket id appear as separate fields.
        assertTrue(content, content.startsWith("Ticket N°:1\nDate :2030-09-12 15:00:00\nLieu :Institut culturel\n ID :" + ticket.id() + "\n Statut :"));
    }

    @Test
    public void buyingATicketOpensThePaymentSheetAndRecordsNothing() throws Exception
    {
        int id = signIn("ana");
        device.open(new Intent(app, TicketListActivity.class).putExtra("event", event(2)));
        device.type("click fabAddTicket");
        String s = screen();
        // The 3500 amount for event 2 is shown with two decimals and the currency suffix.
        assertTrue(s, s.startsWith("== BuyTicketActivity") && s.contains("#textViewMontant \"3500.00 F CFA\""));
        device.type("click buttonAcheter");
        s = screen();
        // The screen shows the payment URL, in which the amount appears as a double (3500.0). Each
        // parameter is checked with "&" around it so that only a whole parameter matches.
        assertTrue(s, s.contains("/src/index.php?endpoint=buyNewTicket&id_compte=" + id + "&montant=3500.0&") && s.contains("&id_event=2&"));
        // An empty message list proves that opening the payment sheet created no ticket on the
        // server.
        assertEquals("{\"message\":[]}", get("getTicketByCompte?id_compte=" + id));
    }

    @Test
    public void notificationsListTheServersNotifications() throws Exception
    {
        // No sign-in is done, so the list does not depend on an account.
        device.open(new Intent(app, NotificationActivity.class));
        String s = screen();
        assertTrue(s, s.contains("#recycler_view (3)") && s.contains("- \"Nouvelle saison\" | \"La saison 2 de Quartier est disponible.\" | \"2024-09-05 20:00:00\""));
    }

    @Test
    public void aboutShowsItsTextAndTermsTheCguPage() throws Exception
    {
        device.open(new Intent(app, ProposActivity.class));
        String s = screen();
        assertTrue(s, s.contains("Netfilm est une application de streaming"));
        device.open(new Intent(app, CGUActivity.class));
        WebView web = device.top().findViewById(R.id.webview);
        // The WebView must have been given exactly the contents of the raw cgu.html resource,
        // which is read from disk relative to the module directory.
        assertEquals(Files.readString(Paths.get("src/main/res/raw/cgu.html")), shadowOf(web).getLastLoadDataWithBaseURL().data);
    }
}

package com.zenrabex.netfilm;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;

import com.google.gson.Gson;
import com.zenrabex.netfilm.ui.models.Movie;

import org.junit.Test;

import java.time.Duration;

import stub.Store;

/** A title's page: likes and views, the rent button, who may watch, a view recorded while watching. */
public class DetailsTest extends DeviceTest
{
    private void openDetails(int id) throws Exception
    {
        device.open(new Intent(app, DetailsActivity.class).putExtra("movie", new Gson().fromJson(server.getStore().movie(id), Movie.class)));
    }

    /** Taps the poster (watch) on the title's page; returns the screen that follows, then leaves the player or the message. */
    private String watch(int id) throws Exception
    {
        openDetails(id);
        device.type("click movieImage");
        String s = screen();
        device.type(s.contains("-- dialogue") ? "click OK" : "back");
        return s;
    }

    /** The like count is the server's count for this title; liking adds one there. */
    @Test
    public void likesComeFromTheServer() throws Exception
    {
        signIn("bob");
        openDetails(3);
        device.type("click tvLike");
        signIn("alice");
        openDetails(3);
        String s = screen();
        assertTrue(s, s.contains("#tvLike \"1\""));

        device.type("click tvLike");
        s = screen();
        assertTrue(s, s.contains("#tvLike \"2\""));

        openDetails(4);
        s = screen();
        assertTrue(s, s.contains("#tvLike \"0\""));
    }

    /** A rental title: the rent button with its price opens the rental of that title; once rented, downloading replaces it. */
    @Test
    public void rentButtonOpensTheRental() throws Exception
    {
        int id = signIn("alice");
        openDetails(3);
        String s = screen();
        assertTrue(s, s.contains("#btnRent \"Louer à 1500.0 F CFA\"") && !s.contains("tvDownload"));

        device.type("click btnRent");
        s = screen();
        assertTrue(s, s.startsWith("== RentMovieActivity") && s.contains("#text_montant \"1500.00 F CFA\""));

        server.getStore().addRental(id, 3, Store.now(), 2);
        openDetails(3);
        s = screen();
        assertTrue(s, !s.contains("btnRent") && s.contains("#tvDownload \"Télécharger\""));
    }

    /** Watching: free, rented and subscribed titles play; the others are refused with the app's message. */
    @Test
    public void watchingNeedsAccess() throws Exception
    {
        String s = watch(5);
        assertTrue(s, s.contains("#message \"Vous ne disposez pas encore de profil utilisateur"));

        int id = signIn("alice");
        s = watch(5);
        assertTrue(s, s.startsWith("== PlayerActivity") && s.contains("\"Premier_Pas\""));
        s = watch(1);
        assertTrue(s, s.contains("#message \"Vous ne disposez pas d'abonnement valide"));
        s = watch(4);
        assertTrue(s, s.contains("#message \"Veuillez procéder au paiement pour acceder à ce contenu.\""));

        server.getStore().addRental(id, 4, Store.now(), 2);
        s = watch(4);
        assertTrue(s, s.startsWith("== PlayerActivity") && s.contains("\"Marche_de_Nuit\""));

        server.getStore().addSubscription(id, "CLASSIQUE", Store.now(), 30, 3000);
        s = watch(1);
        assertTrue(s, s.startsWith("== PlayerActivity") && s.contains("\"Le_Dernier_Voyage\""));
        s = watch(2);
        assertTrue(s, s.contains("#message \"Contenu non disponible dans votre formule CLASSIQUE"));

        server.getStore().addSubscription(id, "PREMIUM", Store.now(), 30, 5000);
        s = watch(1);
        assertTrue(s, s.startsWith("== PlayerActivity") && s.contains("\"Le_Dernier_Voyage\""));

        // A subscription with no day left
        server.getStore().addSubscription(id, "PREMIUM", Store.now(), 0, 5000);
        s = watch(2);
        assertTrue(s, s.contains("#message \"Vous ne disposez pas d'abonnement valide"));
    }

    /** Fifteen minutes into playback one view is recorded: the title's view count then shows it. */
    @Test
    public void fifteenMinutesOfPlaybackRecordAView() throws Exception
    {
        signIn("alice");
        openDetails(5);
        device.type("click movieImage");
        String s = screen();
        assertTrue(s, s.startsWith("== PlayerActivity"));

        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMinutes(14));
        openDetails(5);
        s = screen();
        assertTrue(s, s.contains("#tvView \"0\""));

        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMinutes(1));
        openDetails(5);
        s = screen();
        assertTrue(s, s.contains("#tvView \"1\""));

        // A player left before fifteen minutes records nothing.
        device.type("click movieImage");
        device.type("back");
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMinutes(15));
        openDetails(5);
        s = screen();
        assertTrue(s, s.contains("#tvView \"1\""));
    }
}

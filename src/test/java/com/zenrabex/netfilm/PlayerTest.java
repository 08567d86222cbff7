package com.zenrabex.netfilm;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.os.Looper;

import com.google.android.exoplayer2.Player;
import com.google.android.exoplayer2.ui.PlayerView;
import com.google.gson.Gson;
import com.zenrabex.netfilm.apiresponse.EventResponse;
import com.zenrabex.netfilm.ui.models.EventItem;
import com.zenrabex.netfilm.ui.models.Movie;

import org.junit.Test;

import java.io.InputStream;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.time.Duration;

/** The players: PlayerActivity's choice, the trailer player, the view PlaybackVideoFragment records. */
public class PlayerTest extends DeviceTest
{
    private Movie movie(int id)
    {
        return new Gson().fromJson(server.getStore().movie(id), Movie.class);
    }

    @Test
    public void playerActivityHandsEachKindToItsPlayer() throws Exception
    {
        signIn("ana");
        // a free title from DetailsActivity: streamed by PlaybackVideoFragment inside PlayerActivity
        device.open(new Intent(app, DetailsActivity.class).putExtra("movie", movie(5)));
        device.type("click movieImage");
        String s = screen();
        assertTrue(s, s.startsWith("== PlayerActivity") && s.contains("\"Premier_Pas\" | \"Fatou Sow\""));

        // an event's trailer from TicketListActivity: AnnoncePlayerActivity
        EventItem event = new Gson().fromJson(get("getAllEvenement"), EventResponse.class).getMessage().get(1);
        device.open(new Intent(app, TicketListActivity.class).putExtra("event", event));
        device.type("click btnWatchTrailer");
        s = screen();
        assertTrue(s, s.startsWith("== AnnoncePlayerActivity"));

        // a downloaded title, opened from MesFilms with "offline": PlayActivity
        device.open(new Intent(app, DetailsActivity.class).putExtra("movie", movie(3)).putExtra("offline", true));
        device.type("click movieImage");
        s = screen();
        assertTrue(s, s.startsWith("== PlayActivity"));
    }

    @Test
    public void trailerPlaysWithAValidTokenOnly() throws Exception
    {
        int id = signIn("ana");
        Intent trailer = new Intent(app, AnnoncePlayerActivity.class).putExtra("annonce", movie(5).getAnnonce());
        device.open(trailer);
        assertEquals(Player.STATE_ENDED, played().getPlaybackState());

        // the server dropped the token: it refuses the file
        server.getStore().logout(id);
        device.open(trailer);
        assertNotNull(played().getPlayerError());
        String s = screen();
        assertTrue(s, s.contains("#message \"Erreur lors de la lecture de la vidéo.\""));

        app.getSharedPreferences("NetfilmPrefs", Context.MODE_PRIVATE).edit().remove("token").commit();
        device.open(trailer);
        s = screen();
        assertTrue(s, s.contains("#message \"Veuillez vous connecter pour lire le contenu !\""));
    }

    /** The top screen's player once it has played to the end or failed (the clock runs on: it retries a refused file). */
    private Player played() throws Exception
    {
        Player player = ((PlayerView) device.top().findViewById(R.id.player_view)).getPlayer();
        for (int i = 0; i < 20 && player.getPlaybackState() != Player.STATE_ENDED && player.getPlayerError() == null; i++)
        {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
            device.settle();
        }
        return player;
    }

    /** What the server answers to GET endpoint. */
    private String get(String endpoint) throws Exception
    {
        try (InputStream in = new URL(server.getUrl() + "/api/php/Api.php/" + endpoint).openStream())
        {
            return new String(in.readAllBytes(), StandardCharsets.UTF_8);
        }
    }
}

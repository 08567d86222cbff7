package com.zenrabex.netfilm;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;

import com.google.gson.Gson;
import com.zenrabex.netfilm.ui.MainActivity;
import com.zenrabex.netfilm.ui.models.Movie;

import org.junit.Test;

/** The category lists (free, rental, streaming), a season's episodes, and the payment sheet of a rental. */
public class CatalogueTest extends DeviceTest
{
    private Movie movie(int id)
    {
        return new Gson().fromJson(server.getStore().movie(id), Movie.class);
    }

    /** Streaming series: the latest episode of each season of the subscription titles; the search filters, clearing it reloads. */
    @Test
    public void streamingListsLatestEpisodesAndSearchFilters() throws Exception
    {
        signIn("alice");
        device.open(new Intent(app, StreamingActivity.class).putExtra("type", "Série"));
        String s = screen();
        assertTrue(s, s.contains("recycler_view (3)") && s.contains("\"Quartier-S1E2\"") && s.contains("\"Quartier-S2E1\"") && s.contains("\"Heritage-S1E2\""));

        device.type("type search_src_text quart");
        s = screen();
        assertTrue(s, s.contains("recycler_view (2)") && !s.contains("Heritage"));

        device.type("type search_src_text");
        s = screen();
        assertTrue(s, s.contains("recycler_view (3)") && s.contains("\"Heritage-S1E2\""));

        // A series row opens its season's episodes.
        device.type("click Heritage-S1E2");
        s = screen();
        assertTrue(s, s.startsWith("== SeriesActivity") && s.contains("\"Heritage-S1E1\""));
    }

    /** Rental films: the films for rent only; every row opens the title's details; without a type the list stays empty. */
    @Test
    public void locationListsRentalFilms() throws Exception
    {
        signIn("alice");
        device.open(new Intent(app, LocationActivity.class).putExtra("type", "Film"));
        String s = screen();
        assertTrue(s, s.contains("recycler_view (2)") && s.contains("\"La_Route_Rouge\"") && s.contains("\"Marche_de_Nuit\""));

        device.type("click Marche_de_Nuit");
        s = screen();
        assertTrue(s, s.startsWith("== DetailsActivity") && s.contains("#movieTitle \"Marche_de_Nuit\""));

        device.open(new Intent(app, LocationActivity.class));
        device.type("type search_src_text route");
        device.type("type search_src_text");
        s = screen();
        assertTrue(s, s.startsWith("== LocationActivity") && s.contains("recycler_view (0)"));
    }

    /** Free titles: films and series apart; a series row opens its episodes. */
    @Test
    public void gratuitListsFreeTitlesByType() throws Exception
    {
        signIn("alice");
        device.open(new Intent(app, GratuitActivity.class).putExtra("type", "Film"));
        String s = screen();
        assertTrue(s, s.contains("recycler_view (1)") && s.contains("\"Premier_Pas\""));

        device.open(new Intent(app, GratuitActivity.class).putExtra("type", "Série"));
        s = screen();
        assertTrue(s, s.contains("recycler_view (1)") && s.contains("\"Contes-S1E2\""));

        device.type("click Contes-S1E2");
        s = screen();
        assertTrue(s, s.startsWith("== SeriesActivity") && s.contains("recycler_view (2)"));
    }

    /** A series episode: the episodes of its season only, in order; a row opens that episode. */
    @Test
    public void seriesListsTheSeasonsEpisodes() throws Exception
    {
        signIn("alice");
        device.open(new Intent(app, SeriesActivity.class).putExtra("movie", movie(7)));
        String s = screen();
        assertTrue(s, s.contains("recycler_view (2)") && !s.contains("Quartier-S2E1")
                && s.indexOf("\"Quartier-S1E1\"") < s.indexOf("\"Quartier-S1E2\""));

        device.type("click Quartier-S1E1");
        s = screen();
        assertTrue(s, s.startsWith("== DetailsActivity") && s.contains("#movieTitle \"Quartier-S1E1\""));
    }

    /** Renting: the payment page gets the rental and answers unpaid; Fermer closes it; no rental exists. */
    @Test
    public void rentalPaymentSheetAnswersUnpaid() throws Exception
    {
        int id = signIn("alice");
        device.open(new Intent(app, RentMovieActivity.class).putExtra("movie", movie(3)));
        String s = screen();
        assertTrue(s, s.contains("#text_montant \"1500.00 F CFA\""));

        device.type("click btn_payer");
        s = screen();
        assertTrue(s, s.contains("endpoint=newLocation&id_compte=" + id + "&montant=1500.0&") && s.contains("&id_movie=3")
                && s.contains("le paiement n'a pas été effectué"));

        device.type("click Fermer");
        s = screen();
        assertTrue(s, device.top() instanceof MainActivity && !s.contains("index.php"));
        assertEquals(0, server.getStore().rentedMovies(id).size());
    }
}

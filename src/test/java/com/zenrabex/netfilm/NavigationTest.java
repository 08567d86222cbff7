/*
 * Walks MainActivity's bottom tabs against the stub server's catalogue and checks what each tab
 * lists, using the inherited device and store helpers. Tests sign in and seed the store with a
 * subscription or rental before openMain, because each openMain starts a fresh MainActivity that
 * loads its data anew. The screen() dump is searched for view ids, row counts and quoted titles.
 * The offline case stores a movie in the local database through MovieRepository and then removes
 * the active network.
 */
package com.zenrabex.netfilm;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;

import com.google.gson.Gson;
import com.zenrabex.netfilm.api.DatabaseCallback;
import com.zenrabex.netfilm.api.MovieRepository;
import com.zenrabex.netfilm.ui.CGUActivity;
import com.zenrabex.netfilm.ui.MainActivity;
import com.zenrabex.netfilm.ui.models.Movie;

import org.junit.Test;

import stub.Store;

/** The launcher's tabs: home rows, streaming, mes films (online and offline), plus. */
public class NavigationTest extends DeviceTest
{
    private void openMain() throws Exception
    {
        // Each call starts a new MainActivity, so a second call picks up store changes made after
        // the first.
        device.open(new Intent(app, MainActivity.class));
    }

    @Test
    public void startsOnHomeAndEachBottomItemShowsItsTab() throws Exception
    {
        int id = signIn("alice");
        // With a current subscription, no start-up dialogs need to be dismissed before the tabs
        // are clicked.
        server.getStore().addSubscription(id, "CLASSIQUE", Store.now(), 30, 3000);
        openMain();
        String s = screen();
        assertTrue(s, s.startsWith("== MainActivity") && s.contains("TextView \"Accueil\"") && s.contains("#uneTitle"));
        device.type("click navigation_streaming");
        s = screen();
        // Leaving home must hide the featured block (#uneTitle).
        assertTrue(s, s.contains("TextView \"Streaming\"") && s.contains("Le_Dernier_Voyage") && !s.contains("#uneTitle"));
        device.type("click navigation_mesfilms");
        s = screen();
        assertTrue(s, s.contains("TextView \"Mes films\"") && s.contains("Vous ne disposez pas encore de films loués !"));
        // Dismisses the dialog shown when the user has no rentals.
        device.type("click OK");
        device.type("click navigation_plus");
        s = screen();
        assertTrue(s, s.contains("TextView \"Plus\"") && s.contains("TextView#text_events \"Evénements\""));
        device.type("click navigation_home");
        s = screen();
        assertTrue(s, s.contains("TextView \"Accueil\"") && s.contains("TextView#uneTitle \"La_Route_Rouge\""));
    }

    @Test
    public void homeRowsSplitFilmsAndSeriesWithLatestEpisodesAndFeatureTheLatestPaidFilm() throws Exception
    {
        openMain();
        String s = screen();
        // À la une : le film payant le plus récent (La_Route_Rouge, 2024-06-20), ni série ni gratuit
        assertTrue(s, s.contains("TextView#uneTitle \"La_Route_Rouge\""));
        // Splits the dump by recycler markers, which assumes that #recycler_1, _2 and _3 appear in
        // that order.
        String streamingFilms = s.substring(s.indexOf("#recycler_1"), s.indexOf("#recycler_2"));
        String streamingSeries = s.substring(s.indexOf("#recycler_2"), s.indexOf("#recycler_3"));
        assertTrue(s, streamingFilms.contains("(2)") && streamingFilms.contains("Le_Dernier_Voyage") && streamingFilms.contains("Ombres_du_Sahel"));
        // The streaming series row shows one latest episode per season, so no S1E1 appears when a
        // later episode of that season exists.
        assertTrue(s, streamingSeries.contains("(3)") && streamingSeries.contains("\"Quartier-S1E2\"") && streamingSeries.contains("\"Quartier-S2E1\"")
                && streamingSeries.contains("\"Heritage-S1E2\"") && !streamingSeries.contains("S1E1"));
        assertTrue(s, s.contains("\"Enquete-S1E1\"") && s.contains("\"Premier_Pas\"") && s.contains("\"Contes-S1E2\"") && !s.contains("Contes-S1E1"));
        // A series row opens SeriesActivity rather than a details screen.
        device.type("click Quartier-S1E2");
        assertEquals(SeriesActivity.class, device.top().getClass());
        device.type("back");
        // The watchNow button opens the details screen of the featured film.
        device.type("click watchNow");
        s = screen();
        assertTrue(s, s.startsWith("== DetailsActivity") && s.contains("TextView#movieTitle \"La_Route_Rouge\""));
    }

    @Test
    public void streamingTabListsOnlyTheTitlesOfTheUsersFormule() throws Exception
    {
        int id = signIn("alice");
        // Without a plan the tab lists nothing, and its loading dialog goes.
        openMain();
        device.type("click OK");
        // Two dialogs appear at start for a user without a subscription.
        device.type("click OK");
        device.type("click navigation_streaming");
        String s = screen();
        assertTrue(s, s.contains("RecyclerView#recycler_view (0)") && !s.contains("-- dialogue"));

        // A PREMIUM plan is added after the first MainActivity has loaded, so openMain is called
        // again to see it.
        server.getStore().addSubscription(id, "PREMIUM", Store.now(), 30, 5000);
        openMain();
        device.type("click navigation_streaming");
        s = screen();
        assertTrue(s, s.contains("RecyclerView#recycler_view (2)") && s.contains("\"Ombres_du_Sahel\"") && s.contains("\"Heritage-S1E2\""));
        // Only PREMIUM titles may appear; CLASSIQUE ones such as Le_Dernier_Voyage and Quartier
        // are excluded. The loading dialog must also be gone.
        assertFalse(s, s.contains("Le_Dernier_Voyage") || s.contains("Quartier") || s.contains("-- dialogue"));
    }

    @Test
    public void mesFilmsListsRentalsOnlineAndDownloadsOffline() throws Exception
    {
        int id = signIn("alice");
        server.getStore().addSubscription(id, "CLASSIQUE", Store.now(), 30, 3000);
        // Movie 3 is rented, so online the tab lists that rental only.
        server.getStore().addRental(id, 3, Store.now(), 2);
        openMain();
        device.type("click navigation_mesfilms");
        String s = screen();
        assertTrue(s, s.contains("RecyclerView#recycler_view (1)") && s.contains("\"La_Route_Rouge\""));
        assertFalse(s, s.contains("Marche_de_Nuit"));

        // Hors connexion : les films téléchargés, enregistrés comme DownloadService le fait
        Movie downloaded = new Gson().fromJson(server.getStore().movie(4), Movie.class);
        new MovieRepository(app).insertMovie(downloaded, new DatabaseCallback<Void>()
        {
            @Override
            public void onSuccess(Void result)
            {
            }

            @Override
            public void onError(Exception e)
            {
                // A failed insert is turned into an assertion failure instead of being ignored.
                throw new AssertionError(e);
            }
        });
        // A null active network makes the device look offline.
        shadowOf((ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
        device.type("click navigation_home");
        // Switching tabs and back reloads Mes films, so it checks connectivity again.
        device.type("click navigation_mesfilms");
        s = screen();
        assertTrue(s, s.contains("RecyclerView#recycler_view (1)") && s.contains("\"Marche_de_Nuit\""));
        // Offline, the tab shows only the local download, not the server rental.
        assertFalse(s, s.contains("La_Route_Rouge"));
    }

    @Test
    public void plusTabRowsOpenTheirScreens() throws Exception
    {
        openMain();
        device.type("click navigation_plus");
        String s = screen();
        for (String row : new String[]{"Evénements", "Notifications", "Mon abonnement", "A propos", "Conditions générales d'utilisation", "Supprimer mon compte"})
        {
            assertTrue(s, s.contains("\"" + row + "\""));
        }
        // Each pair is a view id to click and the activity it must open.
        Object[][] opens = {{"text_events", EventActivity.class}, {"text_notifications", NotificationActivity.class},
                {"text_abonnement", AbonneActivity.class}, {"text_propos", ProposActivity.class}, {"text_cgu", CGUActivity.class}};
        for (Object[] o : opens)
        {
            device.type("click " + o[0]);
            assertEquals(o[0].toString(), o[1], device.top().getClass());
            // The opened screen is finished and the device settled so that MainActivity is on top
            // again before the next click.
            device.top().finish();
            device.settle();
            assertEquals(MainActivity.class, device.top().getClass());
        }
    }
}

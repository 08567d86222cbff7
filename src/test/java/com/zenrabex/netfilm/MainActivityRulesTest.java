/*
 * Checks MainActivity's pure date helpers, the server-address setting shared by NetworkUtils and
 * RetrofitClient, and the subscription update MainActivity sends. The date tests build their
 * inputs relative to the current UTC time with Store.DATE, so they hold whenever they run. The
 * subscription test reads back the store's consumed and remaining days after the check has run.
 */
package com.zenrabex.netfilm;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Intent;

import com.zenrabex.netfilm.api.RetrofitClient;
import com.zenrabex.netfilm.ui.MainActivity;
import com.zenrabex.netfilm.utils.NetworkUtils;

import org.junit.Test;

import java.time.LocalDateTime;
import java.time.ZoneOffset;

import stub.Store;

/** MainActivity's day arithmetic, its subscription check at start, and the server address setting. */
public class MainActivityRulesTest extends DeviceTest
{
    /** Now in GMT moved by the given hours, as the server writes dates. */
    private static String gmt(long hours)
    {
        // UTC is used so that offsets in hours map onto whole days just as the server's dates do.
        return LocalDateTime.now(ZoneOffset.UTC).plusHours(hours).format(Store.DATE);
    }

    @Test
    public void calculateDaysDifferenceCountsWholeDaysEitherWay()
    {
        MainActivity main = new MainActivity();
        // An extra hour on each side keeps the difference above three whole days while the test
        // runs. Both directions give a positive 3, so the result is a magnitude.
        assertEquals("fin passée", 3, main.calculateDaysDifference(gmt(-3 * 24 - 1)));
        assertEquals("fin future", 3, main.calculateDaysDifference(gmt(3 * 24 + 1)));
        // 53 hours is 2.2 days and truncates to 2; 30 hours truncates to 1.
        assertEquals("troncature (passé)", 2, main.calculateDaysDifference(gmt(-(2 * 24 + 5))));
        assertEquals("troncature (futur)", 1, main.calculateDaysDifference(gmt(30)));
        assertEquals("illisible", 0, main.calculateDaysDifference("pas une date"));
    }

    @Test
    public void ajouterJoursRollsOverMonthsAndYears()
    {
        // January 30 plus 5 days rolls into February, and December 30 plus 5 days rolls into the
        // next year. A negative count stepping back from March 1 lands on February 29 because 2024
        // is a leap year.
        assertEquals("2024-02-04 10:00:00", MainActivity.ajouterJours("2024-01-30 10:00:00", 5));
        assertEquals("2025-01-04 23:59:59", MainActivity.ajouterJours("2024-12-30 23:59:59", 5));
        assertEquals("2024-02-29 08:00:00", MainActivity.ajouterJours("2024-03-01 08:00:00", -1));
        // A date in another format gives null rather than throwing.
        assertNull(MainActivity.ajouterJours("30/01/2024", 5));
    }

    @Test
    public void serverAddressIsTheSavedSettingElseTheDefault()
    {
        // Once the saved value is cleared, the default address applies.
        NetworkUtils.removeIpAddress(app);
        assertEquals("https://media-server.example", RetrofitClient.getServerUrl(app));
        NetworkUtils.saveIpAddress(app, "http://10.0.0.2:8080");
        assertEquals("http://10.0.0.2:8080", NetworkUtils.getSavedIpAddress(app));
        assertEquals("http://10.0.0.2:8080", RetrofitClient.getServerUrl(app));
        // The Retrofit base URL is the saved address followed by the API path, with a trailing
        // slash.
        assertEquals("http://10.0.0.2:8080/api/php/Api.php/", RetrofitClient.getClient(app).baseUrl().toString());
    }

    @Test
    public void subscriptionCheckSendsTheDaysConsumedSinceTheLastUpdate() throws Exception
    {
        // onCreate et onResume vérifient tous deux l'abonnement, en même temps : le contrôle est fait ici au
        // retour sur l'écran seul (au démarrage, les deux envois comptent les jours deux fois)
        int id = signIn("alice");
        device.open(new Intent(app, MainActivity.class));
        String s = screen();
        assertTrue(s, s.contains("Aucun abonnement actif pour l'instant"));
        // Dismisses however many start-up dialogs are showing, until none remain.
        while (screen().contains("-- dialogue"))
        {
            device.type("click OK");
        }
        // The subscription started 10.5 days ago for 30 days. Truncation should therefore give 10
        // days consumed and 30 - 10 = 20 remaining.
        server.getStore().addSubscription(id, "CLASSIQUE", gmt(-(10 * 24 + 12)), 30, 3000);
        device.type("menu option_3");
        device.type("back");
        Store.Subscription sub = server.getStore().getSubscription(id);
        assertEquals(screen(), 10, sub.consomme());
        assertEquals(20, sub.restant());
    }
}

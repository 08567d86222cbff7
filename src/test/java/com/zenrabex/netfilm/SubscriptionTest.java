/*
 * Signs in a new account for each test and puts plans straight into the server's Store. It then
 * drives AbonneActivity, FormuleActivity, PaiementActivity and SubscriptionActivity by clicks and
 * checks the rendered screen text. The billing page records nothing, so the payment tests check
 * the request URL shown on screen rather than a stored plan.
 */
package com.zenrabex.netfilm;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Intent;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

/** The subscription screens: the plan held by the server, the totals to pay, the plans' titles. */
public class SubscriptionTest extends DeviceTest
{
    /**
     * A fixed start keeps the shown end dates stable: 2025-01-28 plus 45 days is 2025-03-14, and
     * plus 30 days is 2025-02-27.
     */
    private static final String DEBUT = "2025-01-28 12:00:00";

    @Test
    public void subscriptionScreenShowsThePlanOrItsEmptyState() throws Exception
    {
        int id = signIn("anna");
        device.open(new Intent(app, AbonneActivity.class));
        String s = screen();
        // A new account has no plan in Store, so the server returns an empty list and the screen
        // shows only its empty state.
        assertTrue(s, s.contains("#emptyPlan") && s.contains("Button#buttonResuscribe \"S'abonner\"") && !s.contains("#formuleText"));

        // The plan is added after the first open. Opening the activity again is what makes it
        // show, so the screen reads the plan when it opens.
        server.getStore().addSubscription(id, "CLASSIQUE", DEBUT, 45, 3000);
        device.open(new Intent(app, AbonneActivity.class));
        s = screen();
        // The start is shown as a date only. The end is start plus total days: 28 Jan + 45 = 14
        // Mar. The amount is shown with two decimals.
        assertTrue(s, s.contains("#formuleText \"CLASSIQUE\"") && s.contains("#debutText \"2025-01-28\"")
                && s.contains("#dureeText \"45 jour(s)\"") && s.contains("#finText \"2025-03-14\"")
                && s.contains("#montantText \"3000.00 FCFA\"") && s.contains("#statutText \"actif\"")
                && s.contains("\"Se réabonner\"") && s.contains("#buttonUpgrade") && !s.contains("#emptyPlan"));

        // A renewal pays for, and renews, the formule chosen.
        device.type("click buttonResuscribe");
        device.type("click Formule PREMIUM");
        device.type("click btnPay");
        device.type("click OUI");
        s = screen();
        // The renewal request carries the chosen PREMIUM price and 30 days for one month, not the
        // CLASSIQUE plan held.
        assertTrue(s, s.contains("endpoint=updateSubscription&id_compte=" + id + "&montant=5000.0&total=30&formule=PREMIUM"));
    }

    @Test
    public void paymentTotalFollowsFormuleAndMonthsAndPayingRecordsNothing() throws Exception
    {
        int id = signIn("ben");
        device.open(new Intent(app, AbonneActivity.class));
        device.type("click buttonResuscribe");
        device.type("click Formule CLASSIQUE");
        assertTrue(screen().contains("#tvTotalAmount \"3000.00 FCFA\""));
        device.type("click btnPlus");
        device.type("click btnPlus");
        assertTrue(screen().contains("#tvTotalAmount \"9000.00 FCFA\""));
        device.type("click btnMinus");
        device.type("click Formule PREMIUM");
        String s = screen();
        // Two months of CLASSIQUE would be 6000. Switching formule keeps the month count, so 2 x
        // 5000 = 10000.00.
        assertTrue(s, s.contains("#tvTotalAmount \"10000.00 FCFA\""));

        device.type("click btnPay");
        device.type("click OUI");
        s = screen();
        // Two months are sent as total=60 days, and the page reports that no payment was made.
        assertTrue(s, s.contains("/src/index.php?endpoint=newSubscription&id_compte=" + id + "&montant=10000.0&total=60&formule=PREMIUM")
                && s.contains("le paiement n'a pas été effectué"));
        device.type("click Fermer");
        assertTrue(screen().startsWith("== MainActivity"));
        // Closing the page returns to MainActivity, and Store still holds no plan for the account.
        assertNull(server.getStore().getSubscription(id));
    }

    @Test
    public void upgradeTotalDeductsTheRemainingClassicDays() throws Exception
    {
        int id = signIn("carl");
        server.getStore().addSubscription(id, "CLASSIQUE", DEBUT, 45, 3000);
        device.open(new Intent(app, AbonneActivity.class));
        device.type("click buttonUpgrade");
        device.type("click Formule PREMIUM");
        String s = screen();
        // 1 x 5000 - 45 days x 3000 / 30
        assertTrue(s, s.contains("== FormuleActivity") && s.contains("#tvTotalAmount \"500.00 FCFA\""));
        // A second month: 2 x 5000 - 4500 = 5500.
        device.type("click btnPlus");
        device.type("click buttonPayer");
        s = screen();
        assertTrue(s, s.contains("#tvTotalAmount \"5500.00 FCFA\"") && s.contains("endpoint=upgradeToPremium&id_compte=" + id + "&montant=5500.0"));
        // The upgrade request was only shown, so the held plan stays CLASSIQUE.
        assertEquals("CLASSIQUE", server.getStore().getSubscription(id).formule());
    }

    @Test
    public void planContentsListTheServersTitlesOfThatPlan() throws Exception
    {
        signIn("dora");
        device.open(new Intent(app, PaiementActivity.class));
        device.type("click btnContent");
        String s = screen();
        // Asking for contents before a formule is picked gives this prompt, and OK dismisses it.
        assertTrue(s, s.contains("Veuillez sélectionner la formule souhaitée !"));
        device.type("click OK");

        device.type("click Formule PREMIUM");
        device.type("click btnContent");
        s = screen();
        // "(2)" is the count of catalogue titles whose forfait is "Abonnement PREMIUM".
        assertTrue(s, s.contains("== SelectedPlanMoviesActivity") && s.contains("(2)")
                && s.contains("\"Ombres_du_Sahel\"") && s.contains("\"Heritage-S1E2\""));
        // Back returns to PaiementActivity so that the other formule can be picked there.
        device.type("back");
        device.type("click Formule CLASSIQUE");
        device.type("click btnContent");
        s = screen();
        assertTrue(s, s.contains("== SelectedPlanMoviesActivity") && s.contains("(3)") && s.contains("\"Le_Dernier_Voyage\"")
                && s.contains("\"Quartier-S2E1\"") && s.contains("\"Quartier-S1E2\""));
    }

    @Test
    public void tvSubscriptionScreenShowsTheServersPlanOrLeaves() throws Exception
    {
        int id = signIn("eve");
        device.open(new Intent(app, SubscriptionActivity.class));
        // With no plan on the server, the screen closes itself and leaves only the toast.
        assertTrue(device.closed());
        assertEquals("Aucun plan d'abonnement trouvé.", ShadowToast.getTextOfLatestToast());

        // Store builds the reference from its id counter, so the test takes it from the returned
        // record to match it on screen.
        String reference = server.getStore().addSubscription(id, "PREMIUM", DEBUT, 30, 5000).reference();
        device.open(new Intent(app, SubscriptionActivity.class));
        String s = screen();
        // Remaining days equal total here because nothing has been consumed yet, and the end date
        // is 28 Jan + 30 = 27 Feb.
        assertTrue(s, s.contains("== SubscriptionActivity") && s.contains("\"Formule d'abonnement:\"\n  TextView \"PREMIUM\"")
                && s.contains("\"Durée restante (jours):\"\n  TextView \"30\"") && s.contains("\"Fin d'abonnement :\"\n  TextView \"2025-02-27\"")
                && s.contains("\"5000.00 F CFA\"") && s.contains("\"" + reference + "\""));
    }
}

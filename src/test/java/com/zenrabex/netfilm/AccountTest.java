/*
 * Robolectric tests that drive the app like a user through the DeviceTest helpers. device.type
 * sends commands, and screen() returns a text dump of the current screen. Each test checks both
 * what is shown and the state behind it: the NetfilmPrefs values and the test server's account and
 * token store. annonceStatus tells whether the currently saved token would be accepted, by
 * fetching a file that needs it.
 */
package com.zenrabex.netfilm;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.view.ViewGroup;
import android.widget.EditText;

import com.zenrabex.netfilm.api.RetrofitClient;
import com.zenrabex.netfilm.ui.MainActivity;

import org.junit.Test;
import org.robolectric.shadows.ShadowAlertDialog;

import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

/** Login, logout, account creation, forgotten password and account deletion, as the user does them. */
public class AccountTest extends DeviceTest
{
    /**
     * This is the preference file RetrofitClient reads the token from, so checks here reflect what
     * the next API call sends.
     */
    private SharedPreferences prefs()
    {
        return app.getSharedPreferences("NetfilmPrefs", Context.MODE_PRIVATE);
    }

    /** HTTP status of a file that needs "Authorization: Bearer <token>", fetched with the app's API client. */
    private int annonceStatus() throws Exception
    {
        String annonce = server.getStore().movie(1).get("annonce").getAsString();
        // Building a fresh client picks up the token saved at this moment; its call factory is the
        // OkHttpClient with the TokenInterceptor.
        OkHttpClient client = (OkHttpClient) RetrofitClient.getClient(app).callFactory();
        // try-with-resources closes the response once the status code is read.
        try (Response response = client.newCall(new Request.Builder().url(server.getUrl() + "/api/annonces/" + annonce).build()).execute())
        {
            return response.code();
        }
    }

    @Test
    public void loginStoresTheSessionAndEveryRequestCarriesTheToken() throws Exception
    {
        int id = server.getStore().addAccount("alice", "secret", "0700000000", "alice@mail.test");
        device.open(new Intent(app, MainActivity.class));
        device.type("menu option_1");
        device.type("type edit_username alice");
        device.type("type edit_password wrong");
        device.type("click login_button");
        String s = screen();
        assertTrue(s, s.contains("== ConnexionActivity") && s.contains("Nom d'utilisateur ou mot de passe incorrect."));
        // A refused login must store neither a token nor the connected flag, so the protected file
        // answers 401.
        assertFalse(prefs().contains("token") || prefs().getBoolean("isConnected", false));
        assertEquals(401, annonceStatus());

        // Dismisses the error dialog before retrying with the right password.
        device.type("click OK");
        device.type("type edit_password secret");
        device.type("click login_button");
        s = screen();
        assertTrue(s, s.startsWith("== MainActivity"));
        assertEquals(id, prefs().getInt("id", 0));
        assertTrue(prefs().getBoolean("isConnected", false));
        // The saved token must be one the server issued, which the 200 below confirms through the
        // API client.
        assertTrue(server.getStore().isValidToken(prefs().getString("token", null)));
        assertEquals(200, annonceStatus());
    }

    @Test
    public void logoutDropsTheTokenAndBothMenusRefuseTheWrongState() throws Exception
    {
        signIn("bob");
        String token = prefs().getString("token", null);
        device.open(new Intent(app, MainActivity.class));
        device.type("menu option_1");
        String s = screen();
        // option_1 while signed in only shows a message and does not open the login screen.
        assertTrue(s, s.contains("Vous êtes déjà connecté.") && !s.contains("== ConnexionActivity"));

        device.type("menu option_2");
        s = screen();
        assertTrue(s, s.contains("Déconnexion réussie."));
        assertFalse(prefs().getBoolean("isConnected", true));
        assertFalse(prefs().contains("token"));
        // Logout must also revoke the token on the server, not just clear it locally.
        assertFalse(server.getStore().isValidToken(token));

        // A second logout is refused with its own message.
        device.type("menu option_2");
        s = screen();
        assertTrue(s, s.contains("Vous êtes déjà déconnecté."));
    }

    @Test
    public void profileCreationNeedsEveryFieldAndAFreeUsername() throws Exception
    {
        device.open(new Intent(app, MainActivity.class));
        device.type("menu option_4");
        device.type("type edit_username carol");
        device.type("type edit_password secret");
        device.type("type edit_telephone 0700000001");
        // The email field is still empty, so saving is refused and no account is created.
        device.type("click save_button");
        String s = screen();
        assertTrue(s, s.contains("== EditProfileActivity") && s.contains("Veuillez remplir tous les champs."));
        assertNull(server.getStore().findAccount("carol"));

        device.type("click OK");
        device.type("type edit_email carol@mail.test");
        device.type("click save_button");
        s = screen();
        assertTrue(s, s.startsWith("== MainActivity"));
        assertEquals("carol@mail.test", server.getStore().findAccount("carol").email());

        // A second profile with the same username is refused, and the first account's email stays
        // unchanged.
        device.type("menu option_4");
        device.type("type edit_username carol");
        device.type("type edit_password other");
        device.type("type edit_telephone 0700000002");
        device.type("type edit_email other@mail.test");
        device.type("click save_button");
        s = screen();
        assertTrue(s, s.contains("== EditProfileActivity") && s.contains("Ce nom d'utilisateur est déjà utilisé."));
        assertEquals("carol@mail.test", server.getStore().findAccount("carol").email());
    }

    /** Fills the forgotten password dialog (its fields have no id) and sends it. */
    private String forgotten(String username, String email) throws Exception
    {
        device.type("click forgot_email");
        // The dialog's fields are reached by child index: username at 0, email at 1.
        ViewGroup form = (ViewGroup) shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getView();
        ((EditText) form.getChildAt(0)).setText(username);
        ((EditText) form.getChildAt(1)).setText(email);
        device.type("click Envoyer");
        String s = screen();
        // Dismisses the result dialog so the next call starts from the login screen again.
        device.type("click OK");
        return s;
    }

    @Test
    public void forgottenPasswordNeedsTheAccountsUsernameAndEmail() throws Exception
    {
        server.getStore().addAccount("dave", "secret", "0700000000", "dave@mail.test");
        device.open(new Intent(app, ConnexionActivity.class));
        String s = forgotten("dave", "dave@mail.test");
        assertTrue(s, s.contains("Un e-mail de réinitialisation a été envoyé à dave@mail.test."));
        // An email that does not match the account makes the send fail.
        s = forgotten("dave", "erin@mail.test");
        assertTrue(s, s.contains("Echec de l'envoi."));
    }

    @Test
    public void accountDeletionAfterConfirmation() throws Exception
    {
        int id = signIn("erin");
        device.open(new Intent(app, MainActivity.class));
        // Signing in may bring up any number of dialogs on launch; each is dismissed before
        // navigating.
        while (screen().contains("-- dialogue"))
        {
            device.type("click OK");
        }
        device.type("click navigation_plus");
        device.type("click text_delete");
        String s = screen();
        assertTrue(s, s.contains("Voulez-vous vraiment supprimer votre compte ?"));
        // Cancelling keeps the account on the server.
        device.type("click Annuler");
        assertTrue(server.getStore().hasAccount(id));

        device.type("click text_delete");
        device.type("click Supprimer");
        s = screen();
        assertTrue(s, s.contains("-- toast : Compte supprimé."));
        assertFalse(server.getStore().hasAccount(id));
        // The local account id is removed along with the server account.
        assertFalse(prefs().contains("id"));
    }
}

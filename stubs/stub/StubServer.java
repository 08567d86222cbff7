package stub;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * Stand-in for the app's own server: a small working replacement written from the app's callers
 * (the real server can't be had). JDK HttpServer on 127.0.0.1, data in Store.
 * - /api/php/Api.php/&lt;endpoint&gt;: the REST API the app calls (form or query in, JSON out).
 *   Api.php/stream?dir=movies|annonces&amp;file=&amp;token= needs a valid token (401 without, 403 wrong).
 * - /api/images/X, /event/images/X (placeholder.png); /api/movies/X (sample.mp4: Range gives 206,
 *   HEAD the length); /api/annonces/X (sample.mp4, needs "Authorization: Bearer &lt;token&gt;").
 * - /src/index.php?endpoint=...: the billing page, a plain page that answers unpaid, records nothing.
 * Refusals answer {"error":...}: with HTTP 200 where the app's holder reads "error" or a null
 * "message" (connectUser, newAccount, disconnectUser, updateRest, updateRentRest), with an HTTP
 * error where the holder has "message" only (deleteAccount, getForgotPassword, newLike, newView).
 */
public class StubServer
{
    private static final String API = "/api/php/Api.php/";

    private final HttpServer server;
    private final ExecutorService executor = Executors.newCachedThreadPool();
    private final AtomicInteger active = new AtomicInteger();
    private final Gson gson = new GsonBuilder().disableHtmlEscaping().create();
    private final Store store;
    private final byte[] image, video;

    /** An HTTP error answer, thrown from a handler. */
    private static class Refused extends RuntimeException
    {
        private static final long serialVersionUID = 1L;
        final int code;

        Refused(int code, String message)
        {
            super(message);
            this.code = code;
        }
    }

    private StubServer(int port) throws IOException
    {
        Path dir = dataDir();
        store = new Store(dir.resolve("catalogue.json"));
        image = Files.readAllBytes(dir.resolve("placeholder.png"));
        video = Files.readAllBytes(dir.resolve("sample.mp4"));
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        server.createContext(API, counted(this::api));
        server.createContext("/api/images/", counted(ex -> file(ex, "images", image, "image/png", false)));
        server.createContext("/event/images/", counted(ex -> file(ex, "event_images", image, "image/png", false)));
        server.createContext("/api/movies/", counted(ex -> file(ex, "movies", video, "video/mp4", false)));
        server.createContext("/api/annonces/", counted(ex -> file(ex, "annonces", video, "video/mp4", true)));
        server.createContext("/src/index.php", counted(this::payment));
        server.setExecutor(executor);
        server.start();
    }

    public static StubServer start(int port) throws IOException
    {
        return new StubServer(port);
    }

    public String getUrl() { return "http://127.0.0.1:" + server.getAddress().getPort(); }

    public Store getStore() { return store; }

    /** Requests being served now. */
    public int activeRequests() { return active.get(); }

    public void stop()
    {
        server.stop(0);
        executor.shutdownNow();
    }

    public static void main(String[] args) throws IOException
    {
        System.out.println("Serveur de remplacement : " + start(Integer.parseInt(args[0])).getUrl());
    }

    /** stubs/stub of the project: tests, the start and main run from the project's root. */
    private static Path dataDir()
    {
        return Paths.get("stubs/stub");
    }

    /** Counts the requests being served; Refused answers its code, a bad or missing number 400. */
    private HttpHandler counted(HttpHandler handler)
    {
        return ex ->
        {
            active.incrementAndGet();
            try
            {
                handler.handle(ex);
            }
            catch (Refused e)
            {
                json(ex, e.code, error(e.getMessage()));
            }
            catch (RuntimeException e)
            {
                json(ex, 400, error("Requête invalide."));
            }
            finally
            {
                ex.close();
                active.decrementAndGet();
            }
        };
    }

    /// REST API ///

    private void api(HttpExchange ex) throws IOException
    {
        Map<String, String> p = params(ex);
        String name = ex.getRequestURI().getPath().substring(API.length());
        if (name.startsWith("deleteAccount/"))
        {
            p.put("id", name.substring("deleteAccount/".length()));
            name = "deleteAccount";
        }
        String call = ex.getRequestMethod() + " " + name;
        if (call.equals("GET stream") || call.equals("HEAD stream"))
        {
            checkToken(p.get("token"));
            if (!"movies".equals(p.get("dir")) && !"annonces".equals(p.get("dir"))) throw new Refused(404, "Fichier introuvable.");
            send(ex, p.get("dir"), p.get("file"), video, "video/mp4");
            return;
        }
        Object answer = switch (call)
        {
            // Accounts
            case "POST newAccount" -> store.addAccount(p.get("username"), p.get("password"), p.get("contact"), p.get("email")) > 0
                    ? message("Compte créé avec succès.")
                    : error(store.findAccount(p.get("username")) != null ? "Ce nom d'utilisateur est déjà utilisé." : "Nom d'utilisateur et mot de passe obligatoires.");
            case "POST connectUser" ->
            {
                String token = store.login(p.get("username"), p.get("password"));
                yield token == null ? error("Nom d'utilisateur ou mot de passe incorrect.")
                        : Map.of("message", "Connexion réussie.", "id", store.findAccount(p.get("username")).id(), "token", token);
            }
            case "POST disconnectUser" -> store.logout(num(p, "id")) ? message("Déconnexion réussie.") : error("Compte introuvable.");
            case "DELETE deleteAccount" ->
            {
                if (!store.deleteAccount(num(p, "id"))) throw new Refused(404, "Compte introuvable.");
                yield message("Compte supprimé.");
            }
            case "POST getForgotPassword" ->
            {
                Store.Account a = store.findAccount(p.get("username"));
                if (a == null || a.email() == null || !a.email().equalsIgnoreCase(p.get("email")))
                    throw new Refused(404, "Aucun compte ne correspond à ce nom d'utilisateur et cet e-mail.");
                yield message("Un e-mail de réinitialisation a été envoyé à " + a.email() + ".");
            }
            // Catalogue
            case "GET getAllMovies" -> store.movies(m -> true);
            case "GET getMoviesForRental" -> store.movies(Store.forfait("Location"));
            case "GET getMoviesForSubscription" -> store.movies(Store.forfait("Abonnement CLASSIQUE").or(Store.forfait("Abonnement PREMIUM")));
            case "GET getClassicMoviesForSubscription" -> store.movies(Store.forfait("Abonnement CLASSIQUE"));
            case "GET getPremiumMoviesForSubscription" -> store.movies(Store.forfait("Abonnement PREMIUM"));
            case "GET getFreeMovies" -> Map.of("message", store.movies(Store.forfait("Gratuit")));
            case "GET getRentedMoviesByUser" -> store.rentedMovies(num(p, "id"));
            // Subscriptions and rentals
            case "GET getSubscriptionsWithPaymentsByUser" ->
            {
                Store.Subscription s = store.getSubscription(num(p, "id_compte"));
                yield s == null ? List.of() : List.of(s);
            }
            case "PUT updateRest" ->
            {
                Store.Subscription s = store.updateRest(num(p, "id_compte"), num(p, "consomme"));
                yield s == null ? error("Aucun abonnement pour ce compte.") : message("Durée mise à jour : " + s.restant() + " jour(s) restant(s).");
            }
            case "PUT updateRentRest" -> store.hasAccount(num(p, "id_compte"))
                    ? message(store.endRentals(num(p, "id_compte")) + " location(s) terminée(s).") : error("Compte introuvable.");
            case "GET getAmounts" -> Map.of("data", store.amounts());
            // Views and likes
            case "POST newView" ->
            {
                checkAccountAndMovie(num(p, "id_compte"), num(p, "id_movie"));
                store.addView(num(p, "id_compte"), num(p, "id_movie"), num(p, "duree"), p.get("date"));
                yield message("Vue enregistrée.");
            }
            case "GET getViewsData" -> store.views();
            case "POST newLike" ->
            {
                checkAccountAndMovie(num(p, "id_compte"), num(p, "id_movie"));
                store.addLike(num(p, "id_compte"), num(p, "id_movie"), num(p, "rate"));
                yield message("Like enregistré.");
            }
            case "GET getLikesData" -> store.likes();
            // Events, tickets, notifications
            case "GET getAllEvenement" -> Map.of("message", store.events());
            case "GET getTicketByCompte" -> Map.of("message", store.tickets(num(p, "id_compte")));
            case "GET getAllNotification" -> Map.of("message", store.notifications());
            default -> throw new Refused(404, "Point d'accès inconnu : " + name);
        };
        json(ex, 200, answer);
    }

    private static Map<String, String> message(String text) { return Map.of("message", text); }

    private static Map<String, String> error(String text) { return Map.of("error", text); }

    private void checkAccountAndMovie(int idCompte, int idMovie)
    {
        if (!store.hasAccount(idCompte) || store.movie(idMovie) == null) throw new Refused(404, "Compte ou film introuvable.");
    }

    /** Refuses a missing token (401) and one the server did not give or has dropped (403). */
    private void checkToken(String token)
    {
        if (token == null || token.isEmpty() || token.equals("null")) throw new Refused(401, "Authentification requise.");
        if (!store.isValidToken(token)) throw new Refused(403, "Jeton invalide.");
    }

    /** Form body and query string together, decoded. */
    private static Map<String, String> params(HttpExchange ex) throws IOException
    {
        Map<String, String> p = new HashMap<>();
        String query = ex.getRequestURI().getRawQuery();
        String body = new String(ex.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
        for (String pair : ((query == null ? "" : query) + "&" + body).split("&"))
        {
            int i = pair.indexOf('=');
            if (i > 0) p.put(URLDecoder.decode(pair.substring(0, i), StandardCharsets.UTF_8), URLDecoder.decode(pair.substring(i + 1), StandardCharsets.UTF_8));
        }
        return p;
    }

    private static int num(Map<String, String> p, String key)
    {
        return Integer.parseInt(p.get(key).trim());
    }

    private void json(HttpExchange ex, int code, Object body) throws IOException
    {
        write(ex, code, "application/json; charset=utf-8", gson.toJson(body).getBytes(StandardCharsets.UTF_8), 0, -1);
    }

    /** Sends length bytes of data from offset (length -1: all of them). */
    private static void write(HttpExchange ex, int code, String type, byte[] data, int offset, int length) throws IOException
    {
        ex.getResponseHeaders().set("Content-Type", type);
        ex.sendResponseHeaders(code, length < 0 ? data.length : length);
        try (OutputStream out = ex.getResponseBody())
        {
            out.write(data, offset, length < 0 ? data.length : length);
        }
    }

    /// Files ///

    private void file(HttpExchange ex, String dir, byte[] data, String type, boolean needsToken) throws IOException
    {
        if (!ex.getRequestMethod().equals("GET") && !ex.getRequestMethod().equals("HEAD")) throw new Refused(405, "Méthode non autorisée.");
        if (needsToken)
        {
            String auth = ex.getRequestHeaders().getFirst("Authorization");
            checkToken(auth != null && auth.startsWith("Bearer ") ? auth.substring(7).trim() : null);
        }
        send(ex, dir, ex.getRequestURI().getPath().substring(ex.getHttpContext().getPath().length()), data, type);
    }

    /** The named file if the catalogue has it: 200 whole, or 206 from "Range: bytes=a-[b]"; HEAD gives the length only. */
    private void send(HttpExchange ex, String dir, String name, byte[] data, String type) throws IOException
    {
        if (name == null || !store.files(dir).contains(name)) throw new Refused(404, "Fichier introuvable.");
        ex.getResponseHeaders().set("Accept-Ranges", "bytes");
        String range = ex.getRequestHeaders().getFirst("Range");
        int from = 0, to = data.length - 1, code = 200;
        if (range != null && range.startsWith("bytes="))
        {
            String[] r = range.substring(6).split("-", -1);
            from = Integer.parseInt(r[0].trim());
            if (!r[1].isBlank()) to = Math.min(to, Integer.parseInt(r[1].trim()));
            if (from >= data.length || from > to)
            {
                ex.getResponseHeaders().set("Content-Range", "bytes */" + data.length);
                ex.sendResponseHeaders(416, -1);
                return;
            }
            ex.getResponseHeaders().set("Content-Range", "bytes " + from + "-" + to + "/" + data.length);
            code = 206;
        }
        if (ex.getRequestMethod().equals("HEAD"))
        {
            ex.getResponseHeaders().set("Content-Type", type);
            ex.getResponseHeaders().set("Content-Length", String.valueOf(to - from + 1));
            ex.sendResponseHeaders(code, -1);
            return;
        }
        write(ex, code, type, data, from, to - from + 1);
    }

    /// Payment ///

    /** The billing service is not part of this stand-in: the page says so, takes no payment and records nothing. */
    private void payment(HttpExchange ex) throws IOException
    {
        byte[] page = ("<!DOCTYPE html>\n<html lang=\"fr\"><head><meta charset=\"utf-8\">"
                + "<meta name=\"viewport\" content=\"width=device-width, initial-scale=1\"><title>Paiement</title></head>\n"
                + "<body style=\"font-family:sans-serif;padding:16px\">\n"
                + "<h2>Paiement indisponible</h2>\n"
                + "<p id=\"status\">Le service de paiement n'est pas disponible : le paiement n'a pas été effectué.</p>\n"
                + "<p>Aucun abonnement, aucune location et aucun ticket n'a été enregistré.</p>\n"
                + "<button id=\"close\" onclick=\"Android.closeModal()\">Fermer</button>\n"
                + "</body></html>\n").getBytes(StandardCharsets.UTF_8);
        write(ex, 200, "text/html; charset=utf-8", page, 0, -1);
    }
}

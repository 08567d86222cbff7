package stub;

import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.time.LocalDateTime;
import java.time.ZoneOffset;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.UUID;
import java.util.function.Predicate;
import java.util.stream.Collectors;

/**
 * Stand-in for the app's own server (a small working replacement written from the app's callers):
 * the data of StubServer, in memory. Catalogue, events, notifications and amounts come from
 * catalogue.json; accounts, tokens, likes, views, subscriptions, rentals and tickets live here
 * while the server runs. Record components carry the JSON names the app reads. Subscriptions,
 * rentals and tickets are added by test code only (addSubscription, addRental, addTicket): the
 * payment page answers unpaid. Dates are "yyyy-MM-dd HH:mm:ss" in GMT, as the app reads them.
 */
public class Store
{
    public static final DateTimeFormatter DATE = DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm:ss");

    public record Account(int id, String username, String password, String contact, String email) {}
    public record Like(int id, int rate, int id_movie, int id_compte) {}
    public record View(int id, int id_compte, int id_movie, int duree, String date) {}
    public record Ticket(int id, int id_event, int id_paiement, int id_compte, int numero) {}
    public record Rental(int id_compte, int id_movie, String debut, int jours) {}
    public record Subscription(String formule, String debut, int total, int consomme, int restant, double montant,
                               String date_paiement, String mode_paiement, String reference) {}

    private final List<JsonObject> movies = new ArrayList<>(), events = new ArrayList<>(), notifications = new ArrayList<>();
    private final JsonObject amounts;
    private final Map<Integer, Account> accounts = new HashMap<>();
    private final Map<String, Integer> tokens = new HashMap<>();
    private final List<Like> likes = new ArrayList<>();
    private final List<View> views = new ArrayList<>();
    private final Map<Integer, Subscription> subscriptions = new HashMap<>();
    private final List<Rental> rentals = new ArrayList<>();
    private final List<Ticket> tickets = new ArrayList<>();
    private int nextId = 1;

    Store(Path catalogue) throws IOException
    {
        JsonObject data = new Gson().fromJson(Files.readString(catalogue, StandardCharsets.UTF_8), JsonObject.class);
        for (JsonElement e : data.getAsJsonArray("movies")) movies.add(e.getAsJsonObject());
        for (JsonElement e : data.getAsJsonArray("events")) events.add(e.getAsJsonObject());
        for (JsonElement e : data.getAsJsonArray("notifications")) notifications.add(e.getAsJsonObject());
        amounts = data.getAsJsonObject("amounts");
    }

    /** Now in GMT, "yyyy-MM-dd HH:mm:ss". */
    public static String now()
    {
        return LocalDateTime.now(ZoneOffset.UTC).format(DATE);
    }

    /// Catalogue (read only) ///

    public List<JsonObject> movies(Predicate<JsonObject> filter)
    {
        return movies.stream().filter(filter).collect(Collectors.toList());
    }

    public static Predicate<JsonObject> forfait(String forfait)
    {
        return m -> m.get("forfait").getAsString().equals(forfait);
    }

    public JsonObject movie(int id)
    {
        return movies.stream().filter(m -> m.get("id").getAsInt() == id).findFirst().orElse(null);
    }

    List<JsonObject> events() { return events; }
    List<JsonObject> notifications() { return notifications; }
    JsonObject amounts() { return amounts; }

    /** The file names the server holds in dir: movies ("title.mp4"), images, event_images, annonces. */
    Set<String> files(String dir)
    {
        Set<String> names = new HashSet<>();
        for (JsonObject m : movies)
        {
            if (dir.equals("movies")) names.add(m.get("title").getAsString() + ".mp4");
            if (dir.equals("images")) names.add(m.get("image").getAsString());
            if (dir.equals("annonces")) names.add(m.get("annonce").getAsString());
        }
        for (JsonObject e : events)
        {
            if (dir.equals("event_images")) names.add(e.get("image").getAsString());
            if (dir.equals("annonces")) names.add(e.get("annonce").getAsString());
        }
        return names;
    }

    /// Accounts and tokens ///

    /** The new account's id, or -1 when the username is taken or username/password is empty. */
    public synchronized int addAccount(String username, String password, String contact, String email)
    {
        if (username == null || username.isEmpty() || password == null || password.isEmpty() || findAccount(username) != null) return -1;
        Account a = new Account(nextId++, username, password, contact, email);
        accounts.put(a.id(), a);
        return a.id();
    }

    public synchronized Account findAccount(String username)
    {
        return accounts.values().stream().filter(a -> a.username().equals(username)).findFirst().orElse(null);
    }

    public synchronized boolean hasAccount(int idCompte)
    {
        return accounts.containsKey(idCompte);
    }

    /** A new token for the account, or null when the username or the password is wrong. */
    public synchronized String login(String username, String password)
    {
        Account a = findAccount(username);
        if (a == null || !a.password().equals(password)) return null;
        String token = UUID.randomUUID().toString().replace("-", "");
        tokens.put(token, a.id());
        return token;
    }

    /** Drops every token of the account; false when there is no such account. */
    public synchronized boolean logout(int idCompte)
    {
        tokens.values().removeIf(id -> id == idCompte);
        return accounts.containsKey(idCompte);
    }

    public synchronized boolean deleteAccount(int idCompte)
    {
        tokens.values().removeIf(id -> id == idCompte);
        return accounts.remove(idCompte) != null;
    }

    public synchronized boolean isValidToken(String token)
    {
        return token != null && tokens.containsKey(token);
    }

    /// Likes (one per account and title: a new one replaces the rate) and views ///

    synchronized void addLike(int idCompte, int idMovie, int rate)
    {
        likes.removeIf(l -> l.id_compte() == idCompte && l.id_movie() == idMovie);
        likes.add(new Like(nextId++, rate, idMovie, idCompte));
    }

    synchronized List<Like> likes() { return new ArrayList<>(likes); }

    synchronized void addView(int idCompte, int idMovie, int duree, String date)
    {
        views.add(new View(nextId++, idCompte, idMovie, duree, date));
    }

    synchronized List<View> views() { return new ArrayList<>(views); }

    /// Subscriptions (one per account: a new one replaces the old one) ///

    /** formule "CLASSIQUE" or "PREMIUM", debut "yyyy-MM-dd HH:mm:ss" (e.g. Store.now()), total in days. */
    public synchronized Subscription addSubscription(int idCompte, String formule, String debut, int total, double montant)
    {
        Subscription s = new Subscription(formule, debut, total, 0, total, montant, debut, "Test", "TEST-" + nextId++);
        subscriptions.put(idCompte, s);
        return s;
    }

    public synchronized Subscription getSubscription(int idCompte)
    {
        return subscriptions.get(idCompte);
    }

    /** Adds the days to consomme, restant = total - consomme (not below 0); null without a subscription. */
    synchronized Subscription updateRest(int idCompte, int jours)
    {
        Subscription s = subscriptions.get(idCompte);
        if (s == null) return null;
        int consomme = s.consomme() + jours;
        s = new Subscription(s.formule(), s.debut(), s.total(), consomme, Math.max(0, s.total() - consomme), s.montant(),
                s.date_paiement(), s.mode_paiement(), s.reference());
        subscriptions.put(idCompte, s);
        return s;
    }

    /// Rentals (running from debut for jours days) ///

    /** debut "yyyy-MM-dd HH:mm:ss" (e.g. Store.now()). */
    public synchronized void addRental(int idCompte, int idMovie, String debut, int jours)
    {
        rentals.add(new Rental(idCompte, idMovie, debut, jours));
    }

    private static boolean isOver(Rental r)
    {
        return LocalDateTime.parse(r.debut(), DATE).plusDays(r.jours()).isBefore(LocalDateTime.now(ZoneOffset.UTC));
    }

    /** The titles of the account's rentals still running. */
    public synchronized List<JsonObject> rentedMovies(int idCompte)
    {
        return rentals.stream().filter(r -> r.id_compte() == idCompte && !isOver(r))
                .map(r -> movie(r.id_movie())).filter(m -> m != null).distinct().collect(Collectors.toList());
    }

    /** Ends (removes) the account's rentals past their period; returns how many ended. */
    synchronized int endRentals(int idCompte)
    {
        int before = rentals.size();
        rentals.removeIf(r -> r.id_compte() == idCompte && isOver(r));
        return before - rentals.size();
    }

    /// Tickets (numbered per event) ///

    public synchronized Ticket addTicket(int idCompte, int idEvent)
    {
        int numero = (int) tickets.stream().filter(t -> t.id_event() == idEvent).count() + 1;
        Ticket t = new Ticket(nextId++, idEvent, nextId++, idCompte, numero);
        tickets.add(t);
        return t;
    }

    synchronized List<Ticket> tickets(int idCompte)
    {
        return tickets.stream().filter(t -> t.id_compte() == idCompte).collect(Collectors.toList());
    }
}

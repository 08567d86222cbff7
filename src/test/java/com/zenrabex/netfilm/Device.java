/*
 * Runs the app inside Robolectric from typed command lines and prints the screen as text. `open`
 * and `type` change something, then call `settle`, which runs the main looper until it is quiet.
 * On each round, `startComponents` turns the intents Robolectric only records into real activity
 * and service lifecycles, kept on `stack` and in `services`. `show` prints the top activity, its
 * options menu, any shown dialog and a new toast, through `dump` and `texts`. The constructor must
 * run before any screen opens, because it points the app at the server and creates the content
 * providers.
 */
package com.zenrabex.netfilm;

// Stand-in for the device: Robolectric is the host, this class its screen and finger, for the start (Start) and
// the tests. It starts what the app asks for as Android would (Robolectric only records the intents) and prints
// what the screen shows.

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.app.Service;
import android.content.ContentProvider;
import android.content.Context;
import android.content.ContextWrapper;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.ProviderInfo;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.AdapterView;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.TextView;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;
import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleOwner;
import androidx.recyclerview.widget.RecyclerView;

import com.zenrabex.netfilm.utils.NetworkUtils;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.fakes.RoboMenu;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowWebView;

import java.io.IOException;
import java.io.InputStream;
import java.io.PrintStream;
import java.lang.reflect.Method;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.time.Duration;
import java.util.ArrayDeque;
import java.util.ArrayList;
import java.util.Deque;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.function.Predicate;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import stub.StubServer;

public class Device
{
    /**
     * Receives the printed screen from show and the notices from startComponents.
     */
    private final PrintStream out;
    /**
     * Thrown when the command word is unknown or its argument is missing.
     */
    private static final String USAGE = "commandes : click ID|TEXTE, type ID TEXTE, menu ID, back, quit";

    private final StubServer server;
    private final Context app;
    /**
     * Open screens with the top one at the head: push, peek and pop all work on the head, and
     * top(), run and show act on it.
     */
    private final Deque<ActivityController<? extends Activity>> stack = new ArrayDeque<>();
    private final Map<Class<?>, ServiceController<? extends Service>> services = new HashMap<>();
    /**
     * Raised before each startCommand, so the first start gets id 1 and no two starts share an id.
     */
    private int startId = 0;
    /**
     * Toast count already printed, so show prints a toast once, on the first call after it
     * appears.
     */
    private int toasts = 0;

    /** A line that names nothing on the screen: said, not a crash. */
    static class NotOnScreen extends RuntimeException
    {
        NotOnScreen(String message)
        {
            super(message);
        }
    }

    /** A phone with the app installed, its server address setting pointed at the stand-in server. */
    public Device(StubServer server, PrintStream out) throws Exception
    {
        this.server = server;
        this.out = out;
        app = RuntimeEnvironment.getApplication();
        // Saved before any screen exists, so the app's first request already goes to the given
        // server.
        NetworkUtils.saveIpAddress(app, server.getUrl());
        // Installed as on a device: permissions granted, the manifest's content providers (App Startup, which
        // starts WorkManager) created before any screen, and a media player that plays what it is given.
        PackageInfo info = app.getPackageManager().getPackageInfo(app.getPackageName(), PackageManager.GET_PROVIDERS | PackageManager.GET_PERMISSIONS);
        // Every permission the manifest requests is granted, so permission checks pass without a
        // prompt.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(info.requestedPermissions);
        for (ProviderInfo provider : info.providers)
        {
            // Each provider is built from its class name under its own authority, in the order the
            // package info lists them.
            Robolectric.setupContentProvider(Class.forName(provider.name).asSubclass(ContentProvider.class), provider.authority);
        }
        // Every media source reports a 60,000 ms duration and a zero preparation delay, so prepare
        // completes at once.
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(60_000, 0));
    }

    /** Opens a screen as Android does for an intent, then lets the app run until it is quiet. */
    public void open(Intent intent) throws Exception
    {
        // Starting from the application context rather than an activity needs NEW_TASK; the intent
        // is only recorded here, and settle's startComponents builds the screen.
        app.startActivity(intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
        settle();
    }

    /** One typed line (click ID|TEXT, type ID TEXT, menu ID, back), then the app runs until it is quiet. */
    public void type(String line) throws Exception
    {
        // Trimmed so that leading or trailing spaces do not produce an empty command word.
        run(line.trim());
        settle();
    }

    /** No screen left open. */
    public boolean closed()
    {
        return stack.isEmpty();
    }

    /** Closes every open screen, as when the app's task goes. */
    public void closeAll()
    {
        while (!stack.isEmpty())
        {
            // Screens close from the top down, each through the pause, stop and destroy order in
            // close.
            close(stack.pop());
        }
    }

    private void run(String line) throws Exception
    {
        // At most three words, so in "type ID TEXT" the text keeps its spaces.
        String[] w = line.split(" ", 3);
        // Everything after the first space, so "click Se connecter" looks for the text "Se
        // connecter".
        String arg = line.contains(" ") ? line.substring(line.indexOf(' ') + 1) : "";
        Dialog dialog = topDialog();
        // When a dialog is shown, lookups search only its window, so views of the activity behind
        // it cannot be found.
        View root = (dialog != null ? dialog.getWindow() : top().getWindow()).getDecorView();
        if (line.isEmpty())
        {
            return;
        }
        // Only back works without an argument: "click" on its own gets the usage line.
        if (arg.isEmpty() && !w[0].equals("back"))
        {
            throw new NotOnScreen(USAGE);
        }
        switch (w[0])
        {
            case "click":
                try
                {
                    click(find(root, arg, dialog));
                }
                catch (NotOnScreen e)
                {
                    // A view search that fails falls back to a button in a WebView page; if the
                    // page has no such button, the view search's error is the one thrown.
                    if (!clickPage(root, arg))
                    {
                        throw e;
                    }
                }
                break;
            case "type":
                // w[1] is the id or hint; a missing w[2] clears the field.
                View field = find(root, w[1], dialog);
                if (!(field instanceof EditText))
                {
                    throw new NotOnScreen("pas un champ de saisie : " + w[1]);
                }
                ((EditText) field).setText(w.length > 2 ? w[2] : "");
                break;
            case "menu":
                // "home" is the action bar's up button; any other name is looked up as an id of
                // the app, and getIdentifier gives 0 when there is none.
                int item = arg.equals("home") ? android.R.id.home : app.getResources().getIdentifier(arg, "id", app.getPackageName());
                if (item == 0)
                {
                    throw new NotOnScreen("pas d'élément de menu " + arg);
                }
                // The menu item is clicked on the top activity even when a dialog is shown.
                shadowOf(top()).clickMenuItem(item);
                break;
            case "back":
                // Back goes to the shown dialog first, as on a device.
                if (dialog != null)
                {
                    dialog.onBackPressed();
                }
                else
                {
                    top().onBackPressed();
                }
                break;
            default:
                throw new NotOnScreen(USAGE);
        }
    }

    /** Lets the main looper run (the clock moving on) until the network and the screens are quiet, 10 s at most. */
    public void settle() throws Exception
    {
        // Stops after 4 rounds in a row in which the looper had nothing pending, the server had no
        // request in flight and startComponents changed nothing. Each round moves the virtual
        // clock by 50 ms and sleeps 50 ms of real time for background threads. A pending request
        // resets the count to 0. Quiet therefore takes at least 200 virtual ms, and the loop gives
        // up after 10 real seconds.
        ShadowLooper looper = shadowOf(Looper.getMainLooper());
        long end = System.currentTimeMillis() + 10_000;
        int quiet = 0;
        while (quiet < 4 && System.currentTimeMillis() < end)
        {
            // Read before idleFor, so that work run during this round counts as busy.
            boolean busy = !looper.isIdle() || server.activeRequests() > 0;
            looper.idleFor(Duration.ofMillis(50));
            busy |= startComponents();
            quiet = busy ? 0 : quiet + 1;
            Thread.sleep(50);
        }
    }

    /** Does what Android does with the intents Robolectric only records; true when anything changed. */
    private boolean startComponents() throws Exception
    {
        boolean changed = false;
        Intent intent;
        while ((intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()) != null)
        {
            changed = true;
            if (intent.getComponent() == null)
            {
                // An intent with no component is printed, not started.
                out.println("(aucune application pour " + intent + ")");
                continue;
            }
            Class<? extends Activity> cls = Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
            // With CLEAR_TOP, screens are popped and closed until no instance of the target class
            // is left, the deepest instance included; a new one is then built on top.
            while ((intent.getFlags() & Intent.FLAG_ACTIVITY_CLEAR_TOP) != 0 && stack.stream().anyMatch(c -> c.get().getClass() == cls))
            {
                close(stack.pop());
            }
            ActivityController<? extends Activity> below = stack.peek();
            // The screen below is paused before the new one is created and stopped only after it
            // is set up, which is the order Android uses.
            if (below != null && state(below) == Lifecycle.State.RESUMED)
            {
                below.pause();
            }
            // setup() takes the new screen through create, start, resume and visible.
            stack.push(Robolectric.buildActivity(cls, intent).setup());
            if (below != null && state(below) == Lifecycle.State.STARTED)
            {
                below.stop();
            }
        }
        while ((intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService()) != null)
        {
            changed = true;
            Class<? extends Service> cls = Class.forName(intent.getComponent().getClassName()).asSubclass(Service.class);
            // One instance per service class: the first intent creates it, and each intent, the
            // first included, is then delivered through onStartCommand with the next start id.
            services.computeIfAbsent(cls, k -> Robolectric.buildService(cls, null).create()).withIntent(intent).startCommand(0, ++startId);
        }
        // A service that stopped itself is destroyed.
        changed |= services.values().removeIf(c -> shadowOf(c.get()).isStoppedBySelf() && c.destroy() != null);
        // Iterates over a copy so that finishing screens can be removed from the stack while
        // looping; a screen that called finish() is closed wherever it sits.
        for (ActivityController<? extends Activity> c : new ArrayList<>(stack))
        {
            if (c.get().isFinishing())
            {
                stack.remove(c);
                close(c);
                changed = true;
            }
        }
        // The screen now on top is brought back. A stopped one (CREATED) is restarted, then
        // resumed; a paused one (STARTED) only needs resume.
        if (!stack.isEmpty() && state(stack.peek()) != Lifecycle.State.RESUMED)
        {
            if (state(stack.peek()) == Lifecycle.State.CREATED)
            {
                stack.peek().restart();
            }
            stack.peek().resume();
            changed = true;
        }
        return changed;
    }

    /**
     * Needs at least one open screen, because peek returns null on an empty stack.
     */
    public Activity top()
    {
        return stack.peek().get();
    }

    private static Lifecycle.State state(ActivityController<? extends Activity> c)
    {
        // Every screen must be a LifecycleOwner, such as an AppCompatActivity, or the cast throws.
        return ((LifecycleOwner) c.get()).getLifecycle().getCurrentState();
    }

    /** Pauses, stops and destroys a screen; its open dialogs go with it. */
    private static void close(ActivityController<? extends Activity> c)
    {
        // The state is read once: a RESUMED screen is paused and then stopped, and a STARTED one
        // is only stopped.
        Lifecycle.State s = state(c);
        if (s == Lifecycle.State.RESUMED)
        {
            c.pause();
        }
        if (s.isAtLeast(Lifecycle.State.STARTED))
        {
            c.stop();
        }
        for (Dialog d : ShadowDialog.getShownDialogs())
        {
            Context context = d.getContext();
            // Dialogs usually hold a wrapper around the activity, so base contexts are unwrapped
            // until the activity is reached; a dialog whose chain never reaches this activity is
            // left open.
            while (context instanceof ContextWrapper && context != c.get())
            {
                context = ((ContextWrapper) context).getBaseContext();
            }
            if (d.isShowing() && context == c.get())
            {
                d.dismiss();
            }
        }
        c.destroy();
    }

    private static Dialog topDialog()
    {
        Dialog top = null;
        for (Dialog d : ShadowDialog.getShownDialogs())
        {
            // The last showing dialog in the shown order is taken as the one on top.
            top = d.isShowing() ? d : top;
        }
        return top;
    }

    /** A shown view by id name, else the first shown view with that text (or description), else a field by its hint. */
    private View find(View root, String key, Dialog dialog)
    {
        // name() returns "#" plus the id's entry name, so "tvLike" matches the view whose id is
        // R.id.tvLike.
        View v = first(root, x -> name(x.getId()).equals("#" + key));
        // The whole text or content description must equal the key exactly; part of a text does
        // not match.
        v = v != null ? v : first(root, x -> x instanceof TextView && key.equals(((TextView) x).getText().toString())
                || key.equals(String.valueOf(x.getContentDescription())));
        // a field without an id, by its hint
        v = v != null ? v : first(root, x -> x instanceof EditText && key.equals(String.valueOf(((EditText) x).getHint())));
        if (v == null)
        {
            throw new NotOnScreen("introuvable à l'écran : " + key + (dialog != null ? " (un dialogue est ouvert)" : ""));
        }
        return v;
    }

    private static View first(View v, Predicate<View> p)
    {
        // A hidden view is skipped together with its whole subtree; the search is depth-first in
        // layout order, so the first match in that order wins.
        if (!v.isShown())
        {
            return null;
        }
        if (p.test(v))
        {
            return v;
        }
        for (int i = 0; v instanceof ViewGroup && i < ((ViewGroup) v).getChildCount(); i++)
        {
            View hit = first(((ViewGroup) v).getChildAt(i), p);
            if (hit != null)
            {
                return hit;
            }
        }
        return null;
    }

    /** The finger: taps the first clickable view from the target up (a button, a list row...). */
    private static void click(View v)
    {
        // Climbs from the target toward the root. A list row is handed to its AdapterView as an
        // item click, and otherwise the first clickable view is tapped; if no view on the way is
        // clickable, the target itself gets performClick.
        for (View p = v; p != null; p = p.getParent() instanceof View ? (View) p.getParent() : null)
        {
            if (p.getParent() instanceof AdapterView)
            {
                AdapterView<?> list = (AdapterView<?>) p.getParent();
                int position = list.getPositionForView(p);
                list.performItemClick(p, position, list.getItemIdAtPosition(position));
                return;
            }
            if (p.isClickable())
            {
                p.performClick();
                return;
            }
        }
        v.performClick();
    }

    /** The screen: the top activity, its options menu, open dialogs, a new toast. */
    public void show()
    {
        Activity a = top();
        out.println("== " + a.getClass().getSimpleName());
        dump(a.getWindow().getDecorView());
        StringBuilder items = new StringBuilder();
        ActionBar bar = a instanceof AppCompatActivity ? ((AppCompatActivity) a).getSupportActionBar() : null;
        // The up arrow is listed as "home", which is the name the "menu home" command accepts.
        if (bar != null && (bar.getDisplayOptions() & ActionBar.DISPLAY_HOME_AS_UP) != 0)
        {
            items.append(" home (retour)");
        }
        // A fresh menu is filled by onCreateOptionsMenu alone, and onPrepareOptionsMenu is not
        // called on it.
        RoboMenu menu = new RoboMenu(a);
        a.onCreateOptionsMenu(menu);
        for (int i = 0; i < menu.size(); i++)
        {
            items.append(' ').append(name(menu.getItem(i).getItemId()).substring(1)).append(" \"").append(menu.getItem(i).getTitle()).append('"');
        }
        if (items.length() > 0)
        {
            out.println("  menu :" + items);
        }
        for (Dialog d : ShadowDialog.getShownDialogs())
        {
            if (d.isShowing())
            {
                out.println("-- dialogue");
                dump(d.getWindow().getDecorView());
            }
        }
        // Prints only when the toast count has changed since the last show.
        if (ShadowToast.shownToastCount() != toasts)
        {
            toasts = ShadowToast.shownToastCount();
            out.println("-- toast : " + ShadowToast.getTextOfLatestToast());
        }
    }

    /** One line per text, field, list (then one line per row) or clickable view with an id. */
    private void dump(View v)
    {
        String label = "  " + kind(v) + name(v.getId());
        // Hidden views print nothing, and neither do their children.
        if (!v.isShown())
        {
            return;
        }
        if (v instanceof RecyclerView || v instanceof AdapterView)
        {
            RecyclerView.Adapter<?> adapter = v instanceof RecyclerView ? ((RecyclerView) v).getAdapter() : null;
            // The count is every item the adapter has, but the rows printed are only the child
            // views laid out, so a long list can show fewer rows than its count.
            int count = v instanceof AdapterView ? ((AdapterView<?>) v).getCount() : adapter == null ? 0 : adapter.getItemCount();
            out.println(label + " (" + count + ")");
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++)
            {
                out.println("    - " + String.join(" | ", texts(((ViewGroup) v).getChildAt(i), new ArrayList<>())));
            }
        }
        else if (v instanceof WebView)
        {
            out.println(label + " " + page((WebView) v));
        }
        else if (v instanceof TextView)
        {
            // An empty TextView is printed only when it is a field, so that its hint shows.
            if (v instanceof EditText || ((TextView) v).getText().length() > 0)
            {
                out.println(label + " " + texts(v, new ArrayList<>()).get(0));
            }
        }
        else if (v.isClickable() && v.getId() != View.NO_ID)
        {
            // A clickable view with an id is printed as one line holding all its texts, for
            // example a row of icon and label.
            out.println((label + " " + String.join(" | ", texts(v, new ArrayList<>()))).stripTrailing());
        }
        else
        {
            for (int i = 0; v instanceof ViewGroup && i < ((ViewGroup) v).getChildCount(); i++)
            {
                dump(((ViewGroup) v).getChildAt(i));
            }
        }
    }

    /** The shown texts in a view, quoted; a box's state, an empty field's hint. */
    private static List<String> texts(View v, List<String> texts)
    {
        if (v.isShown() && v instanceof TextView && (v instanceof EditText || ((TextView) v).getText().length() > 0))
        {
            TextView t = (TextView) v;
            // A check box or switch is prefixed "[x] " when checked and "[ ] " when not.
            String box = v instanceof CompoundButton ? (((CompoundButton) v).isChecked() ? "[x] " : "[ ] ") : "";
            // The hint is added only to an empty field.
            String hint = v instanceof EditText && t.getText().length() == 0 && t.getHint() != null ? " (" + t.getHint() + ")" : "";
            // Line breaks become " / ", so each view stays on one printed line.
            texts.add(box + "\"" + t.getText().toString().replace("\n", " / ") + "\"" + hint);
        }
        for (int i = 0; v.isShown() && v instanceof ViewGroup && i < ((ViewGroup) v).getChildCount(); i++)
        {
            texts(((ViewGroup) v).getChildAt(i), texts);
        }
        return texts;
    }

    /** The page a WebView holds (Robolectric's WebView loads nothing: the page is read here). */
    private static String html(WebView w)
    {
        ShadowWebView web = shadowOf(w);
        // A loaded URL is fetched again here; otherwise the data given to loadDataWithBaseURL is
        // used, and an empty string when there is neither.
        try (InputStream in = web.getLastLoadedUrl() != null ? new URL(web.getLastLoadedUrl()).openStream() : null)
        {
            return in != null ? new String(in.readAllBytes(), StandardCharsets.UTF_8)
                    : web.getLastLoadDataWithBaseURL() != null ? web.getLastLoadDataWithBaseURL().data : "";
        }
        catch (IOException e)
        {
            // The error's text becomes the page text, so the screen shows it instead of failing.
            return e.toString();
        }
    }

    /** A web page's address and text. */
    private static String page(WebView w)
    {
        // Title, script and style elements are removed with their content, other tags become
        // spaces and whitespace collapses. "<p>Payer</p><script>x()</script>" gives "Payer"; text
        // beyond 300 characters is cut and followed by "...".
        String text = html(w).replaceAll("(?s)<(title|script|style).*?</\\1>|<[^>]+>", " ").replaceAll("\\s+", " ").trim();
        String url = shadowOf(w).getLastLoadedUrl();
        return (url != null ? url + " " : "") + "\"" + (text.length() > 300 ? text.substring(0, 300) + "..." : text) + "\"";
    }

    /** Taps a page button that calls the app (onclick="Bridge.method()"); false when the page has none with that text. */
    private static boolean clickPage(View root, String key) throws Exception
    {
        WebView w = (WebView) first(root, x -> x instanceof WebView);
        // Group 1 is the interface name and group 2 the method. Key "Payer" on `<button
        // onclick="Bridge.pay()">Payer</button>` gives Bridge and pay; the key must be the
        // element's whole text, apart from surrounding whitespace.
        Matcher m = Pattern.compile("onclick=\"(\\w+)\\.(\\w+)\\(\\)\"[^>]*>\\s*" + Pattern.quote(key) + "\\s*<").matcher(w != null ? html(w) : "");
        if (!m.find())
        {
            return false;
        }
        // Gets the object the app registered under that name and calls its no-argument public
        // method; setAccessible lets it be called on a class that is not public.
        Object bridge = shadowOf(w).getJavascriptInterface(m.group(1));
        Method method = bridge.getClass().getMethod(m.group(2));
        method.setAccessible(true);
        method.invoke(bridge);
        return true;
    }

    private static String kind(View v)
    {
        // AppCompatTextView prints as TextView and MaterialButton as Button.
        return v.getClass().getSimpleName().replaceFirst("^(AppCompat|Material)", "");
    }

    private String name(int id)
    {
        try
        {
            // Ids missing from the resources, such as generated ones, make getResourceEntryName
            // throw, and then print as nothing.
            return id == View.NO_ID ? "" : "#" + app.getResources().getResourceEntryName(id);
        }
        catch (RuntimeException e)
        {
            return "";
        }
    }
}

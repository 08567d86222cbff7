/*
 * Tests downloading a rented title from its details screen, playing it offline and cleaning up old
 * files. openRented signs in, rents the title and opens DetailsActivity. With `slow`, it also
 * points the app at slowLine, a local relay to the stub server that records each film request's
 * Range header and holds everything after the first 2050 bytes until `rest` opens. release opens
 * `rest` and runs the app until DownloadService broadcasts a given action, and screenWith keeps
 * running the app until a text appears. decrypted reads the file back with the same cipher setup
 * as PlayActivity, and stopLine frees held requests after every test.
 */
package com.zenrabex.netfilm;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.Uri;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;
import androidx.work.OneTimeWorkRequest;
import androidx.work.WorkInfo;
import androidx.work.WorkManager;

import com.google.android.exoplayer2.Player;
import com.google.android.exoplayer2.upstream.DataSpec;
import com.google.android.exoplayer2.ui.PlayerView;
import com.google.gson.Gson;
import com.sun.net.httpserver.HttpServer;
import com.zenrabex.netfilm.ui.models.Movie;
import com.zenrabex.netfilm.ui.utils.CipherInputStreamDataSource;
import com.zenrabex.netfilm.ui.utils.DownloadService;
import com.zenrabex.netfilm.ui.utils.VideoCleanupWorker;
import com.zenrabex.netfilm.ui.utils.VideoFileManager;
import com.zenrabex.netfilm.utils.NetworkUtils;

import org.junit.After;
import org.junit.Test;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.InetSocketAddress;
import java.net.URL;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.text.SimpleDateFormat;
import java.util.Arrays;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.TimeUnit;

import javax.crypto.Cipher;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

import stub.Store;

/** Downloads of a rented title from DetailsActivity: DownloadService, DownloadManager, MovieRepository, PlayActivity, the clean-up. */
public class DownloadTest extends DeviceTest
{
    /**
     * Written by the relay's threads and read by the test thread; holds each Range header as sent,
     * or null when a request had none.
     */
    private final List<String> ranges = new CopyOnWriteArrayList<>();
    /**
     * Once counted down it stays open, so only the first film request of a test is held; later
     * ones pass at once.
     */
    private final CountDownLatch rest = new CountDownLatch(1);
    /**
     * A cached pool gives every held request its own thread, so other requests are still served
     * while it waits.
     */
    private final ExecutorService lineThreads = Executors.newCachedThreadPool();
    private HttpServer line;
    /**
     * The files the app is expected to write in its external files folder: the title plus ".mp4"
     * for the film and ".key" for its key.
     */
    private File video, key;
    private Movie movie;

    /** A title rented by the signed-in user (one per test: a screen left open by another test hears its broadcasts), its DetailsActivity open. */
    private Intent openRented(int idMovie, boolean slow) throws Exception
    {
        int id = signIn("ana");
        server.getStore().addRental(id, idMovie, Store.now(), 2);
        movie = new Gson().fromJson(server.getStore().movie(idMovie), Movie.class);
        video = new File(app.getExternalFilesDir(null), movie.getTitle() + ".mp4");
        key = new File(app.getExternalFilesDir(null), movie.getTitle() + ".key");
        if (slow)
        {
            // Replaces the address Device saved, so every request from the app passes through the
            // relay.
            NetworkUtils.saveIpAddress(app, slowLine());
        }
        Intent details = new Intent(app, DetailsActivity.class).putExtra("movie", movie);
        device.open(details);
        return details;
    }

    /**
     * A slow network in front of the stub (which keeps no log): it records the Range of each film request and sends a
     * film's first 2050 bytes at once, the rest only once the test opens `rest`, so a pause lands mid-file every run.
     */
    private String slowLine() throws Exception
    {
        // Port 0 takes any free port, and the address is read back after start.
        line = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        line.setExecutor(lineThreads);
        line.createContext("/", ex ->
        {
            // Forwards the same path and query to the stub with the same method, passing only the
            // first value of each header.
            HttpURLConnection c = (HttpURLConnection) new URL(server.getUrl() + ex.getRequestURI()).openConnection();
            c.setRequestMethod(ex.getRequestMethod());
            ex.getRequestHeaders().forEach((name, values) -> c.setRequestProperty(name, values.get(0)));
            // Only GET requests under /api/movies/ are treated as films; HEAD requests and other
            // calls pass at once.
            boolean film = ex.getRequestURI().getPath().startsWith("/api/movies/") && ex.getRequestMethod().equals("GET");
            if (film)
            {
                ranges.add(ex.getRequestHeaders().getFirst("Range"));
            }
            // The whole answer is read from the stub before replying, so its length is known in
            // advance.
            byte[] body = c.getInputStream().readAllBytes();
            for (String name : new String[]{"Content-Type", "Content-Range", "Content-Length"})
            {
                if (c.getHeaderField(name) != null)
                {
                    ex.getResponseHeaders().set(name, c.getHeaderField(name));
                }
            }
            // A HEAD reply gets -1, meaning no body; other replies declare the full body length
            // even though part of it is held back.
            ex.sendResponseHeaders(c.getResponseCode(), ex.getRequestMethod().equals("HEAD") ? -1 : body.length);
            try (OutputStream out = ex.getResponseBody())
            {
                // The first min(2050, length) bytes go out and are flushed; a shorter film is sent
                // whole, and nothing is held.
                int first = film ? Math.min(2050, body.length) : body.length;
                out.write(body, 0, first);
                out.flush();
                if (film)
                {
                    // Waits at most 10 s, then sends the rest anyway, so a test that never
                    // releases the line cannot block for good.
                    rest.await(10, TimeUnit.SECONDS);
                    out.write(body, first, body.length - first);
                }
            }
            catch (Exception e)
            {
                // the app closed the line after a pause or a cancel
            }
        });
        line.start();
        return "http://127.0.0.1:" + line.getAddress().getPort();
    }

    @After
    public void stopLine()
    {
        // Opened before stopping, so handler threads still waiting in await finish; stop(0) then
        // closes at once, and shutdownNow interrupts any thread left.
        rest.countDown();
        if (line != null)
        {
            line.stop(0);
        }
        lineThreads.shutdownNow();
    }

    /** Lets the held rest of the file through, then runs the app until DownloadService broadcasts action. */
    private void release(String action) throws Exception
    {
        CountDownLatch said = new CountDownLatch(1);
        // Registered before the latch opens, so a broadcast sent as soon as the data flows cannot
        // be missed.
        LocalBroadcastManager.getInstance(app).registerReceiver(new BroadcastReceiver()
        {
            @Override
            public void onReceive(Context context, Intent intent)
            {
                said.countDown();
            }
        }, new IntentFilter(action));
        rest.countDown();
        // Up to 10 settle calls of at most 10 s each; the assertion names the action if the
        // broadcast never came.
        for (int i = 0; i < 10 && said.getCount() > 0; i++)
        {
            device.settle();
        }
        assertEquals(action, 0, said.getCount());
    }

    /** Runs the app until the screen shows text (the download thread may start slowly), then returns the screen. */
    private String screenWith(String text) throws Exception
    {
        String s = screen();
        // Returns the last screen even if the text never shows, so the caller's assertion prints
        // what was there.
        for (int i = 0; i < 10 && !s.contains(text); i++)
        {
            device.settle();
            s = screen();
        }
        return s;
    }

    /** The downloaded file decrypted as PlayActivity sets up its cipher: the key file, AES/CTR/NoPadding, zero IV. */
    private byte[] decrypted() throws Exception
    {
        Cipher cipher = Cipher.getInstance("AES/CTR/NoPadding");
        // With CTR and an all-zero IV, byte i of the file is decrypted with keystream byte i, so
        // the whole file decrypts in one pass; the key file's raw bytes are the AES key.
        cipher.init(Cipher.DECRYPT_MODE, new SecretKeySpec(Files.readAllBytes(key.toPath()), "AES"), new IvParameterSpec(new byte[16]));
        return cipher.doFinal(Files.readAllBytes(video.toPath()));
    }

    private static byte[] sample() throws Exception
    {
        // Read from stubs/stub relative to the working directory of the run; the decrypted
        // downloads must equal it.
        return Files.readAllBytes(Paths.get("stubs/stub/sample.mp4"));
    }

    @Test
    public void downloadPausesResumesFromTheByteReachedAndIsKept() throws Exception
    {
        Intent details = openRented(3, true);
        String s = screen();
        assertTrue(s, s.contains("#tvDownloadDone \"Prêt à télécharger\""));

        device.type("click tvDownload");
        // 45% is what the screen shows once the relay's first 2050 bytes have arrived and the rest
        // is held.
        s = screenWith("Téléchargement : 45%");
        assertTrue(s, s.contains("#tvDownloadDone \"Téléchargement : 45%\"") && s.contains("#tvDownloadCancel \"Annuler\""));
        device.type("click tvDownload");
        // The second tap asks for a pause; letting the held bytes flow lets the download notice it
        // and broadcast PAUSED.
        release(DownloadService.ACTION_DOWNLOAD_PAUSED);
        s = screen();
        assertTrue(s, s.contains("#tvDownloadDone \"Téléchargement en pause\""));
        // The partial file holds exactly the 2050 bytes that came before the pause.
        assertEquals(2050, video.length());

        device.type("click tvDownload");
        s = screenWith("Film enregistré avec succès !");
        assertTrue(s, s.contains("#tvDownloadDone \"Téléchargement terminé\"") && s.contains("Film enregistré avec succès !"));
        // The resumed request asks from byte 2050, the size of the partial file, instead of
        // starting over.
        assertEquals(Arrays.asList("bytes=0-", "bytes=2050-"), ranges);
        assertTrue(key.exists());
        // The full file decrypting to the sample shows the resumed part continued the cipher
        // stream at the right offset.
        assertArrayEquals(sample(), decrypted());

        // MovieRepository keeps it: the screen opened again shows the title as downloaded
        device.type("click OK");
        // The same intent opened again builds a new screen, which must read the downloaded state
        // back from what the app kept.
        device.open(details);
        s = screen();
        assertTrue(s, s.contains("#tvDownloadDone \"Téléchargé\""));
    }

    @Test
    public void downloadedFilmPlaysOffline() throws Exception
    {
        // No relay: the download goes straight to the stub and runs to the end.
        openRented(4, false);
        device.type("click tvDownload");
        screenWith("Film enregistré avec succès !");
        device.type("click OK");
        assertArrayEquals(sample(), decrypted());

        device.open(new Intent(app, PlayActivity.class).putExtra("movie", movie));
        Player player = ((PlayerView) device.top().findViewById(R.id.player_view)).getPlayer();
        // Up to 10 settle calls, each moving the virtual clock, for the player to reach its end.
        for (int i = 0; i < 10 && player.getPlaybackState() != Player.STATE_ENDED; i++)
        {
            device.settle();
        }
        String s = screen();
        assertTrue(s, s.startsWith("== PlayActivity") && !s.contains("-- dialogue") && player.getPlaybackState() == Player.STATE_ENDED);

        // Paused mid-film, left and come back to: the film goes on from there.
        player.pause();
        player.seekTo(100);
        device.open(new Intent(app, ProposActivity.class));
        device.type("back");
        // Leaving for another screen and coming back must keep the position of 100 ms set before
        // leaving.
        assertEquals(100, ((PlayerView) device.top().findViewById(R.id.player_view)).getPlayer().getCurrentPosition());

        // The player's source, as PlayActivity builds it, reads the film from any position, again after a close.
        Cipher cipher = Cipher.getInstance("AES/CTR/NoPadding");
        cipher.init(Cipher.DECRYPT_MODE, new SecretKeySpec(Files.readAllBytes(key.toPath()), "AES"), new IvParameterSpec(new byte[16]));
        CipherInputStreamDataSource source = new CipherInputStreamDataSource(new FileInputStream(video), cipher);
        // 17 and 1000 are not multiples of the 16-byte AES block, so reading starts inside a
        // block; the same source is opened again after each close.
        for (int position : new int[]{0, 1000, 17})
        {
            source.open(new DataSpec.Builder().setUri(Uri.fromFile(video)).setPosition(position).build());
            ByteArrayOutputStream read = new ByteArrayOutputStream();
            // 700-byte reads cross several block edges in each pass.
            byte[] buffer = new byte[700];
            for (int n; (n = source.read(buffer, 0, buffer.length)) != -1; )
            {
                read.write(buffer, 0, n);
            }
            source.close();
            assertArrayEquals(Arrays.copyOfRange(sample(), position, sample().length), read.toByteArray());
        }
    }

    /** A running download shows again on its title's page when another title's page was opened and left meanwhile. */
    @Test
    public void anotherTitlesPageLeavesTheDownloadState() throws Exception
    {
        Intent details = openRented(3, true);
        device.type("click tvDownload");
        screenWith("Téléchargement : 45%");
        device.type("back");
        // The second title is rented to the same account before its page is opened.
        server.getStore().addRental(server.getStore().findAccount("ana").id(), 4, Store.now(), 2);
        device.open(new Intent(app, DetailsActivity.class).putExtra("movie", new Gson().fromJson(server.getStore().movie(4), Movie.class)));
        device.type("back");
        // The first title's original intent is reopened; its download is still held by the relay,
        // so its page must still show 45%.
        device.open(details);
        String s = screen();
        assertTrue(s, s.contains("#tvDownloadDone \"Téléchargement : 45%\""));
    }

    /** A download that failed (the line dropped) starts again on the next tap. */
    @Test
    public void failedDownloadStartsAgain() throws Exception
    {
        openRented(13, true);
        device.type("click tvDownload");
        screenWith("Téléchargement : 45%");
        // Stopping the relay drops the held connection mid-file.
        line.stop(0);
        screenWith("Échec du téléchargement");
        device.type("click tvDownload");
        // The relay is gone, so the new attempt fails too; the screen shows the failure again
        // after the second tap.
        String s = screenWith("Échec du téléchargement");
        assertTrue(s, s.contains("#tvDownloadDone \"Échec du téléchargement\""));
    }

    @Test
    public void cancelledDownloadLeavesNoFileOrKey() throws Exception
    {
        openRented(13, true);
        device.type("click tvDownload");
        screenWith("Téléchargement : 45%");
        // Both the film and its key already exist while the download is under way.
        assertTrue(video.exists() && key.exists());
        device.type("click tvDownloadCancel");
        // The held bytes are released so that the running download reaches the cancel and
        // broadcasts CANCELED.
        release(DownloadService.ACTION_DOWNLOAD_CANCELED);
        String s = screen();
        assertTrue(s, s.contains("#tvDownloadDone \"Téléchargement annulé\""));
        assertFalse(video.exists());
        assertFalse(key.exists());
    }

    @Test
    public void cleanupDeletesDownloadsOlderThanThreeDaysOnly() throws Exception
    {
        File dir = app.getExternalFilesDir(null);
        // Ages: Vieux 96 h and 1 min, Limite 95 h, Neuf saved now by saveMetadata, SansDate with
        // no metadata file; only Vieux and its metadata are expected to be deleted.
        long hour = 3600_000L;
        // The 'Z' is literal text, and the time is formatted in the default time zone.
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss'Z'", Locale.getDefault());
        for (String name : new String[]{"Vieux", "Limite", "Neuf", "SansDate"})
        {
            Files.write(new File(dir, name + ".mp4").toPath(), new byte[]{1});
        }
        VideoFileManager.saveMetadata(new File(dir, "Neuf.mp4"));
        Files.writeString(new File(dir, "Vieux_metadata.json").toPath(), "{\"date_downloaded\":\"" + format.format(new Date(System.currentTimeMillis() - 96 * hour - 60_000)) + "\"}");
        Files.writeString(new File(dir, "Limite_metadata.json").toPath(), "{\"date_downloaded\":\"" + format.format(new Date(System.currentTimeMillis() - 95 * hour)) + "\"}");

        // as MainActivity schedules it, run once by WorkManager
        OneTimeWorkRequest run = new OneTimeWorkRequest.Builder(VideoCleanupWorker.class).build();
        // WorkManager works here because Device created the manifest's providers, App Startup
        // among them.
        WorkManager.getInstance(app).enqueue(run);
        WorkInfo info = null;
        // Up to 10 settle calls until the work reaches a finished state.
        for (int i = 0; i < 10 && (info == null || !info.getState().isFinished()); i++)
        {
            device.settle();
            info = WorkManager.getInstance(app).getWorkInfoById(run.getId()).get();
        }
        assertEquals(WorkInfo.State.SUCCEEDED, info.getState());
        String[] left = dir.list();
        // Sorted because File.list gives no fixed order.
        Arrays.sort(left);
        assertEquals("[Limite.mp4, Limite_metadata.json, Neuf.mp4, Neuf_metadata.json, SansDate.mp4]", Arrays.toString(left));
    }
}

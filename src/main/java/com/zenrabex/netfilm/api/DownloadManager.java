/*
 * Downloads videos by url on one background thread, encrypting each chunk as it arrives, and
 * reports to a callback on the main thread. All four public methods queue work on the same
 * single-thread executor, so pause, resume and cancel work and their callbacks run only after the
 * running download returns. That loop learns of a pause or cancel through the shared stopped set,
 * which it checks on every read. fileNames keeps the target file per url for resume and cancel.
 * Resume appends to the existing file and restarts the cipher at the matching keystream offset.
 */
package com.zenrabex.netfilm.api;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.zenrabex.netfilm.ui.utils.VideoFileManager;

import java.io.DataInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.math.BigInteger;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import javax.crypto.Cipher;
import javax.crypto.KeyGenerator;
import javax.crypto.SecretKey;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

import okhttp3.ResponseBody;
import retrofit2.Response;

/**
 * Télécharge un film par son url dans getExternalFilesDir(null)/<fileName>, chiffré en
 * AES/CTR/NoPadding (IV nul) avec une clé aléatoire écrite dans le fichier clé que lit
 * PlayActivity. La taille vient d'un HEAD, la reprise d'une requête Range à partir de l'octet
 * atteint. Le travail se fait sur un thread de fond, les callbacks sur le thread principal.
 */
public class DownloadManager
{
    public interface DownloadCallback
    {
        void onDownloadStart();
        void onDownloadProgress(long bytesDownloaded, long totalBytes);
        void onDownloadComplete();
        void onDownloadPaused();
        void onDownloadResumed();
        void onDownloadFailed(Throwable t);
        void onDownloadCanceled();
    }

    private final Context context;
    private final ApiService apiService;
    private final DownloadCallback callback;
    private final ExecutorService executor = Executors.newSingleThreadExecutor();
    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private final Map<String, String> fileNames = new ConcurrentHashMap<>();
    // Urls en pause ou annulées : la boucle de lecture s'arrête
    private final Set<String> stopped = ConcurrentHashMap.newKeySet();

    public DownloadManager(Context context, ApiService apiService, DownloadCallback callback)
    {
        this.context = context;
        this.apiService = apiService;
        this.callback = callback;
    }

    public void startDownload(String url, String fileName)
    {
        fileNames.put(url, fileName);
        // Cleared here because a cancel leaves the url in the set; without this, a restarted url
        // would stop at its first read.
        stopped.remove(url);
        executor.execute(() -> download(url, fileName, false));
    }

    public void pauseDownload(String url)
    {
        stopped.add(url);
        // Queued rather than posted directly, so the paused callback fires only after the running
        // loop has returned.
        executor.execute(() -> mainHandler.post(callback::onDownloadPaused));
    }

    public void resumeDownload(String url)
    {
        // Levée dans la file : le téléchargement en cours s'arrête d'abord à l'octet atteint
        executor.execute(() ->
        {
            stopped.remove(url);
            mainHandler.post(callback::onDownloadResumed);
            download(url, fileNames.get(url), true);
        });
    }

    public void cancelDownload(String url)
    {
        stopped.add(url);
        executor.execute(() ->
        {
            // This runs after the stopped download has closed its streams, so the partial video
            // and its key file are deleted together; an unknown url only gets the canceled
            // callback.
            String fileName = fileNames.remove(url);
            if (fileName != null)
            {
                getVideoFile(fileName).delete();
                getKeyFile(fileName).delete();
            }
            mainHandler.post(callback::onDownloadCanceled);
        });
    }

    // Même dossier et mêmes noms que PlayActivity
    private File getVideoFile(String fileName)
    {
        return new File(context.getExternalFilesDir(null), fileName);
    }

    private File getKeyFile(String fileName)
    {
        // Example: "Encrypted_12.mp4" loses ".mp4", becomes "Encryption_12" and gains ".key",
        // giving "Encryption_12.key" in the same folder as the video.
        return new File(context.getExternalFilesDir(null), fileName.replace(".mp4", "").replace("Encrypted_", "Encryption_") + ".key");
    }

    private void download(String url, String fileName, boolean resume)
    {
        try
        {
            File videoFile = getVideoFile(fileName);
            File keyFile = getKeyFile(fileName);
            // Only a fresh download generates a key; a resume reads back the key already on disk,
            // so both parts of the file share one keystream.
            if (!resume)
            {
                mainHandler.post(callback::onDownloadStart);
                // Nouvelle clé AES pour ce téléchargement
                KeyGenerator keyGenerator = KeyGenerator.getInstance("AES");
                keyGenerator.init(256);
                try (OutputStream keyOut = new FileOutputStream(keyFile))
                {
                    keyOut.write(keyGenerator.generateKey().getEncoded());
                }
            }
            byte[] keyBytes = new byte[(int) keyFile.length()];
            try (DataInputStream keyIn = new DataInputStream(new FileInputStream(keyFile)))
            {
                keyIn.readFully(keyBytes);
            }
            SecretKey key = new SecretKeySpec(keyBytes, "AES");

            String token = context.getSharedPreferences("NetfilmPrefs", Context.MODE_PRIVATE).getString("token", "");
            Response<Void> head = apiService.headFile(url, "Bearer " + token).execute();
            if (!head.isSuccessful())
            {
                throw new IOException("Erreur HTTP " + head.code());
            }
            // A missing Content-Length makes parseLong throw, which ends in onDownloadFailed like
            // any other exception.
            long totalBytes = Long.parseLong(head.headers().get("Content-Length"));

            // A resume starts from the current file length; for example, 1,000,000 bytes gives the
            // header "bytes=1000000-". A fresh start, or a missing file, asks from byte 0.
            long downloaded = resume && videoFile.exists() ? videoFile.length() : 0;
            Response<ResponseBody> response = apiService.downloadFileWithRange(url, "bytes=" + downloaded + "-").execute();
            if (!response.isSuccessful())
            {
                throw new IOException("Erreur HTTP " + response.code());
            }
            // A 200 instead of a 206 means the range was ignored and the whole file follows. The
            // offset then drops to 0, and the file below is overwritten rather than appended.
            if (response.code() != 206)
            {
                downloaded = 0; // Le serveur renvoie le fichier entier
            }

            // CTR : le flux de clé reprend à l'octet "downloaded" (compteur = downloaded / 16)
            byte[] iv = new byte[16];
            // Example: at 1000 bytes the counter block is 62 (62 × 16 = 992) and is written into
            // the low bytes of the IV. Encrypting 8 zero bytes then skips the rest of that block,
            // so new bytes line up with their position in the file.
            byte[] counter = BigInteger.valueOf(downloaded / 16).toByteArray();
            System.arraycopy(counter, 0, iv, 16 - counter.length, counter.length);
            Cipher cipher = Cipher.getInstance("AES/CTR/NoPadding");
            cipher.init(Cipher.ENCRYPT_MODE, key, new IvParameterSpec(iv));
            cipher.update(new byte[(int) (downloaded % 16)]);

            try (InputStream in = response.body().byteStream();
                 OutputStream out = new FileOutputStream(videoFile, downloaded > 0))
            {
                byte[] buffer = new byte[8192];
                int read;
                long lastPercent = -1;
                while ((read = in.read(buffer)) != -1)
                {
                    // Checked before each write, so a pause or cancel stops within one 8 KB
                    // buffer. The buffer just read is dropped, and a later range request fetches
                    // those bytes again.
                    if (stopped.contains(url))
                    {
                        return; // Pause ou annulation : la suite est dans la file
                    }
                    out.write(cipher.update(buffer, 0, read));
                    downloaded += read;
                    // Progress is posted only when the whole percentage changes. For example,
                    // 5,242,880 of 10,485,760 bytes gives 50, so the main thread gets at most
                    // about a hundred updates.
                    long percent = downloaded * 100 / totalBytes;
                    if (percent != lastPercent)
                    {
                        lastPercent = percent;
                        long done = downloaded;
                        mainHandler.post(() -> callback.onDownloadProgress(done, totalBytes));
                    }
                }
            }
            VideoFileManager.saveMetadata(videoFile);
            mainHandler.post(callback::onDownloadComplete);
        }
        catch (Exception e)
        {
            mainHandler.post(() -> callback.onDownloadFailed(e));
        }
    }
}

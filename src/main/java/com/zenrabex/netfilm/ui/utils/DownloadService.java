/*
 * Runs downloads in a started service driven by intents: each intent carries an action, an idCode,
 * a file name and a URL, and onStartCommand routes it to start, pause, resume or cancel. Each
 * idCode gets its own DownloadManager, held in a map, whose callback updates a progress
 * notification and sends local broadcasts carrying the same extras. The map is the shared state:
 * start refuses an idCode already present, pause and resume act only on present entries, and
 * completion, failure and cancel remove the entry. onCreate builds the ApiService shared by every
 * manager and creates the channel that the notifications are posted to.
 */
package com.zenrabex.netfilm.ui.utils;

import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.Service;
import android.content.Intent;
import android.os.IBinder;
import android.util.Log;

import androidx.annotation.Nullable;
import androidx.core.app.NotificationCompat;
import androidx.core.app.NotificationManagerCompat;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.zenrabex.netfilm.R;
import com.zenrabex.netfilm.api.ApiService;
import com.zenrabex.netfilm.api.DownloadManager;
import com.zenrabex.netfilm.api.RetrofitClient;

import java.util.HashMap;
import java.util.Map;

public class DownloadService extends Service {

    /**
     * The first four actions are commands accepted by onStartCommand; paused, canceled, complete,
     * failed and progress are also sent out as local broadcasts.
     */
    public static final String ACTION_DOWNLOAD_START = "com.zenrabex.netfilm.ACTION_DOWNLOAD_START";
    public static final String ACTION_DOWNLOAD_PAUSED = "com.zenrabex.netfilm.ACTION_DOWNLOAD_PAUSED";
    public static final String ACTION_DOWNLOAD_RESUMED = "com.zenrabex.netfilm.ACTION_DOWNLOAD_RESUMED";
    public static final String ACTION_DOWNLOAD_CANCELED = "com.zenrabex.netfilm.ACTION_DOWNLOAD_CANCELED";
    public static final String ACTION_DOWNLOAD_COMPLETE = "com.zenrabex.netfilm.ACTION_DOWNLOAD_COMPLETE";
    public static final String ACTION_DOWNLOAD_FAILED = "com.zenrabex.netfilm.ACTION_DOWNLOAD_FAILED";
    public static final String ACTION_DOWNLOAD_PROGRESS = "com.zenrabex.netfilm.ACTION_DOWNLOAD_PROGRESS";
    /**
     * Extra keys shared by incoming intents and outgoing broadcasts; EXTRA_ERROR appears only on
     * broadcasts with a non-null message, and EXTRA_DOWNLOAD_URL only on incoming intents.
     */
    public static final String EXTRA_PROGRESS = "progress";
    public static final String EXTRA_ERROR = "error";
    public static final String EXTRA_ID_CODE = "idCode";
    public static final String EXTRA_DOWNLOAD_URL = "downloadUrl";
    public static final String EXTRA_FILE_NAME = "fileName";

    private static final String TAG = "DownloadService";
    private ApiService apiService;
    /**
     * Holds the last manager created by startDownload; pause, resume and cancel look managers up
     * in downloadManagers instead.
     */
    private DownloadManager manager;

    /**
     * Keyed by idCode. An entry is added on start and removed on cancel, completion or failure, so
     * a later start for that idCode downloads again.
     */
    private final Map<Integer, DownloadManager> downloadManagers = new HashMap<>();

    /**
     * Binding returns null, so clients drive the service only through started intents.
     */
    @Nullable
    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        // Built once per service instance and handed to every DownloadManager created afterwards.
        this.apiService = RetrofitClient.getClient(this).create(ApiService.class);

        // Créer un canal de notification pour les téléchargements
        NotificationManager notificationManager = getSystemService(NotificationManager.class);

        // Créer un canal pour les notifications
        NotificationChannel channel = new NotificationChannel(
                "download_channel",
                "Download Channel",
                NotificationManager.IMPORTANCE_HIGH
        );
        channel.setDescription("Channel for download progress notifications");

        // Activer les lumières de notification
        channel.enableLights(true);

        // Créer le canal si le gestionnaire de notifications n'est pas nul
        if (notificationManager != null) {
            notificationManager.createNotificationChannel(channel);
        }
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // A restart of a sticky service delivers a null intent, which carries no command, so the
        // service asks not to be restarted again.
        if (intent == null) {
            Log.e(TAG, "Intent null reçu");
            return START_NOT_STICKY;
        }

        String action = intent.getAction();
        // -1 marks a missing idCode, so -1 itself can never be used as an id.
        int idCode = intent.getIntExtra(EXTRA_ID_CODE, -1);
        String fileName = intent.getStringExtra(EXTRA_FILE_NAME);
        String downloadUrl = intent.getStringExtra(EXTRA_DOWNLOAD_URL);

        // All three extras are required for every action, even pause, resume and cancel, which
        // only pass the URL on.
        if (idCode == -1 || fileName == null || downloadUrl == null) {
            Log.e(TAG, "Paramètres manquants : idCode, fileName ou downloadUrl.");
            return START_NOT_STICKY;
        }

        switch (action) {
            case ACTION_DOWNLOAD_START:
                startDownload(idCode, downloadUrl, fileName);
                break;
            case ACTION_DOWNLOAD_PAUSED:
                pauseDownload(idCode, downloadUrl);
                break;
            case ACTION_DOWNLOAD_RESUMED:
                resumeDownload(idCode, downloadUrl);
                break;
            case ACTION_DOWNLOAD_CANCELED:
                cancelDownload(idCode, downloadUrl);
                break;
            default:
                Log.e(TAG, "Action non reconnue : " + action);
                break;
        }
        // Every intent that reaches the switch, including an unrecognised action, asks to be
        // restarted if the process is killed.
        return START_STICKY;
    }

    private void startDownload(int idCode, String url, String fileName) {
        // A second start for an id still in the map is ignored, leaving the running download and
        // its notification untouched.
        if (downloadManagers.containsKey(idCode)) {
            Log.d(TAG, "Téléchargement déjà en cours pour idCode : " + idCode);
            return;
        }

        manager = new DownloadManager(this, apiService, new DownloadManager.DownloadCallback() {
            @Override
            public void onDownloadStart() {
                Log.d(TAG, "Téléchargement démarré pour idCode : " + idCode);
            }

            @Override
            public void onDownloadProgress(long bytesDownloaded, long totalBytes) {
                // Percent from bytes: 2,500,000 of 10,000,000 gives 250,000,000 / 10,000,000 = 25.
                // Multiplying before dividing keeps integer division from rounding to 0, and the
                // long product cannot overflow an int.
                int progress = (int) ((bytesDownloaded * 100) / totalBytes);

                // Mettre à jour la notification
                showNotification(idCode, fileName, progress);

                // Diffuser le progrès
                sendBroadcast(ACTION_DOWNLOAD_PROGRESS, idCode, fileName, progress, null);
            }

            @Override
            public void onDownloadComplete() {
                Log.d(TAG, "Téléchargement terminé pour idCode : " + idCode);
                downloadManagers.remove(idCode);
                sendBroadcast(ACTION_DOWNLOAD_COMPLETE, idCode, fileName, 100, null);
                stopNotification(idCode);
            }

            @Override
            public void onDownloadPaused() {
                // The paused broadcast carries progress 0, not the last percent reached.
                sendBroadcast(ACTION_DOWNLOAD_PAUSED, idCode, fileName, 0, null);
                Log.d(TAG, "Téléchargement mis en pause pour idCode : " + idCode);
            }

            @Override
            public void onDownloadResumed() {
                Log.d(TAG, "Téléchargement repris pour idCode : " + idCode);
            }

            @Override
            public void onDownloadFailed(Throwable t) {
                Log.e(TAG, "Erreur lors du téléchargement pour idCode : " + idCode, t);
                downloadManagers.remove(idCode);
                // The error text travels as EXTRA_ERROR; a null message leaves that extra out.
                sendBroadcast(ACTION_DOWNLOAD_FAILED, idCode, fileName, 0, t.getMessage());
                stopNotification(idCode);
            }

            // cancelDownload has already removed this id from the map before asking the manager to
            // cancel, so the emptiness check below does not count the canceled download itself.
            @Override
            public void onDownloadCanceled() {
                Log.d(TAG, "Téléchargement annulé pour idCode : " + idCode);
                sendBroadcast(ACTION_DOWNLOAD_CANCELED, idCode, fileName, 0, null);
                stopNotification(idCode);
                // The service stops once no other download is held in the map.
                if (downloadManagers.isEmpty()) {
                    stopSelf();
                }
            }
        });

        // The entry goes in before startDownload runs, so a completion or failure callback that
        // fires right away still finds it to remove.
        downloadManagers.put(idCode, manager);
        manager.startDownload(url, fileName);
        // Posts the initial 0% notification under the idCode id; later progress callbacks replace
        // it in place.
        showNotification(idCode, fileName, 0);

    }

    private void pauseDownload(int idCode, String url) {
        // An unknown id is ignored silently for pause and resume.
        DownloadManager manager = downloadManagers.get(idCode);
        if (manager != null) {
            manager.pauseDownload(url);
        }
    }

    private void resumeDownload(int idCode, String url) {
        DownloadManager manager = downloadManagers.get(idCode);
        if (manager != null) {
            manager.resumeDownload(url);
        }
    }

    private void cancelDownload(int idCode, String url) {
        // remove both fetches the manager and drops the entry, so the map no longer holds the id
        // when the cancel callback runs.
        DownloadManager manager = downloadManagers.remove(idCode);
        if (manager != null) {
            manager.cancelDownload(url);
        }
    }

    /**
     * Each call builds a fresh ongoing notification; posting it under the same id replaces the
     * previous one, so each download keeps a single notification.
     */
    private void showNotification(int idCode, String fileName, int progress) {
        // Créer un Builder de notification
        NotificationCompat.Builder builder = new NotificationCompat.Builder(this, "download_channel")
                .setSmallIcon(R.drawable.download)
                .setContentTitle("Téléchargement de " + fileName)
                .setProgress(100, progress, false)
                .setPriority(NotificationCompat.PRIORITY_HIGH)  // Priorité haute
                .setOngoing(true);

        // Utiliser NotificationManagerCompat pour gérer la notification
        NotificationManagerCompat notificationManager = NotificationManagerCompat.from(this);
        notificationManager.notify(idCode, builder.build()); // idCode sert d'identifiant unique pour la notification
    }

    private void stopNotification(int progressNotificationId) {
        NotificationManagerCompat notificationManager = NotificationManagerCompat.from(this);
        notificationManager.cancel(progressNotificationId);
    }

    /**
     * Sent through LocalBroadcastManager, so only receivers registered inside this app's process
     * get them.
     */
    private void sendBroadcast(String action, int idCode, String fileName, int progress, String errorMessage) {
        Intent intent = new Intent(action);
        intent.putExtra(EXTRA_ID_CODE, idCode);
        intent.putExtra(EXTRA_FILE_NAME, fileName);
        intent.putExtra(EXTRA_PROGRESS, progress);
        if (errorMessage != null) {
            intent.putExtra(EXTRA_ERROR, errorMessage);
        }
        LocalBroadcastManager.getInstance(this).sendBroadcast(intent);
    }
}

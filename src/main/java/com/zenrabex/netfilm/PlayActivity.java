/*
 * Plays a downloaded movie that is stored encrypted, decrypting it as ExoPlayer reads. The movie
 * title from the intent names both the video file and its key file in the app's external files
 * directory. initializePlayer reads the key, sets up an AES-CTR cipher and feeds the player
 * through a DataSource that wraps the file stream in that cipher. onPause and onStop save the
 * position, item index and play state, then release the player; onStart or onResume rebuild it
 * from those saved values. Setup and playback failures end in an error dialog, at most one at a
 * time.
 */
package com.zenrabex.netfilm;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ProgressBar;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;

import com.google.android.exoplayer2.ExoPlayer;
import com.google.android.exoplayer2.MediaItem;
import com.google.android.exoplayer2.PlaybackException;
import com.google.android.exoplayer2.Player;
import com.google.android.exoplayer2.source.ProgressiveMediaSource;
import com.google.android.exoplayer2.ui.PlayerView;
import com.google.android.exoplayer2.upstream.DataSource;
import com.zenrabex.netfilm.ui.models.Movie;
import com.zenrabex.netfilm.ui.utils.CipherInputStreamDataSource;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.security.Key;

import javax.crypto.Cipher;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

public class PlayActivity extends AppCompatActivity {
    private static final String TAG = "PlayActivity";

    private PlayerView playerView;
    private ExoPlayer player;
    private ProgressBar progressBar;
    /**
     * Set only when the intent carries a movie; initializePlayer reads both files.
     */
    private File videoFile;
    private File keyFile;
    /**
     * Resume state, saved on each release and applied by the next initializePlayer. The starting
     * values play from the beginning right away.
     */
    private boolean playWhenReady = true;
    private int currentWindow = 0;
    private long playbackPosition = 0;
    private AlertDialog errorDialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Suppression de la barre de notification (full-screen)
        this.requestWindowFeature(Window.FEATURE_NO_TITLE);
        this.getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        this.getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_STABLE
                | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION
                | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION // hide nav bar
                | View.SYSTEM_UI_FLAG_FULLSCREEN // hide status bar
                | View.SYSTEM_UI_FLAG_IMMERSIVE);

        setContentView(R.layout.activity_play);

        playerView = findViewById(R.id.player_view);
        progressBar = findViewById(R.id.progress_bar);
        Intent intent = getIntent();

        if (intent.hasExtra("movie")
                && intent.getSerializableExtra("movie") != null) {

            String videoName = ((Movie) intent.getSerializableExtra("movie")).getTitle();
            String filesDir = getExternalFilesDir(null) + "/";
            videoFile = new File(filesDir, videoName + ".mp4");
            // Example: a title "Encrypted_X" maps to "Encrypted_X.mp4" and "Encryption_X.key" in
            // the same directory.
            keyFile = new File(filesDir, videoName.replace("Encrypted_", "Encryption_") + ".key");

            // If either file is missing, no player is built here and an error dialog is shown
            // instead.
            if (videoFile.exists() && keyFile.exists()) {
                initializePlayer();
            } else {
                showErrorDialog("Fichiers manquants.");
            }
        }
    }

    /**
     * Reads the whole key file into memory and uses its raw bytes as the AES key. A length AES
     * does not accept (other than 16, 24 or 32 bytes) makes cipher.init throw, which lands in
     * initializePlayer's catch.
     */
    private Key loadDecryptionKey() throws Exception {
        try (FileInputStream fileInputStream = new FileInputStream(keyFile)) {
            ByteArrayOutputStream byteArrayOutputStream = new ByteArrayOutputStream();
            byte[] buffer = new byte[1024];
            int len;
            while ((len = fileInputStream.read(buffer)) != -1) {
                byteArrayOutputStream.write(buffer, 0, len);
            }
            byte[] encodedKey = byteArrayOutputStream.toByteArray();
            return new SecretKeySpec(encodedKey, "AES");
        }
    }

    /**
     * The IV is 16 bytes, the AES block size that CTR mode requires.
     */
    private IvParameterSpec loadIv() {
        byte[] iv = new byte[16];
        return new IvParameterSpec(iv);
    }

    private void initializePlayer() {
        try {
            Key decryptionKey = loadDecryptionKey();
            // CTR mode with no padding keeps the decrypted stream the same length as the file,
            // byte for byte.
            Cipher cipher = Cipher.getInstance("AES/CTR/NoPadding");
            cipher.init(Cipher.DECRYPT_MODE, decryptionKey, loadIv());

            Log.d(TAG,"Decryption key and cipher initialized successfully.");

            // Create custom DataSource.Factory
            DataSource.Factory dataSourceFactory = new DataSource.Factory() {

                @Override
                public DataSource createDataSource() {

                    try {
                        FileInputStream videoInputStream = new FileInputStream(videoFile);
                        Log.d(TAG,"Creating CipherInputStreamDataSource");
                        return new CipherInputStreamDataSource(videoInputStream, cipher);

                    } catch (IOException e) {

                       Log.e(TAG,"Error creating DataSource: " + e.getMessage());
                        // The checked IOException is rethrown unchecked, because createDataSource
                        // cannot declare it.
                        throw new RuntimeException("Error creating DataSource", e);
                    }
                }
            };


            // Prepare the player with the MediaItem.
            MediaItem mediaItem = MediaItem.fromUri(Uri.fromFile(videoFile));
            Log.d(TAG, "MediaItem created with URI: " + Uri.fromFile(videoFile).toString());
            ProgressiveMediaSource mediaSource = new ProgressiveMediaSource.Factory(dataSourceFactory)
                    .createMediaSource(mediaItem);

            player = new ExoPlayer.Builder(this).build();
            playerView.setPlayer(player);
            player.setMediaSource(mediaSource);
            // Reprendre à la position sauvegardée
            player.seekTo(currentWindow, playbackPosition);

            player.addListener(new Player.Listener() {
                @Override
                public void onPlayerError(@NonNull PlaybackException error) {
                    Log.e(TAG, "Player error: " + error.getMessage());
                    showErrorDialog("Erreur lors de la lecture de la vidéo.");
                }

                @Override
                public void onIsPlayingChanged(boolean isPlaying) {
                    // The spinner shows whenever playback is not running, including while
                    // buffering or paused.
                    progressBar.setVisibility(isPlaying ? View.GONE : View.VISIBLE);
                }
            });

            player.prepare();
            // Restores whether playback was running at the last release; the first start plays at
            // once.
            player.setPlayWhenReady(playWhenReady);

        } catch (Exception e) {
            e.printStackTrace();
            showErrorDialog("Erreur de décryptage du film. Veuillez réessayer.");
        }
    }

    private void showErrorDialog(String message) {
        // onStart and onResume retry a setup that failed: one error dialog at a time.
        if (errorDialog != null && errorDialog.isShowing()) {
            return;
        }
        errorDialog = new AlertDialog.Builder(this)
                .setTitle("Error")
                .setMessage(message)
                .setPositiveButton("OK", (dialog, which) -> dialog.dismiss())
                .show();
    }

    @Override
    protected void onStart() {
        super.onStart();
        // onStart runs before onResume, and the null checks keep the two hooks from building a
        // second player.
        if (player == null) {
            initializePlayer();
        }
    }

    @Override
    protected void onStop() {
        super.onStop();
        if (player != null) {
            playbackPosition = player.getCurrentPosition();
            currentWindow = player.getCurrentWindowIndex();
            playWhenReady = player.getPlayWhenReady();
            player.release();
            player = null;
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        // onPause releases first, so onStop usually finds no player. Both save the same three
        // values before releasing.
        if (player != null) {
            playbackPosition = player.getCurrentPosition();
            currentWindow = player.getCurrentWindowIndex();
            playWhenReady = player.getPlayWhenReady();
            player.release();
            player = null;
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        if (player == null) {
            initializePlayer();
        }
    }
}

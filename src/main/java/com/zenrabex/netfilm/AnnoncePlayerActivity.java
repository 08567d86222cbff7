/*
 * Plays an announcement video full screen. The video is streamed from the server's
 * "/api/annonces/" path plus the "annonce" intent extra. initializePlayer builds an ExoPlayer
 * whose HTTP requests carry the stored token as a bearer header. onPause and onStop save the
 * position, window index and play-when-ready flag and then release the player. onStart and
 * onResume rebuild the player from those values when it is null, so playback continues where it
 * stopped. Setup, login and playback errors are reported through one AlertDialog at a time.
 */
package com.zenrabex.netfilm;

import android.app.AlertDialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ProgressBar;

import androidx.appcompat.app.AppCompatActivity;

import com.google.android.exoplayer2.ExoPlayer;
import com.google.android.exoplayer2.MediaItem;
import com.google.android.exoplayer2.PlaybackException;
import com.google.android.exoplayer2.Player;
import com.google.android.exoplayer2.source.DefaultMediaSourceFactory;
import com.google.android.exoplayer2.ui.PlayerView;
import com.google.android.exoplayer2.upstream.DefaultDataSource;
import com.google.android.exoplayer2.upstream.DefaultHttpDataSource;
import com.google.android.exoplayer2.upstream.HttpDataSource;
import com.zenrabex.netfilm.api.TokenInterceptor;
import com.zenrabex.netfilm.api.RetrofitClient;

import java.util.Map;

import okhttp3.OkHttpClient;

public class AnnoncePlayerActivity extends AppCompatActivity {

    private static final String TAG = "AnnoncePlayerActivity";
    private PlayerView playerView;
    private ExoPlayer player;
    private boolean playWhenReady = true;
    /**
     * The saved playback state is written when the player is released and read by seekTo in
     * initializePlayer. It starts at window 0, position 0, playing.
     */
    private int currentWindow = 0;
    private long playbackPosition = 0;
    private AlertDialog errorDialog;

    /**
     * Stays null when the "annonce" extra is absent or null.
     */
    private String annonceUrl;

    private ProgressBar progressBar;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // This must run before setContentView, or the window feature request is rejected.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        // Hides the status and navigation bars and lays the content out beneath them. With
        // IMMERSIVE, the bars come back only on a swipe from the screen edge.
        int flags = View.SYSTEM_UI_FLAG_LAYOUT_STABLE
                | View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION
                | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
                | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION
                | View.SYSTEM_UI_FLAG_FULLSCREEN
                | View.SYSTEM_UI_FLAG_IMMERSIVE;
        getWindow().getDecorView().setSystemUiVisibility(flags);
        setContentView(R.layout.activity_annonce_player);
        playerView = findViewById(R.id.player_view);
        progressBar = findViewById(R.id.progress_bar);

        Intent activityIntent = getIntent();
        if (activityIntent.hasExtra("annonce")){
            if (activityIntent.getStringExtra("annonce") != null){
                annonceUrl = RetrofitClient.getServerUrl(this) + "/api/annonces/" + activityIntent.getStringExtra("annonce");
            }
        }
        initializePlayer();
    }

    private void initializePlayer() {
        try {
            SharedPreferences sharedPreferences = getSharedPreferences("NetfilmPrefs", MODE_PRIVATE);
            String token = sharedPreferences.getString("token", "");
            // With no token the player stays null, so onStart and onResume retry; the dialog
            // shows once while it is open.
            if (token != null && !token.isEmpty()) {
                OkHttpClient okHttpClient = new OkHttpClient.Builder()
                        .addInterceptor(new TokenInterceptor(token))
                        .build();

                // Every HTTP request made by the player carries the "Authorization: Bearer
                // <token>" header.
                HttpDataSource.Factory httpDataSourceFactory = new DefaultHttpDataSource.Factory()
                        .setUserAgent("ExoPlayer")
                        .setTransferListener(null)
                        .setDefaultRequestProperties(Map.of("Authorization", "Bearer " + token));

                // DefaultDataSource hands http and https URIs to the factory above and reads other
                // schemes itself.
                DefaultDataSource.Factory dataSourceFactory = new DefaultDataSource.Factory(this, httpDataSourceFactory);

                DefaultMediaSourceFactory mediaSourceFactory = new DefaultMediaSourceFactory(dataSourceFactory);

                player = new ExoPlayer.Builder(this)
                        .setMediaSourceFactory(mediaSourceFactory)
                        .build();

                // Associer le player à la PlayerView
                playerView.setPlayer(player);

                // Paramétrer la source vidéo
                MediaItem mediaItem = MediaItem.fromUri(Uri.parse(annonceUrl));
                player.setMediaItem(mediaItem);

                // Ajouter les listeners
                player.addListener(new Player.Listener() {
                    @Override
                    public void onPlayerError(PlaybackException error) {
                        showErrorDialog("Erreur lors de la lecture de la vidéo.");
                    }

                    @Override
                    public void onIsPlayingChanged(boolean isPlaying) {
                        if (isPlaying) {
                            getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
                            progressBar.setVisibility(View.GONE); // Cacher le ProgressBar quand la vidéo commence
                        } else {
                            getWindow().clearFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
                            progressBar.setVisibility(View.VISIBLE); // Afficher si la vidéo est mise en pause
                        }
                    }
                });

                // Reprendre à la position sauvegardée
                player.seekTo(currentWindow, playbackPosition);

                // Préparer le player et configurer la lecture
                player.prepare();
                // Restores the saved flag, so a video paused before leaving stays paused after it
                // is rebuilt.
                player.setPlayWhenReady(playWhenReady);
            } else {
                showErrorDialog("Veuillez vous connecter pour lire le contenu !");
            }
        } catch (Exception e) {
            // Afficher une erreur générale
            e.printStackTrace();
            showErrorDialog("Erreur de chargement du film. Veuillez réessayer.");
        }
    }

    /**
     * Builds and shows a dialog whose OK button only dismisses it.
     */
    private void showErrorDialog(String message) {
        // onStart and onResume retry a setup that failed: one error dialog at a time.
        if (errorDialog != null && errorDialog.isShowing()) {
            return;
        }
        errorDialog = new AlertDialog.Builder(this)
                .setTitle("Erreur")
                .setMessage(message)
                .setPositiveButton("OK", (dialog, which) -> dialog.dismiss())
                .show();
    }

    @Override
    protected void onStart() {
        super.onStart();
        // Rebuilds after onStop released the player; onResume then finds it non-null and skips a
        // second build.
        if(player==null){
            initializePlayer();
        }
    }

    @Override
    protected void onStop() {
        super.onStop();
        // onPause runs before onStop and already releases the player, so here it is normally null.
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
        // Saves the state and releases the player on every pause, so playback stops whenever the
        // activity leaves the foreground.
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
        // Rebuilds after a pause that was not followed by onStop.
        if (player==null){
            initializePlayer();
        }
    }
}

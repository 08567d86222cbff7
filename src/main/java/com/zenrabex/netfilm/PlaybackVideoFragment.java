package com.zenrabex.netfilm;

import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.support.v4.media.session.PlaybackStateCompat;
import android.util.Log;

import androidx.leanback.app.VideoSupportFragment;
import androidx.leanback.app.VideoSupportFragmentGlueHost;
import androidx.leanback.media.MediaPlayerAdapter;
import androidx.leanback.media.PlaybackTransportControlGlue;

import com.zenrabex.netfilm.api.ApiHelper;
import com.zenrabex.netfilm.api.ApiService;
import com.zenrabex.netfilm.api.RetrofitClient;
import com.zenrabex.netfilm.apiresponse.ClassicResponse;
import com.zenrabex.netfilm.ui.models.Movie;
import com.zenrabex.netfilm.utils.PreferenceUtils;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * Leanback player for the Movie passed as Serializable extra "movie". It plays the trailer when
 * the intent has an "Annonce" extra, otherwise the full film.
 */
public class PlaybackVideoFragment extends VideoSupportFragment {
    private String BASE_URL, IMAGES_URL, MOVIES_URL, ANNONCE_URL;
    /**
     * Delay in milliseconds before one view is recorded: 15 * 60 * 1000 = 900000.
     */
    private static final int FIFTEEN_MINUTES = 15 * 60 * 1000;

    private ApiService apiService;
    private ApiHelper apiHelper;
    private PlaybackTransportControlGlue<MediaPlayerAdapter> mTransportControlGlue;
    private Movie movie;
    /**
     * Holds the pending view record, dropped when the player closes.
     */
    private final Handler viewTimer = new Handler(Looper.getMainLooper());

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Initialisation de l'API
        apiService = RetrofitClient.getClient(getContext()).create(ApiService.class);
        apiHelper = new ApiHelper(apiService);

        // The timer can start before movie is read because its callback runs only after
        // FIFTEEN_MINUTES, and by then onCreate has assigned movie.
        startViewTimer();

        BASE_URL = RetrofitClient.getServerUrl(getContext());
        String token = PreferenceUtils.getToken(getContext());
        IMAGES_URL = BASE_URL+"/api/images/";
        MOVIES_URL = BASE_URL+"/api/php/Api.php/stream?dir=movies&file=";
        ANNONCE_URL = BASE_URL+"/api/php/Api.php/stream?dir=annonces&file=";
        movie = (Movie) getActivity().getIntent().getSerializableExtra("movie");

        VideoSupportFragmentGlueHost glueHost = new VideoSupportFragmentGlueHost(this);
        MediaPlayerAdapter playerAdapter = new MediaPlayerAdapter(getContext());

        playerAdapter.setRepeatAction(PlaybackStateCompat.REPEAT_MODE_NONE);

        mTransportControlGlue = new PlaybackTransportControlGlue<>(getContext(),
                playerAdapter);
        mTransportControlGlue.setHost(glueHost);
        mTransportControlGlue.setTitle(movie.getTitle());
        mTransportControlGlue.setSubtitle(movie.getAuteur());
        // Playback begins once the data source set below is prepared.
        mTransportControlGlue.playWhenPrepared();

        // Only the presence of the "Annonce" extra matters. Its value is never read.
        if (getActivity().getIntent().hasExtra("Annonce")) {
            playerAdapter.setDataSource(Uri.parse(ANNONCE_URL+Uri.encode(movie.getAnnonce())+"&token="+token));
        } else {
            // The file name is the title with ".mp4" added, encoded for the query string.
            playerAdapter.setDataSource(Uri.parse(MOVIES_URL+Uri.encode(movie.getTitle()+".mp4")+"&token="+token));
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        if (mTransportControlGlue != null) {
            mTransportControlGlue.pause();
        }
    }

    @Override
    public void onDestroy() {
        // A film left before the delay is not recorded as viewed.
        viewTimer.removeCallbacksAndMessages(null);
        super.onDestroy();
    }

    /**
     * Posts a single view record on the main thread after the delay. It fires once, and only if
     * the glue and its player adapter exist at that moment and the player is still open.
     */
    private void startViewTimer() {
        int userId = PreferenceUtils.getUserId(getContext());

        viewTimer.postDelayed(() -> {
            if (mTransportControlGlue != null && mTransportControlGlue.getPlayerAdapter() != null) {
                // getCurrentPosition is in milliseconds, so 905300 becomes 905 seconds, which is
                // then narrowed to int.
                long currentPosition = mTransportControlGlue.getPlayerAdapter().getCurrentPosition() / 1000; // En secondes
                // Device-local time, in the same pattern that SubscriptionFragment.addDaysToDate
                // parses.
                String dateViewed = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.getDefault()).format(new Date());

                apiHelper.postView(userId, movie.getId(), (int) currentPosition, dateViewed, new ApiHelper.ApiCallback<ClassicResponse>() {
                    @Override
                    public void onSuccess(ClassicResponse result) {
                        Log.d("PlayerFragment", "Vue enregistr\u00e9e avec succ\u00e8s");
                    }

                    @Override
                    public void onError(Throwable t) {
                        Log.e("PlayerFragment", "Erreur lors de l'enregistrement de la vue: " + t.getMessage());
                    }
                });
            }
        }, FIFTEEN_MINUTES);
    }
}

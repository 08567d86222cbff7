/*
 * Builds the main browse screen of a TV app. For a user with a stored id, it lays out thirteen
 * rows: an options row with two icons, then subscription, rented and free sections, each with a
 * film row and a series row. Three API calls fill these rows independently. Each callback moves to
 * the UI thread, splits the items into films and series, adds them to the row adapters and
 * replaces the row at a fixed index, so the row order built in loadRows must match those indices.
 * Selecting a card schedules a delayed background change, while clicking opens details, logs out
 * or opens subscriptions. Without a stored id the login screen is started instead.
 */
package com.zenrabex.netfilm;

import android.app.AlertDialog;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.ProgressBar;
import android.widget.Toast;

import androidx.core.app.ActivityOptionsCompat;
import androidx.core.content.ContextCompat;
import androidx.leanback.app.BackgroundManager;
import androidx.leanback.app.BrowseSupportFragment;
import androidx.leanback.app.ProgressBarManager;
import androidx.leanback.widget.ArrayObjectAdapter;
import androidx.leanback.widget.ClassPresenterSelector;
import androidx.leanback.widget.DividerRow;
import androidx.leanback.widget.HeaderItem;
import androidx.leanback.widget.ImageCardView;
import androidx.leanback.widget.ListRow;
import androidx.leanback.widget.ListRowPresenter;
import androidx.leanback.widget.OnItemViewClickedListener;
import androidx.leanback.widget.OnItemViewSelectedListener;
import androidx.leanback.widget.Presenter;
import androidx.leanback.widget.Row;
import androidx.leanback.widget.RowPresenter;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.target.SimpleTarget;
import com.bumptech.glide.request.transition.Transition;
import com.zenrabex.netfilm.api.ApiHelper;
import com.zenrabex.netfilm.api.ApiService;
import com.zenrabex.netfilm.api.RetrofitClient;
import com.zenrabex.netfilm.apiresponse.GratuitResponse;
import com.zenrabex.netfilm.apiresponse.LogoutResponse;
import com.zenrabex.netfilm.apiresponse.UpdateResponse;
import com.zenrabex.netfilm.ui.models.Movie;
import com.zenrabex.netfilm.apiresponse.SubscriptionPlanDatas;
import com.zenrabex.netfilm.utils.MovieUtils;
import com.zenrabex.netfilm.utils.NetworkUtils;
import com.zenrabex.netfilm.utils.PreferenceUtils;

import java.util.ArrayList;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;
import java.util.stream.Collectors;

public class MainFragment extends BrowseSupportFragment {
    private static final String TAG = "MainFragment";
    /**
     * Delay in milliseconds between selecting a card and loading its image as the background; a
     * newer selection within this time cancels the pending load.
     */
    private static final int BACKGROUND_UPDATE_DELAY = 300;
    private static final int NUM_COLS = 15;
    private static final int NUM_ROWS = 6;

    /**
     * Receives the background update posted from the Timer thread, so updateBackground runs on the
     * looper of the thread that created this fragment.
     */
    private final Handler mHandler = new Handler(Looper.myLooper());
    private HeaderItem headerConnect, headerItemFilm, headerItemSerie, headerAccount;

    private Drawable mDefaultBackground;
    private DisplayMetrics mMetrics;
    private Timer mBackgroundTimer;
    /**
     * Image path of the last selected movie, written by the selection listener and read when the
     * timer fires, so only the value present at that moment is loaded.
     */
    private String mBackgroundUri;
    private BackgroundManager mBackgroundManager;
    private CardPresenter cardPresenter;
    private ProgressBarManager progressBarManager;
    private ProgressBar progressBar;
    private String ADRESSE;
    /**
     * Base URL for background images; updateBackground appends a movie's image path to it.
     */
    private String IMAGES_URL ;
    /**
     * Row list adapter and six content adapters; the content adapters start empty and are filled
     * by the load callbacks after the rows are already shown.
     */
    private ArrayObjectAdapter rowsAdapter, listRowAdapterFilmsStreaming, listRowAdapterSeriesStreaming,
            listRowAdapterFilmsLoues, listRowAdapterSeriesLoues, listRowAdapterFilmsGratuits, listRowAdapterSeriesGratuits;
    private List<Movie> list = new ArrayList<>();
    private SectionRow sectionStreaming, sectionLoues, sectionGratuit;
    private Button button;
    private ApiService apiService;
    private ApiHelper apiHelper;

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        Log.i(TAG, "onCreate");
        super.onActivityCreated(savedInstanceState);

        // The server address is saved and then read back, so IMAGES_URL below is built from the
        // saved value.
        ADRESSE = RetrofitClient.getServerUrl(requireContext());

        // Save IP adress to SharedPreferences
        NetworkUtils.saveIpAddress(requireContext(), ADRESSE);

        IMAGES_URL = NetworkUtils.getSavedIpAddress(getContext()) + "/api/images/";

        // Every load, logout and update call below goes through apiHelper, so it must exist before
        // loadRows runs.
        apiService = RetrofitClient.getClient(getContext()).create(ApiService.class);
        apiHelper = new ApiHelper(apiService);

        int userId = PreferenceUtils.getUserId(getContext());
        // A positive stored id counts as signed in. Zero or a negative id only starts
        // ConnexionActivity and leaves the adapters, presenters and progress manager unset.
        if (userId > 0) {

            // Shared by loadStreamingContent and setDisconnection, which show and hide it around
            // their requests.
            progressBarManager = getProgressBarManager();
            progressBarManager.enableProgressBar();

            // Configurer le ClassPresenterSelector
            ClassPresenterSelector classPresenterSelector = (ClassPresenterSelector) getHeadersSupportFragment().getPresenterSelector();
            // Adds presenters for the section and title row classes to the headers column's
            // selector before loadRows sets the adapter, so those rows are drawn with their own
            // presenter.
            classPresenterSelector.addClassPresenter(SectionRow.class, new SectionRowPresenter()); // Pour les SectionRows (titre de sections)
            classPresenterSelector.addClassPresenter(TitleRow.class, new TitleRowPresenter());     // Pour les TitleRow

            rowsAdapter = new ArrayObjectAdapter(new ListRowPresenter());
            // One CardPresenter is shared by all six content adapters.
            cardPresenter = new CardPresenter();
            listRowAdapterFilmsStreaming = new ArrayObjectAdapter(cardPresenter);
            listRowAdapterSeriesStreaming = new ArrayObjectAdapter(cardPresenter);
            listRowAdapterFilmsLoues = new ArrayObjectAdapter(cardPresenter);
            listRowAdapterSeriesLoues = new ArrayObjectAdapter(cardPresenter);
            listRowAdapterFilmsGratuits = new ArrayObjectAdapter(cardPresenter);
            listRowAdapterSeriesGratuits = new ArrayObjectAdapter(cardPresenter);
            // Each section pairs an icon drawable with a header title and shows as a section
            // heading in the headers column.
            sectionStreaming = new SectionRow(R.drawable.streaming_film, new HeaderItem("Abonnement"));
            sectionLoues = new SectionRow(R.drawable.location_serie, new HeaderItem("Loués"));
            sectionGratuit = new SectionRow(R.drawable.gratuit, new HeaderItem("Gratuit"));
            headerConnect = new HeaderItem("Connexion");
            headerAccount = new HeaderItem("Compte");
            headerItemFilm = new HeaderItem("Catégories Films");
            headerItemSerie = new HeaderItem("Catégories Séries");

            // Set up before the listeners, because a card selection leads to updateBackground,
            // which reads mMetrics and mBackgroundManager.
            prepareBackgroundManager();

            setupUIElements();

            loadRows();

            setupEventListeners();

            // Runs alongside the row loads; its outcome is only logged.
            updateRentRest(userId, apiHelper);
        } else {
            startActivity(new Intent(getActivity(), ConnexionActivity.class));
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Cancels the timer and any queued background task so nothing is posted to
        // updateBackground after the fragment is destroyed.
        if (null != mBackgroundTimer) {
            Log.d(TAG, "onDestroy: " + mBackgroundTimer.toString());
            mBackgroundTimer.cancel();
        }
    }

    private void loadRows(){

        // Builds the whole row list on the UI thread, then starts the three content requests.
        requireActivity().runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // Adapter pour les boutons
                IconPresenter iconPresenter = new IconPresenter();
                ArrayObjectAdapter buttonAdapter = new ArrayObjectAdapter(iconPresenter);

                // Ajouter les boutons pour la session
                List<Integer> icons = new ArrayList<>();
                // Icons are stored as drawable resource ids; ItemViewClickedListener compares
                // clicks against these same ids.
                icons.add(R.drawable.icon_on_off);
                icons.add(R.drawable.icon_account);
                buttonAdapter.addAll(0, icons);

                // Ajouter les lignes à l'adaptateur principal
                rowsAdapter.add(new ListRow(new HeaderItem("Options"), buttonAdapter));
                rowsAdapter.add(new DividerRow());
                rowsAdapter.add(sectionStreaming);
                // headerItemFilm and headerItemSerie are reused by the film and series rows of all
                // three sections.
                rowsAdapter.add(new ListRow(headerItemFilm, listRowAdapterFilmsStreaming));
                rowsAdapter.add(new ListRow(headerItemSerie, listRowAdapterSeriesStreaming));
                rowsAdapter.add(new DividerRow());
                rowsAdapter.add(sectionLoues);
                rowsAdapter.add(new ListRow(headerItemFilm, listRowAdapterFilmsLoues));
                rowsAdapter.add(new ListRow(headerItemSerie, listRowAdapterSeriesLoues));
                rowsAdapter.add(new DividerRow());
                rowsAdapter.add(sectionGratuit);
                rowsAdapter.add(new ListRow(headerItemFilm, listRowAdapterFilmsGratuits));
                rowsAdapter.add(new ListRow(headerItemSerie, listRowAdapterSeriesGratuits));

                // Définir l'adaptateur d'affichage
                setAdapter(rowsAdapter);

                // Récupérer les données pour peupler les films et les séries
                int userId = PreferenceUtils.getUserId(requireContext());

                // The three requests run with no fixed order between their callbacks; each touches
                // only its own two adapters and row indices.
                loadStreamingContent(userId, rowsAdapter, listRowAdapterFilmsStreaming, listRowAdapterSeriesStreaming);
                loadLoueContent(userId, rowsAdapter, listRowAdapterFilmsLoues, listRowAdapterSeriesLoues);
                loadGratuitContent(rowsAdapter, listRowAdapterFilmsGratuits, listRowAdapterSeriesGratuits);
            }
        });
    }

    private void loadStreamingContent(int userId, ArrayObjectAdapter rowsAdapter, ArrayObjectAdapter listRowAdapterFilmsStreaming, ArrayObjectAdapter listRowAdapterSeriesStreaming) {
        // Shown for the subscription load only; every branch of both nested callbacks hides it
        // again.
        progressBarManager.show();
        apiHelper.getSubscriptionPlanDatas(userId, new ApiHelper.ApiCallback<List<SubscriptionPlanDatas>>() {
            @Override
            public void onSuccess(List<SubscriptionPlanDatas> data) {
                // The last plan in the list is taken as the current one. With no plan there is
                // nothing to stream: the progress bar is hidden and the rows stay as they are.
                if (data.isEmpty()) {
                    progressBarManager.hide();
                    return;
                }
                SubscriptionPlanDatas subscriptionPlanDatas = data.get(data.size() - 1);
                // Filters the catalogue: an item belongs to the subscription only when its forfait
                // string contains this formule, for example formule "Premium" matches a forfait of
                // "Basic, Premium".
                String formule = subscriptionPlanDatas.getFormule();
                // The full catalogue is requested only after the plan has arrived, because the
                // filter needs formule.
                apiHelper.getAllMovies(new ApiHelper.ApiCallback<List<Movie>>() {
                    @Override
                    public void onSuccess(List<Movie> allMovies) {
                        // The screen may be gone when the answer comes.
                        if (getActivity() == null) return;
                        // Adapter changes are posted to the UI thread because they notify the row
                        // views.
                        requireActivity().runOnUiThread(() -> {
                                    // Filtrer pour les séries et obtenir le dernier épisode de chaque série
                                    List<Movie> latestSeriesEpisodes = MovieUtils.getLatestEpisodesBySeason(
                                            allMovies.stream()
                                                    .filter(movie -> movie.getType().equalsIgnoreCase("Série") && movie.getForfait().contains(formule))
                                                    .collect(Collectors.toList())
                                    );

                                    // Ajouter les films (tous sauf les séries) à l'adaptateur des films
                                    listRowAdapterFilmsStreaming.addAll(0, allMovies.stream()
                                            .filter(movie -> !movie.getType().equalsIgnoreCase("Série") && movie.getForfait().contains(formule))
                                            .collect(Collectors.toList()));

                                    // Ajouter les derniers épisodes des séries à l'adaptateur des séries
                                    listRowAdapterSeriesStreaming.addAll(0, latestSeriesEpisodes);

                                    // Mise à jour des "rows" avec les films et séries filtrés
                                    if (listRowAdapterFilmsStreaming.size() > 0) {
                                        // Wraps the same adapter in a new ListRow at index 3 so
                                        // the row list is told that row changed. When nothing
                                        // matched, the empty row built in loadRows stays.
                                        rowsAdapter.replace(3, new ListRow(headerItemFilm, listRowAdapterFilmsStreaming));
                                    }

                                    if (listRowAdapterSeriesStreaming.size() > 0) {
                                        rowsAdapter.replace(4, new ListRow(headerItemSerie, listRowAdapterSeriesStreaming));
                                    }
                                    // Masquer la barre de chargement
                                    if (progressBarManager != null) {
                                        // Hidden only after both rows are updated, so the bar
                                        // covers the whole two-step load.
                                        progressBarManager.hide();
                                    }
                                });
                    }
                    @Override
                    public void onError(Throwable error) {
                        // A catalogue failure leaves both subscription rows empty and shows no
                        // message.
                        error.printStackTrace();
                        // Masquer la barre de chargement
                        if (progressBarManager != null) {
                            progressBarManager.hide();
                        }
                    }
                });
            }

            @Override
            public void onError(Throwable error) {
                // A plan failure skips the catalogue request entirely.
                error.printStackTrace();
                // Masquer la barre de chargement
                if (progressBarManager != null) {
                    progressBarManager.hide();
                }
            }
        });
    }

    /**
     * Loads rented items without the progress bar and without any plan filter; series are reduced
     * to their latest episodes.
     */
    private void loadLoueContent(int userId, ArrayObjectAdapter rowsAdapter, ArrayObjectAdapter listRowAdapterFilmsLoues, ArrayObjectAdapter listRowAdapterSeriesLoues) {
        apiHelper.getRentedMoviesByUser(userId, new ApiHelper.ApiCallback<List<Movie>>() {
            @Override
            public void onSuccess(List<Movie> allMovies) {
                // Skips the update when the fragment is no longer attached to an activity.
                if (getActivity() == null) return;
                requireActivity().runOnUiThread(() -> {
                    // Filtrer pour obtenir le dernier épisode de chaque série
                    List<Movie> latestSeriesEpisodes = MovieUtils.getLatestEpisodesBySeason(
                            allMovies.stream()
                                    .filter(movie -> movie.getType().equalsIgnoreCase("Série"))
                                    .collect(Collectors.toList())
                    );

                    // Ajouter les films (tous sauf les séries) à l'adaptateur des films
                    listRowAdapterFilmsLoues.addAll(0, allMovies.stream()
                            .filter(movie -> !movie.getType().equalsIgnoreCase("Série"))
                            .collect(Collectors.toList()));

                    // Ajouter les derniers épisodes des séries à l'adaptateur des séries
                    listRowAdapterSeriesLoues.addAll(0, latestSeriesEpisodes);

                    // Mise à jour des "rows" avec les films et séries filtrés
                    if (listRowAdapterFilmsLoues.size() > 0) {
                        // Indices 7 and 8 are the rented film and series rows set in loadRows.
                        rowsAdapter.replace(7, new ListRow(headerItemFilm, listRowAdapterFilmsLoues));
                    }

                    if (listRowAdapterSeriesLoues.size() > 0) {
                        rowsAdapter.replace(8, new ListRow(headerItemSerie, listRowAdapterSeriesLoues));
                    }
                });
            }

            @Override
            public void onError(Throwable error) {
                error.printStackTrace();
                // The failure message is shown only while a context is still available.
                if (getContext() != null) {
                    Toast.makeText(getContext(), "Echec du chargement des films loués.", Toast.LENGTH_SHORT).show();
                }
            }
        });
    }

    /**
     * Loads free items. Unlike the other two sections, series are not reduced to their latest
     * episode, so every free series item gets its own card.
     */
    private void loadGratuitContent(ArrayObjectAdapter rowsAdapter, ArrayObjectAdapter listRowAdapterFilmsGratuits, ArrayObjectAdapter listRowAdapterSeriesGratuits) {
        apiHelper.getFreeMovies(new ApiHelper.ApiCallback<GratuitResponse>() {
            @Override
            public void onSuccess(GratuitResponse result) {
                if (getActivity() == null) return;
                requireActivity().runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        // Ajouter les films aux adaptateurs spécifiques
                        for (Movie movie : result.getMessage()) {
                            // The type is compared case-insensitively with "Série"; any other
                            // value goes to the film row.
                            if (!movie.getType().equalsIgnoreCase("Série")) {
                                listRowAdapterFilmsGratuits.add(movie);
                            } else {
                                listRowAdapterSeriesGratuits.add(movie);
                            }
                        }

                        // Mise à jour des "rows" avec les films et séries filtrés
                        if (listRowAdapterFilmsGratuits.size() > 0) {
                            // Indices 11 and 12 are the free film and series rows.
                            rowsAdapter.replace(11, new ListRow(headerItemFilm, listRowAdapterFilmsGratuits));
                        }

                        if (listRowAdapterSeriesGratuits.size() > 0) {
                            rowsAdapter.replace(12, new ListRow(headerItemSerie, listRowAdapterSeriesGratuits));
                        }

                    }
                });

            }

            @Override
            public void onError(Throwable error) {
                // Errors are only printed; the free rows stay empty with no message to the user.
                error.printStackTrace();
            }
        });
    }

    private void prepareBackgroundManager() {
        mBackgroundManager = BackgroundManager.getInstance(getActivity());
        // Attaching to the activity window lets setDrawable in updateBackground change the screen
        // background.
        mBackgroundManager.attach(getActivity().getWindow());
        // Glide shows this drawable when a background image fails to load.
        mDefaultBackground = ContextCompat.getDrawable(getContext(), R.drawable.default_background);
        mMetrics = new DisplayMetrics();
        // Screen size in pixels, used by updateBackground to load images at full-screen size.
        getActivity().getWindowManager().getDefaultDisplay().getMetrics(mMetrics);
    }

    private void setupUIElements() {
        setTitle(getString(R.string.app_name));
        // Headers are shown, and back moves focus from the rows to the headers.
        setHeadersState(HEADERS_ENABLED);
        setHeadersTransitionOnBackEnabled(true);
        setBrandColor(ContextCompat.getColor(getContext(), R.color.black));
        // The title view is hidden here, and setupEventListeners hides it again.
        getTitleView().setVisibility(View.GONE);
    }

    private void setupEventListeners() {
        setOnItemViewClickedListener(new ItemViewClickedListener());
        setOnItemViewSelectedListener(new ItemViewSelectedListener());
        // Hides the title view again after the listeners are attached.
        getTitleView().setVisibility(View.GONE);
    }

    private void updateBackground(String uri) {
        // The screen width and height go to SimpleTarget, so Glide decodes the image to screen
        // size, centre-cropped and cached on disk.
        int width = mMetrics.widthPixels;
        int height = mMetrics.heightPixels;
        Glide.with(getActivity())
                .load(IMAGES_URL + uri)
                .centerCrop()
                .error(mDefaultBackground)
                .diskCacheStrategy(DiskCacheStrategy.ALL)
                .into(new SimpleTarget<Drawable>(width, height) {
                    @Override
                    public void onResourceReady(Drawable resource, Transition<? super Drawable> transition) {
                        // The loaded image becomes the window background through
                        // BackgroundManager.
                        mBackgroundManager.setDrawable(resource);
                    }
                });
        // Each Timer holds one task. Cancelling it once the request is issued ends the timer's
        // thread.
        mBackgroundTimer.cancel();
    }

    private void startBackgroundTimer() {
        // Each selection cancels the previous Timer before scheduling a new one, so only a
        // selection held for BACKGROUND_UPDATE_DELAY ms reaches updateBackground. For example,
        // moving across three cards within 300 ms loads only the third card's image.
        if (null != mBackgroundTimer) {
            mBackgroundTimer.cancel();
        }
        mBackgroundTimer = new Timer();
        mBackgroundTimer.schedule(new UpdateBackgroundTask(), BACKGROUND_UPDATE_DELAY);
    }

    private void setDisconnection(int id) {
        // The progress bar stays visible until the logout request succeeds or fails.
        progressBarManager.show();
        apiHelper.setDisconnection(id, new ApiHelper.ApiCallback<LogoutResponse>() {
            @Override
            public void onSuccess(LogoutResponse result) {
                progressBarManager.hide();
                // Supprimer le token
                PreferenceUtils.clearToken(requireContext());
                // The token is cleared first, then every stored preference, before the login
                // screen is started.
                PreferenceUtils.clearPreferences(requireContext());
                Toast.makeText(getActivity(), "Déconnecté avec succès !", Toast.LENGTH_SHORT).show();
                Intent intent = new Intent(getActivity(), ConnexionActivity.class);
                startActivity(intent);
            }

            @Override
            public void onError(Throwable error) {
                // On failure the session stays, and only a message is shown.
                progressBarManager.hide();
                Toast.makeText(getContext(), "Echec de la déconnexion !", Toast.LENGTH_SHORT).show();
            }
        });
    }

    private void handleConnectClick() {
        // Vérifier si l'utilisateur est connecté
        boolean isUserConnected = PreferenceUtils.isUserConnected(requireContext());
        // Read before the dialog opens and captured by the OUI button's lambda, which passes it to
        // setDisconnection.
        int userId = PreferenceUtils.getUserId(requireContext());

        if (!isUserConnected) {
            // Si l'utilisateur n'est pas connecté, rediriger vers l'écran de connexion
            Toast.makeText(getActivity(), "Connexion / Déconnection", Toast.LENGTH_SHORT).show();
            Intent intent = new Intent(getActivity(), ConnexionActivity.class);
            startActivity(intent);
        } else {
            // Si l'utilisateur est connecté, le déconnecter
            new AlertDialog.Builder(requireContext())
                    .setTitle("Confirmation")
                    .setMessage("Souhaitez-vous procéder à la déconnection ?")
                    .setPositiveButton("OUI", (dialog, which) -> {
                        setDisconnection(userId);
                    })
                    .setNegativeButton("NON", (dialog, which) -> {
                        dialog.dismiss();
                    })
                    .create().show();
        }

    }

    private void handleAccountClick() {
        // Opens SubscriptionActivity with a short toast; no data is passed.
        Toast.makeText(getActivity(), "Abonnement", Toast.LENGTH_SHORT).show();
        Intent intent = new Intent(getActivity(), SubscriptionActivity.class);
        startActivity(intent);
    }

    private void updateRentRest(int id, ApiHelper apiHelper){
        // A non-null message counts as success. Both outcomes are only logged, and nothing on
        // screen changes.
        apiHelper.updateRentRest(id, new ApiHelper.ApiCallback<UpdateResponse>() {
            @Override
            public void onSuccess(UpdateResponse result) {
                // The screen may be gone when the answer comes.
                if (getActivity() == null) return;

                if(result.getMessage() != null){
                    getActivity().runOnUiThread( () -> Log.d(TAG, "Initialisé avec succès !"));
                }else {
                    getActivity().runOnUiThread( () -> Log.d(TAG, "Echec de l'initialisation. !"));
                }
            }

            @Override
            public void onError(Throwable error) {
                // Skips logging once the fragment is detached.
                if (getActivity() == null) return;
                getActivity().runOnUiThread( () -> Log.d(TAG, "Echec de la mise à jour."));

            }
        });
    }

    /**
     * Routes clicks by item type: Movie cards open details, and Integer items are the icon ids
     * from the options row.
     */
    private final class ItemViewClickedListener implements OnItemViewClickedListener {
        @Override
        public void onItemClicked(
                Presenter.ViewHolder itemViewHolder,
                Object item,
                RowPresenter.ViewHolder rowViewHolder,
                Row row) {
            if (item instanceof Movie) {
                Movie movie = (Movie) item;
                Log.d(TAG, "Item: " + movie.getTitle());
                Intent intent = new Intent(getActivity(), DetailsActivity.class);
                // The clicked movie is passed to DetailsActivity under the "movie" key.
                intent.putExtra("movie", movie);

                // Builds a shared-element transition from the card's main image under the name
                // "hero"; the cast requires the clicked view to be an ImageCardView.
                Bundle bundle =
                        ActivityOptionsCompat.makeSceneTransitionAnimation(
                                getActivity(),
                                ((ImageCardView) itemViewHolder.view).getMainImageView(),
                                "hero")
                                .toBundle();
                getActivity().startActivity(intent, bundle);
            } else if (item instanceof Integer) {
                // Si l'élément cliqué est une icône
                Integer iconResId = (Integer) item;
                // The Integer is unboxed, so resource id values are compared, not object identity.
                if (iconResId == R.drawable.icon_on_off) {
                    handleConnectClick();
                } else if (iconResId == R.drawable.icon_account) {
                    handleAccountClick();
                }
            }
        }
    }

    /**
     * Only Movie selections restart the background timer; selecting an icon leaves the current
     * background.
     */
    private final class ItemViewSelectedListener implements OnItemViewSelectedListener {

        @Override
        public void onItemSelected(
                Presenter.ViewHolder itemViewHolder,
                Object item,
                RowPresenter.ViewHolder rowViewHolder,
                Row row) {
            if (item instanceof Movie) {
                // Stores the path and restarts the timer, so the background follows the last card
                // held in focus.
                mBackgroundUri = ((Movie) item).getImage();
                startBackgroundTimer();
            }

        }
    }

    /**
     * Runs on the Timer's own thread and hands the work to mHandler, because updateBackground
     * starts Glide and changes the window background.
     */
    private class UpdateBackgroundTask extends TimerTask {

        @Override
        public void run() {
            mHandler.post(new Runnable() {
                @Override
                public void run() {
                    updateBackground(mBackgroundUri);
                }
            });
        }
    }

}

/*
 * Builds the home screen: a featured banner plus six horizontal rows, a film row and a série row
 * for each of the streaming, location and gratuit categories, all fed by a HomeViewModel.
 * onCreateView binds the views and listeners, then registers one observer per LiveData, and each
 * observer fills its rows and stops the swipe-refresh spinner. Taps on the banner, the button or
 * any row item go through openDetailsActivity, which picks the series or details screen by season
 * number. Taps on a label open a category screen with a film or série type. Pulling to refresh
 * makes the view model clear and refetch, and the same observers redraw.
 */
package com.zenrabex.netfilm.ui.home;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.fragment.app.Fragment;
import androidx.lifecycle.Observer;
import androidx.lifecycle.ViewModel;
import androidx.lifecycle.ViewModelProvider;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.load.resource.bitmap.CenterCrop;
import com.bumptech.glide.load.resource.bitmap.RoundedCorners;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.RequestOptions;
import com.bumptech.glide.request.target.Target;
import com.zenrabex.netfilm.DetailsActivity;
import com.zenrabex.netfilm.GratuitActivity;
import com.zenrabex.netfilm.LocationActivity;
import com.zenrabex.netfilm.R;
import com.zenrabex.netfilm.SeriesActivity;
import com.zenrabex.netfilm.StreamingActivity;
import com.zenrabex.netfilm.api.RetrofitClient;
import com.zenrabex.netfilm.databinding.FragmentHomeBinding;
import com.zenrabex.netfilm.ui.adapters.HorizontalMovieAdapter;
import com.zenrabex.netfilm.ui.models.Movie;
import com.zenrabex.netfilm.ui.utils.MovieUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * The view fields are looked up from the binding root in onCreateView and written by the
 * observers, so every load method must run after that lookup.
 */
public class HomeFragment extends Fragment {

    private FragmentHomeBinding binding;
    private SwipeRefreshLayout swipeRefreshLayout;
    private ImageView featuredImageView;
    private TextView featuredTitle;
    private Button buttonWatchNow;
    /**
     * Each category has a film row and a série row, matched one to one with the label, adapter and
     * list fields below.
     */
    private RecyclerView streamingRecyclerFilm, streamingRecyclerSerie;
    private RecyclerView locationRecyclerFilm, locationRecyclerSerie;
    private RecyclerView gratuitRecyclerFilm, gratuitRecyclerSerie;

    private TextView labelStreamingFilm, labelStreamingSerie, labelLocationFilm, labelLocationSerie, labelGratuitFilm, labelGratuitSerie;

    /**
     * These are replaced with new adapters each time their category's LiveData delivers a
     * non-empty list; they are never updated in place.
     */
    private HorizontalMovieAdapter streamingAdapterFilm, streamingAdapterSerie;
    private HorizontalMovieAdapter locationAdapterFilm, locationAdapterSerie;
    private HorizontalMovieAdapter gratuitAdapterFilm, gratuitAdapterSerie;

    /**
     * These start as empty lists in onCreateView; an observer swaps in the split halves of its
     * category rather than filling them.
     */
    private List<Movie> streamingListFilms, streamingListSeries;
    private List<Movie> locationListFilms, locationListSeries;
    private List<Movie> gratuitListFilms, gratuitListSeries;

    /**
     * This lives in this fragment's ViewModelStore, because it is obtained with
     * ViewModelProvider(this, ...), not in the activity's store.
     */
    private HomeViewModel homeViewModel;

    /**
     * showProgressDialog builds this lazily and then reuses it for later calls.
     */
    private AlertDialog progressDialog;

    /**
     * Holds the featured movie last delivered by the view model. It is null until the first one
     * arrives and keeps its old value when a null is delivered later.
     */
    private Movie sendingMovie;


    /**
     * Views are looked up and given layout managers before any observer is attached, since the
     * observers write to those fields.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        // Initialize the ViewModel with context
        homeViewModel = new ViewModelProvider(this, new ViewModelProvider.NewInstanceFactory() {
            @Override
            public <T extends ViewModel> T create(Class<T> modelClass) {
                // The factory passes the hosting activity as the Context that HomeViewModel needs
                // for its Retrofit client. It runs only when this fragment's store has no
                // HomeViewModel yet, so the four fetches start once per store, not on every view
                // creation.
                return (T) new HomeViewModel(getActivity());
            }
        }).get(HomeViewModel.class);

        // Passing false leaves attaching the view to the fragment framework.
        binding = FragmentHomeBinding.inflate(inflater, container, false);
        View root = binding.getRoot();

        // Initialize UI Views
        swipeRefreshLayout = root.findViewById(R.id.swipe_refresh);
        featuredImageView = root.findViewById(R.id.une);
        featuredTitle = root.findViewById(R.id.uneTitle);
        buttonWatchNow = root.findViewById(R.id.watchNow);
        streamingRecyclerFilm = root.findViewById(R.id.recycler_1);
        streamingRecyclerSerie = root.findViewById(R.id.recycler_2);
        locationRecyclerFilm = root.findViewById(R.id.recycler_3);
        locationRecyclerSerie = root.findViewById(R.id.recycler_4);
        gratuitRecyclerFilm = root.findViewById(R.id.recycler_5);
        gratuitRecyclerSerie = root.findViewById(R.id.recycler_6);

        labelStreamingFilm = root.findViewById(R.id.labelFilmsStreaming);
        labelStreamingSerie = root.findViewById(R.id.labelSeriesStreaming);
        labelLocationFilm = root.findViewById(R.id.labelFilmsLocation);
        labelLocationSerie = root.findViewById(R.id.labelSeriesLocation);
        labelGratuitFilm = root.findViewById(R.id.labelFilmsGratuit);
        labelGratuitSerie = root.findViewById(R.id.labelSeriesGratuit);

        // Set up RecyclerView layout managers
        setUpRecyclerView(streamingRecyclerFilm);
        setUpRecyclerView(streamingRecyclerSerie);
        setUpRecyclerView(locationRecyclerFilm);
        setUpRecyclerView(locationRecyclerSerie);
        setUpRecyclerView(gratuitRecyclerFilm);
        setUpRecyclerView(gratuitRecyclerSerie);

        // Initialize movie lists
        streamingListFilms = new ArrayList<>();
        // Placeholders keep the list fields non-null before the first delivery.
        streamingListSeries = new ArrayList<>();
        locationListFilms = new ArrayList<>();
        locationListSeries = new ArrayList<>();
        gratuitListFilms = new ArrayList<>();
        gratuitListSeries = new ArrayList<>();


        // Onclick listeners
        featuredImageView.setOnClickListener(v -> {
            // sendingMovie is the featured movie whose title is shown. Until one arrives a tap does
            // nothing.
            if (sendingMovie != null) {
                openDetailsActivity(sendingMovie);
            }
        });

        // Shows the spinner for the first load. Whichever observer delivers first turns it off, so
        // it does not wait for all four categories.
        swipeRefreshLayout.setRefreshing(true);

        // Load Data
        loadFeaturedMovie();
        // These calls only register observers; the HomeViewModel constructor already started the
        // network requests.
        loadStreamingMovies();
        loadLocationMovies();
        loadGratuitMovies();

        // Set up SwipeRefreshLayout to trigger refresh
        swipeRefreshLayout.setOnRefreshListener(() -> {
            // No setRefreshing(true) is needed here, because SwipeRefreshLayout shows its spinner
            // itself on a pull gesture.
            refreshData();
        });

        // Handle click on the "watch now" button
        buttonWatchNow.setOnClickListener(v -> {
            // This has the same target as tapping the banner image.
            if (sendingMovie != null) {
                openDetailsActivity(sendingMovie);
            }
        });

        labelStreamingFilm.setOnClickListener(v -> {
            // The category screen receives this string, film or série with its accent, under the
            // type extra.
            openStreamingActivity("film");
        });

        labelStreamingSerie.setOnClickListener(v -> {
            openStreamingActivity("série");
        });

        labelLocationFilm.setOnClickListener(v -> {
            openLocationActivity("film");
        });

        labelLocationSerie.setOnClickListener(v -> {
            openLocationActivity("série");
        });

        labelGratuitFilm.setOnClickListener(v -> {
            openGratuitActivity("film");
        });

        labelGratuitSerie.setOnClickListener(v -> {
            openGratuitActivity("série");
        });

        return root;
    }

    // Method to reload data from HomeViewModel
    private void refreshData() {
        // The view model sets all four LiveData to null, which reaches the observers below through
        // their null branches. It then starts fresh requests whose results arrive later, in any
        // order.
        homeViewModel.refreshData();
    }

    /*---------------Observe the featured movie LiveData--------------*/
    private void loadFeaturedMovie() {
        // In this observer, only the Glide listener or a null movie turns the spinner off again.
        swipeRefreshLayout.setRefreshing(true);
        homeViewModel.getFeaturedMovie().observe(getViewLifecycleOwner(), new Observer<Movie>() {
            @Override
            public void onChanged(Movie movie) {
                // A null movie comes from a failed or empty fetch, from a list with no movie that
                // qualifies, or from refreshData clearing the value.
                if (movie != null) {
                    // Load the movie image using Glide
                    RequestOptions requestOptions = new RequestOptions()
                            .transform(new CenterCrop(), new RoundedCorners(25));

                    // The URL is the configured server address, then /api/images/, then the
                    // movie's image name. CenterCrop runs before RoundedCorners(25), so the
                    // cropped frame gets corners with a 25 pixel radius.
                    Glide.with(getContext())
                            .load(RetrofitClient.getServerUrl(getContext()) + "/api/images/" + movie.getImage())
                            .placeholder(R.drawable.chargement) // Placeholder while loading
                            .error(R.drawable.erreur) // Error image in case of failure
                            .listener(new RequestListener<Drawable>() {
                                @Override
                                public boolean onLoadFailed(GlideException e, Object model, Target<Drawable> target, boolean isFirstResource) {
                                    // Handle failure
                                    Log.e("Erreur Glide", "Echec de chargement de l'image", e);
                                    // Stop the refresh indicator if it's still active in case of failure
                                    swipeRefreshLayout.setRefreshing(false);
                                    return false; // Allow Glide to handle the failure
                                }

                                @Override
                                public boolean onResourceReady(Drawable resource, Object model, Target<Drawable> target, DataSource dataSource, boolean isFirstResource) {
                                    Log.i("Message Glide", "Image chargée avec succès");
                                    // Stop the refresh indicator when the resource is ready
                                    swipeRefreshLayout.setRefreshing(false);
                                    return false; // Allow Glide to handle the rest
                                }
                            })
                            .apply(requestOptions)
                            .into(featuredImageView);

                    // The title and the movie a tap opens are set at once, before the image finishes.
                    featuredTitle.setText(movie.getTitle());
                    sendingMovie = movie;
                } else {
                    // Stops the spinner at once, since no image load will follow. The title and
                    // sendingMovie keep whatever they held before.
                    swipeRefreshLayout.setRefreshing(false);
                }
            }
        });
    }

    /*---------------Observe the streaming movies LiveData--------------*/
    private void loadStreamingMovies() {
        // HomeViewModel has already run this list through getLatestEpisodesBySeason; the call
        // below applies it again to the series half only.
        homeViewModel.getStreamingMovies().observe(getViewLifecycleOwner(), new Observer<List<Movie>>() {
            @Override
            public void onChanged(List<Movie> movies) {
                // A null or empty list only logs, and it leaves the previous adapters, rows and
                // label visibility as they were.
                if (movies != null && !movies.isEmpty()) {
                    // Split the movies and populate the UI
                    List<List<Movie>> categorizedMovies = MovieUtils.splitMoviesAndSeries(movies);
                    // The code reads index 0 of the split as films and index 1 as series, in the
                    // same order for all three categories.
                    streamingListFilms = categorizedMovies.get(0);
                    streamingListSeries = categorizedMovies.get(1);

                    // Keep only the latest episodes of each season
                    streamingListSeries = MovieUtils.getLatestEpisodesBySeason(streamingListSeries);

                    // A fresh adapter is built for each delivery. Its item listener routes taps to
                    // openDetailsActivity, which checks the season again to pick the screen.
                    streamingAdapterFilm = new HorizontalMovieAdapter(streamingListFilms);
                    streamingRecyclerFilm.setAdapter(streamingAdapterFilm);
                    streamingAdapterFilm.setOnItemClickListener(movie -> openDetailsActivity(movie));

                    streamingAdapterSerie = new HorizontalMovieAdapter(streamingListSeries);
                    streamingRecyclerSerie.setAdapter(streamingAdapterSerie);
                    streamingAdapterSerie.setOnItemClickListener(movie -> openDetailsActivity(movie));

                    // Hiding the label of an empty half also hides its click target, so no
                    // category screen can be opened from a half with nothing in it.
                    if (streamingListFilms.isEmpty()) {
                        labelStreamingFilm.setVisibility(View.GONE);
                    } else {
                        labelStreamingFilm.setVisibility(View.VISIBLE);
                    }
                    if (streamingListSeries.isEmpty()) {
                        labelStreamingSerie.setVisibility(View.GONE);
                    } else {
                        labelStreamingSerie.setVisibility(View.VISIBLE);
                    }
                } else {
                    Log.e("Load Streaming", "Liste de films vide ou nulle");
                }
                // This runs on every delivery, null or empty ones included, so a category that
                // fails still stops the spinner.
                swipeRefreshLayout.setRefreshing(false);
            }
        });
    }

    /*---------------Observe the location movies LiveData--------------*/
    private void loadLocationMovies() {
        homeViewModel.getLocationMovies().observe(getViewLifecycleOwner(), new Observer<List<Movie>>() {
            @Override
            public void onChanged(List<Movie> movies) {
                if (movies != null && !movies.isEmpty()) {
                    // Split the movies and populate the UI
                    List<List<Movie>> categorizedMovies = MovieUtils.splitMoviesAndSeries(movies);
                    locationListFilms = categorizedMovies.get(0);
                    locationListSeries = categorizedMovies.get(1);

                    // Keep only the latest episodes of each season
                    locationListSeries = MovieUtils.getLatestEpisodesBySeason(locationListSeries);

                    // These are the same steps as the streaming observer, except the series
                    // adapter is built before the films one. The two rows are independent, so the
                    // order does not change the result.
                    locationAdapterSerie = new HorizontalMovieAdapter(locationListSeries);
                    locationRecyclerSerie.setAdapter(locationAdapterSerie);
                    locationAdapterSerie.setOnItemClickListener(movie -> openDetailsActivity(movie));

                    locationAdapterFilm = new HorizontalMovieAdapter(locationListFilms);
                    locationRecyclerFilm.setAdapter(locationAdapterFilm);
                    locationAdapterFilm.setOnItemClickListener(movie -> openDetailsActivity(movie));

                    if (locationListFilms.isEmpty()) {
                        labelLocationFilm.setVisibility(View.GONE);
                    } else {
                        labelLocationFilm.setVisibility(View.VISIBLE);
                    }
                    if (locationListSeries.isEmpty()) {
                        labelLocationSerie.setVisibility(View.GONE);
                    } else {
                        labelLocationSerie.setVisibility(View.VISIBLE);
                    }
                } else {
                    Log.e("Load Streaming", "Liste de films vide ou nulle");
                }
                swipeRefreshLayout.setRefreshing(false);
            }
        });
    }

    /*---------------Observe the free movies LiveData--------------*/
    private void loadGratuitMovies() {
        // The free-movies LiveData feeds this observer; HomeViewModel unwraps its list from the
        // gratuit response.
        homeViewModel.getFreeMovies().observe(getViewLifecycleOwner(), new Observer<List<Movie>>() {
            @Override
            public void onChanged(List<Movie> movies) {
                if (movies != null && !movies.isEmpty()) {
                    // Split the movies and populate the UI
                    List<List<Movie>> categorizedMovies = MovieUtils.splitMoviesAndSeries(movies);
                    gratuitListFilms = categorizedMovies.get(0);
                    gratuitListSeries = categorizedMovies.get(1);

                    // Keep only the latest episodes of each season
                    gratuitListSeries = MovieUtils.getLatestEpisodesBySeason(gratuitListSeries);

                    gratuitAdapterSerie = new HorizontalMovieAdapter(gratuitListSeries);
                    gratuitRecyclerSerie.setAdapter(gratuitAdapterSerie);
                    gratuitAdapterSerie.setOnItemClickListener(movie -> openDetailsActivity(movie));

                    gratuitAdapterFilm = new HorizontalMovieAdapter(gratuitListFilms);
                    gratuitRecyclerFilm.setAdapter(gratuitAdapterFilm);
                    gratuitAdapterFilm.setOnItemClickListener(movie -> openDetailsActivity(movie));

                    if (gratuitListFilms.isEmpty()) {
                        labelGratuitFilm.setVisibility(View.GONE);
                    } else {
                        labelGratuitFilm.setVisibility(View.VISIBLE);
                    }
                    if (gratuitListSeries.isEmpty()) {
                        labelGratuitSerie.setVisibility(View.GONE);
                    } else {
                        labelGratuitSerie.setVisibility(View.VISIBLE);
                    }
                } else {
                    Log.e("Load Streaming", "Liste de films vide ou nulle");
                }
                swipeRefreshLayout.setRefreshing(false);
            }
        });
    }


    /*------------------Clear binding-------------*/
    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Drops the binding reference once the view is destroyed; the next onCreateView inflates a
        // new one.
        binding = null;
    }


    /*-------------------Open activities Methods-------------------*/
    public void openDetailsActivity(Movie movie) {
        // A season number above zero opens SeriesActivity; zero or a negative value opens
        // DetailsActivity. Both receive the Movie under the movie extra. Example: saison 2 goes to
        // SeriesActivity, saison 0 to DetailsActivity.
        if (movie.getSaison() > 0) {
            Intent intent = new Intent(getActivity(), SeriesActivity.class);
            intent.putExtra("movie", movie);
            startActivity(intent);
        } else {
            Intent intent = new Intent(getActivity(), DetailsActivity.class);
            intent.putExtra("movie", movie);
            startActivity(intent);
        }
    }

    /**
     * The three category openers differ only in the target activity, and each passes the type
     * under the type extra.
     */
    public void openStreamingActivity(String movieType) {
        Intent intent = new Intent(getContext(), StreamingActivity.class);
        intent.putExtra("type", movieType); // Passing the type as an extra
        startActivity(intent);
    }

    public void openLocationActivity(String movieType) {
        Intent intent = new Intent(getContext(), LocationActivity.class);
        intent.putExtra("type", movieType); // Passing the type as an extra
        startActivity(intent);
    }

    public void openGratuitActivity(String movieType) {
        Intent intent = new Intent(getContext(), GratuitActivity.class);
        intent.putExtra("type", movieType); // Passing the type as an extra
        startActivity(intent);
    }
    /*-----------------------------------------------------------*/

    /*---------------Set up RecyclerView-----------------------------------*/
    private void setUpRecyclerView(RecyclerView recyclerView) {
        // Passing false keeps normal order, so the first item sits at the start edge.
        LinearLayoutManager layoutManager = new LinearLayoutManager(getContext(), LinearLayoutManager.HORIZONTAL, false);
        recyclerView.setLayoutManager(layoutManager);
    }

    private void showProgressDialog(String message) {
        // The dialog is built once and then reused, so the layout is inflated only on the first
        // call.
        if (progressDialog == null) {
            AlertDialog.Builder builder = new AlertDialog.Builder(requireContext());
            LayoutInflater inflater = getLayoutInflater();
            View dialogView = inflater.inflate(R.layout.progress_dialog, null);
            builder.setView(dialogView);
            builder.setCancelable(false);

            progressDialog = builder.create();
        }
        progressDialog.show();

        // The lookup comes after show(), because an AlertDialog installs its content view when it
        // is first shown. If the layout has no progress_text, the null check skips it and the
        // message is not displayed.
        TextView progressText = progressDialog.findViewById(R.id.progress_text);
        if (progressText != null) {
            progressText.setText(message);
        }
    }

    private void hideProgressDialog() {
        // Does nothing when the dialog was never built or is already hidden.
        if (progressDialog != null && progressDialog.isShowing()) {
            progressDialog.dismiss();
        }
    }

    private void showMessage(String message) {
        // requireActivity throws when the fragment is not attached, so this needs an attached
        // activity.
        AlertDialog.Builder builder = new AlertDialog.Builder(requireActivity());
        builder.setTitle("Notification")
                .setIcon(R.drawable.info_24px)
                .setMessage(message)
                .setNeutralButton("OK", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int id) {
                        dialog.dismiss();
                    }
                });
        AlertDialog dialog = builder.create();
        dialog.show();
        // The same message also appears as a long Toast alongside the dialog.
        Toast.makeText(requireActivity(), message, Toast.LENGTH_LONG).show();
    }

}

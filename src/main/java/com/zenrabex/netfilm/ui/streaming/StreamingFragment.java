/*
 * Shows the streaming titles that the signed-in user's subscription allows, and opens a detail
 * screen when one is tapped. StreamingViewModel supplies a LiveData of movies. On each emission,
 * the user's subscription plans are fetched through ApiHelper, and only movies matching the first
 * plan's formule are kept. The result is split into films and series, the series are reduced to
 * their latest episodes per season, and the two lists are merged by date before going to the
 * adapter. An empty result shows a placeholder text and image. Opening a title requires both a
 * positive user id and the stored "isConnected" flag.
 */
package com.zenrabex.netfilm.ui.streaming;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.activity.OnBackPressedCallback;
import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.lifecycle.ViewModel;
import androidx.lifecycle.ViewModelProvider;
import androidx.recyclerview.widget.DividerItemDecoration;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.zenrabex.netfilm.DetailsActivity;
import com.zenrabex.netfilm.R;
import com.zenrabex.netfilm.SeriesActivity;
import com.zenrabex.netfilm.api.ApiHelper;
import com.zenrabex.netfilm.api.ApiService;
import com.zenrabex.netfilm.api.RetrofitClient;
import com.zenrabex.netfilm.apiresponse.SubscriptionPlanDatas;
import com.zenrabex.netfilm.databinding.FragmentStreamingBinding;
import com.zenrabex.netfilm.ui.adapters.VerticalMovieAdapter;
import com.zenrabex.netfilm.ui.models.Movie;
import com.zenrabex.netfilm.ui.utils.MovieUtils;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class StreamingFragment extends Fragment implements VerticalMovieAdapter.OnItemClickListener {

    private FragmentStreamingBinding binding;
    private StreamingViewModel streamingViewModel;
    /**
     * Read from preferences in onCreateView and checked together with userId before a title is
     * opened.
     */
    private boolean isConnected = false;

    private int userId;

    private VerticalMovieAdapter verticalMovieAdapter;
    private ApiService apiService;
    private ApiHelper apiHelper;
    private AlertDialog progressDialog;

    /**
     * Holds the first list returned by splitMoviesAndSeries; streamingListSeries holds the second,
     * later replaced by its latest episodes per season.
     */
    private List<Movie> streamingListFilms;
    private List<Movie> streamingListSeries;

    private TextView textView;
    private ImageView imageView;

    public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        // A custom factory is needed because StreamingViewModel's constructor takes the activity,
        // and NewInstanceFactory can only call no-argument constructors; create runs only when the
        // fragment's store has no instance yet.
        streamingViewModel = new ViewModelProvider(this, new ViewModelProvider.NewInstanceFactory() {
            @NonNull
            @Override
            public <T extends ViewModel> T create(@NonNull Class<T> modelClass) {
                // The cast is unchecked: the factory assumes StreamingViewModel is the only class
                // it is asked for.
                return (T) new StreamingViewModel(getActivity());
            }
        }).get(StreamingViewModel.class);


        binding = FragmentStreamingBinding.inflate(inflater, container, false);
        View root = binding.getRoot();

        SharedPreferences sharedPreferences = getContext().getSharedPreferences("NetfilmPrefs", Context.MODE_PRIVATE);
        userId = sharedPreferences.getInt("id", 0);
        isConnected = sharedPreferences.getBoolean("isConnected", false);

        apiService = RetrofitClient.getClient(getContext()).create(ApiService.class);
        apiHelper = new ApiHelper(apiService);

        textView = binding.textView;
        imageView = binding.imageView2;

        RecyclerView recyclerView = binding.recyclerView;
        recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));

        DividerItemDecoration dividerItemDecoration = new DividerItemDecoration(recyclerView.getContext(), DividerItemDecoration.VERTICAL);
        recyclerView.addItemDecoration(dividerItemDecoration);

        // Starts empty; rows arrive through updateMovies once the plans request succeeds.
        verticalMovieAdapter = new VerticalMovieAdapter(new ArrayList<>());
        verticalMovieAdapter.setOnItemClickListener(this);
        recyclerView.setAdapter(verticalMovieAdapter);

        // Stays up until the plan request inside the observer finishes, whether it succeeds or
        // fails.
        showProgressDialog("Chargement des données...");

        // The observer is bound to the view lifecycle, so it stops when the view is destroyed;
        // every emission sends a new plans request for userId.
        streamingViewModel.getSubscriptionMovies().observe(getViewLifecycleOwner(), movies -> {

            apiHelper.getSubscriptionPlanDatas(userId, new ApiHelper.ApiCallback<List<SubscriptionPlanDatas>>() {
                @Override
                public void onSuccess(List<SubscriptionPlanDatas> plans) {

                    hideProgressDialog();

                    // With no plans, only the dialog is hidden, and the list and placeholder keep
                    // their current state.
                    if (!plans.isEmpty()) {

                        // Only the first plan's formule is used for filtering.
                        String formule = plans.get(0).getFormule();

                        // Removes entries from the emitted list itself; removing through the
                        // iterator avoids a ConcurrentModificationException during the loop.
                        Iterator<Movie> iterator = movies.iterator();
                        while (iterator.hasNext()) {
                            Movie movie = iterator.next();
                            if (!movie.getForfait().contains(formule)) {
                                iterator.remove();
                            }
                        }

                        // Nothing is left after filtering, so the list is hidden and textView and
                        // imageView act as the empty-state placeholder.
                        if (movies == null || movies.isEmpty()) {

                            recyclerView.setVisibility(View.GONE);

                            textView.setVisibility(View.VISIBLE);
                            imageView.setVisibility(View.VISIBLE);

                        } else {

                            recyclerView.setVisibility(View.VISIBLE);

                            textView.setVisibility(View.GONE);
                            imageView.setVisibility(View.GONE);

                            // Index 0 of the returned pair is used as the films and index 1 as the
                            // series.
                            List<List<Movie>> streamingList = MovieUtils.splitMoviesAndSeries(movies);

                            streamingListFilms = streamingList.get(0);
                            streamingListSeries = streamingList.get(1);

                            streamingListSeries = MovieUtils.getLatestEpisodesBySeason(streamingListSeries);
                            List<Movie> movieStreamingList = MovieUtils.mergeAndSortByDate(streamingListFilms, streamingListSeries);

                            verticalMovieAdapter.updateMovies(movieStreamingList);

                        }

                    }

                }

                @Override
                public void onError(Throwable t) {
                    // Only logs the error and closes the dialog; the list and placeholder keep
                    // their current state.
                    t.printStackTrace();
                    hideProgressDialog();
                }
            });

        });

        return root;
    }

    @Override
    public void onItemClick(int position) {

        Movie clickedMovie = verticalMovieAdapter.getItem(position);

        // Example: userId 7 with isConnected true opens the title; userId 0 asks for a profile;
        // userId 7 with isConnected false asks for a login.
        if (userId > 0 && isConnected) {
            openDetailsActivity(clickedMovie);
        } else if (userId == 0) {
            showMessage("Veuillez cérer un profil !");
        } else if (userId != 0 && !isConnected) {
            showMessage("Veuillez vous connecter !");
        }

    }

    public void openDetailsActivity(Movie movie) {

        // A season above 0 routes to SeriesActivity, and anything else to DetailsActivity; the
        // Movie goes under the "movie" extra, so it must be Serializable or Parcelable.
        if (movie.getSaison() > 0) {
            Intent intent = new Intent(requireContext(), SeriesActivity.class);
            intent.putExtra("movie", movie);
            startActivity(intent);

        } else {
            Intent intent = new Intent(requireContext(), DetailsActivity.class);
            intent.putExtra("movie", movie);
            startActivity(intent);
        }

    }

    public void onDestroyView() {
        super.onDestroyView();
        // Dropped because the fragment can outlive its view.
        binding = null;
    }

    /**
     * Shows the message both in an alert with a single OK button and in a long toast.
     */
    private void showMessage(String message) {
        AlertDialog.Builder builder = new AlertDialog.Builder(requireContext());
        builder.setTitle("Notification")
                .setIcon(R.drawable.info_24px)
                .setMessage(message)
                .setNeutralButton("OK", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int id) {

                        dialog.dismiss();

                        // After OK, a back-press callback is registered, enabled from the start
                        // and bound to the view lifecycle, that pops the parent fragment manager's
                        // back stack.
                        requireActivity().getOnBackPressedDispatcher().addCallback(getViewLifecycleOwner(), new OnBackPressedCallback(true) {
                            @Override
                            public void handleOnBackPressed() {

                                getParentFragmentManager().popBackStack();
                            }
                        });
                    }
                });

        AlertDialog dialog = builder.create();
        dialog.show();
        Toast.makeText(requireContext(), message, Toast.LENGTH_LONG).show();
    }

    /****************************************************************************************************
     * AFFICHAGE DE LA BOITE DE DIALOGUE DE PROGRESSION
     **************************************************************************************************/

    // Afficher la ProgressDialog si appelée
    private void showProgressDialog(String message) {
        // Built once and reused; requireContext throws if the fragment is not attached.
        if (progressDialog == null) {
            AlertDialog.Builder builder = new AlertDialog.Builder(requireContext());
            LayoutInflater inflater = getLayoutInflater();
            builder.setView(inflater.inflate(R.layout.progress_dialog, null));
            builder.setCancelable(false);
            progressDialog = builder.create();
        }

        // The message view is looked up only after show(), when the dialog's content is in place.
        progressDialog.show();

        TextView progressText = progressDialog.findViewById(R.id.progress_text);
        if (progressText != null) {
            progressText.setText(message);
        }
    }

    // Cacher la ProgressDialog
    private void hideProgressDialog() {
        // Safe to call when the dialog was never built or is already closed.
        if (progressDialog != null && progressDialog.isShowing()) {
            progressDialog.dismiss();
        }
    }

}

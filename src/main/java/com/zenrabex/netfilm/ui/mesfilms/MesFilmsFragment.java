/*
 * Shows the user's rented movies in a vertical list. They come from the server when the device has
 * a network and the saved connection flag is true, and from the local movie database when there is
 * no network. onCreateView reads the user id and that flag from the "NetfilmPrefs" preferences,
 * wires the RecyclerView to a DownloadAdapter that starts empty, then picks a source. Each
 * asynchronous answer either fills the adapter or shows a notice. Tapping a row opens
 * DetailsActivity with the movie, marked offline when its id is among the movies loaded from the
 * database.
 */
package com.zenrabex.netfilm.ui.mesfilms;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.lifecycle.ViewModel;
import androidx.lifecycle.ViewModelProvider;
import androidx.recyclerview.widget.DividerItemDecoration;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.target.Target;
import com.zenrabex.netfilm.DetailsActivity;
import com.zenrabex.netfilm.R;
import com.zenrabex.netfilm.api.ApiHelper;
import com.zenrabex.netfilm.api.ApiService;
import com.zenrabex.netfilm.api.DatabaseCallback;
import com.zenrabex.netfilm.api.FetchMoviesCallback;
import com.zenrabex.netfilm.api.MovieRepository;
import com.zenrabex.netfilm.api.RetrofitClient;
import com.zenrabex.netfilm.databinding.FragmentMesfilmsBinding;
import com.zenrabex.netfilm.ui.adapters.DownloadAdapter;
import com.zenrabex.netfilm.ui.models.Movie;
import com.zenrabex.netfilm.ui.utils.NetworkUtils;

import java.util.ArrayList;
import java.util.List;

public class MesFilmsFragment extends Fragment implements DownloadAdapter.OnItemClickListener {
    /**
     * Set in onCreateView and cleared in onDestroyView, so it is only valid while the view exists.
     */
    private FragmentMesfilmsBinding binding;
    /**
     * Created on first use by showProgressDialog and reused afterwards, so only one progress
     * dialog exists per fragment.
     */
    private  AlertDialog progressDialog;
    /**
     * Assigned only by the database callback in getLocalMovies, so it stays null after an online
     * load; openDetailsActivity reads it to decide the offline flag.
     */
    private List<Movie> localMovies;
    private DownloadAdapter downloadAdapter;
    private RecyclerView recyclerView;
    private String videoPath;
    private String videoName;
    private int userId;
    private int downloadedBytes = 0;
    private boolean isComplete = false;
    private boolean isConnected = false;
    private MesFilmsViewModel mesFilmsViewModel;
    private ApiHelper apiHelper;
    private ApiService apiService;
    /**
     * Holds the last non-empty list returned by the server for this user.
     */
    private List<Movie> remoteMovies;
    private List<Movie> localListFilms;
    private List<Movie> localListSeries;
    private MovieRepository movieRepository;
    public View onCreateView(@NonNull LayoutInflater inflater,
                             ViewGroup container, Bundle savedInstanceState) {

        // Attach binding XML to the layout
        binding = FragmentMesfilmsBinding.inflate(inflater, container, false);
        View root = binding.getRoot();

        // Get the user's id and connection state from the sharedPreferences
        SharedPreferences sharedPreferences =  getActivity().getSharedPreferences("NetfilmPrefs", Context.MODE_PRIVATE);
        // The default of 0 when no id is stored sends the flow to the "create your profile"
        // message, because only ids above 0 go on to load movies.
        userId = sharedPreferences.getInt("id", 0);
        isConnected = sharedPreferences.getBoolean("isConnected", false);
        recyclerView = binding.recyclerView;
        recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        // decorate
        DividerItemDecoration dividerItemDecoration = new DividerItemDecoration(recyclerView.getContext(),
                LinearLayoutManager.VERTICAL);
        recyclerView.addItemDecoration(dividerItemDecoration);
        // initialise adapter
        downloadAdapter = new DownloadAdapter(new ArrayList<>());
        downloadAdapter.setOnItemClickListener(this);

        recyclerView.setAdapter(downloadAdapter);

        // Instancier apiService
        apiService = RetrofitClient.getClient(getContext()).create(ApiService.class);

        // Initialiser movieRepository
        movieRepository = new MovieRepository(requireContext());

        // A custom factory is needed because MesFilmsViewModel takes a Context in its constructor.
        // The provider is scoped to this fragment, so the factory runs only when no instance
        // exists yet, and that constructor starts a rental fetch.
        mesFilmsViewModel = new ViewModelProvider (this, new ViewModelProvider.NewInstanceFactory() {
            @NonNull
            @Override
            public <T extends ViewModel> T create(@NonNull Class<T> modelClass)  {
                return  (T) new MesFilmsViewModel(getActivity());
            }
        }). get(MesFilmsViewModel.class);


        if(userId > 0) {
            // With a network, the saved connection flag decides between the server request and a
            // login prompt. Without one, the local database is used whatever the flag says.
            if (NetworkUtils.isNetworkAvailable(requireContext())) {
                if(isConnected) {
                    // Instancier ApiService à partir de RetrofitClient
                    ApiService apiService = RetrofitClient.getClient(getContext()).create(ApiService.class);
                    apiHelper = new ApiHelper(apiService);
                    apiHelper.getRentedMoviesByUser(userId, new ApiHelper.ApiCallback<List<Movie>>() {
                        @Override
                        public void onSuccess(List<Movie> result) {
                            // The screen may be gone when the answer comes.
                            if (getActivity() == null) return;
                            // An empty server answer shows a notice on the UI thread; a non-empty
                            // one replaces the adapter contents and warms the image cache.
                            if (result.isEmpty()) {
                                getActivity().runOnUiThread(() -> {
                                    // Afficher un message à l'utilisateur
                                    showMessage("Vous ne disposez pas encore de films loués !");
                                });
                            } else {
                                remoteMovies = result;
                                // Fetching every poster now lets the list and details screens show
                                // them from Glide's cache later.
                                preloadImages(result);
                                downloadAdapter.updateMovies(result);

                            }
                        }

                        // Errors are logged and told to the user; the list stays empty.
                        @Override
                        public void onError(Throwable error) {
                            // Gérer l'erreur
                            error.printStackTrace();
                            if (getActivity() != null) {
                                showMessage("Echec du chargement des données, veuillez réessayer.");
                            }
                        }
                    });
                }else{
                    showMessage("Veuillez vous connecter pour accéder à vos contenus");
                }
            }else {
                // Offline: show the movies stored locally
                getLocalMovies(new FetchMoviesCallback() {
                    @Override
                    public void onFetchFinish(List<Movie> movies) {
                        if(movies.isEmpty()) {
                            getActivity().runOnUiThread(() -> {
                                Toast.makeText( getContext() , "Vous ne disposez pas encore de films loués !", Toast.LENGTH_SHORT).show();
                            });
                        } else {
                            // The database path hands over only non-empty lists, so this replaces
                            // the adapter contents with the stored movies.
                            downloadAdapter.updateMovies(movies);
                        }
                    }
                });
            }
        }else{
            showMessage("Veuillez créer votre profil utilisateur.");
        }

        return root;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

    }

    /**
     * Builds each poster address as the configured server base followed by "/api/images/" and the
     * movie's image name; an image "a.jpg" gives base + "/api/images/a.jpg". downloadOnly at
     * original size stores the file without showing it.
     */
    private void preloadImages(List<Movie> movies) {
        for (Movie movie : movies) {
            Glide.with(this).load(RetrofitClient.getServerUrl(requireContext()) + "/api/images/" + movie.getImage()).downloadOnly(Target.SIZE_ORIGINAL, Target.SIZE_ORIGINAL);
        }
    }

    /**
     * Shows the progress dialog, then asks the repository for every stored movie. The result is
     * kept in localMovies. On the UI thread the dialog is hidden and either a notice is shown
     * (empty list or error) or the list is passed to callback. The callback therefore never
     * receives an empty list and is not called at all on error.
     */
    private void getLocalMovies(FetchMoviesCallback callback) {
        // Afficher le dialogue de progression
        showProgressDialog("");
        movieRepository.getAllMovies(new DatabaseCallback<List<Movie>>() {
            @Override
            public void onSuccess(List<Movie> films) {
                // The screen may be gone when the database answers.
                if (getActivity() == null) return;
                localMovies = films;
                // The empty case ends here with a message, without calling callback.
                if(localMovies.isEmpty()){
                    getActivity().runOnUiThread(() -> {
                        hideProgressDialog();
                        showMessage("Vous ne disposez d'aucun film loué pour le moment!");
                    } );
                }else{
                    getActivity().runOnUiThread(() -> {
                        hideProgressDialog();
                        callback.onFetchFinish(localMovies);
                    } );
                }
            }

            @Override
            public void onError(Exception e) {
                if (getActivity() == null) return;
                getActivity().runOnUiThread(() -> {
                    hideProgressDialog();
                    showMessage("Une erreur s'est produite, revenez plus tard !");
                } );

            }
        });

    }
    /**
     * Linear scan matching on getId; a null or empty list gives false. The loop keeps going after
     * a match, but the result is the same: ids [3, 7] with a target id 7 give true.
     */
    public boolean containsMovieWithSameId(List<Movie> movies, Movie targetMovie) {
        // check if local films contains a remote movie
        boolean b = false;
        if(movies != null && !movies.isEmpty()) {
            for (Movie movie : movies) {
                if (movie.getId() == targetMovie.getId()) {
                    b = true;
                }
            }
        }
        return b;
    }

    @Override
    public void onItemClick(int position) {
        // The position comes from the adapter's click, so the movie is looked up in the list the
        // adapter currently shows.
        Movie movie = downloadAdapter.getItem(position);
       openDetailsActivity(movie);

    }

    /**
     * The movie goes in as the "movie" extra. "offline" is added as true only when the same id is
     * in localMovies, which holds only after a database load; otherwise the extra is left out.
     */
    public void openDetailsActivity(Movie movie) {
        Intent intent = new Intent(getContext(), DetailsActivity.class);
        intent.putExtra("movie", movie);
        if(containsMovieWithSameId(localMovies, movie)) {
            intent.putExtra("offline", true);
            startActivity(intent);
        }else{
            startActivity(intent);
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void onStart() {
        super.onStart();
    }

    @Override
    public void onStop() {
        super.onStop();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // The fragment can outlive its view, so the binding is dropped so it does not keep the old
        // view tree alive.
        binding = null;
    }


    /**
     * Shows each message twice, as a modal dialog with a single OK button and as a long toast.
     * requireActivity throws if the fragment is detached, so callers check getActivity first.
     */
    private void showMessage(String message) {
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

        Toast.makeText(getContext(), message, Toast.LENGTH_LONG).show();
    }
    /**
     * The dialog cannot be cancelled by the user, so every path that shows it must reach
     * hideProgressDialog.
     */
    private  void showProgressDialog(String message){
        if(progressDialog == null) {
            AlertDialog.Builder builder = new AlertDialog.Builder(requireContext());
            builder.setView(getLayoutInflater().inflate(R.layout.progress_dialog, null));
            builder.setCancelable(false);
            progressDialog = builder.create();
        }
        progressDialog.show();
        // The text view is looked up after show(), because the dialog's content exists only once
        // it has been shown; the null check skips the text when the layout lacks progress_text.
        TextView progressTextView = progressDialog.findViewById(R.id.progress_text);
        if (progressTextView != null) {
            progressTextView.setText(message);
        }

    }

    /**
     * Does nothing when the dialog was never created or is already hidden, so every result path
     * can call it without checking.
     */
    private void hideProgressDialog(){
        if(progressDialog != null && progressDialog.isShowing()) {
            progressDialog.dismiss();
        }
    }
}

/*
 * Shows one film, received as a serialized Movie in the launching intent: its poster, title,
 * author and synopsis, its like and view counts, and a rent or subscribe button whose label
 * depends on the film's plan. Tapping the poster checks the user's access before opening
 * PlayerActivity, using either the latest subscription plan or the rented-film list fetched
 * through ApiHelper. For rented films the screen also drives offline downloads: taps send start,
 * pause, resume and cancel intents to DownloadService. A local broadcast receiver, registered in
 * onCreate and unregistered in onDestroy, feeds progress, completion and failure back into the
 * views. The isDownloading and isPaused flags, mirrored in the "DownloadState" preferences, carry
 * download state across visits, and a finished download is stored through MovieRepository so that
 * later visits show it as done.
 */
package com.zenrabex.netfilm;

import android.Manifest;
import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.os.Bundle;
import android.util.Log;
import android.view.MenuItem;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.load.resource.bitmap.CenterCrop;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.RequestOptions;
import com.bumptech.glide.request.target.Target;
import com.google.android.material.appbar.CollapsingToolbarLayout;
import com.zenrabex.netfilm.api.ApiHelper;
import com.zenrabex.netfilm.api.ApiService;
import com.zenrabex.netfilm.api.DatabaseCallback;
import com.zenrabex.netfilm.api.DownloadManager;
import com.zenrabex.netfilm.api.MovieRepository;
import com.zenrabex.netfilm.api.RetrofitClient;
import com.zenrabex.netfilm.apiresponse.ClassicResponse;
import com.zenrabex.netfilm.apiresponse.LikeResponse;
import com.zenrabex.netfilm.apiresponse.SubscriptionPlanDatas;
import com.zenrabex.netfilm.apiresponse.ViewResponse;
import com.zenrabex.netfilm.ui.models.Movie;
import com.zenrabex.netfilm.ui.utils.DownloadService;

import java.util.List;
import java.util.stream.Collectors;

public class DetailsActivity extends AppCompatActivity {
    /**
     * The film shown on this screen, set once from the "movie" extra. Every click handler, API
     * callback and download intent afterwards reads it.
     */
    private Movie movie;
    private ImageView imageView;
    /**
     * Server root taken from RetrofitClient. It prefixes image paths ("/api/images/<name>") and
     * video paths ("/api/movies/<title>.mp4").
     */
    private String baseUrl;
    private TextView authorInfo;
    private TextView movieTitle;
    private Button boutonAnnonce;
    private Button boutonLoue;
    /**
     * True only when the intent carries "offline" set to true. It hides the rent button, lets a
     * "Location" film play without asking the server, and is forwarded to PlayerActivity.
     */
    private boolean isOffline=false;
    private boolean isLiked=false;
    private ApiService apiService;
    private ApiHelper apiHelper;
    private TextView tvLike;
    private TextView synopsis;
    private TextView tvView;
    /**
     * Copied once from the "isConnected" preference in onCreate and never refreshed here. It gates
     * playback of subscription and rented films, and also the rent button.
     */
    private boolean isConnected = false;
    /**
     * Built lazily by showProgressDialog and reused on later calls.
     */
    private AlertDialog progressDialog;
    private ProgressBar progressBar;
    private TextView textViewDownload;
    private TextView textViewDownloadCancel;
    private TextView textViewDownloadDone;
    private ProgressBar tvProgressBar;
    private MovieRepository movieRepository;
    private DownloadManager downloadManagerVideo;
    /**
     * Read from the "id" preference with default 0. The click handlers treat any value that is not
     * above zero as a user without a profile.
     */
    private int userId;
    /**
     * Together with isPaused this encodes the download state: (false, false) is idle, (true,
     * false) is running and (true, true) is paused. handleDownloadAction picks the next step from
     * this pair.
     */
    private boolean isDownloading = false;
    private boolean isPaused = false;

    @SuppressLint({"SetTextI18n", "SetJavaScriptEnabled"})
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // baseUrl is read first because the Glide request and every download intent build their
        // URLs from it.
        baseUrl = RetrofitClient.getServerUrl(this);
        setContentView(R.layout.activity_details);

        // Session values live in "NetfilmPrefs". When keys are missing, the defaults give userId 0
        // and isConnected false, so the user is handled as having no profile and not being logged
        // in.
        SharedPreferences sharedPreferences=getSharedPreferences("NetfilmPrefs", MODE_PRIVATE);
        userId=sharedPreferences.getInt("id",0);
        isConnected=sharedPreferences.getBoolean("isConnected",false);

        // One ApiService instance is shared by apiHelper and by the like and view helpers below,
        // which each wrap it in a fresh ApiHelper.
        apiService= RetrofitClient.getClient(this).create(ApiService.class);
        apiHelper=new ApiHelper(apiService);

        tvLike=findViewById(R.id.tvLike);
        tvView=findViewById(R.id.tvView);
        textViewDownload=findViewById(R.id.tvDownload);
        textViewDownloadCancel=findViewById(R.id.tvDownloadCancel);
        textViewDownloadDone=findViewById(R.id.tvDownloadDone);
        tvProgressBar=findViewById(R.id.progress_bar);

        imageView = findViewById(R.id.movieImage);
        movieTitle=findViewById(R.id.movieTitle);
        synopsis=findViewById(R.id.synopsis);
        authorInfo =findViewById(R.id.authorInfo);
        boutonAnnonce=findViewById(R.id.btnAnnonce);
        boutonLoue = findViewById(R.id.btnRent);
        progressBar = findViewById(R.id.progressBar);

        // Obtenir des données du Intent
        Intent intentToDetails = getIntent();

        // The extra must be both present and non-null. Otherwise none of the film-dependent view
        // setup in this block runs.
        if (intentToDetails.hasExtra("movie") && intentToDetails.getSerializableExtra("movie") != null) {

            // Récuperer l'objet Movie passé via l'intent
            movie=(Movie) intentToDetails.getSerializableExtra("movie");

            if (movie != null) {

                // Glide pour charger l'image du film
                RequestOptions requestOptions=new RequestOptions()
                        .transform(new CenterCrop());

                // The poster is requested only for a non-empty image name; otherwise the ImageView
                // keeps whatever the layout gives it.
                if (movie.getImage()!=null && !movie.getImage().isEmpty()) {
                    // The URL is baseUrl + "/api/images/" + the image name, so an image named
                    // "poster.jpg" is loaded from "<baseUrl>/api/images/poster.jpg". The
                    // placeholder shows while loading and the error drawable shows on failure.
                    Glide.with(DetailsActivity.this)
                            .load(baseUrl+"/api/images/"+movie.getImage())
                            .placeholder(R.drawable.chargement)
                            .error(R.drawable.erreur)
                            .listener(new RequestListener<>() {
                                @Override
                                public boolean onLoadFailed(@Nullable GlideException e, Object model, @NonNull Target<Drawable> target, boolean isFirstResource) {
                                    Log.e("Erreur Glide","Echec de chargement de l'image",e);
                                    return false; // Retourner `false` pour permettre à Glide d'afficher l'image de remplacement (si définie)
                                }
                                @Override
                                public boolean onResourceReady(Drawable resource, @NonNull Object model, @NonNull Target<Drawable> target, @NonNull DataSource dataSource, boolean isFirstResource) {
                                    Log.e("Message Glide","Image chargée avec succès");
                                    return false; // Retourner `false` pour permettre à Glide d'afficher l'image normalement
                                }
                            })
                            .apply(requestOptions)
                            .into(imageView);
                }

                movieTitle.setText(movie.getTitle());
                authorInfo.setText("Auteur : "+movie.getAuteur());
                synopsis.setText(movie.getSynopsis());

                // Plan labels are matched exactly, so case matters. "Location" with price 2000
                // gives "Louer à 2000 F CFA", the two subscription plans get their own labels, and
                // any other non-free plan keeps the layout's text.
                if (!movie.getForfait().equals("Gratuit")) {
                    if (movie.getForfait().equals("Location")) {
                        boutonLoue.setText("Louer à "+String.valueOf(movie.getPrix())+" F CFA");
                    } else if (movie.getForfait().equals("Abonnement CLASSIQUE")) {
                        boutonLoue.setText("S'abonner");
                    } else if (movie.getForfait().equals("Abonnement PREMIUM")) {
                        boutonLoue.setText("Passer à PREMIUM");
                    }
                }
            } else {
                Log.e("DetailsActivity","Aucun film sélectionné");
            }

            // Masquer le bouton de location si le film est gratuit
            if (movie.getForfait().equals("Gratuit")) {
                boutonLoue.setVisibility(View.GONE);
            }

            // In offline mode the rent button is hidden whatever the plan is.
            if (intentToDetails.hasExtra("offline")) {
                isOffline = getIntent().getBooleanExtra("offline",false);
                if(isOffline) {
                    boutonLoue.setVisibility(View.GONE);
                }
            }
        }

        // Gérer le clic sur l'image du film
        imageView.setOnClickListener(view-> {
            // Access rules by plan substring. "Abonnement" triggers a check of the latest
            // subscription, "Location" a check of the rented list, and "Gratuit" (ignoring case)
            // plays at once. All three require a positive userId first.
            if(userId>0) {
                if(movie.getForfait().contains("Abonnement")) {
                    // Only the last element of the returned list is treated as the user's current
                    // subscription.
                    apiHelper.getSubscriptionPlanDatas(userId, new ApiHelper.ApiCallback<>() {
                        @Override
                        public void onSuccess(List<SubscriptionPlanDatas> data) {
                            // The last plan must have getRestant above zero. For example, two
                            // plans where the last has 0 remaining still give the no-subscription
                            // message, even if an earlier plan had time left. An empty list gives
                            // the same message.
                            if(!data.isEmpty() && data.get(data.size()-1).getRestant()>0) {
                                if(!data.isEmpty()) {
                                    // A CLASSIQUE subscriber may play only CLASSIQUE films and is
                                    // told to upgrade for PREMIUM ones.
                                    if(data.get(data.size()-1).getFormule().contains("CLASSIQUE")) {
                                        if(movie.getForfait().contains("CLASSIQUE")) {
                                            if(isConnected) {
                                                openPlayerActivity(); // Permet d'accéder au Player
                                            } else {
                                                showMessage("Veuillez vous connecter !");
                                            }
                                        } else if(movie.getForfait().contains("PREMIUM")) {
                                            showMessage("Contenu non disponible dans votre formule CLASSIQUE, veuillez passer à la formule PREMIUM pour bénéficier de plus de contenu.");
                                        }
                                    } else if(data.get(data.size()-1).getFormule().contains("PREMIUM")) {
                                        if(movie.getForfait().contains("PREMIUM")) {
                                            if(isConnected) {
                                                openPlayerActivity(); // Permet d'accéder au Player
                                            } else {
                                                showMessage("Veuillez vous connecter !");
                                            }
                                        } else if(movie.getForfait().contains("CLASSIQUE")) {
                                            if(isConnected) {
                                                openPlayerActivity(); // Permet d'accéder au Player
                                            } else {
                                                showMessage("Veuillez vous connecter !");
                                            }
                                        }
                                    }
                                } else {
                                    showMessage("Vous ne disposez pas d'abonnement valide, veuillez souscrire à un abonnement.");
                                }
                            } else {
                                showMessage("Vous ne disposez pas d'abonnement valide, veuillez souscrire à un abonnement.");
                            }
                        }

                        @Override
                        public void onError(Throwable t) {
                            // Any request failure is reported as the user having no valid
                            // subscription.
                            showMessage("Vous ne disposez pas d'abonnement valide, veuillez souscrire à un abonnement pour acceder à ce contenu.");
                        }
                    });
                } else if(movie.getForfait().contains("Location")) {
                    // An offline launch skips the rented-list request and opens the player
                    // directly.
                    if (isOffline) {
                        openPlayerActivity();
                    } else {
                        // The current rented list is fetched on every tap rather than cached, so a
                        // rental made on RentMovieActivity counts as soon as the server lists it.
                        apiHelper.getRentedMoviesByUser(userId, new ApiHelper.ApiCallback<>() {
                            @Override
                            public void onSuccess(List<Movie> data) {
                                if (movie.getForfait().contains("Location")) {
                                    // Ownership is decided by film id only, through isMovieInList.
                                    if(isMovieInList(movie,data)) {
                                        if(isConnected) {
                                            openPlayerActivity(); // Permet d'accéder au Player
                                        } else {
                                            showMessage("Veuillez vous connecter.");
                                        }
                                    } else {
                                        showMessage("Veuillez procéder au paiement pour acceder à ce contenu.");
                                    }
                                }
                            }

                            @Override
                            public void onError(Throwable t) {
                                showMessage("Echec du chargement des données, veuillez réessayer.");
                            }
                        });
                    }
                } else if(movie.getForfait().equalsIgnoreCase("Gratuit")) {
                    openPlayerActivity();
                }
            } else {
                showMessage("Vous ne disposez pas encore de profil utilisateur, veuillez créer votre profil");
            }
        });

        // The trailer opens with no profile, login or plan check.
        boutonAnnonce.setOnClickListener(view-> {
            openAnnoncePlayerActivity(); // Permet d'accéder au Player
        });

        // Gérer le clic sur le bouton de location / abonnement
        boutonLoue.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Login is required first. An exact "Location" opens the rental screen, and any
                // plan containing "Abonnement" opens the subscription screen.
                if(isConnected) {
                    if(!movie.getForfait().equals("Gratuit")) {
                        if (movie.getForfait().equals("Location")) {
                            openRentLocationActivity(); // Permet d'accéder à la location
                        } else if(movie.getForfait().contains("Abonnement")) {
                            openAbonneActivity(); // Permet de s'abonner
                        }
                    }
                } else {
                    showMessage("Veuillez vous connecter !");
                }
            }
        });

        tvLike.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if(userId>0) {
                    // Each tap posts a like with the fixed rate 5 for this user and film. Taps
                    // from a user without a profile (userId 0 or less) do nothing.
                    setNewLike(apiService, userId, movie.getId(), 5);
                }
            }
        });

        // Both counters are filled at start-up by fetching every like and view and counting this
        // film's entries locally.
        getAllLikes(apiService);
        getAllViews(apiService);

        // FLAG_LAYOUT_NO_LIMITS lets the window draw beyond the screen decor, so the collapsing
        // header image can extend under the status bar.
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS,WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS);

        // Toollbar et sa configuration
        Toolbar toolbar=findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        if(getSupportActionBar()!=null) {
            getSupportActionBar().setDisplayHomeAsUpEnabled(true); // Bouton de retour en arrière
            getSupportActionBar().setTitle("A propos"); // Titre principal
        }

        CollapsingToolbarLayout collapsingToolbar=findViewById(R.id.collapsing_toolbar);
        // Underscores in the title display as spaces, so "Le_Film" becomes "Le Film". The download
        // file names below keep the raw title.
        collapsingToolbar.setTitle(movie.getTitle().replace("_"," ")); // Titre dynamique

        // The repository must exist before checkIsMovieRented runs, because its success path calls
        // checkDownloadedFiles, which queries it.
        movieRepository = new MovieRepository(this);

        // Demander la permission si API 33+
        if(Build.VERSION.SDK_INT>=Build.VERSION_CODES.TIRAMISU) {
            if(checkSelfPermission(Manifest.permission.FOREGROUND_SERVICE_DATA_SYNC)!=PackageManager.PERMISSION_GRANTED) {
                requestPermissions(new String[]{Manifest.permission.FOREGROUND_SERVICE_DATA_SYNC},1);
            }
            if(checkSelfPermission(Manifest.permission.POST_NOTIFICATIONS)!=PackageManager.PERMISSION_GRANTED) {
                requestPermissions(new String[]{Manifest.permission.POST_NOTIFICATIONS},100);
            }
        }

        // Initialiser l'interface utilisateur de téléchargement
        setDownloadUIVisibility(View.GONE);
        // Vérifier si le film est loué
        checkIsMovieRented();
        // Gérer le clic sur l'icône de téléchargement
        textViewDownload.setOnClickListener(view -> handleDownloadAction());
        // Annuler le téléchargement
        textViewDownloadCancel.setOnClickListener(view -> cancelDownload());
        // Enregistrer le BroadcastReceiver pour écouter les mises à jour du téléchargement
        LocalBroadcastManager.getInstance(this).registerReceiver(downloadReceiver, getDownloadIntentFilter());


    }

    @Override
    public boolean onOptionsItemSelected(@NonNull MenuItem item) {
        // Ajouter la logique pour le bouton de retour
        if (item.getItemId()==android.R.id.home) {
            finish(); // Fermer l'activité actuelle pour revenir à la précédente
            return true;
        }

        return super.onOptionsItemSelected(item);
    }

    //Méthode pour vérifier si un film existe dans une liste
    public boolean isMovieInList(Movie movie, List<Movie> movieList) {
        for (Movie film : movieList) {
            // Comparaison basée sur l'ID
            if (film.getId()==movie.getId()) {
                return true; // Le film est trouvé
            }
        }
        return false;
    }

    // Méthode pour déclencher l'ouverture de la nouvelle fenêtre
    @SuppressLint("SetTextI18n")
    public void openPlayerActivity() {
        // The spinner gives feedback while the next screen starts; onResume hides it when the user
        // comes back.
        progressBar.setVisibility(View.VISIBLE); // Afficher le progress bar

        Intent intent = new Intent(DetailsActivity.this, PlayerActivity.class);
        intent.putExtra("movie",movie);
        // The "offline" extra is added only when true, so PlayerActivity receives no such extra
        // for online playback.
        if(isOffline) {
            intent.putExtra("offline", isOffline);
            startActivity(intent);
        } else {
            startActivity(intent);
        }
    }

    // Méthode pour déclencher l'ouverture de la nouvelle fenêtre location
    @SuppressLint("SetTextI18n")
    public void openRentLocationActivity() {
        progressBar.setVisibility(View.VISIBLE); // Afficher le progress bar
        Intent intent = new Intent(DetailsActivity.this, RentMovieActivity.class);
        intent.putExtra("movie",movie);
        startActivity(intent);
    }

    // Méthode pour déclencher l'ouverture de la nouvelle fenêtre abonnement
    @SuppressLint("SetTextI18n")
    public void openAbonneActivity() {
        progressBar.setVisibility(View.VISIBLE); // Afficher le progress bar
        startActivity(new Intent(DetailsActivity.this, AbonneActivity.class));
    }

    // Player annonce
    @SuppressLint("SetTextI18n")
    public void openAnnoncePlayerActivity() {
        progressBar.setVisibility(View.VISIBLE); // Afficher le progress bar
        Intent intent=new Intent(DetailsActivity.this,AnnoncePlayerActivity.class);
        // Only the trailer value is passed, not the Movie object.
        intent.putExtra("annonce",movie.getAnnonce());
        startActivity(intent);
    }

    /**
     * On success the counter is bumped at once on the main thread by parsing the current text as
     * an integer, for example "4" becomes "5". getAllLikes then refetches and overwrites it with
     * the server's count. Errors leave the count untouched.
     */
    private void setNewLike(ApiService apiService,int userId,int movieId,int rate) {
        ApiHelper apiHelperLike = new ApiHelper(apiService);
        apiHelperLike.postLike(userId, movieId, rate,
                new ApiHelper.ApiCallback<ClassicResponse>() {
                    @Override
                    public void onSuccess(ClassicResponse data) {
                        runOnUiThread(() -> {
                            int likeCount=Integer.valueOf(tvLike.getText().toString())+1;
                            tvLike.setText(String.valueOf(likeCount));
                        });
                        getAllLikes(apiService);
                    }

                    @Override
                    public void onError(Throwable t) {}
                });
    }

    /**
     * Same pattern as setNewLike for views: the counter text is raised by one on success, with no
     * refetch afterwards and no change on error.
     */
    private void setNewView(ApiService apiService,int userId,int movieId,int duree,String visionned_at) {
        ApiHelper apiHelperView = new ApiHelper(apiService);
        apiHelperView.postView(userId, movieId, duree, visionned_at,
                new ApiHelper.ApiCallback<ClassicResponse>() {
                    @Override
                    public void onSuccess(ClassicResponse data) {
                        runOnUiThread(() -> {
                            int viewCount=Integer.valueOf(tvView.getText().toString())+1;
                            tvView.setText(String.valueOf(viewCount));
                        });
                    }

                    @Override
                    public void onError(Throwable t) {}
                });
    }

    /**
     * Fetches every like and shows how many belong to this film. For example, 10 likes with 3 for
     * this film's id display "3". On error the text is left as it was.
     */
    private void getAllLikes(ApiService apiService) {
        ApiHelper apiHelperLike = new ApiHelper(apiService);
        apiHelperLike.getLikesData(new ApiHelper.ApiCallback<>() {
            @Override
            public void onSuccess(List<LikeResponse> data) {
                tvLike.setText(String.valueOf(filterLikesByMovieId(movie.getId(), data).size()));
            }

            @Override
            public void onError(Throwable t) {}
        });
    }

    /**
     * Counts this film's views the same way; on error the view count text is cleared to empty.
     */
    private void getAllViews(ApiService apiService) {
        ApiHelper apiHelperView = new ApiHelper(apiService);
        apiHelperView.getViewsData(new ApiHelper.ApiCallback<>() {
            @Override
            public void onSuccess(List<ViewResponse> data) {
                int viewCount = filterViewsByMovieId(movie.getId(), data).size();
                tvView.setText(""+ viewCount);
            }

            @Override
            public void onError(Throwable t) {
                tvView.setText("");
            }
        });
    }

    /**
     * Keeps the entries whose getId_movie equals movieId. An empty input returns an empty list,
     * which shows as a count of 0.
     */
    public List<LikeResponse> filterLikesByMovieId(int movieId,List<LikeResponse> likeResponses) {
        return likeResponses.stream().filter(response -> response.getId_movie() == movieId).collect(Collectors.toList());
    }

    public List<ViewResponse> filterViewsByMovieId(int movieId,List<ViewResponse> viewResponses) {
        return viewResponses.stream().filter(response -> response.getId_movie() == movieId).collect(Collectors.toList());
    }

    /**
     * Shows the same text twice, in a dismissible dialog and in a long toast. Callers on
     * background callbacks, such as saveMovieData, switch to the UI thread before calling it.
     */
    private void showMessage(String content) {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);

        builder.setTitle("Notification")
                .setIcon(R.drawable.info_24px)
                .setMessage(content)
                .setNeutralButton("OK", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialogInterface, int i) {
                        dialogInterface.dismiss(); //Fermer le dialog
                    }
                });

        AlertDialog dialog = builder.create();
        dialog.show();

        Toast.makeText(this,content, Toast.LENGTH_LONG).show();
    }

    /**
     * The dialog is built once and reused; setCancelable(false) means only hideProgressDialog
     * closes it. The message is set after show() and null-checked because the text view is looked
     * up through the shown dialog.
     */
    private void showProgressDialog(String message) {
        if(progressDialog==null) {
            AlertDialog.Builder builder = new AlertDialog.Builder(this);
            View dialogView = getLayoutInflater().inflate(R.layout.progress_dialog, null);
            builder.setView(dialogView);
            builder.setCancelable(false); // Empêche l'utilisateur d'annuler
            progressDialog=builder.create();
        }

        // Afficher le dialog puis mettre à jour le texte
        progressDialog.show();
        TextView progressText = progressDialog.findViewById(R.id.progress_text);
        if (progressText != null) {
            progressText.setText(message);
        }
    }

    /**
     * Safe to call before any dialog exists or when it is already hidden.
     */
    private void hideProgressDialog() {
        if (progressDialog != null && progressDialog.isShowing()) {
            progressDialog.dismiss();
        }
    }

    /**
     * For a "Location" film in the user's rented list, hides the rent button, reveals the download
     * controls and checks local storage. A rented film not in the list shows the rent button
     * again, and other plans are left alone. On failure it restores any saved download state and
     * shows a toast. All view work runs through runOnUiThread.
     */
    private void checkIsMovieRented() {
        apiHelper.getRentedMoviesByUser(userId, new ApiHelper.ApiCallback<>() {
            @Override
            public void onSuccess(List<Movie> data) {
                if(movie.getForfait().contains("Location")) {
                    if(isMovieInList(movie, data)) {
                        runOnUiThread(() -> {
                            boutonLoue.setVisibility(View.GONE);
                            setDownloadUIVisibility(View.VISIBLE);
                            checkDownloadedFiles(movie);
                        });
                    } else {
                        runOnUiThread(() -> boutonLoue.setVisibility(View.VISIBLE));
                    }
                }
            }

            @Override
            public void onError(Throwable t) {
                runOnUiThread(() -> {
                    loadDownloadState();
                    Toast.makeText(DetailsActivity.this,"Erreur réseau, veuillez réessayer !",Toast.LENGTH_SHORT).show();
                });
            }
        });
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Sauvegarder l'état d'un téléchargement en cours ou en pause : celui d'un autre film reste
        if (isDownloading || isPaused) {
            saveDownloadState();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Hides the spinner that the open...Activity methods showed before leaving this screen.
        progressBar.setVisibility(View.GONE); // Masquer le progress bar
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Désenregistrer le receiver
        LocalBroadcastManager.getInstance(this).unregisterReceiver(downloadReceiver);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Only the notification request (code 100) is handled, and the result is only logged. Code
        // 1 is ignored here.
        if (requestCode==100) {
            if (grantResults.length>0 && grantResults[0]==PackageManager.PERMISSION_GRANTED) {
                Log.d("Permission","Permission accordée");
            } else {
                Log.e("Permission","Permission refusée");
            }
        }
    }

    // Enregistrer le film en base locale
    private void saveMovieData(Movie movie) {
        // The insert runs asynchronously. Both callbacks switch to the UI thread before showing
        // the dialog.
        movieRepository.insertMovie(movie, new DatabaseCallback<>() {
            @Override
            public void onSuccess(Void result) {
                runOnUiThread(() -> showMessage("Film enregistré avec succès !"));
            }

            @Override
            public void onError(Exception e) {
                runOnUiThread(() -> showMessage("Echec de l'enregistrement du film"));
            }
        });
    }

    // Vérifier si le film est déjà téléchargé
    private void checkDownloadedFiles(Movie movie) {
        // A non-null result means the film is already in the local database, so the controls show
        // the done state. A null result or an error resets them to "ready" and then restores any
        // saved in-progress state.
        movieRepository.getMovieById(movie.getId(), new DatabaseCallback<>() {
            @Override
            public void onSuccess(Movie result) {
                if (result != null) {
                    tvProgressBar.setVisibility(View.GONE);
                    textViewDownloadDone.setText("Téléchargé");
                    textViewDownload.setCompoundDrawablesWithIntrinsicBounds(R.drawable.done, 0, 0, 0);
                } else {
                    // Resetting first matters: loadDownloadState overrides these defaults only
                    // when a matching saved state exists.
                    prepareForDownload();
                    // Charger l'état partagé si le film n'est pas encore téléchargé
                    loadDownloadState();
                }
            }

            @Override
            public void onError(Exception e) {
                prepareForDownload();
                loadDownloadState(); // Charger l'état partagé en cas d'erreur
            }
        });
    }

    /**
     * The cancel control is not included here; progress and resume updates show or hide it
     * separately.
     */
    private void setDownloadUIVisibility(int visibility) {
        tvProgressBar.setVisibility(visibility);
        textViewDownloadDone.setVisibility(visibility);
        textViewDownload.setVisibility(visibility);
    }

    private void prepareForDownload() {
        tvProgressBar.setProgress(0);
        textViewDownloadDone.setText("Prêt à télécharger");
        textViewDownload.setCompoundDrawablesWithIntrinsicBounds(R.drawable.download, 0, 0, 0);
    }

    /**
     * Transitions: idle leads to start, running to pause, and paused to resume. After completion
     * or failure isDownloading is false again, so the next tap starts a new download.
     */
    private void handleDownloadAction() {
        if(isDownloading) {
            if(isPaused) {
                resumeDownload();
            } else {
                pauseDownload();
            }
        } else {
            startDownload();
        }
    }

    /**
     * Flags are set before the intent is sent, so a tap arriving before the first progress
     * broadcast pauses instead of starting twice.
     */
    private void startDownload() {
        isDownloading=true;
        isPaused=false;
        tvProgressBar.setVisibility(View.VISIBLE);
        textViewDownload.setCompoundDrawablesWithIntrinsicBounds(R.drawable.pause_icon, 0, 0, 0);
        textViewDownloadDone.setText("Téléchargement en cours...");
        sendDownloadStart();
    }

    private void pauseDownload() {
        isPaused=true;
        textViewDownload.setCompoundDrawablesWithIntrinsicBounds(R.drawable.play_icon, 0, 0, 0);
        textViewDownloadDone.setText("Téléchargement en pause");
        sendDownloadPaused();
    }

    private void resumeDownload() {
        isPaused=false;
        // The cancel control is hidden on resume and comes back with the next progress broadcast.
        textViewDownloadCancel.setVisibility(View.GONE);
        textViewDownload.setCompoundDrawablesWithIntrinsicBounds(R.drawable.pause_icon, 0, 0, 0);
        textViewDownloadDone.setText("Téléchargement en cours...");
        sendDownloadResumed();
    }

    /**
     * clear() removes every key in "DownloadState", so the saved state is dropped whichever film
     * it belonged to. The service is told to cancel afterwards.
     */
    private void cancelDownload() {
        isDownloading=false;
        isPaused=false;
        tvProgressBar.setProgress(0);
        textViewDownloadDone.setText("Téléchargement annulé");
        textViewDownload.setCompoundDrawablesWithIntrinsicBounds(R.drawable.download, 0, 0, 0);
        SharedPreferences sharedPreferences=getSharedPreferences("DownloadState", MODE_PRIVATE);
        sharedPreferences.edit().clear().apply();
        sendDownloadCanceled();
    }

    /**
     * The four send methods build the same intent and differ only in action. They pass the URL
     * baseUrl + "/api/movies/" + title + ".mp4", the file name title + ".mp4" (for example
     * "Film.mp4") and the film id as "idCode". The receiver below accepts only broadcasts that
     * carry this id back.
     */
    private void sendDownloadStart() {
        Intent intent=new Intent(this,DownloadService.class);
        intent.setAction("com.zenrabex.netfilm.ACTION_DOWNLOAD_START");
        intent.putExtra("downloadUrl",baseUrl+"/api/movies/"+movie.getTitle()+".mp4");
        intent.putExtra("fileName",movie.getTitle()+".mp4");
        intent.putExtra("idCode",movie.getId());
        startService(intent);
    }

    private void sendDownloadPaused() {
        Intent intent=new Intent(this,DownloadService.class);
        intent.setAction("com.zenrabex.netfilm.ACTION_DOWNLOAD_PAUSED");
        intent.putExtra("downloadUrl",baseUrl+"/api/movies/"+movie.getTitle()+".mp4");
        intent.putExtra("fileName",movie.getTitle()+".mp4");
        intent.putExtra("idCode",movie.getId());
        startService(intent);
    }

    private void sendDownloadResumed() {
        Intent intent=new Intent(this,DownloadService.class);
        intent.setAction("com.zenrabex.netfilm.ACTION_DOWNLOAD_RESUMED");
        intent.putExtra("downloadUrl",baseUrl+"/api/movies/"+movie.getTitle()+".mp4");
        intent.putExtra("fileName",movie.getTitle()+".mp4");
        intent.putExtra("idCode",movie.getId());
        startService(intent);
    }

    private void sendDownloadCanceled() {
        Intent intent=new Intent(this,DownloadService.class);
        intent.setAction("com.zenrabex.netfilm.ACTION_DOWNLOAD_CANCELED");
        intent.putExtra("downloadUrl",baseUrl+"/api/movies/"+movie.getTitle()+".mp4");
        intent.putExtra("fileName",movie.getTitle()+".mp4");
        intent.putExtra("idCode",movie.getId());
        startService(intent);
    }

    /**
     * Every progress broadcast forces the running look (pause icon and visible cancel control) and
     * saves state. A value of 42 shows "Téléchargement : 42%" and stores 42 as the saved progress.
     */
    private void updateDownloadProgress(int progress) {
        textViewDownload.setCompoundDrawablesWithIntrinsicBounds(R.drawable.pause_icon, 0, 0, 0);
        textViewDownloadCancel.setVisibility(View.VISIBLE);
        tvProgressBar.setProgress(progress);
        textViewDownloadDone.setText("Téléchargement : "+progress+"%");
        saveDownloadState();
    }

    /**
     * Inserting the film into the local database is what lets checkDownloadedFiles show it as
     * downloaded on later visits. The saved state is then cleared. isPaused is not reset here.
     */
    private void updateDownloadComplete() {
        saveMovieData(movie);
        isDownloading=false;
        textViewDownload.setCompoundDrawablesWithIntrinsicBounds(R.drawable.done, 0, 0, 0);
        textViewDownloadDone.setText("Téléchargement terminé");
        tvProgressBar.setVisibility(View.GONE);
        SharedPreferences sharedPreferences=getSharedPreferences("DownloadState", MODE_PRIVATE);
        sharedPreferences.edit().clear().apply();
    }

    /**
     * Returns to idle with the download icon, hides the bar and clears the saved state, so a later
     * visit shows "ready" instead of a stale percentage.
     */
    private void updateDownloadFailed(String error) {
        isDownloading=false;
        textViewDownload.setCompoundDrawablesWithIntrinsicBounds(R.drawable.download, 0, 0, 0);
        textViewDownloadDone.setText("Échec du téléchargement");
        tvProgressBar.setVisibility(View.GONE);
        SharedPreferences sharedPreferences=getSharedPreferences("DownloadState", MODE_PRIVATE);
        sharedPreferences.edit().clear().apply();
    }

    /**
     * Stores both flags, the bar's current progress and the film id. The id lets loadDownloadState
     * ignore a state that belongs to another film.
     */
    private void saveDownloadState() {
        SharedPreferences sharedPreferences=getSharedPreferences("DownloadState", MODE_PRIVATE);
        SharedPreferences.Editor editor=sharedPreferences.edit();
        editor.putBoolean("isDownloading",isDownloading);
        editor.putBoolean("isPaused",isPaused);
        editor.putInt("progress",tvProgressBar.getProgress());
        editor.putInt("movieId",movie.getId());
        editor.apply();
    }

    /**
     * Restores only when the saved film id equals this film's id and the saved isDownloading is
     * true; -1 is returned when no id was saved. For example, a saved state of film 7, paused, at
     * 30, viewed on film 7, shows the paused view at 30%.
     */
    private void loadDownloadState() {
        SharedPreferences sharedPreferences=getSharedPreferences("DownloadState", MODE_PRIVATE);
        int savedMovieId=sharedPreferences.getInt("movieId",-1);
        if(savedMovieId==movie.getId() && sharedPreferences.getBoolean("isDownloading",false)) {
            int progress=sharedPreferences.getInt("progress",0);
            isDownloading=sharedPreferences.getBoolean("isDownloading",false);
            isPaused=sharedPreferences.getBoolean("isPaused",false);
            // Mettre à jour l'interface utilisateur basée sur l'état
            updateUIBasedOnState(progress);
        }
    }

    /**
     * In the second branch, a paused download shows the play icon and "Téléchargement en pause
     * 30%", while a running one shows the pause icon and "Téléchargement : 30%". The cancel
     * control is visible in both.
     */
    private void updateUIBasedOnState(int progress) {
        if(!isDownloading && progress<=0) {
            tvProgressBar.setVisibility(View.VISIBLE);
            tvProgressBar.setProgress(progress);
            textViewDownloadDone.setText("Téléchargement "+progress+"%");
            textViewDownload.setCompoundDrawablesWithIntrinsicBounds(R.drawable.play_icon, 0, 0, 0);
            textViewDownloadCancel.setVisibility(View.VISIBLE);
        } else {
            tvProgressBar.setVisibility(View.VISIBLE);
            tvProgressBar.setProgress(progress);
            textViewDownloadDone.setText(isPaused?"Téléchargement en pause "+progress+"%":"Téléchargement : "+progress+"%");
            textViewDownload.setCompoundDrawablesWithIntrinsicBounds(isPaused?R.drawable.play_icon:R.drawable.pause_icon, 0, 0, 0);
            textViewDownloadCancel.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Lists only the three broadcasts the service sends back; the start, pause, resume and cancel
     * actions only go out to the service.
     */
    private IntentFilter getDownloadIntentFilter() {
        IntentFilter filter=new IntentFilter();
        filter.addAction("com.zenrabex.netfilm.ACTION_DOWNLOAD_PROGRESS");
        filter.addAction("com.zenrabex.netfilm.ACTION_DOWNLOAD_COMPLETE");
        filter.addAction("com.zenrabex.netfilm.ACTION_DOWNLOAD_FAILED");
        return filter;
    }

    /**
     * Broadcasts for other films are ignored, and a missing "idCode" reads as 0. Because
     * registration goes through LocalBroadcastManager, onReceive runs on the main thread, so the
     * update methods can touch views directly.
     */
    private final BroadcastReceiver downloadReceiver=new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            if(intent!=null) {
                int idCode=intent.getIntExtra("idCode",0);
                if(movie.getId()==idCode) {
                    String action=intent.getAction();
                    if("com.zenrabex.netfilm.ACTION_DOWNLOAD_PROGRESS".equals(action)) {
                        int progress=intent.getIntExtra("progress",0);
                        updateDownloadProgress(progress);
                    } else if("com.zenrabex.netfilm.ACTION_DOWNLOAD_COMPLETE".equals(action)) {
                        updateDownloadComplete();
                    } else if("com.zenrabex.netfilm.ACTION_DOWNLOAD_FAILED".equals(action)) {
                        String error=intent.getStringExtra("error");
                        updateDownloadFailed(error);
                    }
                }
            }
        }
    };
}

/*
 * Binds movies into vertical rows of image, title and subtitle, offers a title search, and reports
 * taps by position. It keeps two lists: movies, which is displayed, and allMovies, a copy taken
 * whenever a list comes in through the constructor, setMovies or updateMovies. filter rebuilds
 * movies from that copy. Bind clears the subtitle and icon, then checks a positive price, an
 * "Abonnement" plan and a "Gratuit" plan in that order, and each later match overwrites the
 * subtitle.
 */
package com.zenrabex.netfilm.ui.adapters;

import android.graphics.drawable.Drawable;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.load.resource.bitmap.CenterCrop;
import com.bumptech.glide.load.resource.bitmap.RoundedCorners;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.RequestOptions;
import com.bumptech.glide.request.target.Target;
import com.zenrabex.netfilm.R;
import com.zenrabex.netfilm.api.RetrofitClient;
import com.zenrabex.netfilm.ui.models.Movie;
import com.zenrabex.netfilm.ui.utils.CurrencyConverter;

import java.util.ArrayList;
import java.util.List;

public class VerticalMovieAdapter extends RecyclerView.Adapter<VerticalMovieAdapter.ViewHolder> {
    private List<Movie> movies;
    /**
     * Every movie last given to the adapter: filter() searches this copy, so a shorter or empty
     * query brings back what an earlier one hid.
     */
    private List<Movie> allMovies;
    private OnItemClickListener mlistener;
    private int selectedItemPosition = RecyclerView.NO_POSITION;  // Variable d'état

    public interface OnItemClickListener {
        void onItemClick(int position);
    }

    public void setOnItemClickListener(OnItemClickListener listener) {
        mlistener = listener;
    }

    public VerticalMovieAdapter(List<Movie> movies) {
        this.movies = movies;
        this.allMovies = new ArrayList<>(movies);
    }

    public Movie getItem(int position) {
        return movies.get(position);
    }

    /**
     * Unlike updateMovies, this does not notify the RecyclerView, so the new list shows only after
     * something triggers a redraw.
     */
    public void setMovies(List<Movie> movies) {
        this.movies = movies;
        this.allMovies = new ArrayList<>(movies);
    }

    /**
     * Returns the live list that filter clears and refills, not a snapshot.
     */
    public List<Movie> getMovies() {
        return movies;
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_layout_1, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
        Movie movie = movies.get(position);
        holder.titleView.setText(movie.getTitle());
        // A recycled row still holds the subtitle and plan icon of the movie it showed before.
        holder.subTitleView.setText("");
        holder.titleView.setCompoundDrawablesWithIntrinsicBounds(0,0,0,0);

        if(movie.getPrix() > 0) {
            // Convertir le montant en dollars
            double amountCfa = movie.getPrix();
            double amountUsd = CurrencyConverter.convertCfaToUsd(amountCfa);

            // Formater le montant en dollars
        String formattedAmountUsd = String.format("%.2f", amountUsd);

        // Créer le texte à afficher
        String prix = String.valueOf(movie.getPrix()) + " F CFA" + " - " + formattedAmountUsd + "$";
        // For a series with season 1 and episode 2 the subtitle reads "Saison 1 - Ep 2 " followed
        // by the price string; other types show the price alone.
        String saisonTep = "Saison " + String.valueOf(movie.getSaison()) + " - Ep " + String.valueOf(movie.getEpisode()) + " ";
            if (movie.getType().equalsIgnoreCase("Série")) {
                holder.subTitleView.setText(saisonTep + prix);
            } else {
                holder.subTitleView.setText(prix);
            }
        }

        // A subscription plan replaces any price text: a series shows only its season and episode,
        // anything else gets an empty subtitle. Only the exact value "Abonnement CLASSIQUE" gets
        // the classic icon; other values starting with "Abonnement" get the premium icon.
        if (movie.getForfait().startsWith("Abonnement")){
            movie.getForfait().replaceFirst("Abonnement ", "");
            if(movie.getForfait().equals("Abonnement CLASSIQUE")){
                String saisonTep = "Saison "+ String.valueOf(movie.getSaison()) + " - Ep "+ String.valueOf(movie.getEpisode());
                if (movie.getType().equalsIgnoreCase("Série")) {
                    holder.subTitleView.setText(saisonTep);
                } else {
                    holder.subTitleView.setText("");
                }
                holder.titleView.setCompoundDrawablesWithIntrinsicBounds(R.drawable.classic,0,0,0);
            }else{
                String saisonTep = "Saison "+ String.valueOf(movie.getSaison()) + " - Ep "+ String.valueOf(movie.getEpisode());
                if (movie.getType().equalsIgnoreCase("Série")) {
                    holder.subTitleView.setText(saisonTep);
                } else {
                    holder.subTitleView.setText("");
                }
                holder.titleView.setCompoundDrawablesWithIntrinsicBounds(R.drawable.premium,0,0,0);
            }
        }

        // This case-insensitive check runs last, so it wins over price text: "Gratuit Saison 1 -
        // Ep 2" for a series, "Gratuit" otherwise.
        if (movie.getForfait().equalsIgnoreCase("Gratuit")){
            String saisonTep = "Saison "+ String.valueOf(movie.getSaison()) + " - Ep "+ String.valueOf(movie.getEpisode());
            holder.subTitleView.setText("Gratuit");
            if (movie.getType().equalsIgnoreCase("Série")) {
                holder.subTitleView.setText("Gratuit " + saisonTep);
            } else {
                holder.subTitleView.setText("Gratuit");
            }
        }



        // Définir les options de transformation
        RequestOptions options = new RequestOptions()
                .transform(new CenterCrop(), new RoundedCorners(25)); // Exemple : rayon de 25 pixels

        // Charger l'image depuis le serveur
        Glide.with(holder.itemView.getContext())
                .load(RetrofitClient.getServerUrl(holder.itemView.getContext()) + "/api/images/" + movie.getImage())
                .placeholder(R.drawable.chargement)
                .error(R.drawable.erreur)
                .fitCenter() // Redimensionne l'image pour s'adapter à la taille du conteneur
                .listener(new RequestListener<Drawable>() {
                    // Both callbacks only log and return false, so Glide still shows the loaded
                    // image or the erreur drawable, with chargement shown while loading.
                    @Override
                    public boolean onLoadFailed(GlideException e, Object model, Target<Drawable> target, boolean isFirstResource) {
                        Log.e("Erreur Glide", "Echec de chargement de l'image", e);
                        return false; // permettre à Glide de gérer l'erreur
                    }

                    @Override
                    public boolean onResourceReady(Drawable resource, Object model, Target<Drawable> target, DataSource dataSource, boolean isFirstResource) {
                        Log.e("Message Glide", "Image chargée avec succès");
                        return false; // permettre à Glide de gérer la cible
                    }
                })
                .apply(options)
                .into(holder.imageView);

        // Set again on every bind. A tap stores the row's current adapter position, redraws every
        // row, then reports the position given to this bind. With no listener set, nothing
        // happens, and the selection is not stored either.
        holder.itemView.setOnClickListener(v -> {
            if (mlistener != null) {
                selectedItemPosition = holder.getAdapterPosition();
                notifyDataSetChanged();  // Mise à jour de tous les éléments
                mlistener.onItemClick(position);
            }
        });
    }

    @Override
    public int getItemCount() {
        return movies.size();
    }

    public void updateMovies(List<Movie> newMovies) {
        movies = newMovies;
        // Copying keeps allMovies apart from the displayed list, which filter later clears;
        // sharing one list would make that clear wipe the source as well.
        allMovies = new ArrayList<>(newMovies);
        notifyDataSetChanged();
    }


    /**
     * Filters in place: the list given to the constructor or setter is cleared and refilled, so it
     * must be mutable and the caller's list changes too. The matches come from allMovies, so a
     * later call, even with empty text, restores the movies removed here.
     */
    public void filter(String text) {
        List<Movie> filteredList = new ArrayList<>();
        // Null or empty text restores everything. Whitespace-only text is not empty, but it trims
        // to "", which every title contains, so it also returns all movies.
        if (text == null || text.isEmpty()) {
            filteredList.addAll(allMovies);
        } else {
            String lowerCaseQuery = text.toLowerCase().trim();
            for (Movie movie : allMovies) {
                // Extraire la partie avant " - " du titre du film
                String[] parts = movie.getTitle().split(" - ");
                String title = parts[0].toLowerCase();
                if (title.contains(lowerCaseQuery)) {
                    filteredList.add(movie);
                }
            }
        }

        movies.clear();
        movies.addAll(filteredList);
        notifyDataSetChanged();
    }



    public static class ViewHolder extends RecyclerView.ViewHolder {
        ImageView imageView;
        TextView titleView;
        TextView subTitleView;

        ViewHolder(@NonNull View itemView) {
            super(itemView);
            imageView = itemView.findViewById(R.id.image);
            titleView = itemView.findViewById(R.id.title);
            subTitleView = itemView.findViewById(R.id.subTitle);

        }
    }
}

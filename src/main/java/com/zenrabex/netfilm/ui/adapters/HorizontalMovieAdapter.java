/*
 * Binds movies into horizontal rows of poster, title and price line, and reports the tapped movie
 * to a listener. Each bind first clears the text and icon a recycled row still holds. It then runs
 * three checks in order: a positive price, a plan starting with "Abonnement" that adds a classic
 * or premium icon, and a "Gratuit" plan that rewrites the line. Posters come through Glide from
 * the server URL plus "/api/images/" and the image name.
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

import java.util.List;

public class HorizontalMovieAdapter extends RecyclerView.Adapter<HorizontalMovieAdapter.MovieViewHolder> {
    private List<Movie> movies;

    private OnItemClickListener mlistener;
    public interface OnItemClickListener {
        void OnItemClick(Movie movie);
    }
    public void setOnItemClickListener(OnItemClickListener listener) {
        mlistener = listener;
    }


    public HorizontalMovieAdapter(List<Movie> movies) {
        this.movies = movies;
    }

    @NonNull
    @Override
    public MovieViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_layout, parent, false);
        return new MovieViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull MovieViewHolder holder, int position) {
        Movie movie = movies.get(position);
        holder.movieTitle.setText(movie.getTitle());
        // A recycled row still holds the text and plan icon of the movie it showed before.
        holder.moviePrice.setText("");
        holder.movieTitle.setCompoundDrawablesWithIntrinsicBounds(0,0,0,0);

        // Only a positive price writes text here; with zero or a negative price the line stays
        // empty unless a later check fills it.
        if(movie.getPrix() > 0) {
            // Convertir le montant en dollars
            double amountCfa = movie.getPrix();
            double amountUsd = CurrencyConverter.convertCfaToUsd(amountCfa);

            // Formater le montant en dollars
            String formattedAmountUsd = String.format("%.2f", amountUsd);

            // Créer le texte à afficher
            String prix = String.valueOf(movie.getPrix()) + " F CFA" + " - " + formattedAmountUsd + "$";
            // The text was just cleared, so the replace below finds nothing and the result starts
            // with a space: for season 1, episode 2 of a series it reads " Saison 1 - Ep 2 "
            // followed by the price string.
            String saisonTep = "Saison "+ String.valueOf(movie.getSaison()) + " - Ep "+ String.valueOf(movie.getEpisode()) + " ";
            // getType() and getForfait() are called with no null check, so a null value throws
            // NullPointerException.
            if (movie.getType().equalsIgnoreCase("Série")) {
                holder.moviePrice.setText(holder.moviePrice.getText().toString().replace(saisonTep, "") + " " + saisonTep + prix);
            } else {
                holder.moviePrice.setText(holder.moviePrice.getText().toString().replace(prix, "") + " " + prix);
            }
        }

        // Case-sensitive prefix test, unlike the "Gratuit" test below, which ignores case.
        if (movie.getForfait().startsWith("Abonnement")){
            movie.getForfait().replaceFirst("Abonnement ", "");
            // Only the exact value "Abonnement CLASSIQUE" gets the classic icon; any other value
            // starting with "Abonnement" gets the premium icon.
            if(movie.getForfait().equals("Abonnement CLASSIQUE")){
                String saisonTep = "Saison "+ String.valueOf(movie.getSaison()) + " - Ep "+ String.valueOf(movie.getEpisode());
                if (movie.getType().equalsIgnoreCase("Série")) {
                    // This saisonTep has no trailing space, so on a priced series the season part
                    // is cut out and added back at the end: " Saison 1 - Ep 2 <price>" becomes "
                    // <price> Saison 1 - Ep 2". Without a price the line is " Saison 1 - Ep 2".
                    holder.moviePrice.setText(holder.moviePrice.getText().toString().replace(saisonTep, "") + " " + saisonTep);
                } else {
                    holder.moviePrice.setText(holder.moviePrice.getText().toString());
                }
                holder.movieTitle.setCompoundDrawablesWithIntrinsicBounds(R.drawable.classic,0,0,0);
            }else{
                String saisonTep = "Saison "+ String.valueOf(movie.getSaison()) + " - Ep "+ String.valueOf(movie.getEpisode());
                if (movie.getType().equalsIgnoreCase("Série")) {
                    holder.moviePrice.setText(holder.moviePrice.getText().toString().replace(saisonTep, "") + " " + saisonTep);
                } else {
                    holder.moviePrice.setText(holder.moviePrice.getText().toString());
                }
                holder.movieTitle.setCompoundDrawablesWithIntrinsicBounds(R.drawable.premium,0,0,0);
            }
        }

        // Runs after the other checks and overwrites any price text, giving "Gratuit Saison 1 - Ep
        // 2" for a series and "Gratuit" otherwise.
        if (movie.getForfait().equalsIgnoreCase("Gratuit")){
            String saisonTep = "Saison "+ String.valueOf(movie.getSaison()) + " - Ep "+ String.valueOf(movie.getEpisode());
            holder.moviePrice.setText("Gratuit");
            if (movie.getType().equalsIgnoreCase("Série")) {
                holder.moviePrice.setText(holder.moviePrice.getText().toString().replace(saisonTep, "") + " " + saisonTep);
            } else {
                holder.moviePrice.setText(holder.moviePrice.getText().toString());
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
                .listener(new RequestListener<Drawable>() {
                    // chargement shows while loading and erreur on failure; both callbacks only
                    // log and return false, so Glide still sets the image or error drawable
                    // itself.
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
                .into(holder.movieImage);

        // Set again on every bind so a recycled view reports the movie of its current row, not the
        // one it showed before.
        holder.itemView.setOnClickListener(v -> {
            if (mlistener != null) {
                mlistener.OnItemClick(movie);
            }
        });
    }

    @Override
    public int getItemCount() {
        return movies.size();
    }

    /**
     * Keeps the given list itself, not a copy, and redraws every row because no finer change is
     * known.
     */
    public void updateMovies(List<Movie> newMovies) {
        movies = newMovies;
        notifyDataSetChanged();
    }

    static class MovieViewHolder extends RecyclerView.ViewHolder {
        ImageView movieImage;
        TextView movieTitle;
        TextView moviePrice;

        MovieViewHolder(@NonNull View itemView) {
            super(itemView);
            movieImage = itemView.findViewById(R.id.movie_image);
            movieTitle = itemView.findViewById(R.id.movie_title);
            moviePrice = itemView.findViewById(R.id.movie_price);

        }
    }
}

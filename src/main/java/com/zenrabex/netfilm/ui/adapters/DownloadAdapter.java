/*
 * RecyclerView adapter that shows each movie as a row with a rounded poster and a title from
 * item_layout_2. Posters load through Glide from the server address plus /api/images/ and the
 * movie's image name. A row tap reports its adapter position to the single optional listener,
 * which can fetch the movie with getItem.
 */
package com.zenrabex.netfilm.ui.adapters;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.bitmap.CenterCrop;
import com.bumptech.glide.load.resource.bitmap.RoundedCorners;
import com.bumptech.glide.request.RequestOptions;
import com.zenrabex.netfilm.R;
import com.zenrabex.netfilm.api.RetrofitClient;
import com.zenrabex.netfilm.ui.models.Movie;

import java.util.List;

/**
 * Liste des films loués ou téléchargés (Mes films).
 */
public class DownloadAdapter extends RecyclerView.Adapter<DownloadAdapter.ViewHolder> {
    private List<Movie> movies;
    /**
     * Only one listener is kept: setting another replaces it, and null makes taps do nothing.
     */
    private OnItemClickListener mlistener;

    public interface OnItemClickListener {
        void onItemClick(int position);
    }

    public void setOnItemClickListener(OnItemClickListener listener) {
        mlistener = listener;
    }

    public DownloadAdapter(List<Movie> movies) {
        this.movies = movies;
    }

    public Movie getItem(int position) {
        return movies.get(position);
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_layout_2, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
        Movie movie = movies.get(position);
        holder.titleView.setText(movie.getTitle());

        // Crops to fill the view, then rounds the corners by 25 pixels; rounding before cropping
        // would let the crop cut the rounded corners off.
        RequestOptions options = new RequestOptions()
                .transform(new CenterCrop(), new RoundedCorners(25));

        // Charger l'image depuis le serveur (ou le cache Glide hors connexion)
        Glide.with(holder.itemView.getContext())
                .load(RetrofitClient.getServerUrl(holder.itemView.getContext()) + "/api/images/" + movie.getImage())
                .placeholder(R.drawable.chargement)
                .error(R.drawable.erreur)
                .apply(options)
                .into(holder.imageView);

        // The position is captured when the row is bound, so it stays correct only while the list
        // is changed through updateMovies, which rebinds every row.
        holder.itemView.setOnClickListener(v -> {
            if (mlistener != null) {
                mlistener.onItemClick(position);
            }
        });
    }

    @Override
    public int getItemCount() {
        return movies.size();
    }

    /**
     * Keeps the given list itself rather than a copy and redraws all rows; the list must not be
     * null, since getItemCount calls size().
     */
    public void updateMovies(List<Movie> newMovies) {
        movies = newMovies;
        notifyDataSetChanged();
    }

    public static class ViewHolder extends RecyclerView.ViewHolder {
        ImageView imageView;
        TextView titleView;

        ViewHolder(@NonNull View itemView) {
            super(itemView);
            imageView = itemView.findViewById(R.id.image);
            titleView = itemView.findViewById(R.id.title);
        }
    }
}

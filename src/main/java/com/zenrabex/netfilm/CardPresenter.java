/*
 * Leanback presenter that turns each Movie into a focusable ImageCardView with its title and a
 * centre-cropped image. Glide loads the image from the server's /api/images/ path. Cards are
 * created empty, filled in onBindViewHolder, and have their image cleared in onUnbindViewHolder
 * when recycled.
 */
package com.zenrabex.netfilm;

import android.view.ViewGroup;

import androidx.leanback.widget.ImageCardView;
import androidx.leanback.widget.Presenter;

import com.bumptech.glide.Glide;
import com.zenrabex.netfilm.api.RetrofitClient;
import com.zenrabex.netfilm.ui.models.Movie;

/**
 * Presenter qui affiche un Movie dans une ImageCardView (titre et image).
 */
public class CardPresenter extends Presenter {
    private static final int CARD_WIDTH = 313;
    private static final int CARD_HEIGHT = 176;

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent) {
        ImageCardView cardView = new ImageCardView(parent.getContext());
        cardView.setFocusable(true);
        cardView.setFocusableInTouchMode(true);
        return new ViewHolder(cardView);
    }

    @Override
    public void onBindViewHolder(ViewHolder viewHolder, Object item) {
        // Items must be Movie instances; any other type ends in a ClassCastException.
        Movie movie = (Movie) item;
        ImageCardView cardView = (ImageCardView) viewHolder.view;

        cardView.setTitleText(movie.getTitle());
        cardView.setMainImageDimensions(CARD_WIDTH, CARD_HEIGHT);
        // The URL joins the configured server URL, "/api/images/" and the movie's image name, so
        // image "a.jpg" is fetched from server URL + /api/images/a.jpg.
        Glide.with(viewHolder.view.getContext())
                .load(RetrofitClient.getServerUrl(viewHolder.view.getContext()) + "/api/images/" + movie.getImage())
                .centerCrop()
                .into(cardView.getMainImageView());
    }

    @Override
    public void onUnbindViewHolder(ViewHolder viewHolder) {
        ImageCardView cardView = (ImageCardView) viewHolder.view;
        // Vider l'image pour ne pas garder de bitmap en mémoire
        cardView.setMainImage(null);
    }
}

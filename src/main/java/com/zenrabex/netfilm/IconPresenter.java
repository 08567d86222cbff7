/*
 * Leanback presenter that shows a drawable resource id in a focusable 120 by 120 pixel ImageView,
 * and clears the image again when the view is recycled.
 */
package com.zenrabex.netfilm;

import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.leanback.widget.Presenter;

/**
 * Presenter qui affiche une icône à partir de l'id d'un drawable (Integer).
 */
public class IconPresenter extends Presenter {
    /**
     * In pixels, because ViewGroup.LayoutParams takes raw sizes.
     */
    private static final int ICON_SIZE = 120;

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent) {
        ImageView imageView = new ImageView(parent.getContext());
        imageView.setLayoutParams(new ViewGroup.LayoutParams(ICON_SIZE, ICON_SIZE));
        imageView.setFocusable(true);
        imageView.setFocusableInTouchMode(true);
        return new ViewHolder(imageView);
    }

    /**
     * Items must be Integer drawable resource ids; any other type throws a ClassCastException.
     */
    @Override
    public void onBindViewHolder(ViewHolder viewHolder, Object item) {
        ((ImageView) viewHolder.view).setImageResource((Integer) item);
    }

    @Override
    public void onUnbindViewHolder(ViewHolder viewHolder) {
        ((ImageView) viewHolder.view).setImageDrawable(null);
    }
}

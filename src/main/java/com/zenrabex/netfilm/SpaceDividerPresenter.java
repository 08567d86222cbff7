/*
 * Presenter that draws every item as a blank view of fixed height, used as vertical spacing
 * between rows; the item itself is never read.
 */
package com.zenrabex.netfilm;

import android.view.View;
import android.view.ViewGroup;

import androidx.leanback.widget.Presenter;

public class SpaceDividerPresenter extends Presenter {
    private final int height;

    public SpaceDividerPresenter(int height) {
        this.height = height;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent) {
        View view = new View(parent.getContext());
        view.setFocusable(false);
        view.setFocusableInTouchMode(false);
        view.setClickable(false);
        // Zero width and the constructor's height in pixels; focus and clicks are turned off above
        // so D-pad navigation passes over the spacer.
        ViewGroup.LayoutParams layoutParams = new ViewGroup.LayoutParams(0, height);
        view.setLayoutParams(layoutParams);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(ViewHolder viewHolder, Object item) {
        // No need bind data
    }

    @Override
    public void onUnbindViewHolder(ViewHolder viewHolder) {
        // Do nothing
    }


}

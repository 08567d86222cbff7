/*
 * Header presenter for section rows that shows a red-tinted icon beside the standard leanback
 * header view. onCreateViewHolder inflates section_row, nests the superclass header view inside
 * it, and returns a holder over that outer layout. onBindViewHolder sets the item's icon resource
 * and colour filter, and onUnbindViewHolder clears the drawable. Every bound item is cast to this
 * package's SectionRow and every holder to IconSectionViewHolder, so other types raise
 * ClassCastException.
 */
package com.zenrabex.netfilm;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.core.content.ContextCompat;
import androidx.leanback.widget.Presenter;
import androidx.leanback.widget.RowHeaderPresenter;

public class SectionRowPresenter extends RowHeaderPresenter {

    public static class IconSectionViewHolder extends RowHeaderPresenter.ViewHolder {
        private final ImageView icon;

        public IconSectionViewHolder(View view) {
            super(view);
            icon = view.findViewById(R.id.row_header_icon);
        }

        public ImageView getIcon() {
            return icon;
        }
    }

    @Override
    public RowHeaderPresenter.ViewHolder onCreateViewHolder(ViewGroup parent) {
        View root = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.section_row, parent, false);

        // The superclass holder's view is added as a child of the inflated root, so section_row's
        // root must be a ViewGroup; the holder returned wraps the root, not vh.
        RowHeaderPresenter.ViewHolder vh = (RowHeaderPresenter.ViewHolder) super.onCreateViewHolder(parent);
        ViewGroup iconHeader = (ViewGroup) root;
        iconHeader.addView(vh.view);

        return new IconSectionViewHolder(root);
    }

    @Override
    public void onBindViewHolder(Presenter.ViewHolder holder, Object item) {
        super.onBindViewHolder(holder, item);
        IconSectionViewHolder iconHeaderViewHolder = (IconSectionViewHolder) holder;
        SectionRow iconHeader = (SectionRow) item;

        // handle the icon resource
        iconHeaderViewHolder.getIcon().setImageResource(iconHeader.getIcon());

        // Tint the icon
        int color = ContextCompat.getColor(holder.view.getContext(), R.color.red);
        iconHeaderViewHolder.getIcon().setColorFilter(color);

    }

    @Override
    public void onUnbindViewHolder(Presenter.ViewHolder holder) {
        super.onUnbindViewHolder(holder);
        IconSectionViewHolder iconHeaderViewHolder = (IconSectionViewHolder) holder;

        // Reset the icon resource to null when unbinding
        iconHeaderViewHolder.getIcon().setImageDrawable(null);
    }

    /**
     * Left empty so selection changes leave the header look unchanged, instead of applying the
     * superclass's select-level effect.
     */
    @Override
    public void onSelectLevelChanged(RowHeaderPresenter.ViewHolder holder) {
        // No selection level effect
    }
}

/*
 * Header presenter for TitleRow items. It inflates title_row, fills its text with the header
 * item's name and its image with the row's icon resource, and clears both on unbind so a recycled
 * holder shows nothing stale. Bound items must be TitleRow and holders must come from this
 * presenter, since both are cast.
 */
package com.zenrabex.netfilm;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.leanback.widget.Presenter;
import androidx.leanback.widget.RowHeaderPresenter;

public class TitleRowPresenter extends RowHeaderPresenter {

    public static class TitleRowViewHolder extends RowHeaderPresenter.ViewHolder {
        final ImageView icon;
        final TextView title;

        public TitleRowViewHolder(View view) {
            super(view);
            icon = view.findViewById(R.id.title_row_icon);
            title = view.findViewById(R.id.title_row_text);
        }
    }

    @Override
    public RowHeaderPresenter.ViewHolder onCreateViewHolder(ViewGroup parent) {
        View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.title_row, parent, false);

        return new TitleRowViewHolder(view);
    }

    @Override
    public void onBindViewHolder(Presenter.ViewHolder holder, Object item) {
        super.onBindViewHolder(holder, item);
        TitleRow row = (TitleRow) item;
        TitleRowViewHolder titleRowHolder = (TitleRowViewHolder) holder;

        // The text comes from the HeaderItem given to the TitleRow constructor.
        titleRowHolder.title.setText(row.getHeaderItem().getName());
        titleRowHolder.icon.setImageResource(row.getIcon());
    }

    @Override
    public void onUnbindViewHolder(Presenter.ViewHolder holder) {
        super.onUnbindViewHolder(holder);
        TitleRowViewHolder titleRowHolder = (TitleRowViewHolder) holder;

        titleRowHolder.title.setText(null);
        titleRowHolder.icon.setImageDrawable(null);
    }

    /**
     * Only calls the superclass, so the default select-level behaviour applies here, unlike in
     * SectionRowPresenter, which turns it off.
     */
    @Override
    protected void onSelectLevelChanged(RowHeaderPresenter.ViewHolder holder) {
        super.onSelectLevelChanged(holder);
    }
}

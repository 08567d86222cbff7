/*
 * Shows subscription plans as a single-choice list of radio rows and hands the chosen plan to a
 * listener. The choice is stored in the adapter as lastCheckedPosition, not in the views, because
 * RecyclerView reuses row views for other positions. Bind checks a row's button only when its
 * position matches. A tap moves that position, checks the tapped button at once, asks the previous
 * row to rebind so it clears, and then passes the plan to the listener if one is set.
 */
package com.zenrabex.netfilm.ui.adapters;

import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RadioButton;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.zenrabex.netfilm.R;
import com.zenrabex.netfilm.ui.models.FormuleItem;
import com.zenrabex.netfilm.ui.utils.CurrencyConverter;

import java.util.List;

public class FormuleAdapter extends RecyclerView.Adapter<FormuleAdapter.FormuleViewHolder> {
    private List<FormuleItem> formuleItems;
    /**
     * Only tested for null, as a sign that some row has already been checked; the first tap finds
     * it null and skips the rebind.
     */
    private RadioButton lastCheckedRB = null;
    /**
     * NO_POSITION means no plan has been chosen yet, so bind leaves every radio button unchecked.
     */
    private int lastCheckedPosition = RecyclerView.NO_POSITION;
    private OnItemClickListener listener;

    public FormuleAdapter(List<FormuleItem> formuleItems) {
        this.formuleItems = formuleItems;
    }

    public void setOnItemClickListener(OnItemClickListener listener) {
        this.listener = listener;
    }

    @Override
    public FormuleViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_formule, parent, false);
        return new FormuleViewHolder(view);
    }

    @Override
    public void onBindViewHolder(FormuleViewHolder holder, int position) {
        FormuleItem formuleItem = formuleItems.get(position);
        holder.bind(formuleItem, position);
        Drawable drawable;
        // The first plan gets the badge_1_ icon and every other plan gets sabonner_2_, drawn at
        // the end side of the radio button.
        if (position == 0) {
            drawable = ContextCompat.getDrawable(holder.itemView.getContext(), R.drawable.badge_1_);
        } else {
            drawable = ContextCompat.getDrawable(holder.itemView.getContext(), R.drawable.sabonner_2_);
        }
        holder.radioButton.setCompoundDrawablesRelativeWithIntrinsicBounds(null, null, drawable, null);
    }

    @Override
    public int getItemCount() {
        return formuleItems.size();
    }

    public class FormuleViewHolder extends RecyclerView.ViewHolder {
        private RadioButton radioButton;
        private TextView tvNom;
        private TextView tvMontant;

        public FormuleViewHolder(View itemView) {
            super(itemView);
            radioButton = itemView.findViewById(R.id.radioButton);
            tvNom = itemView.findViewById(R.id.tvNom);
            tvMontant = itemView.findViewById(R.id.tvMontant);

            // Ajouter un écouteur de clic au RadioButton et au itemView
            View.OnClickListener clickListener = new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Position of the row at tap time; it is NO_POSITION while the row is being
                    // removed or not yet laid out, and the tap is then ignored.
                    int currentPosition = getAdapterPosition();
                    if (currentPosition != RecyclerView.NO_POSITION) {
                        // Décocher le RadioButton précédemment sélectionné : sa ligne est liée à
                        // nouveau, car la vue gardée peut montrer une autre ligne depuis
                        if (lastCheckedRB != null) {
                            notifyItemChanged(lastCheckedPosition);
                        }
                        // The rebind asked for above runs on a later layout pass, after this
                        // assignment, so bind sees the old position as different and unchecks it;
                        // tapping the same row twice rebinds it as checked.
                        lastCheckedPosition = currentPosition;
                        lastCheckedRB = radioButton;
                        radioButton.setChecked(true);
                        if (listener != null) {
                            listener.onItemClick(formuleItems.get(currentPosition));
                        }
                    }
                }
            };

            // Both views share one listener, so a tap anywhere on the row selects the same way as
            // a tap on the button.
            itemView.setOnClickListener(clickListener);
            radioButton.setOnClickListener(clickListener); // Ajouter un écouteur de clic spécifique au RadioButton
        }

        public void bind(FormuleItem formuleItem, int position) {
            tvNom.setText("Formule " + formuleItem.getNom());
            double usdAmount = CurrencyConverter.convertCfaToUsd(formuleItem.getMontant());
            // Two decimals in the default locale: a converted amount of 1.5 prints as 1.50, or
            // 1,50 where the locale uses a comma.
            String formattedUsdAmount = String.format("%.2f", usdAmount);

            tvMontant.setText(String.valueOf(formuleItem.getMontant()) + "F CFA/mois - " + formattedUsdAmount + "$/monthly");


            radioButton.setChecked(position == lastCheckedPosition);
        }
    }

    public interface OnItemClickListener {
        void onItemClick(FormuleItem formuleItem);
    }

}

/*
 * Shows the signed-in user's subscription as label and value rows built in code. onCreateView
 * builds a ScrollView holding a padded vertical LinearLayout, returns it at once, and asks the API
 * for the user's plan data. When that request succeeds with a non-empty list, the first entry is
 * drawn through addLabelAndValue, one horizontal row per field. The end date is computed locally
 * by addDaysToDate from the start date and the total days. A null or empty list shows a toast and
 * goes back; an error only shows a toast.
 */
package com.zenrabex.netfilm;

import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import com.zenrabex.netfilm.api.ApiHelper;
import com.zenrabex.netfilm.api.ApiService;
import com.zenrabex.netfilm.api.RetrofitClient;
import com.zenrabex.netfilm.apiresponse.SubscriptionPlanDatas;
import com.zenrabex.netfilm.utils.PreferenceUtils;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Locale;

public class SubscriptionFragment extends Fragment {
    private ApiHelper apiHelper;
    /**
     * User id read from preferences in onCreateView and sent with the plan request.
     */
    private int userId;

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container,
            @Nullable Bundle savedInstanceState) {
        // Initialisation de l'API
        ApiService apiService = RetrofitClient.getClient(getContext()).create(ApiService.class);
        apiHelper = new ApiHelper(apiService);
        userId = PreferenceUtils.getUserId(requireContext());

        // Créer une ScrollView pour permettre le défilement
        ScrollView scrollView = new ScrollView(getContext());
        scrollView.setLayoutParams(new FrameLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT));

        // Créer un LinearLayout pour contenir les TextViews
        LinearLayout linearLayout = new LinearLayout(getContext());
        linearLayout.setOrientation(LinearLayout.VERTICAL);
        linearLayout.setLayoutParams(new LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT));
        // Values are raw pixels, not dp: 300 on each side and 50 at top and bottom.
        linearLayout.setPadding(300, 50, 300, 50);
        linearLayout.setGravity(Gravity.CENTER);

        // Ajouter le LinearLayout à la ScrollView
        scrollView.addView(linearLayout);

        // Récupérer les données de l'abonnement de l'utilisateur
        apiHelper.getSubscriptionPlanDatas(userId, new ApiHelper.ApiCallback<List<SubscriptionPlanDatas>>() {
            @Override
            public void onSuccess(List<SubscriptionPlanDatas> result) {
                // The screen may be gone when the answer comes.
                if (!isAdded()) return;
                // Only the first element of the list is shown; any further entries are ignored.
                if (result != null && !result.isEmpty()) {
                    SubscriptionPlanDatas userSubscription = result.get(0);
                    addLabelAndValue(linearLayout, "Date de l'abonnement:", userSubscription.getDebut());
                    addLabelAndValue(linearLayout, "Durée totale de l'abonnement (jours):", String.valueOf(userSubscription.getTotal()));
                    addLabelAndValue(linearLayout, "Durée consommée (jours):", String.valueOf(userSubscription.getConsomme()));
                    addLabelAndValue(linearLayout, "Durée restante (jours):", String.valueOf(userSubscription.getRestant()));
                    // The end date is the start day plus the total, not plus the remaining days;
                    // with a total of 30 it is the start day moved 30 calendar days on, without
                    // time. It is null if the start date cannot be parsed.
                    String finAbonnement = addDaysToDate(userSubscription.getDebut(), userSubscription.getTotal());
                    addLabelAndValue(linearLayout, "Fin d'abonnement :", finAbonnement);
                    addLabelAndValue(linearLayout, "Formule d'abonnement:", userSubscription.getFormule());
                    // Formats the amount with two decimals, using the default locale, so the
                    // decimal separator follows the device settings.
                    addLabelAndValue(linearLayout, "Montant de la formule:", String.format("%.2f F CFA", userSubscription.getMontant()));
                    addLabelAndValue(linearLayout, "Date de paiement:", userSubscription.getDate_paiement());
                    addLabelAndValue(linearLayout, "Mode de paiement:", userSubscription.getMode_paiement());
                    addLabelAndValue(linearLayout, "Référence de paiement:", userSubscription.getReference());
                } else {
                    Toast.makeText(getContext(), "Aucun plan d'abonnement trouvé.", Toast.LENGTH_SHORT).show();
                    // With no plan the screen is left through the activity's back dispatcher.
                    getActivity().getOnBackPressedDispatcher().onBackPressed();
                }
            }

            @Override
            public void onError(Throwable t) {
                // The answer may come after the fragment is detached, when getContext would return
                // null.
                if (!isAdded()) return;
                Toast.makeText(getContext(), "Erreur lors de la récupération des données", Toast.LENGTH_SHORT).show();
            }
        });

        return scrollView;
    }

    /**
     * Parses dateTime as "yyyy-MM-dd HH:mm:ss", adds daysToAdd days and returns the day as
     * "yyyy-MM-dd". It returns null when the input does not match, and the caller then shows that
     * null as the row's value.
     */
    private String addDaysToDate(String dateTime, int daysToAdd) {
        // Format de la date d'origine
        SimpleDateFormat inputFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.getDefault());
        // Format de sortie souhaité
        SimpleDateFormat outputFormat = new SimpleDateFormat("yyyy-MM-dd", Locale.getDefault());

        try {
            // Parse la date-heure en excluant l'heure
            Date date = outputFormat.parse(outputFormat.format(inputFormat.parse(dateTime)));
            Calendar calendar = Calendar.getInstance();
            calendar.setTime(date);
            // Adding to DAY_OF_MONTH carries over into later months and years. A negative count
            // moves the date back.
            calendar.add(Calendar.DAY_OF_MONTH, daysToAdd); // Ajoute le nombre de jours

            return outputFormat.format(calendar.getTime());
        } catch (ParseException e) {
            e.printStackTrace();
            return null; // En cas d'erreur lors du parsing
        }
    }

    /**
     * Appends one horizontal row to parentLayout, with the label on the left and the value aligned
     * to the right.
     */
    private void addLabelAndValue(LinearLayout parentLayout, String label, String value) {
        LinearLayout layout = new LinearLayout(getContext());
        layout.setOrientation(LinearLayout.HORIZONTAL);
        layout.setLayoutParams(new LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT));
        layout.setPadding(0, 20, 0, 20);

        // Ajouter le label
        TextView labelTextView = new TextView(getContext());
        labelTextView.setText(label);
        // Zero width with weights 1 and 2 splits the row width one third to the label and two
        // thirds to the value.
        labelTextView.setLayoutParams(new LinearLayout.LayoutParams(
                0,
                ViewGroup.LayoutParams.WRAP_CONTENT,
                1.0f)); // Proportion de poids pour le label
        labelTextView.setGravity(Gravity.START);
        labelTextView.setTextSize(24);

        // Ajouter la valeur
        TextView valueTextView = new TextView(getContext());
        valueTextView.setText(value);
        valueTextView.setLayoutParams(new LinearLayout.LayoutParams(
                0,
                ViewGroup.LayoutParams.WRAP_CONTENT,
                2.0f)); // Proportion de poids pour la valeur
        valueTextView.setGravity(Gravity.END);
        valueTextView.setTextSize(22);
        // Only the value is set to white; the label keeps the theme's default text colour.
        valueTextView.setTextColor(getResources().getColor(R.color.white));

        // Ajouter les vues au layout
        layout.addView(labelTextView);
        layout.addView(valueTextView);
        parentLayout.addView(layout);
    }
}

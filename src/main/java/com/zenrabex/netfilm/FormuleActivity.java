/*
 * Lets the user pick a subscription plan and a number of months, shows the resulting price, and
 * opens either a payment sheet or a list of the plan's titles. onCreate binds the views, reads the
 * remaining duration from the "reste" extra and the user id from shared preferences, then requests
 * the base prices. The price callback adds the single PREMIUM item and attaches the adapter. Until
 * that callback runs, both base prices are 0, so the total is zero. The picker, the plus and minus
 * buttons and a plan click all recompute montant through updateTotalAmount, and the pay button
 * hands the last computed montant and resteDuration to the payment sheet.
 */
package com.zenrabex.netfilm;

import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.NumberPicker;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.DividerItemDecoration;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.zenrabex.netfilm.api.ApiHelper;
import com.zenrabex.netfilm.api.ApiService;
import com.zenrabex.netfilm.api.RetrofitClient;
import com.zenrabex.netfilm.apiresponse.AmountResponse;
import com.zenrabex.netfilm.apiresponse.UpgradeResponse;
import com.zenrabex.netfilm.ui.WebViewBottomSheetFragment;
import com.zenrabex.netfilm.ui.adapters.FormuleAdapter;
import com.zenrabex.netfilm.ui.models.FormuleItem;

import java.util.ArrayList;
import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class FormuleActivity extends AppCompatActivity {

    private RecyclerView recyclerView;
    private FormuleAdapter formuleAdapter;
    private NumberPicker numberPicker;
    private TextView tvTotalAmount;
    private Button buttonPayer;
    private Button buttonContent;
    private ImageButton buttonPlus;
    private ImageButton buttonMoins;
    private ApiService apiService;
    private List<FormuleItem> formuleItems;
    private int userId;
    /**
     * Last computed total. Only updateTotalAmount writes it, and the pay button reads it, so it
     * reflects the latest picker value and prices.
     */
    private double montant;
    /**
     * Remaining duration from the "reste" extra, 0 when the extra is absent. It lowers the price
     * and is passed on to the payment sheet.
     */
    private int resteDuration;
    private AlertDialog progressDialog;
    /**
     * Monthly base prices from the server. They stay 0 until getAmountsValues succeeds.
     */
    private double montantBasePremium =0, montantBaseClassique=0;
    /**
     * Null until a plan in the list is clicked. The content and pay buttons both check it before
     * acting.
     */
    private FormuleItem selectedFormuleItem = null;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_formule);

        recyclerView = findViewById(R.id.recyclerView);
        numberPicker = findViewById(R.id.numberPicker);
        tvTotalAmount = findViewById(R.id.tvTotalAmount);
        buttonPayer = findViewById(R.id.buttonPayer);
        buttonPlus = findViewById(R.id.btnPlus);
        buttonMoins = findViewById(R.id.btnMinus);
        buttonContent = findViewById(R.id.buttonContenus);

        formuleItems = new ArrayList<>();

        // Without the extra, resteDuration keeps its default of 0, so calculateTotalAmount deducts
        // nothing.
        if (getIntent().hasExtra("reste")) {
            resteDuration = getIntent().getIntExtra("reste", 0);
            numberPicker.setMinValue(resteDuration / 30);
        }

        // The picker offers 1 to 12 months and starts at 1.
        numberPicker.setMinValue(1);
        numberPicker.setMaxValue(12);
        numberPicker.setValue(1);

        SharedPreferences sharedPreferences = getSharedPreferences("NetfilmPrefs", Context.MODE_PRIVATE);
        // A missing "id" yields 0, which the pay button rejects as an invalid user.
        userId = sharedPreferences.getInt("id", 0);

        apiService = RetrofitClient.getClient(this).create(ApiService.class);

        // The request is asynchronous, so the code below runs with both base prices still at 0.
        getAmountsValues();

        numberPicker.setOnValueChangedListener((picker, oldVal, newVal) -> updateTotalAmount(newVal));

        buttonContent.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (selectedFormuleItem != null) openSelectedPlanMovies();
                else showMessage("Veuillez sélectionner la formule souhaitée !");
            }
        });

        // NumberPicker.setValue does not fire the value-changed listener, so each button refreshes
        // the total itself after stepping within the picker's bounds.
        buttonPlus.setOnClickListener(view -> {
            int currentValue = numberPicker.getValue();
            if (currentValue < numberPicker.getMaxValue()) {
                numberPicker.setValue(currentValue + 1);
                updateTotalAmount(numberPicker.getValue());
            }
        });

        buttonMoins.setOnClickListener(view -> {
            int currentValue = numberPicker.getValue();
            if (currentValue > numberPicker.getMinValue()) {
                numberPicker.setValue(currentValue - 1);
                updateTotalAmount(numberPicker.getValue());
            }
        });

        // Payment needs a selected plan and a positive user id. montant is whatever
        // updateTotalAmount last stored, so a click made before the prices arrive sends 0.
        buttonPayer.setOnClickListener(view -> {
            if (selectedFormuleItem == null) showMessage("Veuillez sélectionner la formule PREMIUM");
            else {
                if (userId > 0) {
                    // newInstance receives the action name, the user id, the total and the
                    // remaining duration; the last six arguments are null.
                    WebViewBottomSheetFragment bottomSheetFragment = WebViewBottomSheetFragment.newInstance(
                            "upgradeToPremium", userId, montant, resteDuration, null, null, null, null, null, null);

                    bottomSheetFragment.show(getSupportFragmentManager(), "WebViewBottomSheet");
                }
                else showMessage("L'utilisateur n'est pas valide.");
            }
        });

        setTitle("S'abonner");
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        // At this point the prices are usually still 0, so this shows a zero total until a plan is
        // clicked.
        updateTotalAmount(numberPicker.getValue()); // Initial update
    }

    /**
     * Stores the total in montant for the pay button and shows it with two decimals. String.format
     * uses the default locale, so the decimal separator follows the device.
     */
    private void updateTotalAmount(int months) {
        montant = calculateTotalAmount(months);
        tvTotalAmount.setText(String.format("%.2f FCFA", montant));
    }

    /**
     * Premium price for `months` months, minus resteDuration valued at the classic price divided by
     * 30. Example: 3 months, premium 5000, classic 3000, resteDuration 15 gives 3 × 5000 − 15 ×
     * 100 = 13500.
     */
    private double calculateTotalAmount(int months) {
        // The deduction is not bounded by the premium part. For example, 1 month at premium 5000
        // with classic 3000 and resteDuration 60 gives 5000 − 6000 = −1000.
        return months * montantBasePremium - resteDuration * (montantBaseClassique / 30.0);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();
        if( id == android.R.id.home){
            finish();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    /**
     * Shows the progress dialog, posts the upgrade and hides the dialog on every outcome before
     * showing a message. On success it shows the server's message, or its error when the message
     * is null. An error status or an empty body gives a generic text, and a network failure gives
     * the upgrade-failure text.
     */
    private void upgrade(int userId, double montant, String libelle, String idTransaction, int duree) {
        showProgressDialog("Traitement en cours...");
        apiService.upgrade(userId, montant, libelle, idTransaction, duree).enqueue(new Callback<UpgradeResponse>() {
            @Override
            public void onResponse(Call<UpgradeResponse> call, Response<UpgradeResponse> response) {
                hideProgressDialog();
                if(response.isSuccessful() && response.body() != null){
                    UpgradeResponse upgradeResponse = response.body();
                    if(upgradeResponse.getMessage() != null){
                        showMessage(upgradeResponse.getMessage());
                    }else showMessage(upgradeResponse.getError());
                }else showMessage("Erreur de traitement");
            }

            @Override
            public void onFailure(Call<UpgradeResponse> call, Throwable throwable) {
                hideProgressDialog();
                showMessage("Echec de la mise à niveau vers la formule PREMIUM.");
            }
        });
    }

    /**
     * The dialog is built once, cannot be cancelled, and is reused by later calls. The text view
     * is looked up after show() because an AlertDialog's content views are installed when it is
     * first shown; the null check skips the text when the layout has no such id.
     */
    private void showProgressDialog(String message) {
        if (progressDialog == null) {
            AlertDialog.Builder builder = new AlertDialog.Builder(this);
            LayoutInflater inflater = getLayoutInflater();
            View dialogView = inflater.inflate(R.layout.progress_dialog, null);
            builder.setView(dialogView);
            builder.setCancelable(false);
            progressDialog = builder.create();
        }

        progressDialog.show();

        TextView progressText = progressDialog.findViewById(R.id.progress_text);
        if (progressText != null) {
            progressText.setText(message);
        }
    }

    /**
     * Does nothing when no dialog was ever built or it is already hidden.
     */
    private void hideProgressDialog() {
        if (progressDialog != null && progressDialog.isShowing()) {
            progressDialog.dismiss();
        }
    }

    /**
     * Every message appears twice: in a modal dialog with an OK button and in a long toast with
     * the same text.
     */
    private void showMessage(String message)
    {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setTitle("Notification")
                .setIcon(R.drawable.info_24px)
                .setMessage(message)
                .setNeutralButton("OK", (dialog, id) -> dialog.dismiss());

        AlertDialog alertDialog = builder.create();
        alertDialog.show();

        Toast.makeText(this, message, Toast.LENGTH_LONG).show();
    }

    private void getAmountsValues()
    {
        ApiHelper amountHelper = new ApiHelper(apiService);
        amountHelper.getAmounts(new ApiHelper.ApiCallback<AmountResponse>(){

            @Override
            public void onSuccess(AmountResponse result) {
                // getData() is used without a null check, so a success result without data throws
                // here.
                montantBasePremium = result.getData().getPremium();
                montantBaseClassique = result.getData().getClassique();

                // PREMIUM, with id 1 and the premium price, is the only plan added. Clicking it is
                // the only way to set selectedFormuleItem.
                formuleItems.add(new FormuleItem(1, "PREMIUM", montantBasePremium));

                DividerItemDecoration dividerItemDecoration = new DividerItemDecoration(
                        recyclerView.getContext(),
                        DividerItemDecoration.VERTICAL
                );
                recyclerView.addItemDecoration(dividerItemDecoration);

                // Set adapter
                formuleAdapter = new FormuleAdapter(formuleItems);
                formuleAdapter.setOnItemClickListener(new FormuleAdapter.OnItemClickListener() {
                    @Override
                    public void onItemClick(FormuleItem formuleItem) {
                        // Recomputing after selection picks up the prices loaded by this callback,
                        // since they were still 0 at the initial update.
                        selectedFormuleItem = formuleItem;
                        Toast.makeText(FormuleActivity.this,
                                        "Formule sélectionnée : " + formuleItem.getNom(),
                                        Toast.LENGTH_SHORT)
                                .show();
                        updateTotalAmount(numberPicker.getValue());
                    }
                });

                recyclerView.setAdapter(formuleAdapter);
                recyclerView.setLayoutManager(new LinearLayoutManager(FormuleActivity.this));
            }

            @Override
            public void onError(Throwable error) {
                // A failure is logged and told to the user. The list stays empty and no plan can be
                // selected, so both buttons keep showing the selection prompt.
                Log.d("Formule", String.valueOf(error.getMessage()));
                runOnUiThread(() -> showMessage("Echec du chargement des formules, veuillez réessayer."));
            }
        });
    }

    /**
     * Passes only the plan's name under "formule"; the opened screen gets no price or duration.
     */
    private void openSelectedPlanMovies() {
        Intent intent = new Intent(this, SelectedPlanMoviesActivity.class);
        intent.putExtra("formule", selectedFormuleItem.getNom());
        startActivity(intent);
    }
}

/*
 * Lets a signed-in user pick a plan and a month count, shows the running total, and opens a
 * payment sheet for a new or renewed subscription. onCreate reads the stored account id, wires the
 * picker and buttons, and starts an asynchronous fetch of each plan's base price. When that fetch
 * returns, the plan list is built, and tapping a row stores the chosen plan and its price. The
 * total is the selected price times the picker value. The pay button passes that total, the plan
 * name and a month-derived count to WebViewBottomSheetFragment. If the launching intent carries
 * existing plan data, the pay button switches to the renewal path.
 */
package com.zenrabex.netfilm;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.util.Log;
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
import com.zenrabex.netfilm.apiresponse.SubscriptionPlanDatas;
import com.zenrabex.netfilm.apiresponse.SubscriptionResponse;
import com.zenrabex.netfilm.apiresponse.UpdatePlanResponse;
import com.zenrabex.netfilm.ui.WebViewBottomSheetFragment;
import com.zenrabex.netfilm.ui.adapters.FormuleAdapter;
import com.zenrabex.netfilm.ui.models.FormuleItem;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class PaiementActivity extends AppCompatActivity {
    private NumberPicker numberPicker;
    private ImageButton btnPlus, btnMinus;
    private Button btnPay;
    private Button buttonContent;
    private TextView tvTotalAmount;
    /**
     * Base prices from the server, filled by getAmountsValues; both stay 0 until that call
     * succeeds.
     */
    private double montantBasePremium = 0, montantBaseClassique = 0;
    /**
     * Price of the tapped plan, multiplied by the picker value in updateTotalAmount; it stays 0
     * until a row is tapped, so any total shown before that reads 0.00.
     */
    private double selectedMontant = 0;
    /**
     * Plan chosen in the list; while null, both the pay button and the content button stop at a
     * message.
     */
    private FormuleItem selectedFormuleItem = null;
    /**
     * Account id read from preferences; 0 stands for "no profile" and blocks payment.
     */
    private int userId;
    private String modePaiement = "PAYMENT_MODE";
    private String reference = "REF_PAYMENT";
    private AlertDialog progressDialog;
    private ApiService apiService;
    private RecyclerView recyclerView;
    private FormuleAdapter formuleAdapter;
    /**
     * Backing list handed to the adapter; rows are added only when the amounts arrive.
     */
    private List<FormuleItem> formuleItems;
    /**
     * When true, pressing OK on a showMessage dialog also closes the activity.
     */
    private boolean isSuscribed = false;
    /**
     * Non-null only when the launching intent carried subscription data, which marks this screen
     * as a renewal.
     */
    private SubscriptionPlanDatas subscriptionPlanDatas = null;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_paiement);

        numberPicker = findViewById(R.id.numberPicker);
        btnPlus = findViewById(R.id.btnPlus);
        btnMinus = findViewById(R.id.btnMinus);
        btnPay = findViewById(R.id.btnPay);
        buttonContent = findViewById(R.id.btnContent);
        tvTotalAmount = findViewById(R.id.tvTotalAmount);
        recyclerView = findViewById(R.id.recyclerView);
        formuleItems = new ArrayList<>();

        SharedPreferences sharedPreferences = getSharedPreferences("NetfilmPrefs", MODE_PRIVATE);
        // A missing "id" entry yields the default 0, the same no-profile value checked here and
        // again on payment.
        userId = sharedPreferences.getInt("id", 0);

        if (userId == 0) {
            showMessage("Vous ne disposez pas encore de profil, veuillez en créer un pour poursuivre!");
        }

        // The month count ranges from 1 to 12 and starts at 1, so a selected plan never yields a
        // zero total.
        numberPicker.setMinValue(1);
        numberPicker.setMaxValue(12);
        numberPicker.setValue(1);

        // Initialisation de Retrofit
        apiService = RetrofitClient.getClient(this).create(ApiService.class);
        //obtenir montant de base de chaque formule.
        getAmountsValues();

        // Le montant mis à jour quand NumberPicker change
        numberPicker.setOnValueChangedListener((picker, oldVal, newVal) -> updateTotalAmount(newVal));

        // Gérer la logique de PLUS
        btnPlus.setOnClickListener(v -> {
            // The plus and minus buttons clamp to the picker bounds themselves. setValue does not
            // fire the value-change listener, so the total is refreshed explicitly after each
            // step.
            int value = numberPicker.getValue();
            if (value < numberPicker.getMaxValue()) {
                numberPicker.setValue(++value);
                updateTotalAmount(numberPicker.getValue());
            }
        });

        // Gérer la logique de MOINS
        btnMinus.setOnClickListener(v -> {
            int value = numberPicker.getValue();
            if (value > numberPicker.getMinValue()) {
                numberPicker.setValue(--value);
                updateTotalAmount(numberPicker.getValue());
            }
        });

        // Bouton paiement
        btnPay.setOnClickListener(view -> {
            // Checks run in order: missing profile, then missing plan, then the button label
            // decides between renewal and new subscription.
            if ( userId == 0 ){

                showMessage("Vous ne disposez pas encore de profil, veuillez en créer un pour poursuivre!");
            } else if (selectedFormuleItem == null) {
                showMessage("Veuillez sélectionner une formule avant de procéder au paiement.");
                return;
            } else if (btnPay.getText().equals("Se réabonner")) {
                AlertDialog.Builder builder = new AlertDialog.Builder(PaiementActivity.this);
                builder.setTitle("Notification")
                        .setIcon(R.drawable.info_24px)
                        .setMessage("Procéder au paiement maintenant ?")
                        .setPositiveButton("OUI", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                // Values are read when OUI is tapped, not when the pay button was
                                // pressed. The amount is price times months, and the next argument
                                // is months times 30. For example, a price of 2500 with 3 months
                                // sends 7500 and 90.
                                WebViewBottomSheetFragment bottomSheetFragment = WebViewBottomSheetFragment.newInstance(
                                        "updateSubscription", userId,
                                        selectedFormuleItem.getMontant() * numberPicker.getValue(),
                                        numberPicker.getValue() * 30, selectedFormuleItem.getNom(),
                                        null, null, 0, null, null);
                                bottomSheetFragment.show(getSupportFragmentManager(), "WebViewBottomSheet");
                                dialog.dismiss();
                            }
                        })
                        .setNegativeButton("NON", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialogInterface, int i) {
                                dialogInterface.dismiss();
                            }
                        });
                AlertDialog alertDialog = builder.create();
                alertDialog.show();
            }
            else {
                AlertDialog.Builder builder = new AlertDialog.Builder(PaiementActivity.this);
                builder.setTitle("Notification")
                        .setIcon(R.drawable.info_24px)
                        .setMessage("Procéder au paiement maintenant ?")
                        .setPositiveButton("OUI", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                // Same arguments as the renewal sheet, except the mode tag is
                                // "newSubscription" and null is passed where renewal passes 0.
                                WebViewBottomSheetFragment bottomSheetFragment = WebViewBottomSheetFragment.newInstance(
                                        "newSubscription", userId,
                                        selectedFormuleItem.getMontant() * numberPicker.getValue(),
                                        numberPicker.getValue() * 30, selectedFormuleItem.getNom(),
                                        null, null, null, null, null);
                                bottomSheetFragment.show(getSupportFragmentManager(), "WebViewBottomSheet");
                                dialog.dismiss();
                            }
                        })
                        .setNegativeButton("NON", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialogInterface, int i) {

                                dialogInterface.dismiss();

                            }
                        });
                AlertDialog alertDialog = builder.create();
                alertDialog.show();
            }

        });

        // Opening the plan's catalogue needs a selection, because the plan name is what gets
        // passed on.
        buttonContent.setOnClickListener(view -> {
            if (selectedFormuleItem != null) {
                openSelectedPlanMovies();
            } else {
                showMessage("Veuillez sélectionner la formule souhaitée !");
            }
        });


        //si des données d'abonnement sont reçues, il s'agit d'un réabonnement
          if (getIntent().hasExtra("subscriptionDatas") && getIntent().getSerializableExtra("subscriptionDatas") != null) {
              subscriptionPlanDatas= (SubscriptionPlanDatas) getIntent().getSerializableExtra("subscriptionDatas");
              btnPay.setText("Se réabonner");
          }

        setTitle("Abonnement");
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();
        // The up arrow, enabled at the end of onCreate, only closes this screen.
        if (id == android.R.id.home) {
            finish();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    private void openSelectedPlanMovies() {
        Intent intent = new Intent(PaiementActivity.this, SelectedPlanMoviesActivity.class);
        // Only the plan name travels to the next screen, under the "formule" key.
        intent.putExtra("formule", selectedFormuleItem.getNom());
        startActivity(intent);
    }

    /**
     * Example: a price of 2500 with 3 months gives 7500, shown with two decimals as "7500.00
     * FCFA". The decimal mark follows the device locale.
     */
    private void updateTotalAmount(int months) {
        double total = selectedMontant * months;
        tvTotalAmount.setText(String.format(Locale.getDefault(), "%.2f FCFA", total));
    }

    /**
     * The dialog is built once and reused on later calls. It is not cancelable, so the user cannot
     * dismiss it while a request is running.
     */
    private void showProgressDialog(String message) {
        if (progressDialog == null) {
            AlertDialog.Builder builder = new AlertDialog.Builder(this);
            View view = getLayoutInflater().inflate(R.layout.progress_dialog, null);
            builder.setView(view);
            builder.setCancelable(false);
            progressDialog = builder.create();
        }

        progressDialog.show();
        // The text view is looked up after show(), once the dialog's layout is in place. If the
        // view is not found, the layout's own text stays.
        TextView progressText = progressDialog.findViewById(R.id.progress_text);
        if (progressText != null) {
            progressText.setText(message);
        }
    }

    /**
     * Does nothing if the dialog was never created or is already hidden.
     */
    private void hideProgressDialog() {
        if (progressDialog != null && progressDialog.isShowing()) {
            progressDialog.dismiss();
        }
    }

    /**
     * Each message appears twice: as a dialog and as a long Toast.
     */
    private void showMessage(String message) {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setTitle("Notification")
                .setIcon(R.drawable.info_24px)
                .setMessage(message)
                .setNeutralButton("OK", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                        // After a successful subscription call sets isSuscribed, acknowledging the
                        // message leaves the screen.
                        if (isSuscribed) {
                            finish();
                        }
                    }
                });
        AlertDialog dialog = builder.create();
        dialog.show();
        Toast.makeText(this, message, Toast.LENGTH_LONG).show();
    }

    private void setSubscription(int idCompte, double montant, String modePaiement, String reference, String formule, int total) {
        showProgressDialog("Traitement en cours...");

        Call<SubscriptionResponse> call = apiService.subscribe(
                idCompte, montant, modePaiement, reference, formule, total);

        call.enqueue(new Callback<SubscriptionResponse>() {
            @Override
            public void onResponse(Call<SubscriptionResponse> call, Response<SubscriptionResponse> response) {
                hideProgressDialog();
                if (response.isSuccessful() && response.body() != null) {
                    SubscriptionResponse registrationResponse = response.body();
                    if (registrationResponse.getMessage() != null) {
                        isSuscribed = true;
                        showMessage(registrationResponse.getMessage());
                    } else {
                        showMessage(registrationResponse.getError());
                    }
                }
            }

            @Override
            public void onFailure(Call<SubscriptionResponse> call, Throwable t) {
                hideProgressDialog();
                showMessage("Erreur lors du traitement : " + t.getMessage());
            }
        });
    }

    private void updatePlan(int id, int consomme, int restant, int idCompte, double montant, String modePaiement, String reference, String formule, int total) {
        showProgressDialog("Traitement en cours...");

        Call<UpdatePlanResponse> call = apiService.updateSubscription(id,consomme,restant,idCompte, montant, modePaiement, reference, formule, total);
        call.enqueue(new Callback<UpdatePlanResponse>() {
            @Override
            public void onResponse(Call<UpdatePlanResponse> call, Response<UpdatePlanResponse> response) {
                hideProgressDialog();
                if (response.isSuccessful() && response.body() != null) {
                    UpdatePlanResponse updatePlanResponse = response.body();
                    if (updatePlanResponse.getMessage() != null) {
                        showMessage(updatePlanResponse.getMessage());
                    } else {
                        showMessage(updatePlanResponse.getError());
                    }
                } else {
                    showMessage("Erreur de réponse");
                }
            }

            @Override
            public void onFailure(Call<UpdatePlanResponse> call, Throwable t) {
                hideProgressDialog();
                showMessage("Erreur de traitement " + t.getMessage());
            }
        });

    }

    /**
     * Fetches both base prices through ApiHelper. On success, the two plan rows are built and the
     * list is wired on the UI thread. On error, only a retry message is shown and the list stays
     * empty, so no plan can be selected.
     */
    private void getAmountsValues(){
        ApiHelper apiHelper = new ApiHelper(apiService);
        apiHelper.getAmounts(new ApiHelper.ApiCallback<AmountResponse>() {
            @Override
            public void onSuccess(AmountResponse result) {
                montantBasePremium = result.getData().getPremium();
                montantBaseClassique = result.getData().getClassique();

                // Ids 1 and 2 and the names PREMIUM and CLASSIQUE are fixed here. The name is what
                // later goes to the payment sheet and to the plan catalogue.
                formuleItems.add(new FormuleItem(1, "PREMIUM", montantBasePremium));
                formuleItems.add(new FormuleItem(2, "CLASSIQUE", montantBaseClassique));

                runOnUiThread(() -> {
                    // Adapter, divider and layout manager are attached inside runOnUiThread,
                    // because the callback is not assumed to run on the main thread.
                    DividerItemDecoration dividerItemDecoration = new DividerItemDecoration(
                            recyclerView.getContext(),
                            LinearLayoutManager.VERTICAL
                    );
                    recyclerView.addItemDecoration(dividerItemDecoration);

                    formuleAdapter = new FormuleAdapter(formuleItems);
                    formuleAdapter.setOnItemClickListener(formuleItem -> {
                        // Tapping a row stores the plan and its price, then recomputes the total
                        // with the current month count.
                        selectedFormuleItem = formuleItem;
                        selectedMontant = formuleItem.getMontant();
                        updateTotalAmount(numberPicker.getValue());
                        Toast.makeText(PaiementActivity.this, "Formule sélectionnée : " + formuleItem.getNom(), Toast.LENGTH_LONG).show();
                    });

                    recyclerView.setAdapter(formuleAdapter);
                    recyclerView.setLayoutManager(new LinearLayoutManager(PaiementActivity.this));

                });
            }

            @Override
            public void onError(Throwable t) {
                // String.valueOf turns a null exception message into the text "null" before
                // logging.
                Log.d("Formule", String.valueOf(t.getMessage()));
                runOnUiThread(() -> showMessage("Echec du chargement des formules, veuillez réessayer."));
            }


        });
    }

}

/*
 * Shows a server-hosted page inside a full-screen, expanded bottom sheet and passes it the values
 * given to newInstance in the query string. newInstance packs those values into the fragment
 * arguments, and onCreate unpacks them into nullable fields. onCreateView then builds the URL on
 * the server base, loads it in a JavaScript-enabled WebView and expands the sheet. The page can
 * call Android.closeModal() to dismiss the sheet and bring MainActivity back to the front, and the
 * WebView is destroyed along with the fragment's view.
 */
package com.zenrabex.netfilm.ui;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.webkit.JavascriptInterface;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.FrameLayout;
import android.widget.Toast;

import com.google.android.material.bottomsheet.BottomSheetBehavior;
import com.google.android.material.bottomsheet.BottomSheetDialog;
import com.google.android.material.bottomsheet.BottomSheetDialogFragment;
import com.zenrabex.netfilm.R;
import com.zenrabex.netfilm.api.RetrofitClient;

public class WebViewBottomSheetFragment extends BottomSheetDialogFragment {

    private WebView webView;
    private BottomSheetBehavior<FrameLayout> behavior;
    /**
     * Argument keys shared by newInstance and onCreate; renaming one on only one side makes that
     * value arrive as null.
     */
    private static final String ARG_ENDPOINT = "endpoint";
    private static final String ARG_ID_COMPTE = "id_compte";
    private static final String ARG_MONTANT = "montant";
    private static final String ARG_TOTAL = "total";
    private static final String ARG_FORMULE = "formule";
    private static final String ARG_ID_FORMULE = "id_formule";
    private static final String ARG_CONSUMME = "consomme";
    private static final String ARG_RESTANT = "restant";
    private static final String ARG_ID_EVENT = "id_event";
    private static final String ARG_ID_MOVIE = "id_movie";
    /**
     * Boxed types, so a missing value stays null and becomes an empty query parameter instead of
     * 0.
     */
    private Integer id_compte,total,idFormule,consomme,restant,idEvent,idMovie;
    private String endpoint,formule;
    private Double montant;

    /**
     * Numbers are stored with putSerializable, which keeps nulls and the exact boxed type that
     * onCreate casts back to.
     */
    public static WebViewBottomSheetFragment newInstance(String endpoint, Integer id_compte, Double montant,Integer total,
                                                         String formule, Integer idFormule, Integer consomme, Integer restant,Integer idEvent,Integer idMovie) {
        WebViewBottomSheetFragment fragment = new WebViewBottomSheetFragment();
        Bundle args = new Bundle();
        args.putString(ARG_ENDPOINT, endpoint);
        args.putSerializable(ARG_ID_COMPTE, id_compte);
        args.putSerializable(ARG_MONTANT, montant);
        args.putSerializable(ARG_TOTAL, total);
        args.putString(ARG_FORMULE, formule);
        args.putSerializable(ARG_ID_FORMULE, idFormule);
        args.putSerializable(ARG_CONSUMME, consomme);
        args.putSerializable(ARG_RESTANT, restant);
        args.putSerializable(ARG_ID_EVENT, idEvent);
        args.putSerializable(ARG_ID_MOVIE, idMovie);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Without arguments every field stays null, and the page receives a URL in which every
        // parameter is empty.
        if (getArguments() != null) {
            endpoint = getArguments().getString(ARG_ENDPOINT);
            id_compte = (Integer) getArguments().getSerializable(ARG_ID_COMPTE);
            montant = (Double) getArguments().getSerializable(ARG_MONTANT);
            total = (Integer) getArguments().getSerializable(ARG_TOTAL);
            formule = getArguments().getString(ARG_FORMULE);
            idFormule = (Integer) getArguments().getSerializable(ARG_ID_FORMULE);
            consomme = (Integer) getArguments().getSerializable(ARG_CONSUMME);
            restant = (Integer) getArguments().getSerializable(ARG_RESTANT);
            idEvent = (Integer) getArguments().getSerializable(ARG_ID_EVENT);
            idMovie = (Integer) getArguments().getSerializable(ARG_ID_MOVIE);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.bottom_sheet_webview, container, false);

        if (getDialog() != null && getDialog().getWindow() != null) {
            // ADJUST_RESIZE shrinks the window when the keyboard opens, so input fields on the
            // page can stay visible.
            getDialog().getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
        }

        webView = view.findViewById(R.id.webview);

        webView.setFocusableInTouchMode(true);
        // The page's scripts need JavaScript and DOM storage, and the closeModal bridge below
        // works only with JavaScript on.
        webView.getSettings().setJavaScriptEnabled(true);
        webView.getSettings().setDomStorageEnabled(true);
        webView.getSettings().setLoadWithOverviewMode(true);
        webView.getSettings().setUseWideViewPort(true);

        webView.getSettings().setJavaScriptCanOpenWindowsAutomatically(true);
        webView.getSettings().setAllowContentAccess(false);
        webView.getSettings().setAllowFileAccess(false);
        webView.getSettings().setAllowFileAccessFromFileURLs(false);
        webView.getSettings().setAllowUniversalAccessFromFileURLs(false);
        // Compatibility mode lets a secure page load some insecure subresources, such as images,
        // while blocking others.
        webView.getSettings().setMixedContentMode(WebSettings.MIXED_CONTENT_COMPATIBILITY_MODE);

        // Exposes WebAppInterface to page scripts as window.Android; only its @JavascriptInterface
        // methods, here closeModal, can be called.
        webView.addJavascriptInterface(new WebAppInterface(), "Android");

        webView.setWebViewClient(new WebViewClient()
        {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                // Every navigation is loaded again in this same WebView, so links stay inside the
                // sheet.
                view.loadUrl(url);
                return true; // Empêcher l'ouverture dans un navigateur externe
            }


            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);
                System.out.println("Page chargée : " + url);

            }

            @Override
            public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
                Toast.makeText(getContext(), "Erreur : " + description, Toast.LENGTH_LONG).show();
            }
        });

        // Construire l'URL avec les paramètres
        String url = RetrofitClient.getServerUrl(requireContext()) + "/src/index.php?endpoint=" + (endpoint != null ? Uri.encode(endpoint) : "") +
                "&id_compte=" + (id_compte != null ? id_compte : "") +
                "&montant=" + (montant != null ? montant : "") +
                "&total=" + (total != null ? total : "") +
                "&formule=" + (formule != null ? Uri.encode(formule) : "") +
                "&id=" + (idFormule != null ? idFormule : "") +
                "&consomme=" + (consomme != null ? consomme : "") +
                "&restant=" + (restant != null ? restant : "") +
                "&id_event=" + (idEvent != null ? idEvent : "") +
                "&id_movie=" + (idMovie != null ? idMovie : "");

        // Only endpoint and formule are percent-encoded, and numbers use their toString, so a
        // Double keeps its decimal point; idFormule is sent under the name "id". With endpoint
        // "pay", id_compte 7, montant 2500.0 and the rest null, the query begins
        // endpoint=pay&id_compte=7&montant=2500.0&total=&formule=.
        webView.loadUrl(url);

        // Déployer complètement le BottomSheet
        BottomSheetDialog modalDialog = (BottomSheetDialog) getDialog();
        // getDialog() is null when the fragment is shown as a plain fragment rather than as a
        // dialog, and the expansion is then skipped.
        if (modalDialog != null) {
            // The dialog gets this view only after onCreateView: getBehavior() builds the sheet
            // container now.
            behavior = modalDialog.getBehavior();
            behavior.setState(BottomSheetBehavior.STATE_EXPANDED);
        }

        webView.setNestedScrollingEnabled(true);

        return view;
    }

    private void setBottomSheetHeight(View bottomSheet) {
        // Définir la hauteur du bottomSheet au double de la hauteur de l'écran
        int peekHeight = getResources().getDisplayMetrics().heightPixels * 2;
        bottomSheet.getLayoutParams().height = peekHeight;
        bottomSheet.requestLayout();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        if (webView != null) {
            // Releases the WebView's internal resources; the field keeps the destroyed instance
            // until the next onCreateView replaces it.
            webView.destroy();
        }
    }

    /**
     * A non-static inner class, so closeModal can reach the fragment's isAdded, dismiss and
     * startActivity.
     */
    private class WebAppInterface {
        @JavascriptInterface
        public void closeModal() {
            // The page calls this on the WebView's background thread: the sheet and the activity
            // are handled on the main thread, while the fragment is still attached.
            new Handler(Looper.getMainLooper()).post(() -> {
                if (!isAdded()) return;
                // Fermer la modal du fragment
                dismiss();

                // Redémarrer MainActivity
                Intent intent = new Intent(getActivity(), MainActivity.class);
                // CLEAR_TOP finishes any activities above an existing MainActivity in the task, so
                // that instance comes back to the front.
                intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_NEW_TASK);
                // The fragment's startActivity needs the fragment to be attached, which the
                // isAdded check at the top of this block establishes.
                startActivity(intent);
            });
        }
    }

    @Override
    public int getTheme() {
        return R.style.FullScreenDialogTheme; // Utilisation d'un style plein écran
    }
}

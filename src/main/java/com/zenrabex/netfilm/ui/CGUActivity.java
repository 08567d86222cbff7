/*
 * Screen that reads the raw cgu HTML resource into a string and shows it in a WebView, with an up
 * arrow that finishes the activity.
 */
package com.zenrabex.netfilm.ui;

import android.os.Bundle;
import android.view.MenuItem;

import androidx.appcompat.app.AppCompatActivity;

import com.zenrabex.netfilm.R;
import com.zenrabex.netfilm.databinding.ActivityCguactivityBinding;

import java.util.Scanner;

/**
 * Conditions générales d'utilisation, lues depuis res/raw/cgu.html.
 */
public class CGUActivity extends AppCompatActivity {

    private ActivityCguactivityBinding binding;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        binding = ActivityCguactivityBinding.inflate(getLayoutInflater());
        setContentView(binding.getRoot());

        // Lecture du fichier HTML brut en texte
        Scanner scanner = new Scanner(getResources().openRawResource(R.raw.cgu), "UTF-8").useDelimiter("\\A");
        // The \\A delimiter matches only at the start of input, so next() returns the whole stream
        // as one token; an empty resource has no token and yields an empty page.
        String html = scanner.hasNext() ? scanner.next() : "";
        scanner.close();

        binding.webview.loadDataWithBaseURL(null, html, "text/html", "UTF-8", null);

        setTitle("Conditions d'utilisation");
        // Requires a theme with an action bar; the up arrow it shows is reported as
        // android.R.id.home below.
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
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
}

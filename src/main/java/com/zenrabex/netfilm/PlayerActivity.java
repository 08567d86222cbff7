package com.zenrabex.netfilm;

import android.content.Intent;
import android.os.Bundle;

import androidx.fragment.app.FragmentActivity;

/**
 * Lecteur : "movie" est joué en streaming par PlaybackVideoFragment (thème leanback), un film
 * téléchargé ("offline") par PlayActivity, une bande-annonce d'événement ("event") par
 * AnnoncePlayerActivity.
 */
public class PlayerActivity extends FragmentActivity
{
    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        Intent intent = getIntent();

        // Bande-annonce d'un événement
        if (intent.hasExtra("event"))
        {
            Intent annonceIntent = new Intent(this, AnnoncePlayerActivity.class);
            annonceIntent.putExtra("annonce", intent.getStringExtra("event"));
            startActivity(annonceIntent);
            finish();
            return;
        }

        // Film téléchargé, lu depuis le fichier chiffré
        if (intent.getBooleanExtra("offline", false))
        {
            Intent playIntent = new Intent(this, PlayActivity.class);
            playIntent.putExtra("movie", intent.getSerializableExtra("movie"));
            startActivity(playIntent);
            finish();
            return;
        }

        // Film en streaming
        setContentView(R.layout.activity_player);
        if (savedInstanceState == null)
        {
            getSupportFragmentManager().beginTransaction()
                    .replace(R.id.container, new PlaybackVideoFragment())
                    .commit();
        }
    }
}

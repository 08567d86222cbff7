/*
 * Keeps movies in a local SQLite table, one row per id holding the whole Movie serialized to JSON
 * by Gson. Each public method queues its work on one static single-thread executor shared by every
 * instance, so reads and writes run one after another off the main thread. The outcome is posted
 * to the caller's DatabaseCallback on the main thread. Any exception inside the task, including a
 * JSON parse failure, becomes onError.
 */
package com.zenrabex.netfilm.api;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.os.Handler;
import android.os.Looper;

import com.google.gson.Gson;
import com.zenrabex.netfilm.ui.models.Movie;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Films téléchargés, gardés en base locale (SQLite). Chaque film est une ligne : son id et le
 * film en JSON. Le travail se fait hors du thread principal, les callbacks sont rendus sur le
 * thread principal.
 */
public class MovieRepository
{
    /**
     * Static, so all repositories share one queue and two instances cannot write the database at
     * the same time.
     */
    private static final ExecutorService executor = Executors.newSingleThreadExecutor();
    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private final Gson gson = new Gson();
    private final SQLiteOpenHelper dbHelper;

    public MovieRepository(Context context)
    {
        // The application context keeps the helper from holding on to an activity. The database
        // file is created, and onCreate run, on the first getWritableDatabase or
        // getReadableDatabase call.
        dbHelper = new SQLiteOpenHelper(context.getApplicationContext(), "netfilm.db", null, 1)
        {
            @Override
            public void onCreate(SQLiteDatabase db)
            {
                db.execSQL("CREATE TABLE movies (id INTEGER PRIMARY KEY, json TEXT NOT NULL)");
            }

            @Override
            public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion)
            {
            }
        };
    }

    // Enregistrer (ou remplacer) un film
    public void insertMovie(Movie movie, DatabaseCallback<Void> callback)
    {
        executor.execute(() ->
        {
            try
            {
                ContentValues values = new ContentValues();
                values.put("id", movie.getId());
                values.put("json", gson.toJson(movie));
                // CONFLICT_REPLACE makes a second insert with the same id overwrite the earlier
                // row, so saving a movie twice keeps one entry with the newest JSON.
                dbHelper.getWritableDatabase().insertWithOnConflict("movies", null, values, SQLiteDatabase.CONFLICT_REPLACE);
                mainHandler.post(() -> callback.onSuccess(null));
            }
            catch (Exception e)
            {
                mainHandler.post(() -> callback.onError(e));
            }
        });
    }

    // Tous les films enregistrés
    public void getAllMovies(DatabaseCallback<List<Movie>> callback)
    {
        executor.execute(() ->
        {
            // Rows come back in id order; an empty table yields an empty list, not an error.
            try (Cursor cursor = dbHelper.getReadableDatabase().rawQuery("SELECT json FROM movies ORDER BY id", null))
            {
                List<Movie> movies = new ArrayList<>();
                while (cursor.moveToNext())
                {
                    movies.add(gson.fromJson(cursor.getString(0), Movie.class));
                }
                mainHandler.post(() -> callback.onSuccess(movies));
            }
            catch (Exception e)
            {
                mainHandler.post(() -> callback.onError(e));
            }
        });
    }

    // Un film par son id, null s'il n'est pas enregistré
    public void getMovieById(int id, DatabaseCallback<Movie> callback)
    {
        executor.execute(() ->
        {
            // The id is bound as a query argument. When no row matches, onSuccess receives a null
            // movie rather than onError being called.
            try (Cursor cursor = dbHelper.getReadableDatabase().rawQuery("SELECT json FROM movies WHERE id = ?", new String[]{String.valueOf(id)}))
            {
                Movie movie = cursor.moveToFirst() ? gson.fromJson(cursor.getString(0), Movie.class) : null;
                mainHandler.post(() -> callback.onSuccess(movie));
            }
            catch (Exception e)
            {
                mainHandler.post(() -> callback.onError(e));
            }
        });
    }
}

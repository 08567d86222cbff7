package com.zenrabex.netfilm.api;

import com.zenrabex.netfilm.ui.models.Movie;

import java.util.List;

// Liste des films lus en base locale
public interface FetchMoviesCallback
{
    void onFetchFinish(List<Movie> movies);
}

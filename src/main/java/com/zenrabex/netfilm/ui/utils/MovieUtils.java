package com.zenrabex.netfilm.ui.utils;

import com.zenrabex.netfilm.ui.models.Movie;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.stream.Collectors;

/**
 * Series titles must have the form "Name-S<season>E<episode>". Season and episode are parsed from
 * the text after the first '-', so a series name must not contain '-'.
 */
public class MovieUtils {

    // Méthode pour scinder les films et séries
    public static List<List<Movie>> splitMoviesAndSeries(List<Movie> movies) {
        // Returns [films, series] in that order, each keeping the input order.
        List<Movie> films = new ArrayList<>();
        List<Movie> series = new ArrayList<>();

        for (Movie movie : movies) {
            if (isSerie(movie)) {
                series.add(movie);
            } else {
                films.add(movie);
            }
        }
        List<List<Movie>> list = new ArrayList<>();
        list.add(films);
        list.add(series);
        return list;
    }

    // Méthode pour vérifier si un élément est une série
    private static boolean isSerie(Movie movie) {
        // The comparison ignores case but not accents: "série" matches, "Serie" does not.
        return movie.getType().equalsIgnoreCase("Série");
    }

    /**
     * Récupérer les premiers épisodes de chaque saison pour chaque série, par forfait, avec une seule version par saison et par forfait.
     */
    public static List<Movie> getFirstEpisodesOfEachSeason(List<Movie> movies) {
        // Keeps the first episode 1 met for each series, season and forfait. Later versions with
        // the same key are skipped, so input order decides which one wins. Each candidate is
        // checked against every kept item.
        List<Movie> firstEpisodes = new ArrayList<>();
        // Parcourir toutes les séries pour trouver les premiers épisodes
        for (Movie movie : movies) {
            if (isSerie(movie)) {
                // Vérifier si c'est le premier épisode de la saison
                if (extractEpisodeFromTitle(movie.getTitle()) == 1) {
                    // Vérifier qu'on n'a pas déjà ajouté une version pour cette saison et ce forfait
                    boolean alreadyAdded = firstEpisodes.stream()
                            .anyMatch(existingMovie ->
                                    existingMovie.getTitle().split("-")[0].equals(movie.getTitle().split("-")[0]) &&  // Même série
                                            extractSeasonFromTitle(existingMovie.getTitle()) == extractSeasonFromTitle(movie.getTitle()) &&  // Même saison
                                            existingMovie.getForfait().equalsIgnoreCase(movie.getForfait())  // Même forfait
                            );

                    if (!alreadyAdded) {
                        firstEpisodes.add(movie);
                    }
                }
            }
        }
        return firstEpisodes;
    }

    /**
     * Récupérer tous les épisodes d'une série pour un forfait donné dans la même saison.
     */
    public static List<Movie> getEpisodesOfSameSeason(List<Movie> movies, Movie selectedMovie) {
        // Extraire le nom de la série (en supposant que le titre commence toujours par le nom de la série)
        String seriesName = selectedMovie.getTitle().split("-")[0];
        // Here the series name must be exactly equal to the part before the first '-'.
        int seasonNumber = extractSeasonFromTitle(selectedMovie.getTitle());
        // Sorted by episode ascending. The stream sort is stable, so equal episode numbers keep
        // their input order.
        return movies.stream()
                .filter(movie ->
                        isSerie(movie) &&  // C'est une série
                                movie.getTitle().split("-")[0].equals(seriesName) &&  // Même série
                                extractSeasonFromTitle(movie.getTitle()) == seasonNumber &&  // Même saison
                                movie.getForfait().equalsIgnoreCase(selectedMovie.getForfait())  // Même forfait
                )
                .sorted((m1, m2) -> {
                    int ep1 = extractEpisodeFromTitle(m1.getTitle());
                    int ep2 = extractEpisodeFromTitle(m2.getTitle());
                    return Integer.compare(ep1, ep2);  // Trier par numéro d'épisode
                })
                .collect(Collectors.toList());
    }

    // Le titre a la forme "Nom-S<saison>E<épisode>"
    private static int extractSeasonFromTitle(String title) {
        // Example "Lost-S2E10": the part after '-' is "S2E10", and the season is the digits
        // between the leading 'S' and the 'E', giving 2. A title without '-' or 'E' throws.
        String seasonPart = title.split("-")[1];
        return Integer.parseInt(seasonPart.substring(1, seasonPart.indexOf("E")));  // Extraire le numéro de la saison
    }

    private static int extractEpisodeFromTitle(String title) {
        // Same example: the digits after the first 'E' give episode 10.
        String episodePart = title.split("-")[1];
        return Integer.parseInt(episodePart.substring(episodePart.indexOf("E") + 1));  // Extraire le numéro de l'épisode
    }


    /**
     * Filtrer la liste pour ne conserver que le dernier épisode de chaque saison, ainsi que les films.
     */
    public static List<Movie> getLatestEpisodesBySeason(List<Movie> movies) {
        // Series are keyed by "name_S<season>", films by full title. Two films with identical
        // titles keep only the last one. The returned order follows the HashMap and is
        // unspecified.
        Map<String, Movie> latestEpisodesMap = new HashMap<>();

        for (Movie movie : movies) {
            if (isSerie(movie)) {
                // Vérifier si c'est une série
                String seriesName = movie.getTitle().split("-")[0];
                int seasonNumber = extractSeasonFromTitle(movie.getTitle());  // Extraire le numéro de la saison
                String key = seriesName + "_S" + seasonNumber;  // Clé basée sur la série et la saison

                // Récupérer l'épisode actuellement stocké pour cette saison
                Movie currentLatest = latestEpisodesMap.get(key);


                // Si on n'a pas encore d'épisode pour cette saison ou si l'épisode actuel est plus récent
                if (currentLatest == null || extractEpisodeFromTitle(movie.getTitle()) > extractEpisodeFromTitle(currentLatest.getTitle())) {
                    // Strictly greater, so when two entries share an episode number the first one
                    // met is kept.
                    latestEpisodesMap.put(key, movie);
                }
            } else {
                // Si ce n'est pas une série, ajouter directement au map
                latestEpisodesMap.put(movie.getTitle(), movie);
            }
        }

        // Renvoyer la liste des derniers épisodes (un seul par saison) et des films
        return new ArrayList<>(latestEpisodesMap.values());
    }

    /**
     * Recherche les films/séries en commun entre deux listes en se basant sur l'id.
     *
     * @param filterList La liste de filtrage.
     * @param result     La liste résultante contenant plusieurs catégories de films.
     * @return Une liste contenant tous les films/séries de 'result' qui ont un id en commun avec 'filterList'.
     */
    public static List<Movie> findCommonMoviesById(List<Movie> filterList, List<Movie> result) {
        // Only ids matter. Duplicate ids in filterList collapse into one key. Every matching item
        // in result is kept, in result's order.
        Map<Integer, Movie> filterMap = new HashMap<>();
        for (Movie movie : filterList) {
            filterMap.put(movie.getId(), movie);
        }
        List<Movie> commonMovies = new ArrayList<>();
        for (Movie movie : result) {
            if (filterMap.containsKey(movie.getId())) {
                commonMovies.add(movie);
            }
        }
        return commonMovies;
    }

    /**
     * Concatène deux listes de films, les trie par date (les plus anciens en premier),
     * et retourne la liste résultante.
     *
     * @param listFilms  La liste des films à concaténer.
     * @param listSeries La liste des séries à concaténer.
     * @return Une liste concaténée, triée par date, avec les films les plus anciens en premier.
     */
    public static List<Movie> mergeAndSortByDate(List<Movie> listFilms, List<Movie> listSeries) {
        List<Movie> combinedList = new ArrayList<>();
        combinedList.addAll(listFilms);
        combinedList.addAll(listSeries);

        // Configurer le format de date
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");

        // List.sort is stable, so items with equal dates keep films before series. Dates are
        // parsed in the device's default time zone.
        combinedList.sort(Comparator.comparing((Movie movie) -> {
            // Trier par date (les plus anciens en premier)
            try {
                return sdf.parse(movie.getDate());
            } catch (ParseException e) {
                e.printStackTrace();
                return new Date(0); // Une date invalide compte comme la plus ancienne, l'ordre reste total
            }
        }));

        return combinedList;
    }
}

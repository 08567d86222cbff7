/*
 * Groups and orders lists of Movie. Items whose type equals "Série" in any letter case are treated
 * as episodes, and all other items as films. An episode title has the form "Name-SsEe": the text
 * before the first hyphen names the series, and two private parsers read the season and episode
 * numbers from the text after it. The grouping methods combine these with getForfait, compared
 * ignoring case, to tell seasons apart. The remaining methods intersect two lists by id and merge
 * two lists in date order.
 */
package com.zenrabex.netfilm.utils;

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

public class MovieUtils {
    /**
     * Returns exactly two lists: index 0 holds the films and index 1 the episodes, each in input
     * order.
     */
    public static List<List<Movie>> splitMoviesAndSeries(List<Movie> allMovies) {
        List<Movie> movies = new ArrayList<>();
        List<Movie> series = new ArrayList<>();

        for (Movie movie : allMovies) {
            if (isSerie(movie)) {
                series.add(movie);
            } else {
                movies.add(movie);
            }
        }

        List<List<Movie>> result = new ArrayList<>();
        result.add(movies);
        result.add(series);
        return result;
    }

    private static boolean isSerie(Movie movie) {
        return movie.getType().equalsIgnoreCase("Série");
    }

    public static List<Movie> getFirstEpisodesOfEachSeason(List<Movie> allSeries) {
        List<Movie> firstEpisodes = new ArrayList<>();

        for (Movie movie : allSeries) {
            // Keeps the first episode 1 met for each series name, season and forfait, and skips
            // later matches. Each candidate is checked by scanning the results so far, so the cost
            // grows with the square of the result size.
            if (isSerie(movie) && extractEpisodeFromTitle(movie.getTitle()) == 1) {
                boolean alreadyAdded = firstEpisodes.stream().anyMatch(ep ->
                        ep.getTitle().split("-")[0].equals(movie.getTitle().split("-")[0]) &&
                                extractSeasonFromTitle(ep.getTitle()) == extractSeasonFromTitle(movie.getTitle())
                                && ep.getForfait().equalsIgnoreCase(movie.getForfait())
                );
                if (!alreadyAdded) {
                    firstEpisodes.add(movie);
                }
            }
        }

        return firstEpisodes;
    }

    public static List<Movie> getEpisodesOfSameSeason(List<Movie> allSeries, Movie referenceMovie) {
        String seriesTitle = referenceMovie.getTitle().split("-")[0];
        // Example: a reference of "Flash-S2E5" gives series "Flash" and season 2. The result is
        // every Flash season 2 episode with the same forfait, the reference included, sorted by
        // episode number in ascending order.
        int season = extractSeasonFromTitle(referenceMovie.getTitle());

        return allSeries.stream()
                .filter(ep -> isSerie(ep) &&
                        ep.getTitle().split("-")[0].equals(seriesTitle) &&
                        extractSeasonFromTitle(ep.getTitle()) == season
                        && ep.getForfait().equalsIgnoreCase(referenceMovie.getForfait())
                )
                .sorted((m1, m2) -> Integer.compare(
                        extractEpisodeFromTitle(m1.getTitle()),
                        extractEpisodeFromTitle(m2.getTitle())
                ))
                .collect(Collectors.toList());
    }

    private static int extractSeasonFromTitle(String title) {
        // Exemple "Flash-S1E1" -> Season 1
        String seSection = title.split("-")[1]; // ['Flash', 'S1E1']
        // Trace of "Flash-S12E3": seSection is "S12E3", indexOf("E") is 3, and substring(1, 3)
        // gives "12". A title with no hyphen, no "E", or non-digits in that span throws an
        // exception instead of returning.
        return Integer.parseInt(seSection.substring(1, seSection.indexOf("E")));
    }

    private static int extractEpisodeFromTitle(String title) {
        // Exemple : "Flash-S1E2" -> Episode 2
        String seSection = title.split("-")[1]; // ['Flash', 'S1E2']
        // For "S12E3", everything after the "E" is "3", so multi-digit episodes such as "E10"
        // parse as 10.
        return Integer.parseInt(seSection.substring(seSection.indexOf("E") + 1));
    }

    public static List<Movie> getLatestEpisodesBySeason(List<Movie> series) {
        Map<String, Movie> latestEpisodes = new HashMap<>();

        for (Movie movie : series) {
            if (isSerie(movie)) {
                // The key is the series name plus season, for example "Flash_S1", and it does not
                // include forfait. Only a strictly higher episode replaces the stored one, so on a
                // tie the first one seen stays.
                String key = movie.getTitle().split("-")[0] + "_S" + extractSeasonFromTitle(movie.getTitle());
                Movie latest = latestEpisodes.get(key);

                if (latest == null || extractEpisodeFromTitle(movie.getTitle()) > extractEpisodeFromTitle(latest.getTitle())) {
                    latestEpisodes.put(key, movie);
                }
            } else {
                // Ajouter les films sans s'occuper de la saison
                latestEpisodes.put(movie.getTitle(), movie);
            }
        }

        // HashMap values come back in no particular order. Films sharing a title keep only the
        // last one seen.
        return new ArrayList<>(latestEpisodes.values());
    }

    public static List<Movie> findCommonMoviesById(List<Movie> list1, List<Movie> list2) {
        // Crée un dictionnaire où l'ID est la clé, et l'objet Movie est la valeur
        Map<Integer, Movie> movieMapList1 = new HashMap<>();
        for (Movie movie : list1) {
            // Only the ids of list1 matter. A repeated id simply overwrites the stored entry.
            movieMapList1.put(movie.getId(), movie);
        }

        // Créer une nouvelle liste contenant les objets Movie qui ont un ID commun
        List<Movie> commonMovies = new ArrayList<>();
        for (Movie movie : list2) {
            // The result holds list2's objects in list2's order, and each list2 duplicate whose id
            // is in list1 is kept.
            if (movieMapList1.containsKey(movie.getId())) {
                commonMovies.add(movie); // Ajoute l'objet correspondant de la liste2
            }
        }

        return commonMovies;
    }

    public static List<Movie> mergeAndSortByDate(List<Movie> list1, List<Movie> list2) {
        // Fusionner les deux listes
        List<Movie> mergedList = new ArrayList<>();
        mergedList.addAll(list1);
        mergedList.addAll(list2);

        // Trier les films par date croissante
        SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        // An unparseable date counts as the earliest, so the order stays a total one; List.sort is
        // stable, so such movies keep their merged order.
        mergedList.sort(Comparator.comparing((Movie m) -> {
            try {
                return dateFormat.parse(m.getDate());
            } catch (ParseException e) {
                e.printStackTrace();
                return new Date(0);
            }
        }));

        // The result is a new list in ascending date order, and neither input list is changed.
        return mergedList;
    }

}

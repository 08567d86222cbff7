/*
 * Checks the list rules behind the catalogue screens: MovieUtils' splitting, episode selection, id
 * intersection and date merge, plus the movie adapters' title filter and row rebinding. Movies are
 * built from JSON with Gson, the same way the server's answers are parsed. Titles follow the
 * "Name-SxEy" episode pattern, which several rules parse. Rebinding is tested by binding one
 * holder to several positions in turn, as RecyclerView does when it recycles rows.
 */
package com.zenrabex.netfilm;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.Gson;
import com.zenrabex.netfilm.ui.adapters.HorizontalMovieAdapter;
import com.zenrabex.netfilm.ui.adapters.VerticalMovieAdapter;
import com.zenrabex.netfilm.ui.models.Movie;
import com.zenrabex.netfilm.ui.utils.MovieUtils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Set;
import java.util.TreeSet;
import java.util.stream.Collectors;

/** The list rules the catalogue screens rest on (ui.utils.MovieUtils, the movie adapters' rows and filter). */
@RunWith(RobolectricTestRunner.class)
public class MovieRulesTest
{
    /**
     * Values are spliced into JSON without escaping, so titles and fields must not contain quotes.
     */
    private static Movie m(int id, String title, String type, String forfait, String date)
    {
        return new Gson().fromJson("{\"id\":" + id + ",\"title\":\"" + title + "\",\"type\":\"" + type + "\",\"forfait\":\""
                + forfait + "\",\"date\":\"" + date + "\"}", Movie.class);
    }

    private static Movie film(int id, String title)
    {
        return m(id, title, "Film", "Location", "2024-01-01 00:00:00");
    }

    private static Movie serie(int id, String title)
    {
        return m(id, title, "Série", "Abonnement CLASSIQUE", "2024-01-01 00:00:00");
    }

    /**
     * Ids in list order, for assertions that depend on ordering.
     */
    private static List<Integer> ids(List<Movie> movies)
    {
        return movies.stream().map(Movie::getId).collect(Collectors.toList());
    }

    /**
     * A sorted set of ids, for results whose order is not asserted.
     */
    private static Set<Integer> idSet(List<Movie> movies)
    {
        return new TreeSet<>(ids(movies));
    }

    @Test
    public void splitMoviesAndSeriesGivesFilmsThenSeriesInOrder()
    {
        // "SÉRIE" in upper case still counts as a series. Each output list keeps its input order:
        // films 2 then 4, series 1 then 3.
        List<List<Movie>> split = MovieUtils.splitMoviesAndSeries(Arrays.asList(serie(1, "A-S1E1"), film(2, "F"),
                m(3, "B-S1E1", "SÉRIE", "Gratuit", "2024-01-01 00:00:00"), film(4, "G")));
        assertEquals(Arrays.asList(2, 4), ids(split.get(0)));
        assertEquals(Arrays.asList(1, 3), ids(split.get(1)));
    }

    @Test
    public void getLatestEpisodesBySeasonKeepsTheHighestEpisodeOfEachSeason()
    {
        // E10 beats E9 and E2, so episode numbers compare as numbers, not as text. Each series and
        // season keeps one episode, and the film passes through unchanged.
        List<Movie> latest = MovieUtils.getLatestEpisodesBySeason(Arrays.asList(serie(1, "A-S1E2"), serie(2, "A-S1E10"),
                serie(3, "A-S1E9"), serie(4, "A-S2E1"), serie(5, "B-S1E1"), film(6, "F")));
        // Compared as a set because the result's order is not specified.
        assertEquals(new TreeSet<>(Arrays.asList(2, 4, 5, 6)), idSet(latest));
    }

    @Test
    public void getEpisodesOfSameSeasonKeepsSeriesSeasonAndForfaitSortedByEpisode()
    {
        List<Movie> all = Arrays.asList(serie(1, "A-S1E10"), serie(2, "A-S1E2"), serie(3, "A-S2E1"), serie(4, "AB-S1E1"),
                m(5, "A-S1E1", "Série", "Abonnement PREMIUM", "2024-01-01 00:00:00"), serie(6, "A-S1E1"), film(7, "A"));
        // Against A-S1E3, the following are dropped: AB (a different name despite the shared
        // prefix), S2 (another season), the PREMIUM episode (another plan) and the film. The rest
        // sort numerically E1, E2, E10, giving ids 6, 2, 1. The reference episode itself need not
        // be in the list.
        assertEquals(Arrays.asList(6, 2, 1), ids(MovieUtils.getEpisodesOfSameSeason(all, serie(0, "A-S1E3"))));
    }

    @Test
    public void findCommonMoviesByIdKeepsTheResultsWithAnIdOfTheFilter()
    {
        List<Movie> common = MovieUtils.findCommonMoviesById(Arrays.asList(film(3, "x"), film(1, "y")),
                Arrays.asList(film(1, "A"), film(2, "B"), film(3, "C")));
        // The order 1, 3 follows the second list, not the first list's 3, 1. Title "C" shows that
        // the kept objects also come from the second list.
        assertEquals(Arrays.asList(1, 3), ids(common));
        assertEquals("C", common.get(1).getTitle());
    }

    @Test
    public void mergeAndSortByDatePutsTheOldestFirst()
    {
        List<Movie> merged = MovieUtils.mergeAndSortByDate(
                Arrays.asList(m(1, "F", "Film", "Gratuit", "2024-05-01 10:00:00"), m(2, "G", "Film", "Gratuit", "2023-12-31 23:59:59")),
                Arrays.asList(m(3, "A-S1E1", "Série", "Gratuit", "2024-05-01 09:00:00")));
        // Dates from both lists sort into one ascending sequence: 2023-12-31, then 09:00, then
        // 10:00 on 2024-05-01.
        assertEquals(Arrays.asList(2, 3, 1), ids(merged));
    }

    @Test
    public void filterMatchesTheTitleIgnoringCase()
    {
        VerticalMovieAdapter adapter = new VerticalMovieAdapter(new ArrayList<>());
        adapter.updateMovies(new ArrayList<>(Arrays.asList(serie(1, "Quartier-S1E1"), film(2, "Premier_Pas"),
                film(3, "La Nuit - Quartier libre"))));
        // An empty query shows every movie.
        adapter.filter("");
        assertEquals(Arrays.asList(1, 2, 3), ids(adapter.getMovies()));
        // Only the part before " - " is searched.
        adapter.filter("QUARTIER ");
        // Id 1 matches although its title has no space, so spaces around the query are ignored
        // along with case.
        assertEquals(Arrays.asList(1), ids(adapter.getMovies()));
        // The item count follows the filtered list, not the full one.
        assertEquals(1, adapter.getItemCount());
        // A shorter or empty query brings back what the longer one hid.
        adapter.filter("quartier-s1e2");
        adapter.filter("");
        // The filter works from the full list each time, so clearing the query restores all three.
        assertEquals(Arrays.asList(1, 2, 3), ids(adapter.getMovies()));
    }

    @Test
    public void getFirstEpisodesOfEachSeasonKeepsSeriesWhoseNamesOverlap()
    {
        List<Movie> series = Arrays.asList(serie(1, "Quartier-S1E1"), serie(2, "Quart-S1E1"), serie(3, "Quartier-S1E1"));
        // "Quart" stays a separate series even though it prefixes "Quartier". The repeated
        // Quartier S1 entry is dropped in favour of the first. Both MovieUtils classes must agree
        // on this.
        assertEquals(Arrays.asList(1, 2), ids(MovieUtils.getFirstEpisodesOfEachSeason(series)));
        assertEquals(Arrays.asList(1, 2), ids(com.zenrabex.netfilm.utils.MovieUtils.getFirstEpisodesOfEachSeason(series)));
    }

    /** A row bound again for another movie (recycled, or after a filter) shows only that movie's text and plan icon. */
    @Test
    public void reboundRowsShowOnlyTheirNewMovie()
    {
        Gson gson = new Gson();
        // Ids 3 and 5 are rentals with a price and no date; id 2 is a rental without a price.
        List<Movie> movies = Arrays.asList(serie(1, "A-S1E1"), m(2, "F", "Film", "Location", "2024-01-01 00:00:00"),
                gson.fromJson("{\"id\":3,\"title\":\"P\",\"type\":\"Film\",\"forfait\":\"Location\",\"prix\":1000}", Movie.class),
                m(4, "G", "Film", "Gratuit", "2024-01-01 00:00:00"),
                gson.fromJson("{\"id\":5,\"title\":\"Q\",\"type\":\"Film\",\"forfait\":\"Location\",\"prix\":1500}", Movie.class));

        // Bound to id 5 (1500) and then to id 3, the row shows id 3's price only.
        View row = rebound(new HorizontalMovieAdapter(movies), 4, 2);
        assertEquals(" 1000.0 F CFA - 2.00$", ((TextView) row.findViewById(R.id.movie_price)).getText().toString());
        row = rebound(new HorizontalMovieAdapter(movies), 4, 1);
        // Rebinding from a priced rental to id 2, which has no price, must clear the old text.
        assertEquals("", ((TextView) row.findViewById(R.id.movie_price)).getText().toString());
        row = rebound(new HorizontalMovieAdapter(movies), 0, 3);
        assertEquals("Gratuit", ((TextView) row.findViewById(R.id.movie_price)).getText().toString());
        // After the CLASSIQUE series, the free film's title has no start drawable left over from
        // the series.
        assertNull(((TextView) row.findViewById(R.id.movie_title)).getCompoundDrawables()[0]);

        row = rebound(new VerticalMovieAdapter(movies), 0, 1);
        assertEquals("", ((TextView) row.findViewById(R.id.subTitle)).getText().toString());
        // The vertical row likewise clears the series' subtitle and icon when bound to film id 2.
        assertNull(((TextView) row.findViewById(R.id.title)).getCompoundDrawables()[0]);
    }

    /** One row view bound to each position in turn, as RecyclerView reuses it. */
    private static <VH extends RecyclerView.ViewHolder> View rebound(RecyclerView.Adapter<VH> adapter, int... positions)
    {
        // A FrameLayout serves as the parent, and view type 0 is passed for every position.
        VH holder = adapter.createViewHolder(new FrameLayout(RuntimeEnvironment.getApplication()), 0);
        for (int position : positions)
        {
            // Reusing the same holder means each bind must overwrite whatever an earlier position
            // set.
            adapter.bindViewHolder(holder, position);
        }
        return holder.itemView;
    }
}

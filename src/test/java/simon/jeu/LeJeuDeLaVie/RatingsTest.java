/*
 * Exercises pattern ratings against a RatingServer started fresh on a free local port for each
 * test. Util.website_url is pointed at that server, and the cached Util.ratings is cleared so no
 * test sees another's results. Each test opens the library through shared helpers and acts on a
 * row. It then polls with until() for the server's answer to show up as a toast or as a refilled
 * Util.ratings.
 */
package simon.jeu.LeJeuDeLaVie;

import static org.junit.Assert.*;
import static simon.jeu.LeJeuDeLaVie.Driver.*;
import static simon.jeu.LeJeuDeLaVie.LibraryTest.*;

import android.view.View;
import android.widget.ListView;
import android.widget.RatingBar;
import android.widget.TextView;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import ratings.RatingServer;

@RunWith(RobolectricTestRunner.class)
public class RatingsTest {

    /**
     * Pattern ids as the server stores them; RANKING is the type position that opens the ranking.
     */
    static final int PULSAR_ID = 5, BEACON_ID = 1, GLIDER_ID = 26, RANKING = 0;
    RatingServer server;

    @Before
    public void startTheService() throws Exception {
        // Port 0 lets the system choose a free port, which port() then reports.
        server = new RatingServer(0);
        Util.website_url = "http://127.0.0.1:" + server.port() + "/";
        Util.ratings = null;
    }

    @After
    public void stopTheService() {
        server.stop();
    }

    /**
     * Polls until the latest toast equals the given string resource, since the answer arrives
     * asynchronously.
     */
    private static void untilToast(int text) throws InterruptedException {
        String expected = RuntimeEnvironment.getApplication().getString(text);
        until(() -> expected.equals(ShadowToast.getTextOfLatestToast()));
    }

    /**
     * Builds the row straight from the adapter, so it reflects the current ratings without any
     * layout pass.
     */
    private static View row(ListView l, int position) {
        return l.getAdapter().getView(position, null, l);
    }

    @Test
    public void aLikeIsThankedShownOnItsRowAndTakenOnce() throws Exception {
        ListePatterns p = openType(openLibrary(start().get()), OSCILLATORS);
        choose(list(p), PULSAR_ROW, "Like");
        untilToast(R.string.avis_merci);
        until(() -> Util.ratings != null && !Util.ratings.isEmpty());
        View row = row(list(p), PULSAR_ROW);
        assertEquals(View.VISIBLE, row.findViewById(R.id.rating).getVisibility());
        // A single rating of 5 averages to 5, with a count of one.
        assertEquals(5f, ((RatingBar) row.findViewById(R.id.rating)).getRating(), 0.01);
        assertEquals("(1)", ((TextView) row.findViewById(R.id.number)).getText().toString());
        // Row 0 has no ratings, so its bar stays hidden.
        assertEquals(View.GONE, row(list(p), 0).findViewById(R.id.rating).getVisibility());

        // The same user key rates again; the server answers FALSE, which shows the avis_deja
        // toast.
        choose(list(p), PULSAR_ROW, "Like");
        untilToast(R.string.avis_deja);
    }

    @Test
    public void eachRowShowsItsPatternsRatingAndCount() throws Exception {
        server.submit(PULSAR_ID, "someone", 5);
        server.submit(PULSAR_ID, "another", 0);
        ListePatterns p = openType(openLibrary(start().get()), OSCILLATORS);
        until(() -> Util.ratings != null);
        View row = row(list(p), PULSAR_ROW);
        // The two ratings 5 and 0 average to 2.5, shown with a count of 2.
        assertEquals(2.5f, ((RatingBar) row.findViewById(R.id.rating)).getRating(), 0.01);
        assertEquals("(2)", ((TextView) row.findViewById(R.id.number)).getText().toString());
    }

    @Test
    public void theRankingListsTheRatedPatternsBestFirst() throws Exception {
        server.submit(BEACON_ID, "someone", 0);
        server.submit(PULSAR_ID, "someone", 5);
        server.submit(GLIDER_ID, "someone", 5);
        server.submit(GLIDER_ID, "another", 0);
        ListePatterns p = openType(openLibrary(start().get()), RANKING);
        // Averages are Pulsar 5, Glider (5 + 0) / 2 = 2.5 and Beacon 0; only these three rated
        // patterns are listed, best first.
        assertEquals(3, list(p).getAdapter().getCount());
        assertEquals("Pulsar", title(list(p), 0));
        assertEquals("Glider", title(list(p), 1));
        assertEquals("Beacon", title(list(p), 2));
    }

    @Test
    public void withTheServiceDownALikeAndTheRankingShowTheConnectionError() throws Exception {
        // The server is stopped before start, so every request fails to connect.
        server.stop();
        MainActivity a = start().get();
        ListePatterns p = openType(openLibrary(a), OSCILLATORS);
        choose(list(p), PULSAR_ROW, "Like");
        untilToast(R.string.avis_connexion);
        ShadowToast.reset();
        clickType(openLibrary(a), RANKING);
        // The ranking screen is launched by intent, so it is built from the next started activity.
        ListePatterns ranking = org.robolectric.Robolectric.buildActivity(ListePatterns.class,
                org.robolectric.Shadows.shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()).setup().get();
        untilToast(R.string.avis_connexion);
        // A connection error shows a toast but leaves the screen open.
        assertFalse(ranking.isFinishing());
    }

    @Test
    public void theUserKeyIsKeptAcrossCalls() {
        String key = Util.getUserKey(RuntimeEnvironment.getApplication());
        // The key is 15 lowercase letters or digits and is kept, so a second call returns the same
        // one.
        assertTrue(key.matches("[a-z0-9]{15}"));
        assertEquals(key, Util.getUserKey(RuntimeEnvironment.getApplication()));
    }
}

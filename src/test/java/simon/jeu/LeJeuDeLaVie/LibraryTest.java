/*
 * Robolectric tests of the pattern library: from the main screen's Patterns button to the grid of
 * types, then a type's pattern list, then the popup actions Launch, Brush, Share and Delete,
 * checking the world and the stored values. Robolectric only records started intents, so the
 * helpers build each next activity from the intent the shadow recorded. Lists fill after loading,
 * so openType polls with until. Before each test, the service address is set to a local port and
 * the ratings are cleared.
 */
package simon.jeu.LeJeuDeLaVie;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;
import static simon.jeu.LeJeuDeLaVie.Driver.*;

import android.app.Activity;
import android.content.Intent;
import android.preference.PreferenceManager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import java.util.ArrayList;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class LibraryTest {

    /**
     * Positions in the app's own data: type 3 of the grid is Oscillators, type 8 is the user's
     * saved worlds, and row 4 of the oscillator list is Pulsar.
     */
    static final int OSCILLATORS = 3, USER_SAVED = 8, PULSAR_ROW = 4;

    @Before
    public void serviceDown() {
        Util.website_url = "http://127.0.0.1:1/";
        Util.ratings = null;
    }

    static ListeTypes openLibrary(MainActivity a) {
        click(a, R.id.Patterns);
        Intent i = shadowOf(a).getNextStartedActivity();
        return Robolectric.buildActivity(ListeTypes.class, i).setup().get();
    }

    static void clickType(ListeTypes t, int position) {
        GridView grid = (GridView) t.findViewById(R.id.gridview_types);
        // The item click is given a view freshly built by the adapter, which is the view the
        // grid's listener receives.
        grid.performItemClick(grid.getAdapter().getView(position, null, grid), position, position);
    }

    static ListView list(Activity a) {
        return (ListView) a.findViewById(R.id.liste_patterns);
    }

    static ListePatterns openType(ListeTypes t, int position) throws InterruptedException {
        clickType(t, position);
        // A type opens its list with startActivityForResult, which is why the result is read from
        // that queue.
        Intent i = shadowOf(t).getNextStartedActivityForResult().intent;
        ListePatterns p = Robolectric.buildActivity(ListePatterns.class, i).setup().get();
        // The adapter is set only once loading ends, so the test waits for it instead of reading
        // it at once.
        until(() -> list(p).getAdapter() != null);
        return p;
    }

    static String title(ListView l, int row) {
        return ((TextView) l.getAdapter().getView(row, null, l).findViewById(R.id.titre)).getText().toString();
    }

    /**
     * Depth-first search for the first TextView whose text equals the given text exactly; returns
     * null when there is none.
     */
    private static View find(View v, String text) {
        if (v instanceof TextView && ((TextView) v).getText().toString().equals(text)) return v;
        if (v instanceof ViewGroup)
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                View f = find(((ViewGroup) v).getChildAt(i), text);
                if (f != null) return f;
            }
        return null;
    }

    /** Touches a row, then the popup's item with that title. */
    static void choose(ListView l, int row, String action) {
        l.performItemClick(l.getAdapter().getView(row, null, l), row, row);
        // The row click shows a popup, found through the application shadow's latest popup window.
        PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        assertTrue(popup.isShowing());
        find(popup.getContentView(), action).performClick();
        idle();
    }

    @Test
    public void patternsOpensTheGridOfNineTypes() {
        ListeTypes t = openLibrary(start().get());
        GridView grid = (GridView) t.findViewById(R.id.gridview_types);
        assertEquals(9, grid.getAdapter().getCount());
        View cell = grid.getAdapter().getView(OSCILLATORS, null, grid);
        assertEquals("Oscillators", ((TextView) cell.findViewById(R.id.name)).getText().toString());
    }

    @Test
    public void aTypeListsItsPatternsEachWithNameAndPicture() throws Exception {
        ListePatterns p = openType(openLibrary(start().get()), OSCILLATORS);
        assertEquals("Oscillators", p.getTitle().toString());
        assertEquals(25, list(p).getAdapter().getCount());
        assertEquals("Pulsar", title(list(p), PULSAR_ROW));
        View row = list(p).getAdapter().getView(PULSAR_ROW, null, list(p));
        assertNotNull(((android.widget.ImageView) row.findViewById(R.id.img)).getDrawable());
    }

    @Test
    public void launchingAPatternClosesTheLibraryAndIsRemembered() throws Exception {
        MainActivity a = start().get();
        ListeTypes t = openLibrary(a);
        ListePatterns p = openType(t, OSCILLATORS);
        // Launching Pulsar resizes the world to 20 columns with 48 live cells and stores the rules
        // B3/S23. The list finishes with RESULT_OK, and passing that result to the types screen
        // finishes it too.
        choose(list(p), PULSAR_ROW, "Launch");
        assertEquals(20, world().grid[0].length);
        assertEquals(48, liveCells());
        assertEquals("23", PreferenceManager.getDefaultSharedPreferences(p).getString("stay", ""));
        assertEquals("3", PreferenceManager.getDefaultSharedPreferences(p).getString("born", ""));
        assertTrue(p.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(p).getResultCode());
        shadowOf(t).receiveResult(p.getIntent(), Activity.RESULT_OK, p.getIntent());
        assertTrue(t.isFinishing());

        ListePatterns again = openType(openLibrary(a), OSCILLATORS);
        // A reopened oscillator list starts with Pulsar, the last launched pattern, selected.
        assertEquals(PULSAR_ROW, list(again).getSelectedItemPosition());
    }

    @Test
    public void brushStampsThePatternWhereTheWorldIsTouched() throws Exception {
        MainActivity a = start().get();
        ListePatterns p = openType(openLibrary(a), OSCILLATORS);
        // Brush closes the list and sets touch mode 2. A tap on cell (10,10) of a cleared world
        // stamps three cells in row 10, columns 9 to 11.
        choose(list(p), 1, "Brush");
        assertTrue(p.isFinishing());
        assertEquals(2, MainActivity.touchMode);
        click(a, R.id.Clear);
        tap(10, 10);
        assertTrue(world().grid[10][9] && world().grid[10][10] && world().grid[10][11]);
        assertEquals(3, liveCells());
    }

    @Test
    public void shareSendsThePatternsName() throws Exception {
        ListePatterns p = openType(openLibrary(start().get()), OSCILLATORS);
        choose(list(p), PULSAR_ROW, "Share");
        // Share starts a chooser wrapping an ACTION_SEND whose text holds the pattern's name in
        // quotes.
        Intent chooser = shadowOf(p).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, send.getAction());
        assertTrue(send.getStringExtra(Intent.EXTRA_TEXT).contains("\"Pulsar\""));
    }

    @Test
    @SuppressWarnings("unchecked")
    public void savedWorldsAreListedLaunchedAndDeleted() throws Exception {
        MainActivity a = start().get();
        // The world's text is taken before saving and clearing, so launching the saved entry can
        // be compared with it.
        boolean[][] saved = world().grid;
        String text = Util.motifToText(saved);
        save(a, "Mine");
        click(a, R.id.Clear);
        ListePatterns p = openType(openLibrary(a), USER_SAVED);
        assertEquals(1, list(p).getAdapter().getCount());
        assertEquals("Mine", title(list(p), 0));
        choose(list(p), 0, "Launch");
        assertEquals(text, Util.motifToText(world().grid));

        p = openType(openLibrary(a), USER_SAVED);
        ListView l = list(p);
        // the row goes at once, and the list view is told before it next lays out
        l.performItemClick(l.getAdapter().getView(0, null, l), 0, 0);
        find(shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView(), "Delete").performClick();
        // Polls for up to about five seconds until the stored liste_user list reads back empty.
        for (int i = 0; i < 500 && !new ArrayList<>().equals(Cache.readData(a, "liste_user")); i++) Thread.sleep(10);
        assertEquals(0, l.getCount());
        assertTrue(((ArrayList<Pattern>) Cache.readData(a, "liste_user")).isEmpty());
        assertEquals(0, list(openType(openLibrary(a), USER_SAVED)).getAdapter().getCount());
    }

    @Test
    public void withNoSavedWorldTheUsersTypeWarnsAndListsNothing() throws Exception {
        ListePatterns p = openType(openLibrary(start().get()), USER_SAVED);
        // With nothing saved, the user's type shows the load_error_toast message and an empty
        // list.
        assertEquals(p.getString(R.string.load_error_toast), ShadowToast.getTextOfLatestToast());
        assertEquals(0, list(p).getAdapter().getCount());
    }

    @Test
    public void inLandscapeTheTypesAndPatternsShowSideBySide() throws Exception {
        // In landscape the types and patterns share one screen: a type click starts no
        // ListePatterns, and the fragment on the same activity fills in the 25 oscillators and
        // sets indexSelected to 3.
        RuntimeEnvironment.setQualifiers("+land");
        MainActivity a = start().get();
        ListeTypes t = openLibrary(a);
        clickType(t, OSCILLATORS);
        for (Intent next; (next = shadowOf(t).getNextStartedActivity()) != null; )
            assertNotEquals(ListePatterns.class.getName(), next.getComponent().getClassName());
        until(() -> list(t) != null && list(t).getAdapter() != null && list(t).getAdapter().getCount() == 25);
        assertEquals(OSCILLATORS, ImageAdapterTypesGrid.indexSelected);
        // a row tapped while another type loads is still the shown row
        ListePatternsFragment f = (ListePatternsFragment) t.getFragmentManager().findFragmentById(R.id.patterns_fragment);
        clickType(t, 1);
        // Waits, without idling the looper, until type 1's QUERY_SUCCESS is queued, so the launch
        // happens while the other type is still pending.
        for (int i = 0; i < 500 && !f.handler.hasMessages(ListePatternsFragment.QUERY_SUCCESS); i++) Thread.sleep(10);
        choose(list(t), PULSAR_ROW, "Launch");
        assertEquals(48, liveCells());
        // A ListePatterns started directly in landscape finishes itself during create.
        Intent i = new Intent(a, ListePatterns.class).setData(android.net.Uri.parse("3"));
        assertTrue(Robolectric.buildActivity(ListePatterns.class, i).create().get().isFinishing());
    }
}

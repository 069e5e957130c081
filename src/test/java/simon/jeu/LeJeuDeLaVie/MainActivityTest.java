/*
 * Drives MainActivity under Robolectric through shared helpers that start it, reach the world's
 * grid and count its live cells. It checks each user-facing behaviour: stored preferences applied
 * at start, the generation loop, clearing and random fill, resizing, the touch modes, the control
 * bars, saving and loading, recreation in landscape, and the info and about screens. Much of the
 * activity's state sits in static fields such as surface, vitesse, taille, touchMode and
 * pattern_clic. Tests read and write those fields directly, and each test begins with start().
 */
package simon.jeu.LeJeuDeLaVie;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;
import static simon.jeu.LeJeuDeLaVie.Driver.*;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.graphics.LightingColorFilter;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.view.MotionEvent;
import android.view.View;

import java.util.ArrayList;
import java.util.Arrays;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

    @Test
    public void startAppliesStoredPreferencesAndWelcomesOnlyOnce() {
        // The preferences are committed before start() so the activity reads them on creation.
        // "born" is stored as a digit string, so "36" is read as the counts 3 and 6; cell_shape 6
        // is expected to select Panel.IMAGE.
        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication());
        assertTrue(prefs.edit().putString("born", "36").putInt("torus", 0).putInt("cell_color", Color.BLUE)
                .putInt("cell_shape", 6).putInt("background_mode", 0).putInt("background_color", Color.RED).commit());
        start();
        assertEquals(30, world().grid[0].length);
        // The cell size follows from the screen width and the 30 columns; for a width of 481 px,
        // (481 - 1) / 30 - 1 = 15.
        assertEquals((MainActivity.SCREEN_SIZE_WIDTH - 1) / 30 - 1, MainActivity.surface.CELL_SIZE);
        assertTrue(liveCells() > 0);
        assertEquals(Arrays.asList(3, 6), world().born);
        assertEquals(0, MainActivity.TorusWorld);
        assertEquals(Color.BLUE, MainActivity.surface.cell.getColor());
        assertEquals(Panel.IMAGE, MainActivity.surface.cell_forme);
        // The colour is applied twice: as the paint colour and as the multiply of a
        // LightingColorFilter, so image-shaped cells are tinted too.
        assertEquals(Color.BLUE, ((LightingColorFilter) MainActivity.surface.cell.getColorFilter()).getColorMultiply());
        assertEquals(Color.RED, ((ColorDrawable) MainActivity.backgroundEditable.getBackground()).getColor());
        AlertDialog welcome = ShadowAlertDialog.getLatestAlertDialog();
        assertTrue(welcome.isShowing());
        // Accepting the welcome dialog is what lets the second start skip it.
        welcome.getButton(DialogInterface.BUTTON_POSITIVE).performClick();

        start();
        // No new dialog was built, so the latest one is still the same instance.
        assertSame(welcome, ShadowAlertDialog.getLatestAlertDialog());
    }

    @Test
    public void startRunsGenerationsUntilStop() throws Exception {
        MainActivity a = start().get();
        Panel panel = MainActivity.surface;
        // The surface is created by hand because no host does it here; the finally block pairs it
        // with surfaceDestroyed even when an assertion fails.
        panel.surfaceCreated(panel.getHolder());
        try {
            // Progress 960 is expected to give a DELAY_TIME of 10, so generations come fast enough
            // for the polling below.
            MainActivity.vitesse.setProgress(960);
            assertEquals(10, panel.canvasthread.DELAY_TIME);
            boolean[][] before = copy(world().grid);
            click(a, R.id.Start_Stop);
            assertEquals("Stop", a.Start_Stop.getTag());
            // Generations run off the test thread, so this polls up to 200 times, 10 ms apart
            // (about 2 s), until the grid changes.
            for (int i = 0; i < 200 && Arrays.deepEquals(before, world().grid); i++) Thread.sleep(10);
            assertFalse(Arrays.deepEquals(before, world().grid));

            // The minimized play button must stop the same loop that Start_Stop started, putting
            // the tag back to "Start".
            click(a, R.id.min_play);
            assertEquals("Start", a.Start_Stop.getTag());
            // This pause lets a generation already under way finish; after it, the grid must stay
            // the same for 100 ms.
            Thread.sleep(30);
            boolean[][] stopped = copy(world().grid);
            Thread.sleep(100);
            assertArrayEquals(stopped, world().grid);
        } finally {
            panel.surfaceDestroyed(panel.getHolder());
        }
    }

    @Test
    public void clearEmptiesAndRandomRefillsTheWorld() {
        MainActivity a = start().get();
        click(a, R.id.Clear);
        assertEquals(0, liveCells());
        click(a, R.id.Random);
        assertTrue(liveCells() > 0);
        // A random fill leaves the simulation stopped.
        assertEquals("Start", a.Start_Stop.getTag());
    }

    @Test
    public void sizeSliderZoomsAroundTheCentre() {
        start();
        world().Raz();
        // One live cell at the centre of the 30-column grid; each resize must keep exactly one
        // cell and recentre it, at column 10 for 20 columns and at column 20 for 40.
        world().grid[15][15] = true;
        for (int size : new int[] { 20, 40 }) {
            MainActivity.taille.setProgress(size);
            // setProgress alone does not reach the listener under Robolectric, so the listener is
            // called directly with fromUser true.
            shadowOf(MainActivity.taille).getOnSeekBarChangeListener().onProgressChanged(MainActivity.taille, size, true);
            assertEquals(size, world().grid[0].length);
            assertEquals(1, liveCells());
            assertTrue(world().grid[world().grid.length / 2][size / 2]);
        }
        int rows = world().grid.length;
        MainActivity.taille.setProgress(rows);
        shadowOf(MainActivity.taille).getOnSeekBarChangeListener().onProgressChanged(MainActivity.taille, rows, true);
        // the slider stands for columns: an odd value above an even column count rounds up
        assertEquals(rows + rows % 2, world().grid[0].length);
    }

    @Test
    public void touchDrawsErasesMovesAndStamps() {
        MainActivity a = start().get();
        click(a, R.id.Clear);
        // Grid cells are indexed grid[y][x], while tap and touch take x first.
        shadowOf(a).clickMenuItem(R.id.touchModeCreate);
        // a glider, drawn cell by cell
        tap(6, 5);
        tap(7, 6);
        // The drag fills row 7 at x = 5, 6, 7; with (6,5) and (7,6) this makes a glider heading
        // down and right.
        touch(MotionEvent.ACTION_DOWN, 5, 7);
        touch(MotionEvent.ACTION_MOVE, 6, 7);
        touch(MotionEvent.ACTION_MOVE, 7, 7);
        touch(MotionEvent.ACTION_UP, 7, 7);
        boolean[][] glider = copy(world().grid);
        assertEquals(5, liveCells());
        // After 4 generations a glider is its own shape moved one row down and one column right.
        for (int i = 0; i < 4; i++) world().nextGeneration();
        for (int y = 1; y < world().grid.length; y++)
            for (int x = 1; x < world().grid[0].length; x++)
                assertEquals(glider[y - 1][x - 1], world().grid[y][x]);
        // After the shift (8,8) is a glider cell, so two taps toggle it off and then on, leaving 5
        // cells.
        tap(8, 8);
        tap(8, 8);
        assertEquals(5, liveCells());

        shadowOf(a).clickMenuItem(R.id.touchModeMove);
        assertEquals(1, MainActivity.touchMode);
        touch(MotionEvent.ACTION_DOWN, 10, 10);
        // The drag moves everything by +2 in x and +1 in y: the glider cells (7,6), (6,8) and
        // (8,8) land on (9,7), (8,9) and (10,9).
        touch(MotionEvent.ACTION_MOVE, 12, 11);
        assertTrue(world().grid[7][9] && world().grid[9][8] && world().grid[9][10]);

        shadowOf(a).clickMenuItem(R.id.touchModeBrush);
        assertEquals(2, MainActivity.touchMode);
        click(a, R.id.Clear);
        // With no pattern chosen, the brush only shows a toast and draws nothing.
        tap(10, 10);
        assertEquals(a.getString(R.string.brush_toast), ShadowToast.getTextOfLatestToast());
        assertEquals(0, liveCells());
        // A one-row run of three live cells, stamped centred on the tapped cell, so it covers
        // columns 9 to 11 of row 10.
        MainActivity.pattern_clic = "3\n1\n3o!";
        tap(10, 10);
        assertTrue(world().grid[10][9] && world().grid[10][10] && world().grid[10][11]);
        assertEquals(3, liveCells());
    }

    @Test
    public void touchModeMenuShowsTheChosenModesIcon() {
        MainActivity a = start().get();
        shadowOf(a).clickMenuItem(R.id.touchModeMove);
        // A real MenuBuilder gives a menu that the activity can fill and prepare outside any
        // action bar.
        android.view.Menu menu = new com.android.internal.view.menu.MenuBuilder(a);
        a.onCreateOptionsMenu(menu);
        a.onPrepareOptionsMenu(menu);
        // The same Drawable instance shows that the touchMode item takes the chosen mode's icon.
        assertSame(menu.findItem(R.id.touchModeMove).getIcon(), menu.findItem(R.id.touchMode).getIcon());
    }

    @Test
    public void minimizeAndMaximizeSwapTheControls() {
        MainActivity a = start().get();
        click(a, R.id.minimize);
        assertEquals(View.GONE, MainActivity.tr1.getVisibility());
        assertEquals(View.GONE, MainActivity.tr2.getVisibility());
        assertEquals(View.VISIBLE, a.min_Start.getVisibility());
        assertEquals(View.VISIBLE, a.max.getVisibility());
        // Minimizing also hides the action bar, and maximizing brings it back.
        assertFalse(a.getActionBar().isShowing());
        click(a, R.id.maximize);
        assertEquals(View.VISIBLE, MainActivity.tr1.getVisibility());
        // Maximizing hides the minimized buttons again, min_Clear among them.
        assertEquals(View.GONE, a.min_Clear.getVisibility());
        assertTrue(a.getActionBar().isShowing());
    }

    @Test
    @SuppressWarnings("unchecked")
    public void saveKeepsTheWorldUnderItsNameButNotUnderAnEmptyName() {
        MainActivity a = start().get();
        save(a, "My glider");
        ArrayList<Pattern> saved = (ArrayList<Pattern>) Cache.readData(a, "liste_user");
        assertEquals(1, saved.size());
        assertEquals("My glider", saved.get(0).name);
        // Saved patterns are stored as the text from Util.motifToText under the key "liste_user".
        assertEquals(Util.motifToText(world().grid), saved.get(0).pattern);
        // An empty name must not add an entry, so the list keeps one item.
        save(a, "");
        assertEquals(1, ((ArrayList<Pattern>) Cache.readData(a, "liste_user")).size());
    }

    @Test
    public void quickSaveIsRestoredByQuickLoadAndRefresh() {
        MainActivity a = start().get();
        boolean[][] saved = copy(world().grid);
        shadowOf(a).clickMenuItem(R.id.quick_save);
        click(a, R.id.Clear);
        shadowOf(a).clickMenuItem(R.id.quick_load);
        assertArrayEquals(saved, world().grid);
        click(a, R.id.Clear);
        // Refresh is expected to restore the quick-saved world as quick_load does.
        click(a, R.id.Refresh);
        assertArrayEquals(saved, world().grid);
    }

    @Test
    public void rotationKeepsTheWorld() {
        // recreated with nothing cached, as after the process was killed, it starts afresh
        Robolectric.buildActivity(MainActivity.class).setup(new Bundle()).windowFocusChanged(true);
        idle();
        assertEquals(30, world().grid[0].length);
        ActivityController<MainActivity> c = start();
        boolean[][] old = copy(world().grid);
        RuntimeEnvironment.setQualifiers("+land");
        c.recreate();
        c.windowFocusChanged(true);
        idle();
        // the cached world is centred in a world rescaled to the landscape shape
        assertTrue(MainActivity.RATIO < 1);
        boolean[][] grid = world().grid;
        // With RATIO 0.5 this is ((int) (30 × 0.5) + 4) / 0.5 = 19 / 0.5 = 38 columns.
        assertEquals((int) (((int) (30 * MainActivity.RATIO) + 4) / MainActivity.RATIO), grid[0].length);
        // dy is negative when the landscape grid has fewer rows; the row loop then skips the old
        // rows that fall outside.
        int dy = (grid.length - old.length) / 2, dx = (grid[0].length - old[0].length) / 2;
        for (int y = Math.max(0, -dy); y < Math.min(old.length, grid.length - dy); y++)
            for (int x = 0; x < old[0].length; x++)
                assertEquals(old[y][x], grid[y + dy][x + dx]);
    }

    @Test
    public void infosOpensTheInformationScreenWhichNextCloses() {
        MainActivity a = start().get();
        shadowOf(a).clickMenuItem(R.id.infos);
        Intent i = shadowOf(a).getNextStartedActivity();
        assertEquals(StartActivity.class.getName(), i.getComponent().getClassName());
        // The fromMain extra is what lets the info screen close with suivant instead of going on.
        assertTrue(i.getBooleanExtra("fromMain", false));
        StartActivity s = Robolectric.buildActivity(StartActivity.class, i).setup().get();
        s.findViewById(R.id.suivant).performClick();
        assertTrue(s.isFinishing());
    }

    @Test
    public void aboutShowsTheAboutDialog() {
        MainActivity a = start().get();
        shadowOf(a).clickMenuItem(R.id.propos);
        Dialog d = ShadowDialog.getLatestDialog();
        assertTrue(d instanceof AboutDialog);
        assertTrue(d.isShowing());
    }
}

/*
 * Robolectric tests that open MainActivity's rules, colour, shape and background dialogs from the
 * options menu and check that each choice reaches the world or panel and SharedPreferences, while
 * cancelling leaves both alone. Each test starts a fresh activity with Driver.start. Several tests
 * call start again to check that the values are read back from the preferences. Results are read
 * through MainActivity's static fields such as surface, TorusWorld and backgroundEditable, which
 * the activity and the dialogs share.
 */
package simon.jeu.LeJeuDeLaVie;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;
import static simon.jeu.LeJeuDeLaVie.Driver.*;

import android.app.Dialog;
import android.content.SharedPreferences;
import android.content.res.Resources;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.drawable.ColorDrawable;
import android.os.SystemClock;
import android.preference.PreferenceManager;
import android.view.MotionEvent;
import android.view.View;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.Spinner;

import java.util.Arrays;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class DialogsTest {

    /**
     * The same default preference store the dialogs write to and MainActivity reads at start.
     */
    private static SharedPreferences prefs() {
        return PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication());
    }

    /**
     * Idling the main looper lets the dialog posted by the menu click actually show before it is
     * fetched as the latest dialog.
     */
    private static Dialog open(MainActivity a, int menuId) {
        shadowOf(a).clickMenuItem(menuId);
        idle();
        Dialog d = ShadowDialog.getLatestDialog();
        assertTrue(d.isShowing());
        return d;
    }

    /** The resource of the icon left of the dialog's title. */
    private static int titleIcon(Dialog d) {
        // The title icon view belongs to the framework's dialog decor, so its id is looked up by
        // name in the system resources rather than in the app's R.
        ImageView icon = (ImageView) d.getWindow().getDecorView()
                .findViewById(Resources.getSystem().getIdentifier("left_icon", "id", "android"));
        // Returns 0 when no icon is set; otherwise returns the resource id that the Robolectric
        // shadow records for the drawable.
        return icon.getDrawable() == null ? 0 : shadowOf(icon.getDrawable()).getCreatedFromResId();
    }

    private static boolean ticked(Dialog d, int id) {
        // The rule buttons mark their state with the tag "selected", not with a checked state.
        return "selected".equals(d.findViewById(id).getTag());
    }

    @Test
    public void aRulesPresetIsAppliedAndStoredOnValidate() {
        MainActivity a = start().get();
        Dialog d = open(a, R.id.regles);
        // The dialog opens on the default rules B3/S23, so b6 starts unticked.
        assertTrue(ticked(d, R.id.b3) && ticked(d, R.id.s2) && ticked(d, R.id.s3) && !ticked(d, R.id.b6));
        ((Spinner) d.findViewById(R.id.Spinner01)).setSelection(2);
        // Idling runs the spinner's selection callback, which ticks the preset's buttons; the
        // preset at index 2 adds b6 to the default B3/S23.
        idle();
        assertTrue(ticked(d, R.id.b3) && ticked(d, R.id.b6) && ticked(d, R.id.s2) && ticked(d, R.id.s3));
        d.findViewById(R.id.validate).performClick();
        assertFalse(d.isShowing());
        assertEquals(Arrays.asList(3, 6), world().born);
        assertEquals(Arrays.asList(2, 3), world().stay);
        // A second start builds a new activity, which must read born back from the stored string
        // "36".
        start();
        assertEquals("36", prefs().getString("born", ""));
        assertEquals(Arrays.asList(3, 6), world().born);
    }

    @Test
    public void cancellingTheRulesChangesNothing() {
        MainActivity a = start().get();
        Dialog d = open(a, R.id.regles);
        // A rule button and the torus box are both changed before the cancel, so the checks below
        // show that neither change was applied.
        d.findViewById(R.id.b0).performClick();
        assertTrue(ticked(d, R.id.b0));
        d.findViewById(R.id.tore).performClick();
        d.cancel();
        assertEquals(Arrays.asList(3), world().born);
        assertEquals(1, MainActivity.TorusWorld);
        assertEquals("3", prefs().getString("born", ""));
        assertEquals(1, prefs().getInt("torus", -1));
    }

    /** A blinker on the left edge dies without the torus and lives on with it. */
    private static int edgeBlinkerAfterRunning(MainActivity a) throws Exception {
        // Three live cells in column 0, rows 4 to 6, touch the left edge. The surface callbacks
        // are called by hand so that Start_Stop has a running panel. The world runs for about 500
        // ms, then waits 100 ms after stopping. surfaceDestroyed sits in finally, so the panel is
        // torn down even when a click throws.
        click(a, R.id.Clear);
        world().grid[4][0] = world().grid[5][0] = world().grid[6][0] = true;
        Panel panel = MainActivity.surface;
        panel.surfaceCreated(panel.getHolder());
        try {
            click(a, R.id.Start_Stop);
            Thread.sleep(500);
            click(a, R.id.Start_Stop);
            Thread.sleep(100);
        } finally {
            panel.surfaceDestroyed(panel.getHolder());
        }
        return liveCells();
    }

    @Test
    public void theTorusBoxSwitchesTheWorldsStepping() throws Exception {
        MainActivity a = start().get();
        // The torus is on by default, so the blinker is still alive with 3 cells.
        assertEquals(3, edgeBlinkerAfterRunning(a));
        Dialog d = open(a, R.id.regles);
        CheckBox tore = (CheckBox) d.findViewById(R.id.tore);
        assertTrue(tore.isChecked());
        tore.performClick();
        d.findViewById(R.id.validate).performClick();
        // Validating with the box unticked stores torus 0, and the same run then leaves no live
        // cell.
        assertEquals(0, prefs().getInt("torus", -1));
        assertEquals(0, edgeBlinkerAfterRunning(a));
    }

    /**
     * Sends a single ACTION_DOWN at a fraction of the picker's size; the down alone both chooses
     * the area and sets the colour.
     */
    private static void touchPicker(Dialog d, float fx, float fy) {
        View picker = d.findViewById(R.id.color_picker_view);
        long now = SystemClock.uptimeMillis();
        picker.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN,
                picker.getWidth() * fx, picker.getHeight() * fy, 0));
    }

    @Test
    public void aPickedColourColoursTheCellsAndStays() {
        MainActivity a = start().get();
        Dialog d = open(a, R.id.couleurs);
        // The colour dialog carries the m_colors icon, and its new-colour panel starts on the
        // default green cell colour.
        assertEquals(R.drawable.m_colors, titleIcon(d));
        ColorPickerPanelView newPanel = (ColorPickerPanelView) d.findViewById(R.id.new_color_panel);
        assertEquals(Color.GREEN, newPanel.getColor());
        touchPicker(d, 0.5f, 0.5f);
        int picked = newPanel.getColor();
        assertNotEquals(Color.GREEN, picked);
        // The new panel follows the picker through its listener, so both report the same colour.
        assertEquals(picked, ((ColorPickerView) d.findViewById(R.id.color_picker_view)).getColor());
        // Clicking the new panel applies the colour to the cell paint, and a restart shows the
        // colour was stored.
        newPanel.performClick();
        assertEquals(picked, MainActivity.surface.cell.getColor());
        a = start().get();
        assertEquals(picked, MainActivity.surface.cell.getColor());

        // The random button stores cell_mode 1, and the gradient button stores 2 and gives the
        // cell paint a shader.
        open(a, R.id.couleurs).findViewById(R.id.random).performClick();
        assertEquals(1, prefs().getInt("cell_mode", -1));
        assertEquals(Panel.CELL_RANDOM, MainActivity.surface.cell_modeCouleur);
        open(a, R.id.couleurs).findViewById(R.id.gradient).performClick();
        assertEquals(2, prefs().getInt("cell_mode", -1));
        assertNotNull(MainActivity.surface.cell.getShader());
    }

    @Test
    public void theShapeDialogHighlightsAppliesAndCancels() {
        // Preferences are seeded before start so the shape dialog opens with the filled square
        // highlighted by the btn_orange background.
        prefs().edit().putInt("cell_shape", 1).putString("cell_style", "fill").commit();
        MainActivity a = start().get();
        Dialog d = open(a, R.id.formes);
        assertEquals(R.drawable.btn_orange, shadowOf(d.findViewById(R.id.carre).getBackground()).getCreatedFromResId());
        assertNotEquals(R.drawable.btn_orange, shadowOf(d.findViewById(R.id.carre_vide).getBackground()).getCreatedFromResId());
        // The hollow triangle sets the TRIANGLE shape and a STROKE paint, and stores "stroke".
        d.findViewById(R.id.triangle_vide).performClick();
        assertEquals(Panel.TRIANGLE, MainActivity.surface.cell_forme);
        assertEquals(Paint.Style.STROKE, MainActivity.surface.cell.getStyle());
        assertEquals("stroke", prefs().getString("cell_style", ""));

        // The star stores shape 6 and loads the etoile drawable as the cell image, which makes the
        // shape IMAGE.
        open(a, R.id.formes).findViewById(R.id.etoile).performClick();
        assertEquals(6, prefs().getInt("cell_shape", -1));
        assertEquals(R.drawable.etoile, shadowOf(MainActivity.surface.CellImage).getCreatedFromResId());

        d = open(a, R.id.formes);
        // annuler closes the dialog and leaves shape 6 both in the preferences and on the panel.
        d.findViewById(R.id.annuler).performClick();
        assertFalse(d.isShowing());
        assertEquals(6, prefs().getInt("cell_shape", -1));
        assertEquals(Panel.IMAGE, MainActivity.surface.cell_forme);
    }

    @Test
    public void theBackgroundDialogSetsStarsGradientOrAColour() {
        ActivityController<MainActivity> c = start();
        MainActivity a = c.get();
        // Gradient stores background_mode 2 and sets a shader; stars then sets BACKGROUND_STARS
        // and clears the shader again.
        open(a, R.id.background).findViewById(R.id.gradient).performClick();
        assertEquals(2, prefs().getInt("background_mode", -1));
        assertNotNull(MainActivity.surface.background.getShader());
        open(a, R.id.background).findViewById(R.id.stars).performClick();
        assertEquals(Panel.BACKGROUND_STARS, MainActivity.surface.background_modeCouleur);
        assertNull(MainActivity.surface.background.getShader());

        Dialog d = open(a, R.id.background);
        assertEquals(R.drawable.m_background, titleIcon(d));
        touchPicker(d, 0.9f, 0.1f);
        int picked = ((ColorPickerView) d.findViewById(R.id.color_picker_view)).getColor();
        d.findViewById(R.id.new_color_panel).performClick();
        // A colour taken through the new panel stores background_mode 0 and the colour itself.
        assertEquals(0, prefs().getInt("background_mode", -1));
        assertEquals(picked, prefs().getInt("background_color", 0));
        // Window focus is sent again and the looper idled before backgroundEditable is checked for
        // the picked colour.
        c.windowFocusChanged(true);
        idle();
        assertEquals(picked, ((ColorDrawable) MainActivity.backgroundEditable.getBackground()).getColor());

        // another colour touched, then the old one kept: drawn again but not stored anew
        d = open(a, R.id.background);
        touchPicker(d, 0.1f, 0.9f);
        d.findViewById(R.id.old_color_panel).performClick();
        assertEquals(picked, MainActivity.surface.background.getColor());
        assertEquals(picked, prefs().getInt("background_color", 0));
    }
}

package simon.jeu.LeJeuDeLaVie;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;

import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

/** Drives the app in Robolectric as a device and a user would. */
class Driver {

    /** Creates, resumes and focuses MainActivity, then runs its INIT message. */
    static ActivityController<MainActivity> start() {
        MainActivity.touchMode = 0;
        MainActivity.touchModeId = -1;
        MainActivity.pattern_clic = null;
        MainActivity.temp_world = null;
        MainActivity.temp_size = 0;
        ActivityController<MainActivity> c = Robolectric.buildActivity(MainActivity.class).setup();
        c.windowFocusChanged(true);
        idle();
        return c;
    }

    static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    static Environment world() {
        return MainActivity.surface.environment;
    }

    static boolean[][] copy(boolean[][] grid) {
        boolean[][] c = new boolean[grid.length][];
        for (int i = 0; i < grid.length; i++) c[i] = grid[i].clone();
        return c;
    }

    static int liveCells() {
        int n = 0;
        for (boolean[] row : world().grid)
            for (boolean cell : row)
                if (cell) n++;
        return n;
    }

    /** Touches the panel at the centre of the cell of the given column and row. */
    static void touch(int action, int column, int row) {
        Panel p = MainActivity.surface;
        float x = (column + 0.5f) * MainActivity.SCREEN_SIZE_WIDTH / world().grid[0].length;
        float y = (row + 0.5f) * (float) (MainActivity.SCREEN_SIZE_WIDTH * MainActivity.RATIO) / world().grid.length;
        long now = SystemClock.uptimeMillis();
        p.dispatchTouchEvent(MotionEvent.obtain(now, now, action, x, y, 0));
    }

    static void tap(int column, int row) {
        touch(MotionEvent.ACTION_DOWN, column, row);
        touch(MotionEvent.ACTION_UP, column, row);
    }

    /** Runs the main looper until done holds, giving worker threads time to post their messages. */
    static void until(java.util.function.BooleanSupplier done) throws InterruptedException {
        for (int i = 0; i < 500; i++) {
            idle();
            if (done.getAsBoolean()) return;
            Thread.sleep(10);
        }
        throw new AssertionError("timed out");
    }

    /** Saves the world under a name, through the save menu's dialog. */
    static void save(MainActivity a, String name) {
        shadowOf(a).clickMenuItem(R.id.save);
        android.app.AlertDialog d = org.robolectric.shadows.ShadowAlertDialog.getLatestAlertDialog();
        ((android.widget.EditText) shadowOf(d).getView()).setText(name);
        d.getButton(android.content.DialogInterface.BUTTON_POSITIVE).performClick();
        idle();
    }

    static void click(MainActivity a, int id) {
        View v = a.findViewById(id);
        v.performClick();
        idle();
    }
}

package simon.jeu.LeJeuDeLaVie;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;

import java.io.FileOutputStream;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;

/**
 * Starts the app as a device would and writes what the screen shows to target/screen.png.
 * Run it alone: mvn -q test -Dtest=StartScreen
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartScreen {

    @Test
    public void writeScreen() throws Exception {
        ActivityController<MainActivity> c = Driver.start();
        Panel panel = MainActivity.surface;
        // The host's part: the system creates the surface on a device.
        panel.surfaceCreated(panel.getHolder());
        Driver.idle();
        View decor = c.get().getWindow().getDecorView();
        Bitmap bitmap = Bitmap.createBitmap(decor.getWidth(), decor.getHeight(), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        decor.draw(canvas);
        int[] at = new int[2];
        panel.getLocationInWindow(at);
        canvas.translate(at[0], at[1]);
        canvas.clipRect(0, 0, panel.getWidth(), panel.getHeight());
        panel.onDraw(canvas);
        try (FileOutputStream out = new FileOutputStream("target/screen.png")) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        panel.surfaceDestroyed(panel.getHolder());
    }
}

package simon.jeu.LeJeuDeLaVie;

import android.content.Context;
import android.util.Log;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;

/**
 * Keeps serializable values in the app's own storage, one file a key, so that they are still there
 * on the next run.
 */
public class Cache {

	/**
	 * temporary puts the value in the cache folder, which the system may empty; otherwise it goes
	 * with the app's files.
	 */
	public static void saveData(Context c, String key, Object data, boolean temporary) {
		try {
			ObjectOutputStream out = new ObjectOutputStream(new FileOutputStream(
					new File(temporary ? c.getCacheDir() : c.getFilesDir(), key)));
			out.writeObject(data);
			out.close();
		} catch (Exception e) {
			Log.e("", "Cache.saveData " + key + ": " + e);
		}
	}

	/**
	 * @return the value last saved under key, or null when there is none
	 */
	public static Object readData(Context c, String key) {
		File f = new File(c.getFilesDir(), key);
		if (!f.exists())
			f = new File(c.getCacheDir(), key);
		if (!f.exists())
			return null;
		try {
			ObjectInputStream in = new ObjectInputStream(new FileInputStream(f));
			Object data = in.readObject();
			in.close();
			return data;
		} catch (Exception e) {
			Log.e("", "Cache.readData " + key + ": " + e);
			return null;
		}
	}
}

/*
 * Activity that lists the patterns of one type in ListePatternsFragment, taking the type number
 * from the launching intent's data. In landscape it finishes at once without setting a layout. The
 * action bar's home button also finishes it.
 */
package simon.jeu.LeJeuDeLaVie;

import android.app.Activity;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.view.MenuItem;
import android.view.Window;

public class ListePatterns extends Activity {

	static String reponse;

	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {
			finish();
		} else {

			// The progress feature must be requested before setContentView.
			requestWindowFeature(Window.FEATURE_INDETERMINATE_PROGRESS);

			setContentView(R.layout.patterns_activity_fragment);
			ListePatternsFragment viewer = (ListePatternsFragment) getFragmentManager()
					.findFragmentById(R.id.patterns_fragment);
			Intent launchingIntent = getIntent();

			// The data must be an integer string: it is parsed for the title, and the fragment
			// receives it unchanged.
			String content = launchingIntent.getData().toString();
			setTitle(Repertoire.getNameType(Integer.valueOf(content)));

			// On update l'affichage avec le type en parametre.
			viewer.updateType(content);

			getActionBar().setDisplayHomeAsUpEnabled(true);
		}
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		boolean retVal = true;

		switch (item.getItemId()) {
		case android.R.id.home:
			finish();

			break;
		default:
			retVal = false;
		}

		return retVal;
	}

}

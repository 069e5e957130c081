package simon.jeu.LeJeuDeLaVie;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;

/**
 * The information screen, opened from the main menu with the extra fromMain. Its next button
 * brings the user back to the world.
 */
public class StartActivity extends Activity implements View.OnClickListener {

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.start);
		findViewById(R.id.suivant).setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		finish();
	}
}

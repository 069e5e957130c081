/*
 * Shows a plain dialog with the about layout, the about title and an icon at the left of its title
 * bar.
 */
package simon.jeu.LeJeuDeLaVie;

import android.app.Dialog;
import android.content.Context;
import android.view.Window;

public class AboutDialog extends Dialog {
	Context context;

	public AboutDialog(Context context) {
		super(context);
		// Window features must be requested before setContentView, so the icon feature comes
		// first.
		requestWindowFeature(Window.FEATURE_LEFT_ICON);
		setContentView(R.layout.about_layout);
		getWindow().setFeatureDrawableResource(Window.FEATURE_LEFT_ICON, R.drawable.m_about);
		setTitle(R.string.about);
		this.context = context;
	}
}

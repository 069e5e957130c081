/*
 * Dialog for choosing how the game surface's background is painted: one colour from a picker, a
 * stars mode or a gradient. The picker reports each change into the new-colour panel. A click on
 * either panel, or on the stars or gradient button, sets MainActivity.surface's background mode
 * and paint and saves the mode to default shared preferences; the new-colour panel also saves the
 * colour. Every click then redraws the surface and closes the dialog, so MainActivity.surface must
 * exist before any click.
 */
package simon.jeu.LeJeuDeLaVie;

import android.app.Dialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.PixelFormat;
import android.preference.PreferenceManager;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.LinearLayout;

public class ColorPickerDialog_Background extends Dialog implements ColorPickerView.OnColorChangedListener,
		View.OnClickListener {

	private ColorPickerView mColorPicker;

	private ColorPickerPanelView mOldColor;
	private ColorPickerPanelView mNewColor;

	private OnColorChangedListener mListener;
	private Button stars, gradient;

	public interface OnColorChangedListener {
		void onColorChanged(int color);
	}

	/**
	 * The icon feature is requested before init, because init calls setContentView and features
	 * can't be requested after that.
	 */
	protected ColorPickerDialog_Background(Context context, int initialColor) {
		super(context);
		requestWindowFeature(Window.FEATURE_LEFT_ICON);
		setTitle(R.string.dialog_color_picker);
		init(initialColor);
	}

	private void init(int color) {
		getWindow().setFormat(PixelFormat.RGBA_8888);

		setUp(color);

	}

	private void setUp(int color) {

		LayoutInflater inflater = getLayoutInflater();
		View layout = inflater.inflate(R.layout.dialog_color_picker_background, null);

		setContentView(layout);
		getWindow().setFeatureDrawableResource(Window.FEATURE_LEFT_ICON, R.drawable.m_background);

		stars = (Button) findViewById(R.id.stars);
		gradient = (Button) findViewById(R.id.gradient);
		stars.setOnClickListener(this);
		gradient.setOnClickListener(this);

		mColorPicker = (ColorPickerView) layout.findViewById(R.id.color_picker_view);

		/* Software layer for the picker; setLayerType is missing on older devices */
		try {
			mColorPicker.setLayerType(View.LAYER_TYPE_SOFTWARE, null);
		} catch (NoSuchMethodError e) {
			Log.e("", "setLayerType doesn't exists on this device...");
		}

		// The row holding both panels is then padded on each side by the picker's drawing offset,
		// rounded to whole pixels.
		mOldColor = (ColorPickerPanelView) layout.findViewById(R.id.old_color_panel);
		mNewColor = (ColorPickerPanelView) layout.findViewById(R.id.new_color_panel);

		((LinearLayout) mOldColor.getParent()).setPadding(Math.round(mColorPicker.getDrawingOffset()), 0,
				Math.round(mColorPicker.getDrawingOffset()), 0);

		mOldColor.setOnClickListener(this);
		mNewColor.setOnClickListener(this);
		mColorPicker.setOnColorChangedListener(this);
		// The old panel keeps the starting colour, so a click on it reverts to that colour.
		mOldColor.setColor(color);
		mColorPicker.setColor(color, true);

	}

	@Override
	public void onColorChanged(int color) {

		mNewColor.setColor(color);

	}

	public void setOnColorChangedListener(OnColorChangedListener listener) {
		mListener = listener;
	}

	public int getColor() {
		return mColorPicker.getColor();
	}

	@Override
	public void onClick(View v) {

		SharedPreferences mgr = PreferenceManager.getDefaultSharedPreferences(this.getContext());
		SharedPreferences.Editor editor = mgr.edit();

		switch (v.getId()) {
		// Reverting sets the paint colour but saves only the mode, so the stored background_color
		// keeps its previous value.
		case R.id.old_color_panel:
			MainActivity.surface.BackgroundShaderOff();
			MainActivity.surface.background_modeCouleur = Panel.BACKGROUND_UNIQUE;
			editor.putInt("background_mode", Panel.BACKGROUND_UNIQUE);
			MainActivity.surface.background.setColor(mOldColor.getColor());

			break;
		case R.id.new_color_panel:
			MainActivity.surface.BackgroundShaderOff();
			// The listener is optional; without one, the colour still reaches the paint and
			// preferences.
			if (mListener != null) {
				mListener.onColorChanged(mNewColor.getColor());
			}
			MainActivity.surface.background_modeCouleur = Panel.BACKGROUND_UNIQUE;
			editor.putInt("background_mode", Panel.BACKGROUND_UNIQUE);
			MainActivity.surface.background.setColor(getColor());
			editor.putInt("background_color", getColor());
			break;
		case R.id.stars:
			MainActivity.surface.BackgroundShaderOff();
			MainActivity.surface.background_modeCouleur = Panel.BACKGROUND_STARS;
			editor.putInt("background_mode", Panel.BACKGROUND_STARS);
			break;
		// Unlike the other cases, gradient sets the mode before turning the shader on, and leaves
		// the paint's plain colour alone.
		case R.id.gradient:
			MainActivity.surface.background_modeCouleur = Panel.BACKGROUND_GRADIENT;
			editor.putInt("background_mode", Panel.BACKGROUND_GRADIENT);
			MainActivity.surface.BackgroundShaderOn();
			break;
		}
		// All four cases share this single commit, and the anti-alias, redraw and dismiss calls
		// that follow it.
		editor.commit();

		MainActivity.surface.background.setAntiAlias(true);
		MainActivity.surface.refresh();
		dismiss();
	}
}

/*
 * Dialog for choosing how live cells are painted: one colour from a picker, random colours or a
 * gradient. The picker mirrors each change into the new-colour panel. A click on a panel or button
 * sets MainActivity.surface's cell mode and its cell Paint, saves the mode to default shared
 * preferences, redraws the surface and closes the dialog. Only the new-colour panel also saves the
 * colour and adds a lighting filter. MainActivity.surface must exist before any click.
 */
package simon.jeu.LeJeuDeLaVie;

import android.app.Dialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.LightingColorFilter;
import android.graphics.Paint;
import android.graphics.PixelFormat;
import android.preference.PreferenceManager;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.LinearLayout;

public class ColorPickerDialog_Cell extends Dialog implements
		ColorPickerView.OnColorChangedListener, View.OnClickListener {

	private ColorPickerView mColorPicker;

	private ColorPickerPanelView mOldColor;
	private ColorPickerPanelView mNewColor;

	private OnColorChangedListener mListener;
	private Button random, gradient;

	public interface OnColorChangedListener {
		void onColorChanged(int color);
	}

	/**
	 * requestWindowFeature must come before init, which calls setContentView.
	 */
	protected ColorPickerDialog_Cell(Context context, int initialColor) {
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
		View layout = inflater.inflate(R.layout.dialog_color_picker_cell, null);

		setContentView(layout);
		getWindow().setFeatureDrawableResource(Window.FEATURE_LEFT_ICON,
				R.drawable.m_colors);

		random = (Button) findViewById(R.id.random);
		gradient = (Button) findViewById(R.id.gradient);
		random.setOnClickListener(this);
		gradient.setOnClickListener(this);

		mColorPicker = (ColorPickerView) layout
				.findViewById(R.id.color_picker_view);

		/* Software layer for the picker; setLayerType is missing on older devices */
		try {
			mColorPicker.setLayerType(View.LAYER_TYPE_SOFTWARE, null);
		} catch (NoSuchMethodError e) {
			Log.e("", "setLayerType doesn't exists on this device...");
		}

		mOldColor = (ColorPickerPanelView) layout
				.findViewById(R.id.old_color_panel);
		mNewColor = (ColorPickerPanelView) layout
				.findViewById(R.id.new_color_panel);

		((LinearLayout) mOldColor.getParent()).setPadding(
				Math.round(mColorPicker.getDrawingOffset()), 0,
				Math.round(mColorPicker.getDrawingOffset()), 0);

		mOldColor.setOnClickListener(this);
		mNewColor.setOnClickListener(this);
		mColorPicker.setOnColorChangedListener(this);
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

		SharedPreferences mgr = PreferenceManager
				.getDefaultSharedPreferences(this.getContext());
		SharedPreferences.Editor editor = mgr.edit();

		switch (v.getId()) {
		// Reverting applies the starting colour but saves only the mode, so the stored cell_color
		// is unchanged; the filter set by an earlier new-colour click is not cleared.
		case R.id.old_color_panel:
			MainActivity.surface.CellShaderOff();
			MainActivity.surface.cell_modeCouleur = Panel.CELL_UNIQUE;
			editor.putInt("cell_mode", Panel.CELL_UNIQUE);
			MainActivity.surface.cell.setColor(mOldColor.getColor());
			break;
		case R.id.new_color_panel:
			MainActivity.surface.CellShaderOff();
			if (mListener != null) {
				mListener.onColorChanged(mNewColor.getColor());
			}
			MainActivity.surface.cell_modeCouleur = Panel.CELL_UNIQUE;
			editor.putInt("cell_mode", Panel.CELL_UNIQUE);
			MainActivity.surface.cell.setColor(getColor());
			editor.putInt("cell_color", getColor());
			// LightingColorFilter multiplies each pixel's RGB by the colour and then adds the
			// colour, so a black source pixel comes out as exactly the chosen colour.
			MainActivity.surface.cell.setColorFilter(new LightingColorFilter(
					getColor(), getColor()));
			break;
		// Random mode only switches the mode; the Paint keeps its current colour and filter.
		case R.id.random:
			MainActivity.surface.CellShaderOff();
			MainActivity.surface.cell_modeCouleur = Panel.CELL_RANDOM;
			editor.putInt("cell_mode", Panel.CELL_RANDOM);

			break;
		case R.id.gradient:
			// A fresh Paint drops any colour and filter from an earlier choice before the gradient
			// shader is turned on.
			MainActivity.surface.cell = new Paint();
			MainActivity.surface.cell_modeCouleur = Panel.CELL_GRADIENT;
			editor.putInt("cell_mode", Panel.CELL_GRADIENT);
			MainActivity.surface.CellShaderOn();

			break;
		}
		editor.commit();
		// Anti-aliasing is set after the switch because the gradient case has replaced the Paint
		// object.
		MainActivity.surface.cell.setAntiAlias(true);
		MainActivity.surface.refresh();
		dismiss();
	}

}

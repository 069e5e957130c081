/*
 * Shows a saturation-value square and a hue bar side by side, and holds the picked colour as three
 * HSV floats that both drawing and touch read and write. onSizeChanged lays out both areas from
 * density-scaled insets, so drawing and touch positions only make sense after it has run. onDraw
 * rebuilds its shaders from the current hue on every frame and marks the pick with a circle and a
 * bar. onTouchEvent binds each gesture to one area at ACTION_DOWN and maps later moves into that
 * area. getColor rebuilds an int from the floats, and setColor does the reverse.
 */
package simon.jeu.LeJeuDeLaVie;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.ComposeShader;
import android.graphics.LinearGradient;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.RectF;
import android.graphics.Shader;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

/**
 * Picks any colour by touch: saturation from left to right and value from bottom to top in the
 * square, hue along the bar on its right. Each change is told to the listener.
 */
public class ColorPickerView extends View {

	public interface OnColorChangedListener {
		void onColorChanged(int color);
	}

	/**
	 * Sizes in pixels, fixed at construction from dp values: a 4 dp inset, a 30 dp hue bar and a
	 * 10 dp gap.
	 */
	private final float offset, hueWidth, spacing;
	/**
	 * val starts at 1 with hue and sat at 0, so getColor before any touch gives HSV(0, 0, 1),
	 * which is white.
	 */
	private float hue, sat, val = 1;
	private final RectF svRect = new RectF(), hueRect = new RectF();
	private final Paint paint = new Paint();
	private OnColorChangedListener listener;
	/** The area the current touch began in: the square (true) or the hue bar. */
	private boolean trackingSquare;

	public ColorPickerView(Context context, AttributeSet attrs) {
		super(context, attrs);
		float density = getResources().getDisplayMetrics().density;
		offset = 4 * density;
		hueWidth = 30 * density;
		spacing = 10 * density;
	}

	@Override
	protected void onSizeChanged(int w, int h, int oldw, int oldh) {
		// With density 1 and w = 300, the square ends at 300 - 4 - 10 - 30 = 256 and the hue bar
		// spans 266 to 296.
		svRect.set(offset, offset, w - offset - spacing - hueWidth, h - offset);
		hueRect.set(w - offset - hueWidth, offset, w - offset, h - offset);
	}

	@Override
	protected void onDraw(Canvas canvas) {
		// A white-to-black vertical gradient is multiplied with a white-to-pure-hue horizontal
		// one, so the top-right corner is the pure hue and the whole bottom edge is black.
		Shader value = new LinearGradient(0, svRect.top, 0, svRect.bottom, Color.WHITE, Color.BLACK, Shader.TileMode.CLAMP);
		Shader saturation = new LinearGradient(svRect.left, 0, svRect.right, 0, Color.WHITE,
				Color.HSVToColor(new float[] { hue, 1, 1 }), Shader.TileMode.CLAMP);
		paint.setShader(new ComposeShader(value, saturation, PorterDuff.Mode.MULTIPLY));
		canvas.drawRect(svRect, paint);

		// Stops run 360, 300, ..., 0 from top to bottom, so the top of the bar is hue 360 and the
		// bottom is 0, the inverse of the mapping in onTouchEvent.
		int[] hues = new int[7];
		for (int i = 0; i < hues.length; i++)
			hues[i] = Color.HSVToColor(new float[] { 360 - i * 60, 1, 1 });
		paint.setShader(new LinearGradient(0, hueRect.top, 0, hueRect.bottom, hues, null, Shader.TileMode.CLAMP));
		canvas.drawRect(hueRect, paint);

		// The shader is cleared for the stroked markers, and the style is set back to FILL at the
		// end so the next frame's rectangles draw filled.
		paint.setShader(null);
		paint.setColor(Color.WHITE);
		paint.setStyle(Paint.Style.STROKE);
		canvas.drawCircle(svRect.left + sat * svRect.width(), svRect.top + (1 - val) * svRect.height(), offset * 2, paint);
		// Inverse of the touch mapping: hue 180 puts the marker halfway down the bar.
		float y = hueRect.top + (1 - hue / 360) * hueRect.height();
		canvas.drawRect(hueRect.left, y - 2, hueRect.right, y + 2, paint);
		paint.setStyle(Paint.Style.FILL);
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		float x = event.getX(), y = event.getY();
		// The split between areas lies in the middle of the gap, at 261 in the example above. UP,
		// CANCEL and other actions are consumed without changing the colour.
		if (event.getAction() == MotionEvent.ACTION_DOWN)
			trackingSquare = x < hueRect.left - spacing / 2;
		else if (event.getAction() != MotionEvent.ACTION_MOVE)
			return true;
		if (trackingSquare) {
			// clamp keeps sat and val in 0..1 while the finger drags outside the square, so the
			// pick sticks to the nearest edge.
			sat = clamp((x - svRect.left) / svRect.width());
			val = 1 - clamp((y - svRect.top) / svRect.height());
		} else {
			// The top of the bar gives 360 and the bottom 0; a touch halfway down gives 360 * (1 -
			// 0.5) = 180.
			hue = 360 * (1 - clamp((y - hueRect.top) / hueRect.height()));
		}
		invalidate();
		// The listener hears every DOWN and MOVE that reaches here, not only the final position.
		if (listener != null)
			listener.onColorChanged(getColor());
		return true;
	}

	private static float clamp(float f) {
		return Math.max(0, Math.min(1, f));
	}

	public void setOnColorChangedListener(OnColorChangedListener listener) {
		this.listener = listener;
	}

	public int getColor() {
		return Color.HSVToColor(new float[] { hue, sat, val });
	}

	/**
	 * With callback false the caller can set an initial colour without the listener firing.
	 */
	public void setColor(int color, boolean callback) {
		float[] hsv = new float[3];
		Color.colorToHSV(color, hsv);
		hue = hsv[0];
		sat = hsv[1];
		val = hsv[2];
		invalidate();
		// The listener receives the colour that was passed in, not one rebuilt from the HSV
		// floats.
		if (callback && listener != null)
			listener.onColorChanged(color);
	}

	/**
	 * The inset around the picker's drawing, by which the dialogs pad the row of panels below it.
	 */
	public float getDrawingOffset() {
		return offset;
	}
}

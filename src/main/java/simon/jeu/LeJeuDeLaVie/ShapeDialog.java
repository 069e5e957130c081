/*
 * Lets the user pick how live cells are drawn and remembers the choice. The constructor builds the
 * dialog, registers itself as the click listener on every button, then reads the saved
 * "cell_shape" and "cell_style" preferences and gives the current choice an orange background. A
 * click in onClick updates the shared MainActivity.surface panel (its cell_forme and cell paint)
 * and the same two preference keys, commits, redraws and closes; the cancel button closes without
 * saving. The constructor and onClick must agree on the key names and value codes, or the
 * highlight will not match what is drawn.
 */
package simon.jeu.LeJeuDeLaVie;

import android.app.Dialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Paint;
import android.preference.PreferenceManager;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.ImageButton;

/**
 * Handles clicks for all its buttons itself; onClick tells them apart by view id.
 */
public class ShapeDialog extends Dialog implements View.OnClickListener {

    /**
     * Filled and hollow buttons in a pair share one shape code and differ only in the saved style;
     * the three cross buttons each stand alone.
     */
    ImageButton circleButton;
    ImageButton hollowCircleButton;
    ImageButton squareButton;
    ImageButton hollowSquareButton;
    ImageButton triangleButton;
    ImageButton hollowTriangleButton;
    ImageButton starButton;
    ImageButton hollowStarButton;
    ImageButton crossButton;
    ImageButton cross2Button;
    ImageButton cross3Button;

    /**
     * Callers only need to show the dialog; layout, listeners and highlighting are all done here.
     */
    protected ShapeDialog(Context context) {
        super(context);
        // Window features must be requested before setContentView, or Android throws; the icon
        // drawable is set after the content exists.
        requestWindowFeature(Window.FEATURE_LEFT_ICON);
        setContentView(R.layout.formes);
        getWindow().setFeatureDrawableResource(Window.FEATURE_LEFT_ICON, R.drawable.m_shape);

        setTitle(R.string.chooseShape);
        Button cancelButton = (Button) findViewById(R.id.annuler);
        cancelButton.setOnClickListener(this);

        circleButton = (ImageButton) findViewById(R.id.cercle);
        circleButton.setOnClickListener(this);

        hollowCircleButton = (ImageButton) findViewById(R.id.cercle_vide);
        hollowCircleButton.setOnClickListener(this);

        squareButton = (ImageButton) findViewById(R.id.carre);
        squareButton.setOnClickListener(this);

        hollowSquareButton = (ImageButton) findViewById(R.id.carre_vide);
        hollowSquareButton.setOnClickListener(this);

        triangleButton = (ImageButton) findViewById(R.id.triangle);
        triangleButton.setOnClickListener(this);

        hollowTriangleButton = (ImageButton) findViewById(R.id.triangle_vide);
        hollowTriangleButton.setOnClickListener(this);

        starButton = (ImageButton) findViewById(R.id.etoile);
        starButton.setOnClickListener(this);

        hollowStarButton = (ImageButton) findViewById(R.id.etoile_vide);
        hollowStarButton.setOnClickListener(this);

        crossButton = (ImageButton) findViewById(R.id.croix);
        crossButton.setOnClickListener(this);

        cross2Button = (ImageButton) findViewById(R.id.croix2);
        cross2Button.setOnClickListener(this);

        cross3Button = (ImageButton) findViewById(R.id.croix3);
        cross3Button.setOnClickListener(this);

        // Highlight the button of the currently selected shape
        SharedPreferences mgr = PreferenceManager.getDefaultSharedPreferences(getContext());
        // These codes match the ones onClick writes. A missing key reads as CERCLE, so the circle
        // is highlighted.
        if (mgr.getInt("cell_shape", Panel.CERCLE) == Panel.CERCLE) {
            // The default is not "fill", so a saved shape with no style on record lights the
            // hollow button.
            if (mgr.getString("cell_style", "").equals("fill")) {
                circleButton.setBackgroundResource(R.drawable.btn_orange);
            } else {
                hollowCircleButton.setBackgroundResource(R.drawable.btn_orange);
            }
        } else if (mgr.getInt("cell_shape", Panel.CERCLE) == Panel.CARRE) {
            if (mgr.getString("cell_style", "").equals("fill")) {
                squareButton.setBackgroundResource(R.drawable.btn_orange);
            } else {
                hollowSquareButton.setBackgroundResource(R.drawable.btn_orange);
            }
        } else if (mgr.getInt("cell_shape", Panel.CERCLE) == Panel.TRIANGLE) {
            if (mgr.getString("cell_style", "").equals("fill")) {
                triangleButton.setBackgroundResource(R.drawable.btn_orange);
            } else {
                hollowTriangleButton.setBackgroundResource(R.drawable.btn_orange);
            }
        } else if (mgr.getInt("cell_shape", Panel.CERCLE) == Panel.IMAGE) {
            if (mgr.getString("cell_style", "").equals("fill")) {
                starButton.setBackgroundResource(R.drawable.btn_orange);
            } else {
                hollowStarButton.setBackgroundResource(R.drawable.btn_orange);
            }
        } else if (mgr.getInt("cell_shape", Panel.CERCLE) == Panel.CROIX) {
            // Crosses have one button each, so the style preference is not consulted.
            crossButton.setBackgroundResource(R.drawable.btn_orange);
        } else if (mgr.getInt("cell_shape", Panel.CERCLE) == Panel.CROIX2) {
            cross2Button.setBackgroundResource(R.drawable.btn_orange);
        } else if (mgr.getInt("cell_shape", Panel.CERCLE) == Panel.CROIX3) {
            cross3Button.setBackgroundResource(R.drawable.btn_orange);
        }
    }

    @Override
    public void onClick(View v) {
        // Puts made in the switch stay pending until the commit after it; the cancel path returns
        // first, so nothing is saved.
        SharedPreferences mgr = PreferenceManager.getDefaultSharedPreferences(getContext());
        SharedPreferences.Editor editor = mgr.edit();

        switch (v.getId()) {
            case R.id.cercle:
                // Both the live panel and the preferences are set, so the drawing changes now and
                // the next dialog highlights this button; a filled circle saves CERCLE with
                // "fill".
                MainActivity.surface.cell_forme = Panel.CERCLE;
                editor.putInt("cell_shape", Panel.CERCLE);
                // FILL gives the solid variant of the shape.
                MainActivity.surface.cell.setStyle(Paint.Style.FILL);
                editor.putString("cell_style", "fill");
                break;
            case R.id.cercle_vide:
                MainActivity.surface.cell_forme = Panel.CERCLE;
                editor.putInt("cell_shape", Panel.CERCLE);
                // STROKE draws only the outline, which gives the hollow variants.
                MainActivity.surface.cell.setStyle(Paint.Style.STROKE);
                editor.putString("cell_style", "stroke");
                break;
            case R.id.carre:
                MainActivity.surface.cell_forme = Panel.CARRE;
                editor.putInt("cell_shape", Panel.CARRE);
                MainActivity.surface.cell.setStyle(Paint.Style.FILL);
                editor.putString("cell_style", "fill");
                break;
            case R.id.carre_vide:
                MainActivity.surface.cell_forme = Panel.CARRE;
                editor.putInt("cell_shape", Panel.CARRE);
                MainActivity.surface.cell.setStyle(Paint.Style.STROKE);
                editor.putString("cell_style", "stroke");
                break;
            case R.id.triangle:
                MainActivity.surface.cell_forme = Panel.TRIANGLE;
                editor.putInt("cell_shape", Panel.TRIANGLE);
                MainActivity.surface.cell.setStyle(Paint.Style.FILL);
                editor.putString("cell_style", "fill");
                break;
            case R.id.triangle_vide:
                MainActivity.surface.cell_forme = Panel.TRIANGLE;
                editor.putInt("cell_shape", Panel.TRIANGLE);
                MainActivity.surface.cell.setStyle(Paint.Style.STROKE);
                editor.putString("cell_style", "stroke");
                break;
            // Stars are drawn from a drawable through CellSetImage. The paint style does not
            // change; "cell_style" only records which star was chosen.
            case R.id.etoile:
                // cell_forme is set to IMAGE here so the check after the switch keeps the color
                // filter.
                MainActivity.surface.cell_forme = Panel.IMAGE;
                editor.putInt("cell_shape", Panel.IMAGE);
                MainActivity.surface.CellSetImage(R.drawable.etoile);
                editor.putString("cell_style", "fill");
                break;
            case R.id.etoile_vide:
                MainActivity.surface.cell_forme = Panel.IMAGE;
                editor.putInt("cell_shape", Panel.IMAGE);
                // The hollow star uses its own drawable; only the image and the saved style differ
                // from the filled star.
                MainActivity.surface.CellSetImage(R.drawable.etoile_vide);
                editor.putString("cell_style", "stroke");
                break;
            case R.id.croix:
                MainActivity.surface.cell_forme = Panel.CROIX;
                editor.putInt("cell_shape", Panel.CROIX);
                // Crosses are always saved as stroke, matching the constructor, which ignores the
                // style for them.
                MainActivity.surface.cell.setStyle(Paint.Style.STROKE);
                editor.putString("cell_style", "stroke");
                break;
            case R.id.croix2:
                MainActivity.surface.cell_forme = Panel.CROIX2;
                editor.putInt("cell_shape", Panel.CROIX2);
                MainActivity.surface.cell.setStyle(Paint.Style.STROKE);
                editor.putString("cell_style", "stroke");
                break;
            case R.id.croix3:
                MainActivity.surface.cell_forme = Panel.CROIX3;
                editor.putInt("cell_shape", Panel.CROIX3);
                MainActivity.surface.cell.setStyle(Paint.Style.STROKE);
                editor.putString("cell_style", "stroke");
                break;
            // Returns before the commit, refresh and anti-alias steps, so the panel and
            // preferences stay as they were.
            case R.id.annuler:
                dismiss();
                return;
            // An unknown id changes nothing but still runs the commit, refresh and dismiss below.
            default:
                break;
        }
        // Paint-drawn shapes get their color filter cleared. For IMAGE the filter is left in
        // place.
        if (MainActivity.surface.cell_forme != Panel.IMAGE) {
            MainActivity.surface.cell.setColorFilter(null);
        }
        // commit writes synchronously and applies every put from the chosen case at once.
        editor.commit();
        // Anti-aliasing is set on the cell paint after every shape choice.
        MainActivity.surface.cell.setAntiAlias(true);
        // Redraws the panel so the new shape shows before the dialog closes.
        MainActivity.surface.refresh();
        dismiss();
    }

}

/*
 * Shows a dialog for editing two rule sets, "born" and "stay", each a choice of values 0 to 8,
 * plus a torus flag. Eighteen image buttons act as toggles. Each button's view tag ("selected" or
 * "unselected") holds its state, and its image mirrors that tag. The constructor clears every
 * button and then ticks those found in MainActivity.surface.environment's current lists. Picking a
 * spinner entry clears the buttons again and ticks a fixed preset. Validate reads the tags back
 * into lists, saves them and the torus flag to default shared preferences, hands the lists to the
 * environment, and closes the dialog.
 */
package simon.jeu.LeJeuDeLaVie;

import android.app.Dialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.preference.PreferenceManager;
import android.text.SpannableString;
import android.text.style.UnderlineSpan;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemSelectedListener;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.ImageButton;
import android.widget.Spinner;
import android.widget.TextView;

import java.util.ArrayList;

public class RulesDialog extends Dialog implements OnClickListener {
	
	
	Bitmap bOff;
	BitmapDrawable bOn;

	/**
	 * Filled only when validate is pressed. After that, these same list objects become the
	 * environment's born and stay lists, so the dialog and the environment share them.
	 */
	ArrayList<Integer> born = new ArrayList<Integer>();
	ArrayList<Integer> stay = new ArrayList<Integer>();

	// true until the spinner's first selection callback (fired on setup) has been skipped
	boolean first = true;

	
	Context c;
	Spinner spinner;

	ImageButton b0;
	ImageButton b1;
	ImageButton b2;
	ImageButton b3;
	ImageButton b4;
	ImageButton b5;
	ImageButton b6;
	ImageButton b7;
	ImageButton b8;

	ImageButton s0;
	ImageButton s1;
	ImageButton s2;
	ImageButton s3;
	ImageButton s4;
	ImageButton s5;
	ImageButton s6;
	ImageButton s7;
	ImageButton s8;

	Button valider;
	CheckBox tore;

	
	public RulesDialog(Context context) {
		super(context);

		c = context;
		// Android requires window features to be requested before setContentView. The icon
		// drawable on the next lines can only be set after the content exists.
		requestWindowFeature(Window.FEATURE_LEFT_ICON);	
		setContentView(R.layout.rules_layout); 	
		getWindow().setFeatureDrawableResource(Window.FEATURE_LEFT_ICON, R.drawable.m_rules);
		setTitle(c.getResources().getString(R.string.rules));

		setCancelable(true);
		
		SpannableString under1 = new SpannableString(c.getResources().getString(R.string.rules1));
		SpannableString under2 = new SpannableString(c.getResources().getString(R.string.rules2));

		// Underlines each heading across its full length, from index 0 to length().
		under1.setSpan(new UnderlineSpan(), 0, under1.length(), 0);
		under2.setSpan(new UnderlineSpan(), 0, under2.length(), 0);

		TextView titre1 = (TextView)findViewById(R.id.TextViewR1);
		TextView titre2 = (TextView)findViewById(R.id.TextViewR3);

		titre1.setText(under1);
		titre2.setText(under2);

		spinner = (Spinner)findViewById(R.id.Spinner01); 
		// The listener is attached before the adapter, so the adapter's automatic initial
		// selection reaches MyOnItemSelectedListener and is skipped through the first flag.
		spinner.setOnItemSelectedListener(new MyOnItemSelectedListener());

		ArrayAdapter<CharSequence> adapter = ArrayAdapter.createFromResource(c, R.array.rules_array, android.R.layout.simple_spinner_item);
		adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);

		spinner.setAdapter(adapter);

		b0 = (ImageButton)findViewById(R.id.b0);
		b0.setOnClickListener(this);
		b1 = (ImageButton)findViewById(R.id.b1); 
		b1.setOnClickListener(this);
		b2 = (ImageButton)findViewById(R.id.b2); 
		b2.setOnClickListener(this);
		b3 = (ImageButton)findViewById(R.id.b3);
		b3.setOnClickListener(this);
		b4 = (ImageButton)findViewById(R.id.b4);
		b4.setOnClickListener(this);
		b5 = (ImageButton)findViewById(R.id.b5);
		b5.setOnClickListener(this);
		b6 = (ImageButton)findViewById(R.id.b6);
		b6.setOnClickListener(this);
		b7 = (ImageButton)findViewById(R.id.b7);
		b7.setOnClickListener(this);
		b8 = (ImageButton)findViewById(R.id.b8);
		b8.setOnClickListener(this);

		s0 = (ImageButton)findViewById(R.id.s0);
		s0.setOnClickListener(this);
		s1 = (ImageButton)findViewById(R.id.s1);
		s1.setOnClickListener(this);
		s2 = (ImageButton)findViewById(R.id.s2);
		s2.setOnClickListener(this);
		s3 = (ImageButton)findViewById(R.id.s3);
		s3.setOnClickListener(this);
		s4 = (ImageButton)findViewById(R.id.s4);
		s4.setOnClickListener(this);
		s5 = (ImageButton)findViewById(R.id.s5);
		s5.setOnClickListener(this);
		s6 = (ImageButton)findViewById(R.id.s6);
		s6.setOnClickListener(this);
		s7 = (ImageButton)findViewById(R.id.s7);
		s7.setOnClickListener(this);
		s8 = (ImageButton)findViewById(R.id.s8);
		s8.setOnClickListener(this);

		valider = (Button)findViewById(R.id.validate);
		valider.setOnClickListener(this);
		tore = (CheckBox)findViewById(R.id.tore);
		tore.setOnClickListener(this);
		// A stored value of 1 means wrap-around is on. For any other value the checkbox keeps
		// whatever state the layout gives it.
		if (MainActivity.TorusWorld == 1) 
			tore.setChecked(true);

		// raz() must run before any tag is read, because toggle and validate call getTag().equals
		// and would fail on a button whose tag was never set. updatePersoRules only ticks, so it
		// relies on this reset.
		raz();
		updatePersoRules();

	}
	
	/**
	 * Maps a clicked view's id to its field and calls the toggle(ImageButton) overload, which Java
	 * picks because each field is typed ImageButton. Other ids, such as the torus checkbox, match
	 * no case and do nothing here. The checkbox is read only at validate.
	 */
	private void toggle(View v) {
		switch (v.getId()) {
		case R.id.b0 : toggle(b0); break;
		case R.id.b1 : toggle(b1); break;
		case R.id.b2 : toggle(b2); break;
		case R.id.b3 : toggle(b3); break;
		case R.id.b4 : toggle(b4); break;
		case R.id.b5 : toggle(b5); break;
		case R.id.b6 : toggle(b6); break;
		case R.id.b7 : toggle(b7); break;
		case R.id.b8 : toggle(b8); break;
		case R.id.s0 : toggle(s0); break;
		case R.id.s1 : toggle(s1); break;
		case R.id.s2 : toggle(s2); break;
		case R.id.s3 : toggle(s3); break;
		case R.id.s4 : toggle(s4); break;
		case R.id.s5 : toggle(s5); break;
		case R.id.s6 : toggle(s6); break;
		case R.id.s7 : toggle(s7); break;
		case R.id.s8 : toggle(s8); break;
		default: break;
		}
	}

	/**
	 * The validate button commits the rules. Every other registered view is passed on to
	 * toggle(View).
	 */
	public void onClick(View v) { 
		
		if (v.getId() == R.id.validate) {

			// Adds values in ascending order, so the lists come out sorted. For example, ticking
			// b3, s2 and s3 gives born [3] and stay [2, 3].
			if (b0.getTag().equals("selected"))
				born.add(0);
			if (b1.getTag().equals("selected"))
				born.add(1);
			if (b2.getTag().equals("selected"))
				born.add(2);
			if (b3.getTag().equals("selected"))
				born.add(3);
			if (b4.getTag().equals("selected"))
				born.add(4);
			if (b5.getTag().equals("selected"))
				born.add(5);
			if (b6.getTag().equals("selected"))
				born.add(6);
			if (b7.getTag().equals("selected"))
				born.add(7);
			if (b8.getTag().equals("selected"))
				born.add(8);

			if (s0.getTag().equals("selected"))
				stay.add(0);
			if (s1.getTag().equals("selected"))
				stay.add(1);
			if (s2.getTag().equals("selected"))
				stay.add(2);
			if (s3.getTag().equals("selected"))
				stay.add(3);
			if (s4.getTag().equals("selected"))
				stay.add(4);
			if (s5.getTag().equals("selected"))
				stay.add(5);
			if (s6.getTag().equals("selected"))
				stay.add(6);
			if (s7.getTag().equals("selected"))
				stay.add(7);
			if (s8.getTag().equals("selected"))
				stay.add(8);
			
			SharedPreferences mgr = PreferenceManager.getDefaultSharedPreferences(c);
			SharedPreferences.Editor editor = mgr.edit();

			// Saves both lists in the text form produced by MainActivity.ruleToString, under the
			// keys "stay" and "born".
			editor.putString("stay", MainActivity.ruleToString(stay));
			editor.putString("born", MainActivity.ruleToString(born));

			// Assigns the list references directly, so the new rules take effect in the
			// environment without copying.
			MainActivity.surface.environment.born = born;
			MainActivity.surface.environment.stay = stay;

			if (tore.isChecked())
				MainActivity.TorusWorld = 1;

			else MainActivity.TorusWorld = 0;
			editor.putInt("torus", MainActivity.TorusWorld);
			// commit() writes synchronously, so the preferences are stored before the dialog is
			// dismissed.
			editor.commit();
			dismiss();
		}
		else {
			toggle(v);
		}
	}

	/**
	 * Flips one button between the two tag states. tick and untick keep the tag and the image in
	 * step.
	 */
	public void toggle(ImageButton b) {
		if (b.getTag().equals("selected"))
			untick(b);
		else 
			tick(b);
	}

	/**
	 * Sets every born and stay button to "unselected" with the off image.
	 */
	public void raz() {

		untick(b0);
		untick(b1);
		untick(b2);
		untick(b3);
		untick(b4);
		untick(b5);
		untick(b6);
		untick(b7);
		untick(b8);

		untick(s0);
		untick(s1);
		untick(s2);
		untick(s3);
		untick(s4);
		untick(s5);
		untick(s6);
		untick(s7);
		untick(s8);

	}

	public void tick(ImageButton i) {
		// The tag, not the image, is the state that validate and toggle read.
		i.setTag("selected");
		i.setImageResource(R.drawable.btn_on); //switch btn
	}


	public void untick(ImageButton i) {
		i.setTag("unselected");
		i.setImageResource(R.drawable.btn_off);  //switch btn
	}

	/**
	 * Ticks the buttons whose index appears in the environment's current born and stay lists. It
	 * never unticks, so callers reset the buttons with raz() first.
	 */
	public void updatePersoRules() {

		if (MainActivity.surface.environment.born.contains(0))
			tick(b0);
		if (MainActivity.surface.environment.born.contains(1))
			tick(b1);
		if (MainActivity.surface.environment.born.contains(2))
			tick(b2);
		if (MainActivity.surface.environment.born.contains(3))
			tick(b3);
		if (MainActivity.surface.environment.born.contains(4))
			tick(b4);
		if (MainActivity.surface.environment.born.contains(5))
			tick(b5);
		if (MainActivity.surface.environment.born.contains(6))
			tick(b6);
		if (MainActivity.surface.environment.born.contains(7))
			tick(b7);
		if (MainActivity.surface.environment.born.contains(8))
			tick(b8);

		if (MainActivity.surface.environment.stay.contains(0))
			tick(s0);
		if (MainActivity.surface.environment.stay.contains(1))
			tick(s1);
		if (MainActivity.surface.environment.stay.contains(2))
			tick(s2);
		if (MainActivity.surface.environment.stay.contains(3))
			tick(s3);
		if (MainActivity.surface.environment.stay.contains(4))
			tick(s4);
		if (MainActivity.surface.environment.stay.contains(5))
			tick(s5);
		if (MainActivity.surface.environment.stay.contains(6))
			tick(s6);
		if (MainActivity.surface.environment.stay.contains(7))
			tick(s7);
		if (MainActivity.surface.environment.stay.contains(8))
			tick(s8);

	}


	/**
	 * Replaces the buttons with a preset when the user picks a spinner entry. The dialog's state
	 * changes only after validate.
	 */
	public class MyOnItemSelectedListener implements OnItemSelectedListener {

		public void onItemSelected(AdapterView<?> parent, View view, int pos, long id) {

			if (first)
				first = false;
			else {

				// Clearing first keeps one preset's ticks from adding to the previous one's.
				raz();

				switch (pos) {

				// Position 0 restores the rules the environment currently holds, not a fixed
				// preset.
				case 0: updatePersoRules(); break;

				// Position 1 ticks b3, s2 and s3. If validated unchanged, this saves born [3] and
				// stay [2, 3].
				case 1: tick(b3); 
				tick(s2); 
				tick(s3); 
				break;

				case 2: tick(b3); 
				tick(s2); 
				tick(s3);
				tick(b6); 
				break;

				case 3: tick(b3); 
				tick(s1); 
				tick(s2); 
				tick(s3);
				tick(s4); 
				tick(s5);
				break;

				case 4: tick(b3); 
				tick(s2); 
				tick(s3);
				tick(s4); 
				tick(s5); 
				tick(b4);
				tick(s1); 
				tick(s0); 
				tick(s6);
				tick(s7); 
				tick(s8); 
				break;

				case 5: tick(b3); 
				tick(b5); 
				tick(b4);
				tick(s5); 
				tick(s4); 
				tick(s6);
				tick(s7); 
				break;

				case 6: tick(b3); 
				tick(b4); 
				tick(s6);
				tick(s4); 
				tick(s5); 
				break;

				case 7: tick(b3); 
				tick(s2); 
				tick(b6);
				tick(b7); 
				tick(s6); 
				tick(s1); 
				tick(s7);
				tick(s8); 
				tick(s5); 
				break;

				case 8: tick(b3); 
				tick(s4); 
				tick(s5);
				tick(s6); 
				tick(s7); 
				tick(s8);
				break;

				case 9: tick(b3); 
				tick(s5); 
				tick(b5);
				tick(b6);
				tick(b7);
				tick(s6); 
				tick(s7); 
				tick(s8); 
				break;

				case 10: tick(b3); 
				tick(s8); 
				tick(s5);
				tick(s1); 
				tick(s6); 
				tick(s2);
				tick(s7); 
				tick(s3); 
				tick(s0); 
				tick(s4); 
				break;

				case 11: tick(b1);
				tick(s1);
				break;

				case 12: tick(b1);
				tick(s8); 
				tick(s5);
				tick(s1); 
				tick(s6); 
				tick(s2);
				tick(s7); 
				tick(s3); 
				tick(s0); 
				tick(s4); 
				break;

				case 13: tick(b3);
				tick(b6);
				tick(b7); 
				tick(b8); 
				tick(s8); 
				tick(s5);
				tick(s6); 
				tick(s7); 
				tick(s3); 
				tick(s2); 
				break;

				case 14: tick(b2); 
				tick(b3); 
				tick(b4); 
				break;

				case 15: tick(b3); 
				tick(b1); 
				tick(b5); 
				tick(b7); 
				tick(s0); 
				tick(s2); 
				tick(s4); 
				tick(s6); 
				tick(s8); 
				break;

				case 16: tick(b3); 
				tick(b7); 
				tick(s1); 
				tick(s2); 
				tick(s3); 
				tick(s4); 
				break;

				case 17: tick(b2); 
				break;

				case 18: tick(b4);
				tick(b5); 
				tick(b6);
				tick(b7);
				tick(b8);
				tick(s2);
				tick(s3);
				tick(s4);
				tick(s5);
				break;

				// A position with no case leaves every button cleared by raz().
				default: break;

				} // switch case

			} //else

		} //onItemSelected


		/**
		 * Losing the selection changes nothing, so the buttons keep their current states.
		 */
		public void onNothingSelected(AdapterView<?> parent) {
			return;
		}

	}

}

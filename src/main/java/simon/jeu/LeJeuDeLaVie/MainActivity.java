/*
 * Runs the main screen of a cell grid simulation: it wires the buttons, the size and speed sliders
 * and the menu to the shared Panel surface, and turns touches into cell edits, grid shifts or
 * pattern stamps depending on touchMode. Each window focus gain posts INIT to the handler. On its
 * first handling it measures patron, applies preferences through checkPreferences and seeds a
 * random 30-column grid, or, after recreation, rebuilds the grid that onDestroy cached. The
 * surface and most widgets sit in static fields so the static updateSurface can reach them. Any
 * grid resize is followed by updateSurface and a refresh so the cell size and panel size match the
 * new column count.
 */
package simon.jeu.LeJeuDeLaVie;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.preference.PreferenceManager;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.GestureDetector;
import android.view.Menu;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TableLayout;
import android.widget.TableRow;
import android.widget.Toast;

import java.util.ArrayList;

public class MainActivity extends Activity implements View.OnClickListener, GestureDetector.OnGestureListener {
	/**
	 * Used by the static updateSurface and by every touch handler. Static fields outlive a
	 * recreated activity within the same process, and initComposants reassigns them for each new
	 * instance.
	 */
	static Panel surface;
	static RelativeLayout backgroundEditable;
	static TableLayout tableBoutons;
	static TableRow tr1;
	static TableRow tr2;

	ImageButton Start_Stop;
	ImageButton Clear;
	ImageButton Random;
	ImageButton Refresh;
	ImageButton Patterns;
	ImageButton min;
	ImageButton max;

	ImageButton min_Start;
	ImageButton min_Clear;
	ImageButton min_Random;
	
	LinearLayout patron;

	static SeekBar taille;
	static SeekBar vitesse;

	static int TorusWorld;

	/**
	 * Set on each ACTION_DOWN in draw mode. It is true when the touched cell was alive, so the
	 * whole stroke erases, and false so the stroke fills. toggleCellule writes the opposite of
	 * this flag.
	 */
	boolean effacer = false;

	/**
	 * Single quick-save slot holding the grid text and its column count. quick_save, the named
	 * save and the SCREEN_ORIENTATION restore fill it. Refresh and quick_load read it back and do
	 * nothing while the text is null or the size is 0.
	 */
	static int temp_size;
	static String temp_world;

	static final int INIT = 1;
	static final int UPDATE_SIZE = 2;
	static final int SCREEN_ORIENTATION = 3;

	/**
	 * 0 draws cells, 1 shifts the grid, 2 stamps pattern_clic; the menu sets it.
	 */
	static int touchMode = 0;
	/**
	 * Menu id of the chosen touch mode, or -1 before any choice, in which case
	 * onPrepareOptionsMenu keeps the default icon.
	 */
	static int touchModeId = -1;

	/**
	 * Pattern stamped by touch mode 2; while it is null, a touch in that mode only shows a toast.
	 */
	static String pattern_clic = null;

	int startX, startY, currentX, currentY, newX, newY, oldX, oldY;

	/**
	 * Panel height over width, measured from patron in updateSizes. It sizes the panel and turns
	 * touch y coordinates into rows.
	 */
	static double RATIO;
	static int SCREEN_SIZE_WIDTH, SCREEN_SIZE_HEIGHT;
	
	/**
	 * True only when onCreate saw a saved bundle and a cached size. It routes the first INIT to
	 * SCREEN_ORIENTATION, whose unboxing of the cached size relies on that check.
	 */
	static boolean hasChangedOrientation = false;
	
	@Override
	// Appelée lors de la destruction de l'app
	protected void onDestroy() {
		super.onDestroy();
		// isFinishing is false when the activity is destroyed for recreation, such as a rotation,
		// and only then is the grid cached for SCREEN_ORIENTATION to read. Leaving with Back calls
		// finish, so nothing is cached.
		if (!isFinishing()) {
			// on actualise les variables temporaires
			Cache.saveData(this, "temp_world",
					Util.motifToText(surface.environment.grid), false);
			Cache.saveData(this, "temp_size", surface.environment.grid[0].length, false);
		}
	}

	/**
	 * Called on every INIT message so the layout behind the buttons follows the stored background
	 * mode, which defaults to BACKGROUND_STARS.
	 */
	protected void refreshBackgroundTableBoutons() {
		SharedPreferences mgr = PreferenceManager.getDefaultSharedPreferences(this);
		// The unique mode uses the stored background colour. Stars and gradient make the layout
		// transparent, and unknown modes leave it as it is.
		switch (mgr.getInt("background_mode", Panel.BACKGROUND_STARS)) {
			case Panel.BACKGROUND_UNIQUE:
				backgroundEditable.setBackgroundColor(mgr.getInt("background_color",Color.BLACK));
				break;
			case Panel.BACKGROUND_STARS:
				backgroundEditable.setBackgroundColor(Color.TRANSPARENT);
				break;
			case Panel.BACKGROUND_GRADIENT:
				backgroundEditable.setBackgroundColor(Color.TRANSPARENT);
				break;
	
			default:
				break;
		}
}
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.main);
		// A non-null bundle means the activity was recreated. When a world was cached, the INIT
		// message then restores it instead of generating a random one.
		hasChangedOrientation = savedInstanceState != null && Cache.readData(this, "temp_size") != null;
		initComposants();
	}

	// mise à jour des dimensions de l'écran
	protected void updateSizes() {
		Log.e("", ""+SCREEN_SIZE_WIDTH+" -> "+patron.getWidth());
		Log.e("", ""+SCREEN_SIZE_HEIGHT+" -> "+patron.getHeight());
		
		// Width and height come from patron rather than the display, so they reflect the space
		// left after the button rows are shown or hidden. With 720 x 1080 the ratio is 1.5 and the
		// size slider's maximum becomes 360.
		SCREEN_SIZE_WIDTH = patron.getWidth();
		SCREEN_SIZE_HEIGHT = patron.getHeight();
		RATIO = (double) SCREEN_SIZE_HEIGHT / SCREEN_SIZE_WIDTH;
		
		taille.setMax(SCREEN_SIZE_WIDTH/2);
	}
	
	// initialisation des composants graphiques
	private void initComposants() {
		// Objets principale
		patron=(LinearLayout)findViewById(R.id.patron);
		// Touches on the panel go to MyOnTouchListener; touches that reach the activity go to
		// onTouchEvent, which applies the same logic.
		surface = (Panel) findViewById(R.id.panel);
		surface.setOnTouchListener(new MyOnTouchListener());

		tableBoutons = (TableLayout) findViewById(R.id.TableLayout01);
		tr1 = (TableRow) findViewById(R.id.TableRow01);
		tr2 = (TableRow) findViewById(R.id.TableRow02);
		
		backgroundEditable = (RelativeLayout) findViewById(R.id.backgroundEditable);

		Start_Stop = (ImageButton) findViewById(R.id.Start_Stop);
		Start_Stop.setOnClickListener(this);

		Clear = (ImageButton) findViewById(R.id.Clear);
		Clear.setOnClickListener(this);
		
		Random = (ImageButton) findViewById(R.id.Random);
		Random.setOnClickListener(this);

		Refresh = (ImageButton) findViewById(R.id.Refresh);
		Refresh.setOnClickListener(this);

		Patterns = (ImageButton) findViewById(R.id.Patterns);
		Patterns.setOnClickListener(this);
		
		min=(ImageButton)findViewById(R.id.minimize);
		min.setOnClickListener(this);
		
		max=(ImageButton)findViewById(R.id.maximize);
		max.setOnClickListener(this);

		
		min_Start=(ImageButton)findViewById(R.id.min_play);
		min_Start.setOnClickListener(this);
		
		min_Clear=(ImageButton)findViewById(R.id.min_clear);
		min_Clear.setOnClickListener(this);
		
		min_Random=(ImageButton)findViewById(R.id.min_random);
		min_Random.setOnClickListener(this);

		// les sliders
		taille = (SeekBar) findViewById(R.id.Size);
		taille.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {

					@Override
					public void onProgressChanged(SeekBar seekBar,
							int progress, boolean fromUser) {
						// Only user drags resize the grid. The setProgress calls in the INIT
						// handler pass fromUser false, so they leave the grid untouched.
						if (fromUser) {
							if(surface.environment.grid[0].length!=seekBar.getProgress()){
								// The simulation is stopped during the resize and resumed
								// afterwards only if it was running before.
								boolean shouldResume = false;
								if (surface.canvasthread.estEnMarche()) {
									shouldResume = true;
								}
								surface.stop();
								// The grid is replaced while holding the lock on
								// canvasthread._surfaceHolder, so code synchronized on that object
								// cannot use the grid mid-change.
								synchronized (surface.canvasthread._surfaceHolder) {
									// The target keeps the parity of the current column count.
									// Values below 4 become 4, the slider maximum becomes maximum
									// minus 1, and a value of the wrong parity moves one step
									// further in the drag direction. With 30 columns, 33 gives 34
									// and 29 gives 28; with 31 columns, 34 gives 35.
									if (seekBar.getProgress() < 4) {
										surface.environment.modifierEnvironment(4, 2);
									} else if (seekBar.getProgress() == seekBar.getMax()) {
										surface.environment.modifierEnvironment(seekBar.getProgress() - 1,									2);
									} else if (surface.environment.grid[0].length % 2 == 0) {
										if (seekBar.getProgress() % 2 == 0) {
											surface.environment.modifierEnvironment(seekBar.getProgress(),2);
										} else if (seekBar.getProgress() > surface.environment.grid[0].length) {
											surface.environment.modifierEnvironment(seekBar.getProgress() + 1, 2);
										} else {
											surface.environment.modifierEnvironment(seekBar.getProgress() - 1, 2);
										}
									} else {
										if (seekBar.getProgress() % 2 == 0) {
											if (seekBar.getProgress() > surface.environment.grid[0].length) {
												surface.environment.modifierEnvironment(seekBar.getProgress() + 1, 2);
											}else
												surface.environment.modifierEnvironment(seekBar.getProgress() - 1, 2);
										} else {
											surface.environment.modifierEnvironment(seekBar.getProgress(),2);
										}
									}
								}
								// updateSurface recomputes the cell size for the new column count
								// before the redraw.
								updateSurface();
								surface.refresh();
								if (shouldResume) 
									surface.resume();
							}
						}
					}

					@Override
					public void onStartTrackingTouch(SeekBar seekBar) {
					}

					@Override
					public void onStopTrackingTouch(SeekBar seekBar) {
						Log.i("", "size= " + seekBar.getProgress());
					}
				});

		vitesse = (SeekBar) findViewById(R.id.Speed);
		vitesse.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {

			@Override
			public void onProgressChanged(SeekBar seekBar, int progress,
					boolean fromUser) {
				// A higher slider value gives a shorter delay; the default of 800 set below gives
				// (1000 - 800) / 4 = 50.
				surface.canvasthread.setDelayTime((1000 - seekBar.getProgress()) / 4);
			}

			@Override
			public void onStartTrackingTouch(SeekBar seekBar) {
			}

			@Override
			public void onStopTrackingTouch(SeekBar seekBar) {
			}
		});
		// vitesse par défaut
		vitesse.setProgress(800);
	};

	@Override
	// Appelée lors de la reprise de l'appli et lors de l'initialisation au lancement
	public void onWindowFocusChanged(boolean hasFocus) {
		// The handler does the full setup only on its first INIT; later focus gains just flag the
		// panel to rescale.
		if (hasFocus){
			handler.sendMessage(handler.obtainMessage(INIT));
		}
		else{
			// Losing focus stops the simulation, and the tag and icons are reset to Start so the
			// button matches that state.
			Start_Stop.setTag("Start");
			Start_Stop.setImageResource(R.drawable.ic_start);
			min_Start.setBackgroundResource(R.drawable.ic_min_start);
			surface.stop();
		}
		super.onWindowFocusChanged(hasFocus);
	}
	
	@Override
	public void onClick(View view) {
		switch (view.getId()) {
			case R.id.min_play:
			case R.id.Start_Stop:
				// The tag records the state: "Stop" means running, so a click stops, and any other
				// value starts. Starting reapplies the speed slider's delay first.
				if (Start_Stop.getTag().equals("Stop")) {
					Start_Stop.setTag("Start");
					Start_Stop.setImageResource(R.drawable.ic_start);
					min_Start.setBackgroundResource(R.drawable.ic_min_start);
					surface.stop();
				} else {
					surface.canvasthread.setDelayTime((1000 - vitesse.getProgress()) / 4);
					Start_Stop.setTag("Stop");
					Start_Stop.setImageResource(R.drawable.ic_stop);
					min_Start.setBackgroundResource(R.drawable.ic_min_stop);
					surface.resume();
				}
				break;
			case R.id.Refresh:
				// Restores the quick-save slot with the simulation stopped, then refits the panel
				// to the slot's column count.
				if (temp_world != null && temp_size != 0) {
					Start_Stop.setTag("Start");
					Start_Stop.setImageResource(R.drawable.ic_start);
					min_Start.setBackgroundResource(R.drawable.ic_min_start);
					surface.stop();
					ListeTypes.ajouterMotif(temp_world, temp_size, this);
					updateSurface();
					surface.refresh();
				}
				break;
			case R.id.Patterns:
				Intent i = new Intent(this, ListeTypes.class);
				startActivity(i);
				break;
			case R.id.min_random:
			case R.id.Random:
				
				Start_Stop.setTag("Start");
				Start_Stop.setImageResource(R.drawable.ic_start);
				min_Start.setBackgroundResource(R.drawable.ic_min_start);
				// Random and Clear leave the button showing the Start state.
				surface.random();
				break;
			case R.id.Clear:
			case R.id.min_clear:
				Start_Stop.setTag("Start");
				Start_Stop.setImageResource(R.drawable.ic_start);
				min_Start.setBackgroundResource(R.drawable.ic_min_start);
				surface.clear();
				surface.clear();					
				break;
			case R.id.minimize:
				// Compact mode hides the action bar and both button rows and shows the small play,
				// clear and random buttons.
				getActionBar().hide();
				tr1.setVisibility(View.GONE);
				tr2.setVisibility(View.GONE);
				min.setVisibility(View.GONE);
				
				max.setVisibility(View.VISIBLE);
				min_Clear.setVisibility(View.VISIBLE);
				min_Random.setVisibility(View.VISIBLE);
				min_Start.setVisibility(View.VISIBLE);
				// UPDATE_SIZE is delayed 500 ms to give the layout time to apply the visibility
				// changes before patron's new size is read.
				handler.sendMessageDelayed(handler.obtainMessage(UPDATE_SIZE), 500);
				break;
			case R.id.maximize:
				getActionBar().show();
				tr1.setVisibility(View.VISIBLE);
				tr2.setVisibility(View.VISIBLE);
				min.setVisibility(View.VISIBLE);
				
				max.setVisibility(View.GONE);
				min_Clear.setVisibility(View.GONE);
				min_Random.setVisibility(View.GONE);
				min_Start.setVisibility(View.GONE);
				handler.sendMessageDelayed(handler.obtainMessage(UPDATE_SIZE), 500);
				break;
		}
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		getMenuInflater().inflate(R.menu.menu, menu);
		return true;
	}

	@Override
	public boolean onPrepareOptionsMenu(Menu menu) {

		// Copies the chosen mode's icon onto the touchMode item; invalidateOptionsMenu in
		// onOptionsItemSelected brings the menu back here.
		if (touchModeId != -1) {
			Drawable icon = menu.findItem(touchModeId).getIcon();
			menu.findItem(R.id.touchMode).setIcon(icon);
		}

		return super.onPrepareOptionsMenu(menu);
	}

	// Fermeture de l'activité lors du click Back
	public void onBackPressed() {
		finish();
	}

	// gestionnaire du Menu
	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		switch (item.getItemId()) {
			case R.id.touchModeCreate:
				// Each mode choice stores its item id and mode number, then invalidates the menu
				// so the icon updates.
				touchModeId = item.getItemId();
				touchMode = 0;
				invalidateOptionsMenu();
				break;
			case R.id.touchModeMove:
				touchModeId = item.getItemId();
				touchMode = 1;
				invalidateOptionsMenu();
				break;
			case R.id.touchModeBrush:
				touchModeId = item.getItemId();
				touchMode = 2;
				invalidateOptionsMenu();
				break;
			case R.id.regles:
				RulesDialog r = new RulesDialog(this);
				r.show();
				return true;
			case R.id.couleurs:
				// show returns at once, so this refresh runs before any colour is picked.
				ColorPickerDialog_Cell d = new ColorPickerDialog_Cell(this,surface.cell.getColor());
				d.show();
				surface.refresh();
				return true;
			case R.id.formes:
				ShapeDialog s = new ShapeDialog(this);
				s.show();
				return true;
			case R.id.background:
				ColorPickerDialog_Background e = new ColorPickerDialog_Background(this, surface.background.getColor());
				e.show();
				surface.refresh();
				return true;
			case R.id.save:
				final EditText t = new EditText(this);
				t.addTextChangedListener(new TextWatcher() {
					public void onTextChanged(CharSequence s, int start, int before, int count) {
					}

					public void beforeTextChanged(CharSequence s, int start,int count, int after) {
					}

					public void afterTextChanged(Editable s) {
						if (s.length() == 0) {
							t.setError("Error");
						}
					}
				});

				final SharedPreferences mgr = PreferenceManager.getDefaultSharedPreferences(this);
				// Counter for default names: the first save proposes the saving_name text followed
				// by 1. It increases only when a save is confirmed with a non-empty name.
				final int nombre = mgr.getInt("nombre", 1);
				t.setText(getResources().getString(R.string.saving_name) + " " + nombre);
				AlertDialog.Builder alert = new AlertDialog.Builder(this);
				alert.setTitle(getResources().getString(R.string.saving_title));
				alert.setView(t);
				alert.setMessage(getResources().getString(R.string.saving_message));
				alert.setIcon(R.drawable.ic_patterns);
				alert.setNegativeButton(getResources().getString(android.R.string.no),new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog,int whichButton) {
						dialog.dismiss();
					}
				});
				alert.setPositiveButton(getResources().getString(android.R.string.yes),new DialogInterface.OnClickListener() {

					public void onClick(DialogInterface dialog, int whichButton) {
						// An empty name saves nothing; the watcher above only marks the field with
						// an error.
						if (t.getText().toString().length() != 0) {
							SharedPreferences.Editor editor = mgr.edit();
							editor.putInt("nombre", nombre + 1);
							editor.commit();

							// Named saves are appended to the "liste_user" list in Cache, which
							// starts empty when absent. The save also overwrites the quick-save
							// slot.
							ArrayList<Pattern> liste = (ArrayList<Pattern>)Cache.readData(MainActivity.this, "liste_user");
							if (liste == null)
								liste = new ArrayList<Pattern>();
							temp_world = Util.motifToText(surface.environment.grid);
							temp_size = surface.environment.grid[0].length;
							liste.add(new Pattern(temp_world, temp_size, Repertoire.TYPE_USER_SAVED,t.getText().toString(), 10000));
							Cache.saveData(MainActivity.this,"liste_user", liste, false);
							Toast.makeText(MainActivity.this.getBaseContext(),R.string.save_toast, Toast.LENGTH_LONG).show();
						}
					}
				});
				alert.show();
				break;
			case R.id.quick_save:
				// Quick save only updates the static slot in memory; nothing is written to Cache.
				temp_world = Util.motifToText(surface.environment.grid);
				temp_size = surface.environment.grid[0].length;
				Toast.makeText(this, getResources().getString(R.string.save_toast), Toast.LENGTH_SHORT).show();
				break;
			case R.id.quick_load:
				// Unlike Refresh, quick load does not stop a running simulation.
				if (temp_world != null && temp_size != 0) {
					ListeTypes.ajouterMotif(temp_world, temp_size, this);
					updateSurface();
					surface.refresh();
					Toast.makeText(this, getResources().getString(R.string.load_toast), Toast.LENGTH_SHORT).show();
				}
				break;
			case R.id.infos:
				Intent i = new Intent(this, StartActivity.class);
				Bundle b = new Bundle();
				b.putBoolean("fromMain", true);
				i.putExtras(b);
				startActivity(i);
				return true;
			case R.id.propos:
				AboutDialog abd = new AboutDialog(this);
				abd.show();
				return true;
		}
		return false;
	}

	public static void updateSurface() {
		// With a width of 720 px and 30 columns, (719 / 30) - 1 gives a cell size of 22 px, which
		// leaves a spare pixel per cell for spacing. With 360 columns the result would be 0, which
		// is why the size slider stops one below its maximum.
		surface.CELL_SIZE = (SCREEN_SIZE_WIDTH-1) / surface.environment.grid[0].length - 1;
		// The panel spans the measured width at a height of width times RATIO, so 720 px with a
		// ratio of 1.5 gives 720 x 1080.
		ViewGroup.LayoutParams lp = surface.getLayoutParams();
		lp.height = (int) (SCREEN_SIZE_WIDTH * RATIO);
		lp.width = SCREEN_SIZE_WIDTH;
		surface.setLayoutParams(lp);
		surface.shouldUpdateScale = true;
		
	}

	/**
	 * Sets rather than toggles: the cell becomes dead when effacer is true and alive otherwise.
	 * grid is indexed row first.
	 */
	public void toggleCellule(int x, int y) {
		if (effacer) {
			surface.environment.grid[y][x] = false;
		} else {
			surface.environment.grid[y][x] = true;
		}
	}

	// Gestion du toucher sur l'activité, identique à celle de la surface
	@Override
	public boolean onTouchEvent(MotionEvent event) {
		// Same three touch modes as MyOnTouchListener, applied to touches that reach the activity
		// itself.
		switch (touchMode) {
			case 0:
				// CELL_SIZE cancels out, so x is divided by SCREEN_SIZE_WIDTH over the column
				// count and y by the panel height over the row count. With 720 px and 30 columns
				// the divisor is 24, so x = 100 falls in column 4.
				newX = (int) (event.getX() / ((float) surface.CELL_SIZE * SCREEN_SIZE_WIDTH / (surface.CELL_SIZE * surface.environment.grid[0].length)));
				newY = (int) (event.getY() / ((float) surface.CELL_SIZE * (float) (SCREEN_SIZE_WIDTH * RATIO) / (surface.CELL_SIZE * surface.environment.grid.length)));
				// Lifting the finger forgets the last cell, so the next stroke can begin on that
				// same cell.
				if (event.getAction() == MotionEvent.ACTION_UP) {
					oldX = -1;
					oldY = -1;
					return true;
				}

				// Further events within the cell just handled are ignored, so a stroke changes
				// each cell once per pass.
				if (newX == oldX && newY == oldY) {
					return true;
				}

				oldX = newX;
				oldY = newY;

				// Touches outside the grid are dropped, though their cell is still remembered as
				// the last one.
				if (newX < surface.environment.grid[0].length && newY < surface.environment.grid.length && newX > -1 && newY > -1) {
					switch (event.getAction()) {
						case MotionEvent.ACTION_DOWN:
							// The first cell decides the stroke: a live cell starts an erasing
							// stroke and a dead one a filling stroke.
							if (surface.environment.grid[newY][newX]) {
								effacer = true;
							} else {
								effacer = false;
							}
							toggleCellule(newX, newY);
							break;

						// Cells already in the stroke's target state are skipped.
						case MotionEvent.ACTION_MOVE:
							if ((effacer && !surface.environment.grid[newY][newX]) || (!effacer && surface.environment.grid[newY][newX])) {
								break;
							}
							toggleCellule(newX, newY);

							break;

						case MotionEvent.ACTION_UP:
							oldX = -1;
							oldY = -1;
							break;
					}
				}
				break;
			case 1:
				// Move mode converts each position to cells and passes deplacer the difference
				// since the last event, then makes the current cell the new start. Each call
				// therefore receives only the step since the previous move.
				switch (event.getAction()) {
				case MotionEvent.ACTION_DOWN:
					startX = (int) (event.getX() / ((float) surface.CELL_SIZE
							* SCREEN_SIZE_WIDTH/ (surface.CELL_SIZE
							* surface.environment.grid[0].length)));
					startY = (int) (event.getY() / ((float) surface.CELL_SIZE
							* (float) (SCREEN_SIZE_WIDTH * RATIO) / (surface.CELL_SIZE
							* surface.environment.grid.length)));
					break;
				case MotionEvent.ACTION_MOVE:
					currentX = (int) (event.getX() / ((float) surface.CELL_SIZE
							* SCREEN_SIZE_WIDTH/ (surface.CELL_SIZE
							* surface.environment.grid[0].length)));
					currentY = (int) (event.getY()/ ((float) surface.CELL_SIZE
							* (float) (SCREEN_SIZE_WIDTH* RATIO) / (surface.CELL_SIZE
							* surface.environment.grid.length)));
					surface.environment.deplacer(currentX - startX, currentY - startY);
					startX = currentX;
					startY = currentY;

					break;
				}
				break;
			case 2:
				if (event.getAction() == MotionEvent.ACTION_DOWN) {
					if(pattern_clic==null){
						Toast.makeText(this, R.string.brush_toast, Toast.LENGTH_SHORT).show();
						break;
					}
					// Colonne de la case touchée
					newX = (int) (event.getX() / ((float) surface.CELL_SIZE
							* SCREEN_SIZE_WIDTH / (surface.CELL_SIZE
							* surface.environment.grid[0].length)));
					// Ligne de la case touchée
					newY = (int) (event.getY() / ((float) surface.CELL_SIZE
							* (float) (SCREEN_SIZE_WIDTH * RATIO) / (surface.CELL_SIZE
							* surface.environment.grid.length)));

					// pattern_clic goes through convertRLE2TXT and then convertTXT2TAB, and is
					// placed at the touched column and row.
					surface.environment.ajouterMotif(Util
							.convertTXT2TAB(Util
									.convertRLE2TXT(pattern_clic)),
							newX, newY);
				}

				break;
		}
		// The redraw happens here only when canvasthread reports it is not running, so edits made
		// while paused still show.
		if (!surface.canvasthread.estEnMarche()) {
			surface.refresh();
		}
		return true;
	}

	/**
	 * Same three modes as onTouchEvent, attached to the panel in initComposants. Both handlers
	 * share the activity's coordinate and stroke fields, so a change to one should be mirrored in
	 * the other.
	 */
	class MyOnTouchListener implements View.OnTouchListener {
		public boolean onTouch(View v, MotionEvent event) {
			switch (touchMode) {
				case 0:
					newX = (int) (event.getX() / ((float) surface.CELL_SIZE * SCREEN_SIZE_WIDTH / (surface.CELL_SIZE * surface.environment.grid[0].length)));
					newY = (int) (event.getY() / ((float) surface.CELL_SIZE * (float) (SCREEN_SIZE_WIDTH * RATIO) / (surface.CELL_SIZE * surface.environment.grid.length)));
					if (event.getAction() == MotionEvent.ACTION_UP) {
						oldX = -1;
						oldY = -1;
						return true;
					}

					if (newX == oldX && newY == oldY) {
						return true;
					}

					oldX = newX;
					oldY = newY;

					if (newX < surface.environment.grid[0].length && newY < surface.environment.grid.length && newX > -1 && newY > -1) {
						switch (event.getAction()) {
							case MotionEvent.ACTION_DOWN:
								if (surface.environment.grid[newY][newX]) {
									effacer = true;
								} else {
									effacer = false;
								}
								toggleCellule(newX, newY);
								break;
	
							case MotionEvent.ACTION_MOVE:
								if ((effacer && !surface.environment.grid[newY][newX]) || (!effacer && surface.environment.grid[newY][newX])) {
									break;
								}
								toggleCellule(newX, newY);
	
								break;
	
							case MotionEvent.ACTION_UP:
								oldX = -1;
								oldY = -1;
								break;
						}
					}
					break;
				case 1:
					switch (event.getAction()) {
					case MotionEvent.ACTION_DOWN:
						startX = (int) (event.getX() / ((float) surface.CELL_SIZE
								* SCREEN_SIZE_WIDTH/ (surface.CELL_SIZE
								* surface.environment.grid[0].length)));
						startY = (int) (event.getY() / ((float) surface.CELL_SIZE
								* (float) (SCREEN_SIZE_WIDTH * RATIO) / (surface.CELL_SIZE
								* surface.environment.grid.length)));
						break;
					case MotionEvent.ACTION_MOVE:
						currentX = (int) (event.getX() / ((float) surface.CELL_SIZE
								* SCREEN_SIZE_WIDTH/ (surface.CELL_SIZE
								* surface.environment.grid[0].length)));
						currentY = (int) (event.getY()/ ((float) surface.CELL_SIZE
								* (float) (SCREEN_SIZE_WIDTH* RATIO) / (surface.CELL_SIZE
								* surface.environment.grid.length)));
						surface.environment.deplacer(currentX - startX, currentY - startY);
						startX = currentX;
						startY = currentY;

						break;
					}
					break;
				case 2:
					if (event.getAction() == MotionEvent.ACTION_DOWN) {
						if(pattern_clic==null){
							Toast.makeText(MainActivity.this, R.string.brush_toast, Toast.LENGTH_SHORT).show();
							break;
						}
						// Colonne de la case touchée
						newX = (int) (event.getX() / ((float) surface.CELL_SIZE
								* SCREEN_SIZE_WIDTH / (surface.CELL_SIZE
								* surface.environment.grid[0].length)));
						// Ligne de la case touchée
						newY = (int) (event.getY() / ((float) surface.CELL_SIZE
								* (float) (SCREEN_SIZE_WIDTH * RATIO) / (surface.CELL_SIZE
								* surface.environment.grid.length)));

						surface.environment.ajouterMotif(Util
								.convertTXT2TAB(Util
										.convertRLE2TXT(pattern_clic)),
								newX, newY);
					}

					break;
			}
			if (!surface.canvasthread.estEnMarche()) {
				surface.refresh();
			}
			return true;
		}
	}
	
	// Tap on screen
	@Override
	public boolean onDown(MotionEvent e) {
		return true;
	}
	
	// FLing on screen
	@Override
	public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX,float velocityY) {
		return false;
	}
	
	// Long press on screen
	@Override
	public void onLongPress(MotionEvent e) {
	}
	
	// MOving on screen
	@Override
	public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX,float distanceY) {
		return false;
	}
	
	// Touched on screen
	public void onShowPress(MotionEvent e) {
	}
	
	// Only one point touched
	public boolean onSingleTapUp(MotionEvent e) {
		return false;
	}

	// Initialisation du mode de carrosage suivant les préférences
	public void checkPreferences() {
		// cellules
		SharedPreferences mgr = PreferenceManager.getDefaultSharedPreferences(this);
		// Each preference is read with its default and written back, so after the commit every key
		// exists explicitly.
		SharedPreferences.Editor editor = mgr.edit();

		// The slider_0 to slider_6 keys are reset to 0 on every call.
		editor.putInt("slider_" + 0, 0);
		editor.putInt("slider_" + 1, 0);
		editor.putInt("slider_" + 2, 0);
		editor.putInt("slider_" + 3, 0);
		editor.putInt("slider_" + 4, 0);
		editor.putInt("slider_" + 5, 0);
		editor.putInt("slider_" + 6, 0);

		// mode ecran infini
		TorusWorld = mgr.getInt("torus", 1);
		editor.putInt("torus", TorusWorld);

		// background
		surface.background_modeCouleur = mgr.getInt("background_mode", Panel.BACKGROUND_STARS);
		editor.putInt("background_mode", surface.background_modeCouleur);

		surface.cell_modeCouleur = mgr.getInt("cell_mode", Panel.CELL_UNIQUE);
		editor.putInt("cell_mode", surface.cell_modeCouleur);

		surface.cell_forme = mgr.getInt("cell_shape", Panel.CERCLE);
		editor.putInt("cell_shape", surface.cell_forme);

		String style = mgr.getString("cell_style", "fill");
		editor.putString("cell_style", style);
		if (style.equals("fill"))
			surface.cell.setStyle(Paint.Style.FILL);
		else
			surface.cell.setStyle(Paint.Style.STROKE);

		// The cell and background paints take their stored colours, green and black by default.
		surface.cell.setColor(mgr.getInt("cell_color", Color.GREEN));
		editor.putInt("cell_color", surface.cell.getColor());
		// IMAGE draws cells with an image instead of a painted shape, the hollow star unless the
		// style is "fill".
		if (surface.cell_forme == Panel.IMAGE)
			surface.CellSetImage(style.equals("fill") ? R.drawable.etoile : R.drawable.etoile_vide);

		surface.background.setColor(mgr.getInt("background_color", Color.BLACK));
		editor.putInt("background_color", surface.background.getColor());
		
		// regles
		surface.environment.stay = stringToRule(mgr.getString("stay","23"));
		editor.putString("stay", mgr.getString("stay", "23"));
		// stringToRule turns both rule strings into digit lists; the defaults are "23" for stay
		// and "3" for born.
		surface.environment.born = stringToRule(mgr.getString("born","3"));
		editor.putString("born", mgr.getString("born", "3"));

		// Verification pour vérifier si c'est la premiere ouverture ou pas
		if (!mgr.contains("first_time_launched")) {
			// The first-run dialog appears only while the key is absent. Writing the key here
			// makes later calls skip the dialog.
			editor.putBoolean("first_time_launched", false);
			showFirstTimeDialog();
		}
		// A single commit applies every write above.
		editor.commit();
	}

	// Convertit une chaine en arraylist (ex: 23 --> [2, 3])
	private static ArrayList<Integer> stringToRule(String string) {
		ArrayList<Integer> res = new ArrayList<Integer>();
		for (int i = 0; i < string.length(); i++) {
			// Subtracting 48, the code of '0', turns each digit character into its value. Any
			// other character gives a number outside 0 to 9, and an empty string gives an empty
			// list.
			res.add(string.charAt(i) - 48);
		}
		return res;
	}

	public static String ruleToString(ArrayList<Integer> rule) {
		// Inverse of stringToRule: [2, 3] becomes "23" and an empty list becomes "". A value above
		// 9 contributes several digits.
		String s = "";
		for (int i = 0; i < rule.size(); i++) {
			s = s + String.valueOf(rule.get(i));
		}
		return s;
	}

	// Boite de message pour présenter l'application la premier fois
	public void showFirstTimeDialog() {
		AlertDialog.Builder builder = new AlertDialog.Builder(this);
		builder.setTitle(R.string.monde);
		builder.setIcon(R.drawable.ic_monde);
		builder.setMessage(R.string.monde2);
		// Not cancelable, so only the button closes the dialog; its listener does nothing beyond
		// the default dismissal.
		builder.setCancelable(false);
		builder.setPositiveButton(R.string.debut_button,
				new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int which) {
					}
				});
		AlertDialog alert = builder.create();
		alert.show();
	}
	
	// Handler des messages d'initialisation, de redimensionnement et de changement d'orientation
	private Handler handler = new Handler() {
		// Stays false until the first INIT, so the setup runs once per handler, which means once
		// per activity instance.
		boolean isInit=false;
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
				// Sent after minimize or maximize: remeasures patron, refits the panel and
				// redraws.
				case UPDATE_SIZE:
					updateSizes();
					updateSurface();
					surface.refresh();
					break;
				case INIT:
					refreshBackgroundTableBoutons();
					// Later INITs, after focus returns, only ask the panel to rescale.
					if(isInit){
						surface.shouldUpdateScale=true;
					}else{
						isInit=!isInit;
						updateSizes();
						// After recreation with a cached world the grid is rebuilt. Otherwise a
						// fresh 30-column random board is created once the preferences are
						// applied.
						if(hasChangedOrientation){
							handler.sendMessage(handler.obtainMessage(SCREEN_ORIENTATION));
						}
						else{
							taille.setProgress(surface.environment.grid[0].length);
							checkPreferences();
							// The 30-column grid is set up before updateSurface so the cell size
							// matches, then filled randomly. The setProgress calls keep the slider
							// in step without triggering the resize listener.
							surface.environment.modifierEnvironment(30,1);
							updateSurface();
							surface.environment.aleatoire();
							taille.setProgress(30);
							surface.refresh();
						}
					}
					break;
				case SCREEN_ORIENTATION:
					// Reads back what onDestroy cached. The size is then capped at half the new
					// width minus 1, the slider's usable maximum.
					temp_world = (String)Cache.readData(MainActivity.this, "temp_world");
					temp_size = (Integer)Cache.readData(MainActivity.this, "temp_size");

					if (temp_size >= SCREEN_SIZE_WIDTH / 2 - 1)
						temp_size = SCREEN_SIZE_WIDTH / 2 - 1;
					
					// The column count is scaled for the new aspect and padded by 4. With 40
					// cached columns, a ratio of 0.5 gives 40 * 0.5 + 4 = 24, and a ratio of 2
					// gives 40 / 2 + 4 = 24.
					if(RATIO<1)
						temp_size = (int)(temp_size*RATIO)+4;
					else
						temp_size = (int)(temp_size/RATIO)+4;
					
					// The cached text is passed with the adjusted size to ListeTypes.ajouterMotif.
					// Preferences are then reapplied and the panel refitted.
					if (temp_world != null && temp_size != 0) {
						ListeTypes.ajouterMotif(temp_world, temp_size,
								MainActivity.this);
						checkPreferences();
						updateSurface();
						surface.refresh();
					}
					break;
			}
		}
	};
}

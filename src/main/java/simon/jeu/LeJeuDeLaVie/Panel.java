/*
 * Draws the grid of an Environment on a SurfaceView. Drawing runs on a separate CanvasThread that
 * is built from the holder and this panel. The surface callbacks own that thread: surfaceCreated
 * starts a new one, surfaceDestroyed stops it and waits for it to end, and surfaceChanged rebuilds
 * any gradient shader before asking for a redraw. onDraw scales the canvas so that a grid of
 * CELL_SIZE units per cell fills the screen width and the width times RATIO. It then paints the
 * background according to background_modeCouleur and every live cell according to cell_forme and
 * cell_modeCouleur. clear, random, stop, resume and refresh only change the grid or forward to the
 * thread.
 */
package simon.jeu.LeJeuDeLaVie;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.ColorFilter;
import android.graphics.LightingColorFilter;
import android.graphics.LinearGradient;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.RectF;
import android.graphics.Shader;
import android.graphics.drawable.BitmapDrawable;
import android.util.AttributeSet;
import android.util.Log;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.ViewGroup;

//dessin de la grille sur une surfaceview, animée par un thread à part
public class Panel extends SurfaceView implements SurfaceHolder.Callback {
	
	/**
	 * grid[h][w] true marks a live cell; grid.length is the number of rows and grid[0].length the
	 * number of columns.
	 */
	Environment environment;
	/**
	 * Makes onDraw compute the scale factors once, on its first drawn frame.
	 */
	boolean shouldUpdateScale = true;
	
	//variables propres à l'instance de la classe
	int CELL_SIZE;
	
	//image de la cellule
    BitmapDrawable CellImage;
    
    //outil de dessin des cellules (figure + couleur)
    Paint cell;
    
    /**
     * Shape codes compared against cell_forme in onDraw.
     */
    static final int CERCLE = 0;
    static final int CARRE = 1;
    static final int TRIANGLE = 2;
    
    static final int CROIX = 3;
    static final int CROIX2 = 4;
    static final int CROIX3 = 5;
    
    static final int IMAGE = 6;
    
    /**
     * Static, so every Panel shares the last computed scale factors.
     */
    static float scaleX = 1;
    static float scaleY = 1;
    
    /**
     * CELL_GRADIENT has no branch of its own in onDraw: it falls into the default path and relies
     * on the shader set on the cell paint.
     */
    static final int CELL_UNIQUE = 0;
    static final int CELL_RANDOM = 1;
    static final int CELL_GRADIENT = 2;
    
    static final int BACKGROUND_UNIQUE = 0;
    static final int BACKGROUND_STARS = 1;
    static final int BACKGROUND_GRADIENT = 2;
    
    //modes de changements des couleurs des cellules (figure + couleur)
    int cell_forme = CERCLE;
    int cell_modeCouleur = CELL_UNIQUE;
    int background_modeCouleur = BACKGROUND_STARS;
    
    //outil de dessin de l'arrière plan
    Paint background;
    
    //image de l'arrière plan
    BitmapDrawable BackgroundImage;
    
    boolean first=true;
    
    //rectangle : utilisé pour le dessin des images
    RectF r = new RectF();
    RectF r_background = new RectF();
    
    //path : utilisé pour le dessin des triangles
    Path path = new Path();
    
    //objets utilisés lors des réglages des couleurs / modes
    ColorFilter filter = new LightingColorFilter(0, 0);
    Shader mShaderBackground;
    Shader mShaderCell;
    
    SurfaceHolder mHolder;
    CanvasThread canvasthread;

	/**
	 * Creates a CanvasThread right away so that stop, resume and refresh have a target before the
	 * surface exists; surfaceCreated replaces it.
	 */
	public Panel(Context context, AttributeSet attrs) {
		super(context, attrs);

		environment = new Environment(0);
		
		mHolder = getHolder();
        mHolder.addCallback(this);
        
		background = new Paint();
		background.setAntiAlias(true);
		BackgroundImage = (BitmapDrawable) getResources().getDrawable(R.drawable.background_stars);
		
		cell = new Paint();
		cell.setColor(Color.GREEN);
		cell.setAntiAlias(true);
		
		canvasthread = new CanvasThread(mHolder, this);
	}

	/* SURFACEVIEW */
	@Override
	public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {

		// Gradient end points depend on the view size, so the shaders are rebuilt whenever the
		// surface changes.
		if ( cell_modeCouleur == CELL_GRADIENT)
			CellShaderOn();
		
		if ( background_modeCouleur == BACKGROUND_GRADIENT)
			BackgroundShaderOn();		
		
		refresh();
	}
	
	@Override
	public void surfaceCreated(SurfaceHolder holder) {
		// A Java Thread can be started only once, so each new surface gets a fresh thread rather
		// than restarting the old one.
		canvasthread = new CanvasThread(mHolder, this);
		canvasthread.setRunning(true);
		canvasthread.start();
		
		refresh();
	}

	@Override
	public void surfaceDestroyed(SurfaceHolder holder) {
		boolean retry = true;
		canvasthread.setRunning(false);
		
		// join is retried after every interruption until the thread has ended, so nothing draws on
		// the surface once this callback returns.
		while(retry) {
			try {
				canvasthread.join();		
				retry = false;
			}
			catch (InterruptedException e) {	}
		}
	}
	
	private void updateScaleSizes() {
		// Float division because the numerator is cast. For example, a width of 720 with CELL_SIZE
		// 4 and 90 columns gives 720 / 360 = 2. For scaleY, a RATIO of 1.5 with 135 rows gives
		// 1080 / 540 = 2.
		scaleX = (float) MainActivity.SCREEN_SIZE_WIDTH / (CELL_SIZE * environment.grid[0].length);
        scaleY = (float) (MainActivity.SCREEN_SIZE_WIDTH*MainActivity.RATIO) / (CELL_SIZE * environment.grid.length);
	}
	
	/* DESSIN EN FONCTION DE LA GRILLE + COULEURS */
	@Override
	public void onDraw(Canvas canvas) {

		// A null canvas is only logged, and the frame is skipped.
		if (canvas == null) {
			Log.e("", "canvas est null");
		}
		
		else {
			
			// on calcule ces deux variables la seule
	        // premerière fois que l'on ajuste la taille du canvas à la taille de l'écran
	        if (shouldUpdateScale) {
	        	shouldUpdateScale = false;
	        	updateScaleSizes();
	        }
	        
        	// From here on, coordinates are in grid units of CELL_SIZE per cell, not in screen
        	// pixels.
        	canvas.scale(scaleX, scaleY);
			
			if(first) {
				first=false;
			}
			
			switch(background_modeCouleur) {
				case BACKGROUND_UNIQUE :
					  r_background.set(0,0,environment.grid[0].length*CELL_SIZE,environment.grid.length*CELL_SIZE);
					  canvas.drawColor(background.getColor());
					  break;
					  
				case BACKGROUND_STARS :
					  r_background.set(0,0,environment.grid[0].length*CELL_SIZE,environment.grid.length*CELL_SIZE);
					  // The star bitmap is stretched over the whole grid area in grid units.
					  canvas.drawBitmap(BackgroundImage.getBitmap(), null, r_background, background);
					  break;
					  
				case BACKGROUND_GRADIENT :
					  // drawPaint fills the entire canvas with the gradient shader held by the
					  // background paint.
					  canvas.drawPaint(background);
					  break;					  
			}			
			
			switch(cell_modeCouleur) {
			
				// Each live cell calls CellUpdateColor before it is drawn, so every cell gets a
				// new random colour on every frame.
				case CELL_RANDOM :
					switch(cell_forme) {
						case CERCLE :
							// The radius is CELL_SIZE/2 in integer division, so a CELL_SIZE of 1
							// would give a radius of 0; squares are drawn instead in that case.
							if(CELL_SIZE > 1) {
								for(int h=0;h < environment.grid.length;h++) {
									for(int w=0;w < environment.grid[0].length;w++) {
										if(environment.grid[h][w]) {
											CellUpdateColor();
		                              		canvas.drawCircle((w*CELL_SIZE)+(CELL_SIZE/2), (h*CELL_SIZE)+(CELL_SIZE/2), CELL_SIZE/2, cell);
										}
									}
								}
							}
							else {
								for(int h=0;h < environment.grid.length;h++) {
									for(int w=0;w < environment.grid[0].length;w++) {
										if(environment.grid[h][w]) {
											CellUpdateColor();
											canvas.drawRect(w*CELL_SIZE, h*CELL_SIZE, (w*CELL_SIZE)+CELL_SIZE, (h*CELL_SIZE)+CELL_SIZE, cell);
										}
									}
								}
							}
							break;
							
						case CARRE :
							for(int h=0;h < environment.grid.length;h++) {
								for(int w=0;w < environment.grid[0].length;w++) {
									if(environment.grid[h][w]) {
										CellUpdateColor();
										canvas.drawRect(w*CELL_SIZE, h*CELL_SIZE, (w*CELL_SIZE)+CELL_SIZE, (h*CELL_SIZE)+CELL_SIZE, cell);
									}
								}
							}
							break;
							
						case TRIANGLE :
							for(int h=0;h < environment.grid.length;h++) {
								for(int w=0;w < environment.grid[0].length;w++) {
									if(environment.grid[h][w]) {
										CellUpdateColor();
										// The triangle joins the top middle, bottom left and
										// bottom right of the cell. The path is reset after each
										// cell so shapes do not pile up in one path.
										path.moveTo((w*CELL_SIZE)+(CELL_SIZE/2), h*CELL_SIZE);
								    	path.lineTo(w*CELL_SIZE, (h*CELL_SIZE)+CELL_SIZE);
								    	path.lineTo(w*CELL_SIZE+CELL_SIZE, (h*CELL_SIZE)+CELL_SIZE);
								    	path.close();
								    	canvas.drawPath(path, cell);
								    	path.reset();
									}
								}
							}
							break;							
							
						// Plus sign made of the vertical and horizontal centre lines of the cell.
						case CROIX :
						    for(int h=0;h < environment.grid.length;h++) {
						    	for(int w=0;w < environment.grid[0].length;w++) {
						        	if(environment.grid[h][w]) {
						        		CellUpdateColor();
						                canvas.drawLine((w*CELL_SIZE)+(CELL_SIZE/2), h*CELL_SIZE, (w*CELL_SIZE)+(CELL_SIZE/2), (h*CELL_SIZE)+CELL_SIZE, cell);
						                canvas.drawLine(w*CELL_SIZE, (h*CELL_SIZE)+(CELL_SIZE/2), w*CELL_SIZE+CELL_SIZE, (h*CELL_SIZE)+(CELL_SIZE/2), cell);
						        	}
						    	}
						    }
						    break;

						// Diagonal cross from corner to corner.
						case CROIX2 :
						    for(int h=0;h < environment.grid.length;h++) {
						    	for(int w=0;w < environment.grid[0].length;w++) {
						        	if(environment.grid[h][w]) {
						        		CellUpdateColor();
						                canvas.drawLine(w*CELL_SIZE, h*CELL_SIZE, (w*CELL_SIZE)+CELL_SIZE, (h*CELL_SIZE)+CELL_SIZE, cell);
						                canvas.drawLine(w*CELL_SIZE+CELL_SIZE, h*CELL_SIZE, w*CELL_SIZE, (h*CELL_SIZE)+CELL_SIZE, cell);
						        	}
						    	}
						    }
						    break;						    
						    
						// Both diagonals plus both centre lines.
						case CROIX3 :
						    for(int h=0;h < environment.grid.length;h++) {
						    	for(int w=0;w < environment.grid[0].length;w++) {
						        	if(environment.grid[h][w]) {
						        		CellUpdateColor();
						                canvas.drawLine(w*CELL_SIZE, h*CELL_SIZE, (w*CELL_SIZE)+CELL_SIZE, (h*CELL_SIZE)+CELL_SIZE, cell);
						                canvas.drawLine(w*CELL_SIZE+CELL_SIZE, h*CELL_SIZE, w*CELL_SIZE, (h*CELL_SIZE)+CELL_SIZE, cell);
						                canvas.drawLine((w*CELL_SIZE)+(CELL_SIZE/2), h*CELL_SIZE, (w*CELL_SIZE)+(CELL_SIZE/2), (h*CELL_SIZE)+CELL_SIZE, cell);
						                canvas.drawLine(w*CELL_SIZE, (h*CELL_SIZE)+(CELL_SIZE/2), w*CELL_SIZE+CELL_SIZE, (h*CELL_SIZE)+(CELL_SIZE/2), cell);
						        	}
						    	}
						    }
						    break;
						    
						case IMAGE :
							  for(int h=0;h < environment.grid.length;h++) {
							  		for(int w=0;w < environment.grid[0].length;w++) {
							              if(environment.grid[h][w]) {
							            	  // For bitmaps a random colour filter is used instead
							            	  // of a random colour, because the paint colour does
							            	  // not tint a drawn bitmap.
							            	  CellUpdateFilter();
							            	  r.set(w*CELL_SIZE, h*CELL_SIZE, (w*CELL_SIZE)+CELL_SIZE, (h*CELL_SIZE)+CELL_SIZE);
							                  canvas.drawBitmap(CellImage.getBitmap(), null, r, cell);
							              }
							  		}
							  }
							  break;
					}
					break;
				
				// Also used for CELL_GRADIENT; only the state of the cell paint differs.
				case CELL_UNIQUE :
				default :
					switch(cell_forme) {
					 	case CERCLE :
					 		 for(int h=0;h < environment.grid.length;h++) {
					              for(int w=0;w < environment.grid[0].length;w++) {
					            	  if(environment.grid[h][w]) {
					            		  // Same size-1 fallback as in the random branch, but
					            		  // tested per live cell.
					            		  if(CELL_SIZE > 1) {
					            			  canvas.drawCircle((w*CELL_SIZE)+(CELL_SIZE/2), (h*CELL_SIZE)+(CELL_SIZE/2), CELL_SIZE/2, cell);
					            		  }
					            		  else {
					            			  canvas.drawRect(w*CELL_SIZE, h*CELL_SIZE, (w*CELL_SIZE)+CELL_SIZE, (h*CELL_SIZE)+CELL_SIZE, cell);
					            		  }
					            	  }
					              }
					          }
					 		  break;
					 		  
					 	case CARRE :
							 for(int h=0;h < environment.grid.length;h++) {
					              for(int w=0;w < environment.grid[0].length;w++) {
					                  if(environment.grid[h][w]) {
					                      canvas.drawRect(w*CELL_SIZE, h*CELL_SIZE, (w*CELL_SIZE)+CELL_SIZE, (h*CELL_SIZE)+CELL_SIZE, cell);
					                  }
					              }
					          }
					 		  break;
					 		  
					 	case TRIANGLE :
							  for(int h=0;h < environment.grid.length;h++) {
					              for(int w=0;w < environment.grid[0].length;w++) {
					                  if(environment.grid[h][w]) {
					                      path.moveTo((w*CELL_SIZE)+(CELL_SIZE/2), h*CELL_SIZE);
					                      path.lineTo(w*CELL_SIZE, (h*CELL_SIZE)+CELL_SIZE);
					                      path.lineTo(w*CELL_SIZE+CELL_SIZE, (h*CELL_SIZE)+CELL_SIZE);
					                      path.close();
					                      canvas.drawPath(path, cell);
					                      path.reset();
					                  }
					              }
					          }
							  break;							
							
						case CROIX :
						    for(int h=0;h < environment.grid.length;h++) {
						    	for(int w=0;w < environment.grid[0].length;w++) {
						        	if(environment.grid[h][w]) {
						                canvas.drawLine((w*CELL_SIZE)+(CELL_SIZE/2), h*CELL_SIZE, (w*CELL_SIZE)+(CELL_SIZE/2), (h*CELL_SIZE)+CELL_SIZE, cell);
						                canvas.drawLine(w*CELL_SIZE, (h*CELL_SIZE)+(CELL_SIZE/2), w*CELL_SIZE+CELL_SIZE, (h*CELL_SIZE)+(CELL_SIZE/2), cell);
						        	}
						    	}
						    }
						    break;

						case CROIX2 :
						    for(int h=0;h < environment.grid.length;h++) {
						    	for(int w=0;w < environment.grid[0].length;w++) {
						        	if(environment.grid[h][w]) {
						                canvas.drawLine(w*CELL_SIZE, h*CELL_SIZE, (w*CELL_SIZE)+CELL_SIZE, (h*CELL_SIZE)+CELL_SIZE, cell);
						                canvas.drawLine(w*CELL_SIZE+CELL_SIZE, h*CELL_SIZE, w*CELL_SIZE, (h*CELL_SIZE)+CELL_SIZE, cell);
						        	}
						    	}
						    }
						    break;						    
						    
						case CROIX3 :
						    for(int h=0;h < environment.grid.length;h++) {
						    	for(int w=0;w < environment.grid[0].length;w++) {
						        	if(environment.grid[h][w]) {
						                canvas.drawLine(w*CELL_SIZE, h*CELL_SIZE, (w*CELL_SIZE)+CELL_SIZE, (h*CELL_SIZE)+CELL_SIZE, cell);
						                canvas.drawLine(w*CELL_SIZE+CELL_SIZE, h*CELL_SIZE, w*CELL_SIZE, (h*CELL_SIZE)+CELL_SIZE, cell);
						                canvas.drawLine((w*CELL_SIZE)+(CELL_SIZE/2), h*CELL_SIZE, (w*CELL_SIZE)+(CELL_SIZE/2), (h*CELL_SIZE)+CELL_SIZE, cell);
						                canvas.drawLine(w*CELL_SIZE, (h*CELL_SIZE)+(CELL_SIZE/2), w*CELL_SIZE+CELL_SIZE, (h*CELL_SIZE)+(CELL_SIZE/2), cell);
						        	}
						    	}
						    }
						    break;
						    
						case IMAGE :
							  for(int h=0;h < environment.grid.length;h++) {
							  		for(int w=0;w < environment.grid[0].length;w++) {
							              if(environment.grid[h][w]) {
							            	  r.set(w*CELL_SIZE, h*CELL_SIZE, (w*CELL_SIZE)+CELL_SIZE, (h*CELL_SIZE)+CELL_SIZE);
							                  canvas.drawBitmap(CellImage.getBitmap(), null, r, cell);
							              }
							  		}
							  }
							  break;
					}
					break;
			}
		}
	}
	
	/**
	 * Empties the grid, pauses the thread, then asks it for a redraw so the empty grid is shown
	 * while paused.
	 */
	public void clear() {
		environment.Raz();
		stop();
		first = true;
		canvasthread.refresh();
	}
	
	public void stop() {
		canvasthread.mettreEnPause();
	}
	
	public void resume() {
		canvasthread.mettreEnMarche();
	}
	
	/**
	 * Pauses and empties the grid, then refills it at random and asks for a redraw.
	 */
	public void random() {
		stop();
		clear();
		environment.aleatoire();
		
		first = true;
		canvasthread.refresh();
	}
	
	public void refresh() {
		first = true;
		canvasthread.refresh();
	}
	
	/**
	 * New layout parameters change the view size that the gradient end points are taken from, so
	 * any active gradient is rebuilt.
	 */
	@Override
	public void setLayoutParams(ViewGroup.LayoutParams params) {
		super.setLayoutParams(params);
		
		if ( background_modeCouleur == BACKGROUND_GRADIENT)
			BackgroundShaderOn();
		
		if ( cell_modeCouleur == CELL_GRADIENT)
			CellShaderOn();
	}
	
	/* MOYENS DE MODIFIER LA COULEUR / FORME*/
	//cellule
	public void CellShaderOn() {
		// The canvas is scaled when drawing, so the view size is divided back into grid units. For
		// example, a 720 px width at a scale of 2 ends the gradient at x = 360. The gradient then
		// runs along the view diagonal and repeats beyond it.
		float scale_x = (float) MainActivity.SCREEN_SIZE_WIDTH / (CELL_SIZE * environment.grid[0].length);
	    float scale_y = (float) (MainActivity.SCREEN_SIZE_WIDTH*MainActivity.RATIO) / (CELL_SIZE * environment.grid.length);
		
		mShaderCell = new LinearGradient(0, 0,  this.getWidth()/scale_x, this.getHeight()/scale_y, new int[] {
			      Color.RED, Color.GREEN, Color.BLUE,Color.YELLOW, Color.RED,
			    }, null, Shader.TileMode.REPEAT);
		
		cell.setShader(mShaderCell);
	}
	/**
	 * A new Paint drops the shader and also the colour, anti-aliasing and colour filter, so the
	 * cells draw with the default black paint.
	 */
	public void CellShaderOff() {
		cell = new Paint();
	}
	
	//background
	public void BackgroundShaderOn() {
		float scale_x = (float) MainActivity.SCREEN_SIZE_WIDTH / (CELL_SIZE * environment.grid[0].length);
	    float scale_y = (float) (MainActivity.SCREEN_SIZE_WIDTH*MainActivity.RATIO) / (CELL_SIZE * environment.grid.length);
		
		mShaderBackground = new LinearGradient(0, 0,  this.getWidth()/scale_x, this.getHeight()/scale_y, new int[] {
			      Color.RED, Color.GREEN, Color.BLUE, Color.YELLOW, Color.RED,
			    }, null, Shader.TileMode.REPEAT);
		background.setShader(mShaderBackground);
	}
	public void BackgroundShaderOff() {
		// Likewise, the unique background colour reverts to the default black of a new Paint.
		background = new Paint();
	}
	
	//fonctions permettant de modifier les paramètres
	public void CellSetImage(int img) {
		// The filter uses the current cell colour as both its multiply and add colour, so bitmap
		// cells take on that colour.
		CellImage = (BitmapDrawable) getResources().getDrawable(img);
		filter = new LightingColorFilter(cell.getColor(), cell.getColor());
		cell.setColorFilter(filter);
	}
    
    public void CellUpdateColor() {
		// Each channel is a random integer from 0 to 249, because Math.random()*250 is truncated.
		cell.setColor(Color.rgb((int) (Math.random()*250),(int) (Math.random()*250), (int) (Math.random()*250)));
    }
    
    public void CellUpdateFilter() {
    	// Two independent random colours serve as the multiply and add terms, with channels from 0
    	// to 249.
    	filter = new LightingColorFilter(Color.rgb((int)(Math.random()*250),(int) (Math.random()*250), (int) (Math.random()*250)), Color.rgb((int) (Math.random()*250),(int)(Math.random()*250), (int)(Math.random()*250)));
    	cell.setColorFilter(filter);
    }
}

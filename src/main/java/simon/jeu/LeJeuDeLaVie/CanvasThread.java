/*
 * Background loop that, while continuous display is on, advances the shared Panel's environment by
 * one generation and redraws it, then sleeps DELAY_TIME milliseconds. refresh draws once without
 * advancing. Both paths lock the surface canvas, draw while holding the holder's lock, and post
 * the canvas in a finally block. The loop body only runs if setRunning(true) was called before
 * start. setRunning(false) ends the loop after the current sleep.
 */
package simon.jeu.LeJeuDeLaVie;

import android.annotation.SuppressLint;
import android.graphics.Canvas;
import android.view.SurfaceHolder;

public class CanvasThread extends Thread {

	private boolean _run = false;
	/**
	 * While false, the loop keeps sleeping without stepping or drawing; this is how pause works.
	 */
	private boolean afficheEnContinu = false;
	final SurfaceHolder _surfaceHolder;
	private Panel _panel;
	Canvas c;
	int DELAY_TIME;

	public CanvasThread(SurfaceHolder surfaceHolder, Panel panel) {
		_surfaceHolder = surfaceHolder;
		_surfaceHolder.setSizeFromLayout();
		_panel = panel;
		DELAY_TIME = 50;
	}

	public void setRunning(boolean run) {
		_run = run;
	}

	@SuppressLint("WrongCall")
	@Override
	public void run() {
		while (_run) {
			if (afficheEnContinu) {
				try {

					c = _surfaceHolder.lockCanvas(null);

					synchronized (_surfaceHolder) {
						// A value of 0 steps with off-grid neighbours counted as dead, and 1 wraps
						// the grid as a torus. Any other value skips the step but still draws.
						switch (MainActivity.TorusWorld) {
						case 0:
							_panel.environment.nextGenerationNoTorus();
							break;
						case 1:
							_panel.environment.nextGeneration();
							break;
						}
						_panel.onDraw(c);
					}
				} finally {
					// do this in a finally so that if an exception is thrown
					// during the above, we don't leave the Surface in an
					// inconsistent state
					if (c != null) {
						_surfaceHolder.unlockCanvasAndPost(c);
					}
				}
			}
			try {
				sleep(DELAY_TIME); // delay
			} catch (InterruptedException e) {
				e.printStackTrace();
			}
		}
	}

	public void mettreEnPause() {
		afficheEnContinu = false;
	}

	public void mettreEnMarche() {
		afficheEnContinu = true;
	}
	
	public boolean estEnMarche(){
		return afficheEnContinu;
	}

	@SuppressLint("WrongCall")
	public void refresh() {
		Canvas c = null;
		try {
			c = _surfaceHolder.lockCanvas(null);

			synchronized (_surfaceHolder) {
				_panel.onDraw(c);
			}
		} finally {
			if (c != null) {
				_surfaceHolder.unlockCanvasAndPost(c);
			}
		}
	}

	public void setDelayTime(int i) {
		DELAY_TIME =i;
	}
}

/*
 * Holds a Game of Life grid and advances it under birth and survival counts that start as B3/S23:
 * a dead cell with 3 live neighbours is born, and a live cell with 2 or 3 survives. A step first
 * fills tempGrid from grid and then copies it back, so every cell is judged on the previous
 * generation. One step variant wraps the edges as a torus; the other treats cells beyond the edges
 * as dead. When resized, grid is indexed [row][column], with size*MainActivity.RATIO rows and size
 * columns. Loop counters are fields, so every method that uses them is synchronized on this
 * object.
 */
package simon.jeu.LeJeuDeLaVie;

import android.util.Log;

import java.util.ArrayList;

public class Environment {

	public boolean[][] grid;
	public boolean[][] tempGrid;
	public ArrayList<Integer> born = new ArrayList<>();
	public ArrayList<Integer> stay = new ArrayList<>();
	public int count = 0;
	int dx, dy, x, y, n;

	public Environment(int initialSize) {
		// Both grids start at 1x1; modifierEnvironment gives them their real size.
		grid = new boolean[1][1];
		tempGrid = new boolean[1][1];
		born.add(3);
		stay.add(2);
		stay.add(3);
	}

	private int fixCoordX(int c) {
		// Wraps a row index: with 10 rows, -1 gives 10 + (-1 % 10) = 9, and 10 gives 0.
		return (c < 0) ? grid.length + c % grid.length : c % grid.length;
	}

	private int fixCoordY(int c) {
		return (c < 0) ? grid[0].length + c % grid[0].length : c % grid[0].length;
	}

	public synchronized void nextGeneration() {

		try {

			// Calcul de tempGrid a partir de grid.

			for (y = 0; y < grid.length; y++) {
				for (x = 0; x < grid[0].length; x++) {
					n = getAliveNeighboursCount(x, y);
					if (grid[y][x]) {
						if (!stay.contains(n)) tempGrid[y][x] = false;
						else tempGrid[y][x] = true;
					}
					else {
						if (born.contains(n)) tempGrid[y][x] = true;
						else tempGrid[y][x] = false;
					}
				}
			}

			// Enfin, on peut mettre tempGrid dans grid.
			for (y = 0; y < grid.length; y++) {
				for (x = 0; x < grid[0].length; x++) {
					grid[y][x] = tempGrid[y][x];
				}
			}

		} catch (Exception e) {
			Log.e("", e.toString());

		}
	}

	public synchronized void nextGenerationNoTorus() {

		try {

			for (y = 0; y < grid.length; y++) {
				for (x = 0; x < grid[0].length; x++) {
					n = getAliveNeighboursCountNoTorus(x, y);
					if (grid[y][x]) {
						if (!stay.contains(n)) tempGrid[y][x] = false;
						else tempGrid[y][x] = true;
					}
					else {
						if (born.contains(n)) tempGrid[y][x] = true;
						else tempGrid[y][x] = false;
					}
				}
			}

			// Enfin, on peut mettre tempGrid dans grid.
			for (y = 0; y < grid.length; y++) {
				for (x = 0; x < grid[0].length; x++) {
					grid[y][x] = tempGrid[y][x];
				}
			}

		} catch (Exception e) {
			Log.e("", e.toString());

		}
	}

	public synchronized int getAliveNeighboursCount(int x, int y) {
		count = 0;
		for (dx = -1; dx < 2; dx++)
			for (dy = -1; dy < 2; dy++)
				if ((dx != 0 || dy != 0) && grid[fixCoordX(dy + y)][fixCoordY(dx + x)]) count++;
		return count;
	}

	public synchronized int getAliveNeighboursCountNoTorus(int x, int y) {
		count = 0;
		for (dx = -1; dx < 2; dx++) {
			for (dy = -1; dy < 2; dy++) {
				if (!((dx == 0) && (dy == 0))) {
					// Off-grid cells are skipped, so an edge cell has at most 5 neighbours and a
					// corner cell at most 3. The wrap calls leave these in-range indices
					// unchanged.
					if (dy + y >= 0 && dy + y < grid.length && dx + x >= 0 && dx + x < grid[0].length) {
						if (grid[fixCoordX(dy + y)][fixCoordY(dx + x)]) {
							count++;
						}
					}
				}
			}
		}
		return count;
	}

	public synchronized void aleatoire() {

		for (int i = 0; i < grid.length; i++) {
			for (int j = 0; j < grid[0].length; j++) {

				// a is uniform over 0..5 and only 1 makes a cell live, so about one cell in six
				// starts alive.
				int a = (int) (Math.random() * 6);
				if (a == 1) {
					grid[i][j] = true;
				} else {
					grid[i][j] = false;
				}

			}
		}
	}

	public synchronized void Raz() {
		for (int i = 0; i < grid.length; i++) {
			for (int j = 0; j < grid[0].length; j++) {
				grid[i][j] = false;
			}
		}
	}

	public synchronized void RazRules() {
		// Fresh lists are made, so a list reference taken from born or stay before the reset no
		// longer changes along with them.
		born = new ArrayList<>();
		stay = new ArrayList<>();
		born.add(3);
		stay.add(2);
		stay.add(3);
	}

	public synchronized boolean ajouterMotif(int m[][], int x, int y) {
		boolean ajoute = false;
		// The pattern is centred on (x, y) and drawn only if half its size plus one cell fits on
		// every side. For example, a 3x3 pattern on a 10x10 grid needs x and y in 2..8. Otherwise
		// nothing changes and false is returned. Only 1 entries are set live; existing live cells
		// stay.
		if (y <= grid.length - (m.length / 2) - 1 && y >= (m.length / 2) + 1 && x <= grid[0].length - (m[0].length / 2) - 1
				&& x >= (m[0].length / 2) + 1) {
			for (int i = 0; i < m.length; i++) {

				for (int j = 0; j < m[0].length; j++) {
					if (m[i][j] == 1) {
						grid[i + y - m.length / 2][j + x - m[0].length / 2] = true;

					}

				}
			}
			ajoute = true;
		}

		return ajoute;
	}

	/**
	 * Centres the pattern in the grid and skips cells that fall outside, so a pattern larger than
	 * the grid is cropped. For example, 4 rows into 10 gives a row offset of (10 - 4) / 2 = 3. An
	 * empty pattern is ignored.
	 */
	public synchronized void ajouterMotif(int m[][]) {
		if (m.length != 0 && m[0].length != 0) {

			int xcentre = (grid.length - m.length) / 2;
			int ycentre = (grid[0].length - m[0].length) / 2;
			for (int i = 0; i < m.length; i++) {

				for (int j = 0; j < m[0].length; j++) {
					if (m[i][j] == 1) {
						if (i + xcentre > -1 && j + ycentre > -1 && grid.length > i + xcentre && grid[0].length > j + ycentre) grid[i
								+ xcentre][j + ycentre] = true;

					}

				}
			}
		}
	}

	/**
	 * Mode 1 replaces both arrays with empty ones of size*RATIO rows and size columns. Mode 2
	 * keeps the live cells by zooming out when size exceeds the current column count, and zooming
	 * in otherwise. Any other mode does nothing.
	 */
	public synchronized void modifierEnvironment(int size, int mode) {

		switch (mode) {

		// Version avec changement de taille de grille (grilles vides)
		case 1: {
			int sizeX = (int) (size * MainActivity.RATIO);
			try {
				grid = new boolean[sizeX][size];
				tempGrid = new boolean[sizeX][size];
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
			break;

		// Version avec effet de zoom. (avec modification de la taille de grille
		// en passant)
		case 2: {
			if (size > grid[0].length) zoomOut(size);
			else
				zoomIn(size);
		}
			break;

		}
	}

	/**
	 * Copies the centred window of the new size into a pattern, resizes, then centres it again, so
	 * cells outside the window are lost. The new dimensions must not exceed the current ones.
	 */
	public synchronized void zoomIn(int size) {

		int m[][] = new int[(int) (size * MainActivity.RATIO)][size];

		int xcentre = (grid.length - m.length) / 2;
		int ycentre = (grid[0].length - m[0].length) / 2;
		for (int i = 0; i < m.length; i++) {

			for (int j = 0; j < m[0].length; j++) {
				if (grid[i + xcentre][j + ycentre]) m[i][j] = 1;
				else
					m[i][j] = 0;
			}
		}
		modifierEnvironment(size, 1);
		ajouterMotif(m);
	}

	/**
	 * Copies the whole grid as a pattern, resizes to the larger size and centres it in the new
	 * empty grid.
	 */
	public synchronized void zoomOut(int size) { // ATTENTION TAILLE GRILLE

		int m[][] = new int[grid.length][grid[0].length];
		for (int i = 0; i < m.length; i++) {

			for (int j = 0; j < m[0].length; j++) {
				if (grid[i][j]) m[i][j] = 1;
				else
					m[i][j] = 0;
			}
		}
		modifierEnvironment(size, 1);
		ajouterMotif(m);
	}

	/**
	 * Shifts all cells with wrap-around: each cell takes the value from dx rows above and dy
	 * columns to the left, so the content moves down by dx and right by dy. tempGrid holds the
	 * result so that every read sees the unshifted grid.
	 */
	public synchronized void deplacer(int dy, int dx) {
		if (!(dx == 0 && dy == 0)) {
			int i, j;
			for (i = 0; i < grid.length; i++) {
				for (j = 0; j < grid[0].length; j++) {
					tempGrid[i][j] = grid[fixCoordX(i - dx)][fixCoordY(j - dy)];
				}
			}
			for (i = 0; i < grid.length; i++) {
				for (j = 0; j < grid[0].length; j++) {
					grid[i][j] = tempGrid[i][j];
				}
			}
		}
	}
}

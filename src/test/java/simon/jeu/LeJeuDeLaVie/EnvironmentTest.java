/*
 * Plain JUnit tests, run without the Android runtime, of Environment's generation steps, birth and
 * survival rules, wrapping moves, pattern stamping and resizing, plus the saved-text round trip
 * through Util. Each world is built fresh by world(size), which sets the static MainActivity.RATIO
 * first because every Environment in the process shares it. Grids are indexed grid[row][column],
 * and the tests treat each world as size rows by size columns.
 */
package simon.jeu.LeJeuDeLaVie;

import static org.junit.Assert.*;

import java.util.Random;

import org.junit.Test;

public class EnvironmentTest {

    private static Environment world(int size) {
        MainActivity.RATIO = 1;
        Environment e = new Environment(0);
        e.modifierEnvironment(size, 1);
        return e;
    }

    @Test
    public void edgeCellsWrapOnTheTorusAndDieWithoutIt() {
        // A vertical blinker in column 0, rows 4 to 6. After one step the torus gives row 5 with
        // columns 9, 0 and 1 live. The flat world loses column 9 but keeps cells 0 and 1, since
        // cell (5,1) still has three neighbours.
        Environment torus = world(10), flat = world(10);
        for (Environment e : new Environment[] { torus, flat }) {
            e.grid[4][0] = e.grid[5][0] = e.grid[6][0] = true;
        }
        torus.nextGeneration();
        flat.nextGenerationNoTorus();
        assertTrue(torus.grid[5][9] && torus.grid[5][0] && torus.grid[5][1]);
        assertFalse(flat.grid[5][9]);
        assertTrue(flat.grid[5][0] && flat.grid[5][1]);
        assertFalse(torus.grid[4][0] || flat.grid[4][0]);
    }

    @Test
    public void bornAndStayRulesDecideEachCell() {
        Environment e = world(10);
        // Each of (4,5), (4,6), (6,5) and (6,6) touches both live cells, so exactly two
        // neighbours; (4,4) touches only one.
        e.grid[5][5] = e.grid[5][6] = true;
        e.born.clear();
        e.born.add(2);
        e.stay.clear();
        e.nextGeneration();
        // B2/S: the pair dies and the four cells beside it are born
        assertFalse(e.grid[5][5] || e.grid[5][6]);
        assertTrue(e.grid[4][5] && e.grid[4][6] && e.grid[6][5] && e.grid[6][6]);
        // RazRules puts stay back to [2, 3] after it was emptied.
        e.RazRules();
        assertEquals(java.util.Arrays.asList(2, 3), e.stay);
    }

    @Test
    public void moveWrapsAroundTheEdges() {
        Environment e = world(10);
        e.grid[9][9] = true;
        // The first argument moves columns and the second moves rows: grid[9][9] shifted by (2, 1)
        // lands on row 10 mod 10 = 0, column 11 mod 10 = 1.
        e.deplacer(2, 1);
        assertTrue(e.grid[0][1]);
        e.deplacer(-2, -1);
        assertTrue(e.grid[9][9]);
    }

    @Test
    public void aStampThatDoesNotFitChangesNothing() {
        Environment e = world(10);
        int[][] blinker = { { 1, 1, 1 } };
        // A 1x3 stamp given column 2 fills columns 1 to 3 of row 5; given column 1 it returns
        // false.
        assertFalse(e.ajouterMotif(blinker, 1, 5));
        assertTrue(e.ajouterMotif(blinker, 2, 5));
        assertTrue(e.grid[5][1] && e.grid[5][2] && e.grid[5][3]);
    }

    @Test
    public void zoomKeepsTheCentreAndDropsWhatFallsOutside() {
        Environment e = world(10);
        e.grid[0][0] = e.grid[5][5] = true;
        // Shrinking from 10 to 6 keeps the centre, so (5,5) moves to (3,3) and (0,0) falls
        // outside. Growing to 12 then moves the cell to (6,6).
        e.modifierEnvironment(6, 2);
        assertEquals(6, e.grid.length);
        assertTrue(e.grid[3][3]);
        e.modifierEnvironment(12, 2);
        assertEquals(12, e.grid[0].length);
        assertTrue(e.grid[6][6]);
        int live = 0;
        for (boolean[] row : e.grid) for (boolean c : row) if (c) live++;
        assertEquals(1, live);
    }

    @Test
    public void aSavedWorldReadsBackCellForCell() {
        MainActivity.RATIO = 1;
        // A 7x23 grid from a seeded Random, with row 3 emptied and the last cell of row 4 set,
        // tests a blank row and a cell at the row's end. A live cell must come back as 1 after the
        // text, RLE and table conversions.
        boolean[][] grid = new boolean[7][23];
        Random r = new Random(1);
        for (boolean[] row : grid) for (int x = 0; x < row.length; x++) row[x] = r.nextInt(3) == 0;
        grid[3] = new boolean[23];
        grid[4][22] = true;
        int[][] back = Util.convertTXT2TAB(Util.convertRLE2TXT(Util.motifToText(grid)));
        assertEquals(7, back.length);
        for (int y = 0; y < 7; y++)
            for (int x = 0; x < 23; x++)
                assertEquals(grid[y][x], back[y][x] == 1);
    }
}

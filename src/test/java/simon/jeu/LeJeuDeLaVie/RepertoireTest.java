/*
 * Loads patterns from Repertoire into the world through ListeTypes.ajouterMotif and checks that
 * each one fills the grid, sets its size and picture, and applies its rule set. It also checks
 * that well-known patterns evolve as expected.
 */
package simon.jeu.LeJeuDeLaVie;

import static org.junit.Assert.*;
import static simon.jeu.LeJeuDeLaVie.Driver.*;

import java.util.Arrays;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class RepertoireTest {

    @Test
    public void everyRegisteredPatternLoadsIntoTheWorld() {
        MainActivity a = start().get();
        assertEquals(154, Repertoire.getPatterns().size());
        for (Pattern p : Repertoire.getPatterns()) {
            world().Raz();
            ListeTypes.ajouterMotif(p.pattern_ref, p.size, a);
            assertTrue(a.getString(p.name_id), liveCells() > 0);
            // A size of -1 means the width comes from the screen; for 480 px that is 480 / 2 - 1 =
            // 239 columns.
            assertEquals(p.size == -1 ? MainActivity.SCREEN_SIZE_WIDTH / 2 - 1 : p.size, world().grid[0].length);
            assertNotNull(a.getResources().getDrawable(p.picture_id));
        }
    }

    @Test
    public void aSpecialRulePatternSetsItsRulesAndAnotherResetsThem() {
        MainActivity a = start().get();
        // Some patterns carry their own birth and survival counts; loading a standard pattern such
        // as the glider restores born [3] and stay [2, 3].
        ListeTypes.ajouterMotif(R.string.M_SIMPLE, 100, a);
        assertEquals(Arrays.asList(1, 2), world().born);
        assertEquals(Arrays.asList(2, 3), world().stay);
        ListeTypes.ajouterMotif(R.string.M_ALIEN, 80, a);
        assertEquals(Arrays.asList(2), world().born);
        assertTrue(world().stay.isEmpty());
        ListeTypes.ajouterMotif(R.string.M_GLIDER, 30, a);
        assertEquals(Arrays.asList(3), world().born);
        assertEquals(Arrays.asList(2, 3), world().stay);
    }

    @Test
    public void theKnownPatternsBehaveAsKnown() {
        MainActivity a = start().get();
        // A blinker has period 2: it differs after one generation and is back after two.
        ListeTypes.ajouterMotif(R.string.M_BLINKER, 5, a);
        boolean[][] blinker = copy(world().grid);
        world().nextGeneration();
        assertFalse(Arrays.deepEquals(blinker, world().grid));
        world().nextGeneration();
        assertArrayEquals(blinker, world().grid);

        ListeTypes.ajouterMotif(R.string.M_GLIDER, 30, a);
        boolean[][] glider = copy(world().grid);
        for (int i = 0; i < 4; i++) world().nextGeneration();
        for (int y = 1; y < glider.length; y++)
            for (int x = 1; x < glider[0].length; x++)
                assertEquals(glider[y - 1][x - 1], world().grid[y][x]);

        ListeTypes.ajouterMotif(R.string.M_GUN, 50, a);
        assertEquals(36, liveCells());
        // 60 generations are two gun periods, run without wrapping at the edges.
        for (int i = 0; i < 60; i++) world().nextGenerationNoTorus();
        // the gun is back to its own phase every 30 generations, with one more glider each time
        assertEquals(36 + 2 * 5, liveCells());
    }
}

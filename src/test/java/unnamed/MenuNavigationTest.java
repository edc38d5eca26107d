package unnamed;

import static org.junit.Assert.*;
import static unnamed.GameDriver.*;
import static unnamed.MenuDriver.*;

import org.junit.Before;
import org.junit.Test;

public class MenuNavigationTest {

    private GameEngine game;

    /**
     * Every test starts on a fresh main menu with all profile slots reset, so the career page
     * opens on NEW CAREER.
     */
    @Before
    public void mainMenuWithoutProfiles() throws Exception {
        game = mainMenu();
        game.highScoreTable.resetAll();
    }

    @Test
    public void mainMenuEntriesOpenTheirPagesAndBackReturnsToTheSameEntry() throws Exception {
        // The page numbers are in row order: pages[row] is the page that row opens.
        int[] pages = { 28, 29, 34, 3, 5, 2, 20 }; // quick match, career, two players, options, help, about, exit
        for (int row = 0; row < pages.length; row++) {
            assertEquals(row, cursor().y);
            go(FIRE, pages[row]);
            // Back returns to page 0 with the cursor still on the row that opened the page.
            go(RIGHT_SOFT, 0);
            assertEquals(row, cursor().y);
            go(DOWN, 0);
        }
        // The wrap to row 0 below holds only while moreGamesEnabled is false; MoreGamesTest turns
        // it on.
        assertFalse(lanredex.AirHockeyMIDlet.moreGamesEnabled);
        assertEquals("without MoreGames_Impl there is no 8th entry: the list wraps", 0, cursor().y);
        go(UP, 0);
        assertEquals(6, cursor().y);
        go(RIGHT_SOFT, 20); // the back key on the main menu asks whether to exit
        go(DOWN, 20);
        go(FIRE, 0); // NO
        assertEquals(6, cursor().y);
    }

    @Test
    public void careerAndProfilePagesLinkAndReturnToTheirParents() throws Exception {
        go(DOWN, 0);
        go(FIRE, 29);
        assertEquals("no profile in use: the cursor opens on NEW CAREER", 271, cursor().key);
        go(FIRE, 24);
        go(FIRE, 10); // EASY -> choose a slot
        assertEquals(game.stringTable.getStrings((char) 129)[0], item(0));
        go(RIGHT_SOFT, 24);
        go(RIGHT_SOFT, 29);
        go(DOWN, 29);
        go(FIRE, 32); // CONTINUE CAREER
        assertEquals(game.stringTable.getStrings((char) 240)[0], item(0));
        go(FIRE, 33); // slot 1 is empty
        go(FIRE, 32); // OK
        go(RIGHT_SOFT, 29);
        // taps, not go, because the page stays 29 until FIRE.
        taps(DOWN, 2);
        go(FIRE, 1); // PROFILES
        go(FIRE, 13);
        go(RIGHT_SOFT, 1);
        go(DOWN, 1);
        go(FIRE, 14); // RANKING
        go(RIGHT_SOFT, 1);
        go(RIGHT_SOFT, 29);
        go(RIGHT_SOFT, 0);
    }

    @Test
    public void twoPlayerOptionsAndQuickMatchSubpagesLinkAndReturn() throws Exception {
        go(FIRE, 28);
        go(RIGHT_SOFT, 0);
        taps(DOWN, 2);
        go(FIRE, 34);
        taps(DOWN, 2);
        assertEquals(287, cursor().key); // the power-ups value item on the way is a row too
        go(FIRE, 27); // HOW TO PLAY (two players)
        go(FIRE, 34);
        go(RIGHT_SOFT, 0);
        go(DOWN, 0);
        go(FIRE, 3);
        taps(DOWN, 3);
        go(FIRE, 22); // DELETE ALL PROFILES?
        assertEquals('A', cursor().key);
        go(DOWN, 22);
        go(FIRE, 3); // NO
        go(FIRE, 22);
        go(RIGHT_SOFT, 3);
        go(RIGHT_SOFT, 0);
        // Back from OPTIONS puts the cursor on row 3, the entry that opened it.
        assertEquals(3, cursor().y);
    }
}

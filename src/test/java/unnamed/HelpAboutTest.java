/*
 * Walks the help and about pages from the main menu, comparing the shown text with the string
 * table and checking how the ScrollController behind a text page scrolls.
 */
package unnamed;

import static org.junit.Assert.*;
import static unnamed.GameDriver.*;
import static unnamed.MenuDriver.*;

import org.junit.Before;
import org.junit.Test;

public class HelpAboutTest {

    @Before
    public void mainMenuOpen() throws Exception {
        mainMenu();
    }

    @Test
    public void helpTopicsShowTheirTextWhichScrollsAndBackReturnsToTheTopic() throws Exception {
        downTo(259);
        go(FIRE, 5);
        for (int row = 0; row < GameStrings.rowKeys.length; row++) {
            char topic = cursor().key;
            go(FIRE, row == 1 ? 26 : 4); // CONTROLS has a page of its own
            if (row != 1) {
                assertEquals(MenuDriver.strings(topic), item(0)); // the topic is the title
            }
            // Whitespace is stripped on both sides because wrapping drops the space at each line
            // break.
            assertEquals(MenuDriver.strings(GameStrings.rowKeys[row]).replaceAll("\\s", ""), textWithoutSpaces());
            go(RIGHT_SOFT, 5);
            // Going back lands on the help list with the cursor on the topic just read.
            assertEquals(row, cursor().y);
            go(DOWN, 5);
        }
        go(FIRE, 4); // HOW TO PLAY: longer than the box
        ScrollController text = text();
        assertFalse(text.isAtBottom());
        go(DOWN, 4);
        assertEquals(1, text.getTopLine());
        for (int i = 0; i < 40 && !text.isAtBottom(); i++) {
            go(DOWN, 4);
        }
        assertTrue(text.isAtBottom());
        int last = text.getTopLine();
        // At the bottom scrollDown leaves topLine alone, while UP steps back by one.
        go(DOWN, 4);
        assertEquals("no scrolling past the end", last, text.getTopLine());
        go(UP, 4);
        assertEquals(last - 1, text.getTopLine());
        go(FIRE, 5);
    }

    @Test
    public void aboutTextCarriesTheMidletVersionFromTheJad() throws Exception {
        downTo(260);
        go(FIRE, 2);
        String[] about = GameEngine.getInstance().stringTable.getStrings('\u008d');
        // The test JAD's MIDlet-Version, 1.0.0, follows the first piece of the about text.
        String expected = about[0] + "1.0.0";
        for (int i = 1; i < about.length; i++) {
            expected += about[i];
        }
        assertEquals(expected.replaceAll("\\s", ""), textWithoutSpaces());
        assertTrue(text().isAtBottom()); // it fits the box: nothing to scroll
        // Text that fits has nothing to scroll, so DOWN leaves the top line at 0.
        go(DOWN, 2);
        assertEquals(0, text().getTopLine());
        go(RIGHT_SOFT, 0);
    }
}

/*
 * A Force-Locale line in the JAD selects language 2 and the Italian string table; it only applies
 * if this start launches the MIDlet.
 */
package unnamed;

import static org.junit.Assert.*;

import lanredex.AirHockeyMIDlet;

import org.junit.Test;

public class ForceLocaleTest {

    @Test
    public void theJadsForceLocalePicksTheGamesStringTable() throws Exception {
        GameEngine game = GameDriver.start("Force-Locale: it\n");
        assertEquals(2, AirHockeyMIDlet.getLanguage());
        assertEquals("MENU PRINCIPALE", game.stringTable.getStrings((char) 264)[0]);
    }
}

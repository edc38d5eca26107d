/*
 * Checks the options checkboxes and the value items on the quick match and two-player pages, and
 * that every change reaches the record store. Each test begins on a fresh main menu with known
 * options saved: sound and hints on, vibration off, both power-ups on, level 0. The options stored
 * before the test are loaded into `before` first and saved back after it, so later tests and runs
 * find the store as it was. musicState reads the title jingle's player from SoundManager's private
 * list to see whether the menu music plays.
 */
package unnamed;

import static org.junit.Assert.*;
import static unnamed.GameDriver.*;
import static unnamed.MenuDriver.*;

import java.lang.reflect.Field;
import java.util.Vector;

import javax.microedition.media.Player;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;

public class OptionsTest {

    private GameEngine game;
    /**
     * Never handed to the game; it only carries the stored options across the test.
     */
    private GameOptions before = new GameOptions();

    @Before
    public void knownOptions() throws Exception {
        game = mainMenu();
        // Load before set, or `before` would capture this test's own values instead of the earlier
        // ones.
        before.load();
        set(true, true);
    }

    // The options the test starts from, saved.
    private void set(boolean soundAndHints, boolean powerUps) {
        GameOptions o = game.options;
        o.soundOn = soundAndHints;
        o.showHints = soundAndHints;
        o.vibrate = false;
        o.quickPowerUps = powerUps;
        o.twoPlayerPowerUps = powerUps;
        o.level = 0;
        // Saving here means a later load() in the test reads these values unless the pages changed
        // them.
        o.save();
    }

    @After
    public void restoreOptions() {
        before.save();
    }

    private int musicState() throws Exception {
        // The sounds list is private, so it is read by reflection. The title jingle's index in it
        // is SoundBank.SOUND_ID_JINGLE_TITLE.
        Field sounds = SoundManager.class.getDeclaredField("sounds");
        sounds.setAccessible(true);
        Vector all = (Vector) sounds.get(game.soundManager);
        return ((SoundEffect) all.elementAt(SoundBank.SOUND_ID_JINGLE_TITLE)).player.getState();
    }

    private void openOptions() throws Exception {
        // The cursor starts on row 0 after mainMenu; OPTIONS is row 3.
        taps(DOWN, 3);
        go(FIRE, 3);
    }

    @Test
    public void soundCheckboxStopsAndRestartsTheMenuMusic() throws Exception {
        Thread.sleep(400); // SoundEffect starts no player within 350 ms of the last start
        openOptions();
        assertEquals(Player.STARTED, musicState());
        assertEquals(265, cursor().key);
        // The cursor opens on SOUND, which is menuItems[1]; its tick follows soundOn.
        assertTrue(game.menuScreen.menuItems[1].highlighted);
        go(FIRE, 3);
        assertFalse(game.options.soundOn);
        assertFalse(game.menuScreen.menuItems[1].highlighted);
        assertTrue(musicState() != Player.STARTED);
        // Waits out the 350 ms again, so the restart below is not skipped for coming too soon
        // after the last start.
        Thread.sleep(400);
        go(FIRE, 3);
        assertTrue(game.options.soundOn);
        assertTrue(game.menuScreen.menuItems[1].highlighted);
        assertEquals(Player.STARTED, musicState());
    }

    @Test
    public void checkboxesFlipTheirOptionsAndTheChangesAreReadBackAtTheNextStart() throws Exception {
        set(false, true);
        openOptions();
        assertFalse(game.menuScreen.menuItems[1].highlighted);
        go(DOWN, 3);
        go(FIRE, 3); // VIBRATION on
        assertTrue(game.options.vibrate);
        assertTrue(game.menuScreen.menuItems[2].highlighted);
        go(DOWN, 3);
        go(FIRE, 3); // HINTS on
        assertTrue(game.options.showHints);
        assertTrue(game.menuScreen.menuItems[3].highlighted);
        // From HINTS (item 3) two rows up is SOUND (item 1).
        taps(UP, 2);
        go(FIRE, 3); // SOUND on
        assertTrue(game.options.soundOn);

        // load() returns true when a stored record is found. It must be, because each FIRE saved
        // the options.
        GameOptions stored = new GameOptions(); // as GameEngine reads them when the MIDlet starts again
        assertTrue(stored.load());
        assertTrue(stored.soundOn);
        assertTrue(stored.vibrate);
        assertTrue(stored.showHints);

        // Leaving and reopening rebuilds the items from game.options, so all three ticks must show
        // again.
        go(RIGHT_SOFT, 0);
        go(FIRE, 3); // the page shows the options as they are
        for (int i = 1; i <= 3; i++) {
            assertTrue(game.menuScreen.menuItems[i].highlighted);
        }
    }

    @Test
    public void valueItemsChangeWithLeftAndRightWrapAroundAndAreSaved() throws Exception {
        String on = game.stringTable.getStrings('G')[0], off = game.stringTable.getStrings('F')[0];
        set(true, false);
        go(FIRE, 28); // QUICK MATCH
        assertEquals(off, item(1));
        go(DOWN, 28);
        assertEquals(269, cursor().key); // POWER-UPS
        // RIGHT and LEFT both flip the boolean, and FIRE flips it too. Each change relabels item 1
        // with the on or off string.
        go(RIGHT, 28);
        assertTrue(game.options.quickPowerUps);
        assertEquals(on, item(1));
        go(LEFT, 28);
        assertFalse(game.options.quickPowerUps);
        go(FIRE, 28);
        assertTrue(game.options.quickPowerUps);
        go(DOWN, 28);
        assertEquals(270, cursor().key); // DIFFICULTY
        // Level starts at 0; RIGHT gives 1, then 2, then wraps to 0. The label is string 29 +
        // level, so level 2 shows string 31.
        int[] rights = { 1, 2, 0 };
        for (int i = 0; i < rights.length; i++) {
            go(RIGHT, 28);
            assertEquals(rights[i], game.options.level);
            assertEquals(game.stringTable.getStrings((char) (29 + rights[i]))[0], item(2));
        }
        // LEFT from 0 wraps the other way, to 2.
        go(LEFT, 28);
        assertEquals(2, game.options.level);
        go(RIGHT_SOFT, 0);
        taps(DOWN, 2);
        go(FIRE, 34); // TWO PLAYERS: its own power-ups option
        go(DOWN, 34);
        go(RIGHT, 34);
        assertTrue(game.options.twoPlayerPowerUps);
        assertEquals(on, item(1));

        // Nothing left the pages to save, so each change was stored as it was made.
        GameOptions stored = new GameOptions();
        stored.load();
        assertTrue(stored.quickPowerUps);
        assertEquals(2, stored.level);
        assertTrue(stored.twoPlayerPowerUps);
    }
}

/*
 * Runs the MIDlet on its own frame timer and leaves through the main menu's exit page: the right
 * soft key opens page 20, and Fire on its entry keyed 'A' ends the MIDlet, clearing its timer and
 * canvas and handing back to MicroEmulator's launcher.
 */
package unnamed;

import static org.junit.Assert.*;

import lanredex.AirHockeyMIDlet;

import org.junit.Test;
import org.microemu.MIDletBridge;
import org.microemu.app.launcher.Launcher;

public class ExitTest {

    @Test
    public void yesOnTheExitPageEndsTheMidletAndStopsItsTimer() throws Exception {
        GameDriver.start("");
        final AirHockeyMIDlet midlet = AirHockeyMIDlet.getInstance();
        final GameCanvas canvas = GameDriver.canvas();
        assertNotNull(midlet.frameTimer);
        // Keys are held 200 ms with real sleeps because the MIDlet's timer, not the test, runs the
        // frames; waitFor then polls until the state shows.
        canvas.keyPressed(GameDriver.RIGHT_SOFT); // back on the main menu
        Thread.sleep(200);
        canvas.keyReleased(GameDriver.RIGHT_SOFT);
        GameDriver.waitFor(new GameDriver.Condition() {
            public boolean holds(GameEngine game) {
                return game.menuScreen.menuIndex == 20;
            }
        }, 5000);
        assertEquals('A', MenuDriver.cursor().key);
        canvas.keyPressed(GameDriver.FIRE); // YES
        Thread.sleep(200);
        canvas.keyReleased(GameDriver.FIRE);
        GameDriver.waitFor(new GameDriver.Condition() {
            public boolean holds(GameEngine game) {
                return midlet.frameTimer == null;
            }
        }, 5000);
        assertNull(AirHockeyMIDlet.getCanvas(midlet));
        assertTrue("the host's launcher runs", MIDletBridge.getCurrentMIDlet() instanceof Launcher);
    }
}

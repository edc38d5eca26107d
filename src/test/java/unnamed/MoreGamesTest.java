/*
 * Starts the MIDlet with JAD properties that add an eighth main-menu entry, and checks that the
 * entry sits after EXIT, opens page 37 and shows the configured address as its text. It then
 * presses VISIT and waits until the emulator host reports the platform request through its message
 * listener. At that point the MIDlet has ended and the host's launcher is the current MIDlet.
 */
package unnamed;

import static org.junit.Assert.*;
import static unnamed.GameDriver.*;
import static unnamed.MenuDriver.*;

import lanredex.AirHockeyMIDlet;

import org.junit.Test;
import org.microemu.MIDletBridge;
import org.microemu.app.launcher.Launcher;
import org.microemu.app.ui.Message;
import org.microemu.app.ui.MessageListener;

public class MoreGamesTest {

    /**
     * The listener writes this on the host's reporting thread and the wait condition reads it,
     * hence volatile. It starts empty, so indexOf can be called before any message arrives.
     */
    private static volatile String shown = "";

    @Test
    public void jadPropertiesAddTheMoreGamesEntryWhichOpensTheAddressAndExits() throws Exception {
        start("MoreGames_Impl: wap\nMoreGames_WAP_URI: http://localhost/games\n");
        mainMenu();
        assertTrue(AirHockeyMIDlet.moreGamesEnabled);
        go(UP, 0);
        // With eight entries, UP from row 0 wraps to row 7. With seven, as in MenuNavigationTest,
        // it would land on 6.
        assertEquals(7, cursor().y); // the 8th entry, after EXIT
        assertEquals(261, cursor().key);
        go(FIRE, 37);
        assertEquals("http://localhost/games", textWithoutSpaces());
        // the headless host reports a platformRequest as a message
        Message.addListener(new MessageListener() {
            public void showMessage(int level, String title, String text, Throwable t) {
                shown += text;
            }
        });
        // A frame runs between press and release, so the frame code sees the soft key held down.
        GameCanvas canvas = canvas();
        canvas.keyPressed(LEFT_SOFT); // VISIT
        step(1);
        canvas.keyReleased(LEFT_SOFT);
        // The listener is registered before the key is pressed, so no report is missed. The wait
        // gives up at the 5000 limit.
        waitFor(new Condition() {
            public boolean holds(GameEngine game) {
                return shown.indexOf("http://localhost/games") >= 0;
            }
        }, 5000);
        assertTrue("the MIDlet has ended: the host's launcher runs",
                MIDletBridge.getCurrentMIDlet() instanceof Launcher);
    }
}

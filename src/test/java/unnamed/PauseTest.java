/*
 * Each test starts a new quick match straight through the scene manager and lets the player score
 * one goal. It then pauses the match, either with the back key or with hideNotify followed by
 * showNotify. The shared check asserts that the menu shows pause page 6, the puck stands still
 * while paused, and resume brings back the same GameScene with the goal kept. The first test then
 * quits through page 17 to the main menu, which drops the scene.
 */
package unnamed;

import static org.junit.Assert.*;

import org.junit.Before;
import org.junit.Test;

public class PauseTest {

    private GameEngine game;
    private GameScene match;

    @Before
    public void quickMatchWithAGoal() throws Exception {
        game = GameDriver.takeOverFrames();
        game.options.showHints = false;
        // a new quick match, as the menu starts it (from the menu or from the match of the other test)
        game.shotPattern.setMode(game.options.level);
        game.nextMenuPage = 0;
        game.matchMode = 0;
        game.sceneManager.requestScreen(game.playSceneId);
        GameDriver.step(2);
        match = game.scene;
        // balls[2] is the player's mallet and bounceCount its goals; 0 shows the match is new, not
        // one carried over.
        assertEquals(0, match.balls[2].bounceCount);
        GameDriver.closePanel();
        GameDriver.shootAtGoal(true, 2, 1);
        GameDriver.closePanel();
        GameDriver.step(5);
    }

    private void assertPausedThenResumesTheSameMatch() {
        // One frame lets the pause take effect; the puck's position is taken only after it.
        GameDriver.step(1);
        Seeker puck = match.balls[0];
        int x = puck.x, y = puck.y;
        assertEquals(GameEngine.menuSceneId, game.sceneManager.currentIndex);
        assertEquals(6, game.nextMenuPage);
        assertEquals(6, game.menuScreen.menuIndex);
        GameDriver.step(10);
        assertEquals("the match stands still", x, puck.x);
        assertEquals(y, puck.y);
        GameDriver.tap(GameDriver.RIGHT_SOFT); // resume
        assertEquals(game.playSceneId, game.sceneManager.currentIndex);
        assertSame(match, game.scene);
        // Still 1 goal: resume continues the match rather than starting another.
        assertEquals(1, match.balls[2].bounceCount);
        GameDriver.step(5);
        assertTrue("the match goes on", puck.x != x || puck.y != y);
    }

    @Test
    public void backKeyPausesTheMatchResumeContinuesItAndQuitReturnsToTheMainMenu() {
        GameDriver.tap(GameDriver.RIGHT_SOFT);
        assertPausedThenResumesTheSameMatch();
        GameDriver.tap(GameDriver.RIGHT_SOFT);
        // From the first pause row, three DOWNs reach QUIT. Page 17 asks to confirm, and YES
        // returns to page 0 with the scene dropped.
        for (int i = 0; i < 3; i++) {
            GameDriver.tap(GameDriver.DOWN);
        }
        GameDriver.tap(GameDriver.FIRE); // QUIT
        assertEquals(17, game.menuScreen.menuIndex);
        GameDriver.tap(GameDriver.FIRE); // YES
        assertEquals(0, game.menuScreen.menuIndex);
        assertNull(game.scene);
    }

    @Test
    public void hideNotifyPausesTheMatchLikeTheBackKey() {
        GameDriver.canvas().hideNotify();
        GameDriver.step(3);
        // While hidden, the three frames leave the play scene in place. The pause shows on the
        // first frame after showNotify, inside the helper.
        assertEquals(game.playSceneId, game.sceneManager.currentIndex); // hidden: no frames run
        GameDriver.canvas().showNotify();
        assertPausedThenResumesTheSameMatch();
    }
}

package unnamed;

import static org.junit.Assert.*;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;

public class PauseTest {

    private GameEngine game;
    private GameScene match;

    @Before
    public void quickMatchWithAGoal() throws Exception {
        game = GameDriver.takeOverFrames();
        game.soundPlayer.showHints = false;
        GameDriver.tap(GameDriver.FIRE); // QUICK MATCH
        GameDriver.tap(GameDriver.FIRE); // START
        match = game.camera;
        GameDriver.closePanel();
        GameDriver.shootAtGoal(true, 2);
        GameDriver.closePanel();
        GameDriver.step(5);
    }

    private void assertPausedThenResumesTheSameMatch() {
        Seeker puck = match.balls[0];
        int x = puck.x, y = puck.y;
        GameDriver.step(1);
        assertEquals(GameEngine.gameSceneId, game.sceneManager.currentIndex);
        assertEquals(6, game.lives);
        assertEquals(6, game.scoreBoard.menuIndex);
        GameDriver.step(10);
        assertEquals("the match stands still", x, puck.x);
        assertEquals(y, puck.y);
        GameDriver.tap(GameDriver.FIRE); // RESUME
        assertEquals(game.helpSceneId, game.sceneManager.currentIndex);
        assertSame(match, game.camera);
        assertEquals(1, match.balls[2].bounceCount);
        GameDriver.step(5);
        assertTrue("the match goes on", puck.x != x || puck.y != y);
    }

    @Test
    public void backKeyPausesTheMatchAndResumeContinuesIt() {
        GameDriver.tap(GameDriver.RIGHT_SOFT);
        assertPausedThenResumesTheSameMatch();
    }

    @Test
    public void hideNotifyPausesTheMatchLikeTheBackKey() {
        GameDriver.canvas().hideNotify();
        GameDriver.step(3);
        assertEquals(game.helpSceneId, game.sceneManager.currentIndex); // hidden: no frames run
        GameDriver.canvas().showNotify();
        assertPausedThenResumesTheSameMatch();
    }

    @After
    public void quitReturnsToTheMainMenu() {
        GameDriver.tap(GameDriver.RIGHT_SOFT);
        for (int i = 0; i < 3; i++) {
            GameDriver.tap(GameDriver.DOWN);
        }
        GameDriver.tap(GameDriver.FIRE); // QUIT
        assertEquals(17, game.scoreBoard.menuIndex);
        GameDriver.tap(GameDriver.FIRE); // YES
        assertEquals(0, game.scoreBoard.menuIndex);
        assertNull(game.camera);
    }
}

/*
 * Drives a two-player match from the main menu and checks that the characters '4' and '6' each
 * move only their own striker. It also checks that the split "get ready" panel closes only once
 * both players have pressed. The panel is checked at the start and again after a goal.
 */
package unnamed;

import static org.junit.Assert.*;

import org.junit.Test;

public class TwoPlayerMatchTest {

    /**
     * The key codes are the character values of the keypad digits.
     */
    private static final int FIRST_PLAYER = '4', SECOND_PLAYER = '6';

    @Test
    public void eachPlayerStrikesWithTheirOwnKeyOnTheRotatedTableAndBothCloseTheSplitPanel() throws Exception {
        GameEngine game = GameDriver.takeOverFrames();
        game.options.showHints = true; // no tutorial in a two-player match all the same
        // Two DOWN taps followed by FIRE select the third main-menu entry.
        GameDriver.tap(GameDriver.DOWN);
        GameDriver.tap(GameDriver.DOWN);
        GameDriver.tap(GameDriver.FIRE); // TWO PLAYERS
        GameDriver.tap(GameDriver.FIRE); // START
        assertEquals(game.playSceneId, game.sceneManager.currentIndex);
        GameScene match = game.scene;
        // Index 1 is the first player's striker and index 2 the second's.
        Seeker first = match.balls[1], second = match.balls[2];
        assertEquals(2, match.mode);
        assertEquals(0, match.menu.stage);
        // rotated table: the ends are left and right on the screen
        assertTrue(first.animator.screenPos.x < 0x3C000 && second.animator.screenPos.x > 0xB4000);

        // the split "get ready" panel waits for both players
        assertEquals(2, match.hud.kind);
        // The 12-frame waits before and between taps give the panel time between presses.
        GameDriver.step(12);
        GameDriver.tap(FIRST_PLAYER);
        GameDriver.step(12);
        // After the first player's press alone, the panel stays open and its slide is back to 0.
        assertTrue(match.hud.mode != 0 && match.hud.slide == 0);
        GameDriver.tap(SECOND_PLAYER);
        // Allows up to 30 frames for the panel to finish closing after the second press.
        GameDriver.stepUntil(new GameDriver.Condition() {
            public boolean holds(GameEngine g) {
                return g.scene.hud.mode == 0;
            }
        }, 30);

        // A single frame after each press or release is enough to see the striker's state change,
        // and the other striker must stay at 0.
        GameDriver.canvas().keyPressed(FIRST_PLAYER);
        GameDriver.step(1);
        assertTrue("the first player's key starts their strike", first.state != 0);
        assertEquals(0, second.state);
        GameDriver.canvas().keyReleased(FIRST_PLAYER);
        GameDriver.step(1);
        assertEquals(0, first.state);
        GameDriver.canvas().keyPressed(SECOND_PLAYER);
        GameDriver.step(1);
        assertTrue("the second player's key starts their strike", second.state != 0);
        assertEquals(0, first.state);
        GameDriver.canvas().keyReleased(SECOND_PLAYER);

        // After this goal the panel opens again, and this time the second player presses first to
        // show that one key alone does not close it.
        GameDriver.shootAtGoal(true, 2, 1);
        assertEquals(1, second.bounceCount);
        GameDriver.step(12);
        GameDriver.tap(SECOND_PLAYER);
        GameDriver.step(12);
        assertTrue("one player's key alone keeps the panel", match.hud.mode != 0);
        GameDriver.tap(FIRST_PLAYER);
        GameDriver.step(12);
        assertEquals(0, match.hud.mode);
    }
}

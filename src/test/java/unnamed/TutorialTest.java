package unnamed;

import static org.junit.Assert.*;

import org.junit.Test;

public class TutorialTest {

    @Test
    public void withHintsOnTheTutorialPlacesThePuckAndAdvancesOnThePlayersStrike() throws Exception {
        GameEngine game = GameDriver.takeOverFrames();
        // Hints on and the tutorial not yet seen make the match open the tutorial in place of the
        // "get ready" panel.
        game.options.showHints = true;
        game.options.tutorialSeen = false;
        GameDriver.tap(GameDriver.FIRE); // QUICK MATCH
        GameDriver.tap(GameDriver.FIRE); // START
        GameScene match = game.scene;
        Menu tutorial = match.menu;
        Seeker puck = match.balls[0];
        // first step: a page without a puck, instead of the "get ready" panel
        assertEquals(1, tutorial.selected);
        assertTrue(tutorial.isOpen());
        assertEquals(0, puck.flags);
        assertEquals(0, match.hud.mode);

        GameDriver.step(10);
        GameDriver.tap(GameDriver.FIRE);
        // second step: the puck is placed in front of the player, its page waits for a key
        assertEquals(2, tutorial.selected);
        assertEquals(1, puck.flags);
        assertEquals(0, puck.x);
        assertEquals(0x58000, puck.y);
        assertTrue(tutorial.isOpen());
        GameDriver.step(10);
        GameDriver.tap(GameDriver.FIRE);
        assertFalse(tutorial.isOpen());
        assertEquals(0, tutorial.lock);

        // the player strikes the puck: the step is done and says so
        GameDriver.canvas().keyPressed(GameDriver.FIRE);
        // The fire key is held for at most 200 frames until the next tutorial page opens; if it
        // never does, the assertion below fails rather than the loop hanging.
        for (int i = 0; i < 200 && !tutorial.isOpen(); i++) {
            GameDriver.step(1);
        }
        GameDriver.canvas().keyReleased(GameDriver.FIRE);
        assertTrue(tutorial.isOpen());
        assertEquals(2, puck.counterX);
        GameDriver.step(10);
        GameDriver.tap(GameDriver.FIRE);
        assertEquals(3, tutorial.selected);
        assertEquals(0x90000, puck.y);

        // the back key in the tutorial opens its own pause page
        GameDriver.tap(GameDriver.RIGHT_SOFT);
        assertEquals(8, game.nextMenuPage);
        assertEquals(8, game.menuScreen.menuIndex);
    }
}

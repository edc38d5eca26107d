/*
 * Plays a whole quick match against the computer at level 2 with power-ups off, entered through
 * the main menu. A first phase presses fire in 30-frame cycles until the puck's counter pair has
 * shown a strike by each mallet. A second phase scores goals with shootAtGoal, closing each
 * announcement, until the player has seven. The scene then hands over to menu page 19.
 */
package unnamed;

import static org.junit.Assert.*;

import org.junit.Test;

public class QuickMatchTest {

    @Test
    public void quickMatchAgainstTheComputerPlaysToSevenThenAsksToPlayAgain() throws Exception {
        GameEngine game = GameDriver.takeOverFrames();
        game.options.showHints = false;
        game.options.quickPowerUps = false; // power-ups (MatchRulesTest) could close a goal mouth for a while
        game.options.level = 2;
        GameDriver.tap(GameDriver.FIRE); // main menu: QUICK MATCH
        GameDriver.tap(GameDriver.FIRE); // START
        assertEquals(game.playSceneId, game.sceneManager.currentIndex);
        GameScene match = game.scene;
        assertEquals(0, match.mode);
        assertEquals(0, match.menu.stage);
        // the computer plays at the difficulty chosen on the page
        assertEquals(2, game.shotPattern.mode);
        // At this level the computer mallet's speed equals shotPattern.chanceLow.
        assertEquals(game.shotPattern.chanceLow, match.balls[1].speed);
        assertEquals(8, match.hud.mode);
        GameDriver.closePanel();

        Seeker puck = match.balls[0], computer = match.balls[1], player = match.balls[2];
        int computerX = computer.x, computerY = computer.y, playerX = player.x, playerY = player.y;
        boolean playerStruck = false, computerStruck = false;
        // 2000 frames bound the loop in case a strike never happens.
        for (int frame = 0; frame < 2000 && !(playerStruck && computerStruck); frame++) {
            if (match.hud.mode != 0) {
                GameDriver.closePanel();
            }
            // the player strikes with fire
            if (frame % 30 == 0) {
                GameDriver.canvas().keyPressed(GameDriver.FIRE);
            } else if (frame % 30 == 15) {
                GameDriver.canvas().keyReleased(GameDriver.FIRE);
            }
            GameDriver.step(1);
            // The pair (2, 1) marks a strike by the player's mallet and (1, 1) one by the
            // computer's.
            playerStruck |= puck.counterX == 2 && puck.counterY == 1;
            computerStruck |= puck.counterX == 1 && puck.counterY == 1;
        }
        // The loop can end while fire is held (frames 0 to 14 of a cycle), so it is released here.
        GameDriver.canvas().keyReleased(GameDriver.FIRE);
        assertTrue("the player's mallet strikes the puck", playerStruck);
        assertTrue("the computer strikes the puck", computerStruck);
        assertTrue(computer.x != computerX || computer.y != computerY);
        assertTrue(player.x != playerX || player.y != playerY);

        boolean matchPoint = false, endPanel = false;
        // The loop ends when the scene changes. closePanel can cause that, hence the check right
        // after it.
        while (game.sceneManager.currentIndex == game.playSceneId) {
            GameDriver.closePanel();
            if (game.sceneManager.currentIndex != game.playSceneId) {
                break;
            }
            int before = player.bounceCount;
            GameDriver.shootAtGoal(true, 2, 1);
            assertEquals(before + 1, player.bounceCount);
            // Overwritten on each goal, so only the seventh goal's panel state survives.
            endPanel = match.hud.mode == 2;
            if (player.bounceCount < 7) {
                assertEquals(1, match.hud.mode); // the goal is announced
            }
            // Up to 30 taps close the goal announcement. After the sixth goal the hud shows mode
            // 10, match point.
            for (int i = 0; i < 30 && match.hud.mode == 1; i++) {
                GameDriver.tap(GameDriver.FIRE);
            }
            matchPoint |= match.hud.mode == 10;
            assertTrue(player.bounceCount <= 7);
        }
        assertEquals(7, player.bounceCount);
        assertTrue("match point is announced at 6", matchPoint);
        assertTrue("the end panel follows the seventh goal", endPanel);
        // Two frames let the end panel hand over to the menu scene.
        GameDriver.step(2);
        assertEquals(GameEngine.menuSceneId, game.sceneManager.currentIndex);
        assertEquals(19, game.menuScreen.menuIndex); // play again?
    }
}

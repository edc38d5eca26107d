/*
 * Plays a whole career match through the real menus and frame loop, winning 7-0 with direct shots,
 * then checks the selected profile's skills, rating and the rank panel, and that a table loaded
 * from storage holds the same values. The @After hook resets and saves every slot, so later tests
 * start from empty profiles.
 */
package unnamed;

import static org.junit.Assert.*;

import org.junit.After;
import org.junit.Test;

public class CareerMatchTest {

    @Test
    public void careerMatchWinPutsTheStatisticsIntoTheProfileAndSavesIt() throws Exception {
        GameEngine game = GameDriver.takeOverFrames();
        game.options.showHints = false;
        // a profile in slot 1, as a new career leaves it
        game.highScoreTable.resetSlot(0);
        game.highScoreTable.slots[0].name = "ACE";
        game.highScoreTable.slots[0].setSelected(false);
        GameDriver.tap(GameDriver.DOWN);
        GameDriver.tap(GameDriver.FIRE); // CAREER
        GameDriver.tap(GameDriver.FIRE); // CONTINUE CAREER (the first entry when a profile exists)
        assertEquals(32, game.menuScreen.menuIndex);
        GameDriver.tap(GameDriver.FIRE); // slot 1
        assertEquals(12, game.menuScreen.menuIndex);
        GameDriver.tap(GameDriver.LEFT_SOFT); // PLAY
        assertEquals(game.playSceneId, game.sceneManager.currentIndex);
        GameScene match = game.scene;
        assertEquals(1, match.mode);
        assertEquals(0, game.options.selectedIndex);
        // Fires until the HUD panel is gone (hud.mode 0) before the first shot.
        GameDriver.closePanel();

        boolean rankPanel = false;
        // Seven goals end the match. Each shot goes into the far goal struck by the player off a
        // mallet, which the profile counts as a direct goal; the inner loop fires each frame until
        // the panel is gone or the scene leaves play, at most 200 times, and keeps any sight of
        // mode 9.
        for (int goal = 0; goal < 7; goal++) {
            GameDriver.shootAtGoal(true, 2, 1); // struck by the player straight in
            for (int i = 0; i < 200 && game.sceneManager.currentIndex == game.playSceneId; i++) {
                rankPanel |= match.hud.mode == 9;
                if (match.hud.mode == 0) {
                    break;
                }
                GameDriver.tap(GameDriver.FIRE);
            }
        }
        assertTrue("a new skill rank is announced", rankPanel);
        assertEquals(GameEngine.menuSceneId, game.sceneManager.currentIndex);

        PlayerProfile profile = game.highScoreTable.slots[0];
        assertEquals(1, profile.getSkill(0)); // matches played
        assertEquals(1, profile.getSkill(2)); // won
        assertEquals(7, profile.getSkill(3)); // goals
        assertEquals(7, profile.getSkill(4)); // direct goals
        // 7-0 gives a margin of 7, and a computer score of 0 is what lifts skill 11.
        assertEquals(7, profile.getSkill(10)); // best margin
        assertEquals(1, profile.getSkill(11)); // 7-0
        assertEquals(1, profile.getSkill(12)); // win streak
        assertTrue(profile.rating > 0);

        // A fresh table read back from storage shows the match's result was saved.
        HighScoreTable stored = new HighScoreTable();
        stored.load();
        assertEquals("ACE", stored.slots[0].name);
        assertEquals(7, stored.slots[0].getSkill(3));
        assertEquals(profile.rating, stored.slots[0].rating);
    }

    @After
    public void emptyTheProfiles() {
        GameEngine.getInstance().highScoreTable.resetAll();
        GameEngine.getInstance().highScoreTable.save();
    }
}

package unnamed;

import static org.junit.Assert.*;

import org.junit.Test;

public class StartTest {

    @Test
    public void splashThenTitleThenMainMenu() throws Exception {
        // Returns only once the timer has handed on to the menu, so the checks below see the menu.
        GameEngine game = GameDriver.start("");
        // the timer has run the splash (scene 0) and the title screen (scene 1) and handed on to the menu
        assertEquals(GameEngine.menuSceneId, game.sceneManager.currentIndex);
        assertTrue(GameDriver.canvas().visible);
        assertEquals(0, game.nextMenuPage);
        // A non-null entry shows that the string table was loaded during start.
        assertNotNull(game.stringTable.getStrings((char) 29));
    }
}

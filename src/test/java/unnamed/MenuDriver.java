package unnamed;

import static org.junit.Assert.assertEquals;

import java.lang.reflect.Field;

// Menu tests: keys into the canvas with the frames stepped by the test (GameDriver.takeOverFrames), and what
// MenuScreen keeps to itself (the cursor, the text box) read back.
final class MenuDriver {

    /**
     * Static, so the frames are taken over once for every test class in the same JVM, not once per
     * class.
     */
    private static boolean stepping;

    // The frames stepped by the test, and the main menu opened afresh (cursors forgotten), whatever an earlier
    // test of the class left on the screen.
    static GameEngine mainMenu() throws Exception {
        if (!stepping) {
            GameDriver.takeOverFrames(); // once: the timer stays stopped
            stepping = true;
        }
        GameEngine game = GameEngine.getInstance();
        // Cleared so that no page left from an earlier test, such as a pause page, is opened in
        // place of the main menu.
        game.nextMenuPage = 0;
        // A new MenuScreen rather than the old one, so no cursor row of an earlier test survives.
        MenuScreen fresh = new MenuScreen();
        fresh.open(0);
        game.menuScreen = fresh;
        game.sceneManager.requestScreen(GameEngine.menuSceneId);
        // Two frames so the requested menu is showing before the caller's first key.
        GameDriver.step(2);
        return game;
    }

    // Presses `key` and checks that the menu then shows `page`.
    static void go(int key, int page) {
        GameDriver.tap(key);
        assertEquals(GameEngine.menuSceneId, GameEngine.getInstance().sceneManager.currentIndex);
        assertEquals(page, GameEngine.getInstance().menuScreen.menuIndex);
    }

    // Moves the cursor down to the entry with string key `key`.
    static void downTo(int key) throws Exception {
        // At most 12 taps, so a key that is not on the page fails the assert below instead of
        // looping forever.
        for (int i = 0; i < 12 && cursor().key != key; i++) {
            GameDriver.tap(GameDriver.DOWN);
        }
        assertEquals(key, cursor().key);
    }

    /**
     * Unlike go, this checks no page in between.
     */
    static void taps(int key, int times) {
        for (int i = 0; i < times; i++) {
            GameDriver.tap(key);
        }
    }

    static MenuNode cursor() throws Exception {
        // cursorItem is private to MenuScreen, so it is read by reflection.
        return (MenuNode) field(MenuScreen.class, "cursorItem").get(GameEngine.getInstance().menuScreen);
    }

    static String item(int i) {
        return GameEngine.getInstance().menuScreen.menuItems[i].text;
    }

    // The scrolling text of a text page, or null.
    static ScrollController text() throws Exception {
        TextBanner box = (TextBanner) field(MenuScreen.class, "textPanel").get(GameEngine.getInstance().menuScreen);
        return box == null ? null : box.scroller;
    }

    // The text page's wrapped lines joined, white space left out (wrapping only moves white space).
    static String textWithoutSpaces() throws Exception {
        StringBuffer all = new StringBuffer();
        String[] lines = (String[]) field(ScrollController.class, "lines").get(text());
        for (int i = 0; i < lines.length; i++) {
            all.append(lines[i]);
        }
        // \s also drops white space inside a line, so the result is the same however the text
        // wrapped.
        return all.toString().replaceAll("\\s", "");
    }

    static String strings(int key) {
        String[] s = GameEngine.getInstance().stringTable.getStrings((char) key);
        StringBuffer all = new StringBuffer();
        for (int i = 0; i < s.length; i++) {
            all.append(s[i]);
        }
        return all.toString();
    }

    private static Field field(Class c, String name) throws Exception {
        Field f = c.getDeclaredField(name);
        // getDeclaredField finds only fields declared on c itself, and setAccessible is needed to
        // read private ones.
        f.setAccessible(true);
        return f;
    }
}

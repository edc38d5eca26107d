/*
 * Full-screen canvas that routes painting and key events to the engine singleton and reacts to
 * being hidden or shown. Hiding during play releases sounds, chooses a menu page from the scene's
 * mode and menu stage, and requests the menu scene; hiding on the menu resets the board instead.
 * Showing flags a redraw, spins for one second, then replays the title jingle if the menu is
 * current.
 */
package unnamed;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Graphics;

public final class GameCanvas extends Canvas {

    public boolean visible;

    public GameCanvas() {
        super.setFullScreenMode(true);
        this.visible = false;
    }

    public final void hideNotify() {
        this.visible = false;

        if (GameEngine.getInstance().sceneManager.currentIndex == GameEngine.menuSceneId) {
            GameEngine.getInstance().resetBoard();
        }

        if (GameEngine.getInstance().sceneManager.currentIndex == GameEngine.getInstance().playSceneId) {
            // Page 8 is the default; the switch below overrides it with 6 for mode 2 or for mode 0
            // at stage 0, and with 7 for mode 1 at stage 0.
            GameEngine.getInstance().nextMenuPage = 8;
            GameEngine.getInstance().soundManager.releaseOtherSounds();
            GameEngine.getInstance().soundManager.releaseLoopSounds();
            GameEngine.getInstance().soundManager.prepareSounds();

            switch (GameEngine.getInstance().scene.mode) {
                case 0:
                    if (GameEngine.getInstance().scene.menu.stage == 0) {
                        GameEngine.getInstance().nextMenuPage = 6;
                    }
                    break;
            
                case 1:
                    if (GameEngine.getInstance().scene.menu.stage == 0) {
                        GameEngine.getInstance().nextMenuPage = 7;
                    }
                    break;
            
                case 2:
                    GameEngine.getInstance().nextMenuPage = 6;
                    break;
            }

            GameEngine.getInstance().sceneManager.requestScreen(GameEngine.menuSceneId);
        }
    }

    public final void showNotify() {
        this.visible = true;
        GameEngine.getInstance().redrawNeeded = true;

        // Busy-waits about one second on the calling thread before the jingle check.
        long start = System.currentTimeMillis();
        while (System.currentTimeMillis() - start < 1000L) {
        }

        if (GameEngine.getInstance().sceneManager.currentIndex == GameEngine.menuSceneId) {
            GameEngine.getInstance().soundBank.playEffect(SoundBank.SOUND_ID_JINGLE_TITLE, true);
        }
    }

    public final void paint(Graphics g) {
        // Any exception from rendering is discarded, so paint always returns normally.
        try {
            GameEngine.getInstance().render(g);
        } catch (Exception e) {
        }
    }

    public final void keyPressed(int keyCode) {
        // Cleared before each press is dispatched.
        MenuScreen.menuCommand = -1;

        // The raw key code is tried first, then its mapped game action, and only if neither is
        // consumed does Canvas handle the key.
        boolean handled = GameEngine.getInstance().isKeyPressed(keyCode);
        if (!handled) {
            int mapped = super.getGameAction(keyCode);
            handled = GameEngine.getInstance().isKeyPressed(mapped);
        }

        if (!handled) {
            super.keyPressed(keyCode);
        }
    }

    public final void keyReleased(int keyCode) {
        boolean handled = GameEngine.getInstance().isKeyReleased(keyCode);
        if (!handled) {
            int mapped = super.getGameAction(keyCode);
            handled = GameEngine.getInstance().isKeyReleased(mapped);
        }

        if (!handled) {
            super.keyReleased(keyCode);
        }
    }

}

/*
 * Input state for active play that defers updating and drawing to the engine's current scene.
 * Resetting builds a fresh scene unless a match is being resumed.
 */
package unnamed;

import javax.microedition.lcdui.Graphics;

public final class PlayInput extends InputState {

        public final int reset() {
            super.reset();
    
            // A resumed match keeps its existing scene and only clears the flag; on either path
            // the scene is reset afterwards.
            if (!GameEngine.getInstance().resumeMatch) {
                GameEngine.getInstance().scene = new GameScene();
    
                if (GameEngine.getInstance().options.showHints
               && GameEngine.getInstance().matchMode != 2) {
              GameEngine.getInstance().scene.menu.enable(true);
               }
    
                GameEngine.getInstance().scene.setupMode(0, GameEngine.getInstance().matchMode);
                GameEngine.getInstance().cursor.reset();
            } else {
                GameEngine.getInstance().resumeMatch = false;
            }
    
            GameEngine.getInstance().scene.reset();
            return 0;
        }
    
        public final int update(int dt) {
            super.update(dt);
            // Passes the elapsed time and the inherited previous and pressed fields to the scene.
            GameEngine.getInstance().scene.handlePointer(dt, this.previous, this.pressed);
            return 0;
        }
    
        public final int render(Graphics graphics) {
            super.render(graphics);
            GameEngine.getInstance().scene.paintFrame(graphics);
            return 0;
        }
    
        public final int renderOverlay(Graphics graphics) {
            GameEngine.getInstance().scene.render(graphics);
            return 0;
        }
    
        public final int tick() {
            super.tick();
    
            // High scores are saved on every tick, but only in match mode 1.
            if (GameEngine.getInstance().matchMode == 1) {
                GameEngine.getInstance().highScoreTable.save();
            }
    
            return 0;
        }

}

package unnamed;

import javax.microedition.lcdui.Graphics;

public final class PlayInput extends InputState {

        public final int reset() {
            super.reset();
    
            if (!GameEngine.getInstance().muted) {
                GameEngine.getInstance().camera = new GameScene();
    
                if (GameEngine.getInstance().soundPlayer.showHints
               && GameEngine.getInstance().difficulty != 2) {
              GameEngine.getInstance().camera.menu.enable(true);
               }
    
                GameEngine.getInstance().camera.setupMode(0, GameEngine.getInstance().difficulty);
                GameEngine.getInstance().cursor.reset();
            } else {
                GameEngine.getInstance().muted = false;
            }
    
            GameEngine.getInstance().camera.reset();
            return 0;
        }
    
        public final int update(int dt) {
            super.update(dt);
            GameEngine.getInstance().camera.handlePointer(dt, this.previous, this.pressed);
            return 0;
        }
    
        public final int render(Graphics graphics) {
            super.render(graphics);
            GameEngine.getInstance().camera.paintFrame(graphics);
            return 0;
        }
    
        public final int renderOverlay(Graphics graphics) {
            GameEngine.getInstance().camera.render(graphics);
            return 0;
        }
    
        public final int tick() {
            super.tick();
    
            if (GameEngine.getInstance().difficulty == 1) {
                GameEngine.getInstance().particles.save();
            }
    
            return 0;
        }

}

/*
 * Intro scene on top of InputState: each method runs the parent's behaviour first, update hands
 * over to the menu scene once the parent-kept total hits 3000, and renderOverlay draws one font
 * frame.
 */
package unnamed;

import javax.microedition.lcdui.Graphics;

public final class IntroScreen extends InputState {
  public final int reset() {
    super.reset();
    GameEngine.getInstance().spriteLists[0].tickAll();
    GameEngine.getInstance().resetIdle();

    return 0;
  }

  public final int update(int ticks) {
    super.update(ticks);

    if (this.total >= 3000) {
      // Leave the intro once the accumulated total reaches 3000
      GameEngine.getInstance().sceneManager.requestScreen(GameEngine.menuSceneId);
      return 0;
    }

    return 0;
  }

  public final boolean setKey(int keyCode) {
    return super.setKey(keyCode);
  }

  public final boolean clearKey(int keyCode) {
    return super.clearKey(keyCode);
  }

  public final int render(Graphics graphics) {
    super.render(graphics);
    return 0;
  }

  public final int renderOverlay(Graphics graphics) {
    // Clearing the clip first keeps the frame from being cut by clipping left from earlier
    // drawing.
    RenderUtil.resetClip(graphics);
    GameEngine.getInstance().fontTable.getFont(2).drawFrameNoClip(graphics, 0, 0, 0);
    return 0;
  }

  public final int tick() {
    super.tick();
    GameEngine.getInstance().spriteLists[0].resetAll();
    return 0;
  }
}

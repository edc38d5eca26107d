/*
 * Keeps an indexed list of screens and routes update, key and render calls to the current one. A
 * switch requested by index waits until the end of update: the old screen's tick runs, the new
 * screen's reset runs and the transition region is marked clean. screenActive stays false after a
 * switch until the next update, so render skips that frame.
 */
package unnamed;

import java.util.Vector;

import javax.microedition.lcdui.Graphics;

public final class ScreenManager {
  private Vector screens;
  public int currentIndex;
  private int pendingIndex;
  private boolean switchPending;
  public boolean screenActive;

  public DirtyRegion transition;

  public ScreenManager() {
    this.screens = new Vector();
    this.transition = new DirtyRegion();
    this.currentIndex = -1;
    this.screenActive = false;
  }

  /**
   * Returns the index to pass to requestScreen; indices follow insertion order.
   */
  public final int addScreen(InputState screen) {
    this.screens.addElement(screen);
    return this.screens.size() - 1;
  }

  /**
   * Out-of-range indices are ignored; repeated requests before an update keep only the last one.
   */
  public final void requestScreen(int screenIndex) {
    if (screenIndex >= 0 && screenIndex < this.screens.size()) {
      this.pendingIndex = screenIndex;
      this.switchPending = true;
    }
  }

  public final void update(int deltaTime) {
    // currentIndex -1 means no screen has been chosen yet; the key handlers then return false.
    if (this.currentIndex != -1) {
      ((InputState)this.screens.elementAt(this.currentIndex)).update(deltaTime);
      this.screenActive = true;
    }

    if (this.switchPending) {
      this.screenActive = false;

      if (this.currentIndex != -1) {
        ((InputState)this.screens.elementAt(this.currentIndex)).tick();
      }

      this.currentIndex = this.pendingIndex;
      this.switchPending = false;

      if (this.currentIndex != -1) {
        ((InputState)this.screens.elementAt(this.currentIndex)).reset();
        this.transition.markClean();
      }
    }
  }

  public final boolean keyPressed(int key) {
    boolean result = false;

    if (this.currentIndex != -1) {
      result = ((InputState)this.screens.elementAt(this.currentIndex)).setKey(key);
    }

    return result;
  }

  public final boolean keyReleased(int key) {
    boolean result = false;

    if (this.currentIndex != -1) {
      result = ((InputState)this.screens.elementAt(this.currentIndex)).clearKey(key);
    }

    return result;
  }

  public final void render(Graphics graphics) {
    if (this.screenActive && this.currentIndex != -1) {
      this.transition.reset();
      InputState inputState = (InputState)this.screens.elementAt(this.currentIndex);

      // The overlay is drawn before the screen body.
      inputState.renderOverlay(graphics);
      inputState.render(graphics);
    }
  }

  public final void tickTransition() {
    this.transition.updateSaved();
  }
}

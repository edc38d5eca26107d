/*
 * Owns a list of sound effects indexed by insertion order and applies load, release and stop to
 * fixed groups of those indices. pauseIds and resumeIds name slots directly, so at least 25 sounds
 * must be added before the group methods run, or elementAt throws. playSound is gated by the
 * static soundEnabled flag, which every instance shares.
 */
package unnamed;

import java.util.Vector;

public final class SoundManager {
  public static final int[] pauseIds = { 20, 9, 10, 11, 12, 13 };
  /**
   * Index 9 appears in both groups, so it is released or loaded by either group's methods.
   */
  public static final int[] resumeIds = { 0, 1, 2, 3, 4, 5, 6, 7, 8, 9, 14, 15, 16, 17, 18, 19, 21, 22, 23, 24 };
  public static boolean soundEnabled = true;

  private Vector sounds;

  public SoundManager() {
    this.sounds = new Vector();
  }

  public final void releaseLoopSounds() {
    for (int i = 0; i < pauseIds.length; i++) {
      ((SoundEffect)sounds.elementAt(pauseIds[i])).release();
    }
  }

  public final void releaseOtherSounds() {
    for (int i = 0; i < resumeIds.length; i++) {
      ((SoundEffect)sounds.elementAt(resumeIds[i])).release();
    }
  }

  public final void prepareSounds() {
    for (int i = 0; i < SoundManager.pauseIds.length; i++) {
      ((SoundEffect)sounds.elementAt(SoundManager.pauseIds[i])).load(false);
    }
  }

  public final void resetSounds() {
    for (int i = 0; i < SoundManager.pauseIds.length; i++) {
      sounds.elementAt(SoundManager.pauseIds[i]);
    }

    for (int i = 0; i < SoundManager.resumeIds.length; i++) {
      ((SoundEffect)sounds.elementAt(SoundManager.resumeIds[i])).load(false);
    }
  }

  /**
   * The returned index is the value the id tables and playSound refer to.
   */
  public final int addSound(String soundName, int type, int volume, int tempo) {
    SoundEffect sound = new SoundEffect(soundName, type, volume, tempo);
    sounds.addElement(sound);
    return sounds.size() - 1;
  }

  public static void vibrate(int duration, boolean on) {
    SoundEffect.vibrate(duration, on);
  }

  public final void playSound(int soundIndex, boolean loop, boolean on, boolean vibrate) {
    // Invalid indices are ignored without error; when sound is disabled the call does nothing.
    if (soundIndex < 0 || soundIndex >= sounds.size()) return;

    SoundEffect sound = (SoundEffect)sounds.elementAt(soundIndex);
    if (soundEnabled) {
      sound.play(loop, on, vibrate);
    }
  }

  public final void stopAllSounds() {
    for (int i = 0; i < sounds.size(); i++) {
      ((SoundEffect)sounds.elementAt(i)).stop();
    }
  }
}

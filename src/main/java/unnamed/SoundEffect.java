/*
 * Wraps one sound: the constructor stores its name, kind, volume and tempo, load derives a
 * resource path and MIME type from the kind and prepares an MMAPI Player or, for kind 3, a
 * DualTone, and play starts it. A static timestamp shared by all instances allows one start per
 * 350 ms, and each start first has the engine's sound manager stop every other sound.
 */
package unnamed;

import com.sprintpcs.media.DualTone;

import lanredex.AirHockeyMIDlet;

import javax.microedition.media.Manager;
import javax.microedition.media.Player;

public final class SoundEffect {
  public static long lastPlayTime = 0L;

  public Player player;
  public int type;

  private String soundName;

  private int volume;
  private int tempo;

  private int[] toneFrequencies;
  private int[] toneDurations;
  private int[] toneVolumes;

  private String resourcePath;
  private String mimeType;

  public SoundEffect(String soundName, int type, int volume, int tempo) {
    // Kinds outside 1-6 blank every field, leaving an empty name and zero volume.
    if (type <= 0 || type > 6) {
      type = 0;
      soundName = "";
      volume = 0;
      tempo = 0;
    }

    this.soundName = soundName;
    this.type = type;
    this.volume = volume;
    this.tempo = tempo;

    this.toneFrequencies = null;
    this.toneDurations   = null;
    this.toneVolumes     = null;

    this.resourcePath = "";
    this.mimeType     = "";

    // Constructing any effect also resets the shared timestamp, so a play within 350 ms afterwards
    // is skipped.
    SoundEffect.lastPlayTime = System.currentTimeMillis();
  }

  public final boolean load(boolean onlyLoad) {
    int playVolume = this.volume;
    // playVolume keeps the configured volume only when onlyLoad is true, and only the DualTone
    // path uses it.
    if (!onlyLoad) playVolume = 0;

    switch (this.type) {
      case 1:
        this.resourcePath = '/' + "audio" + '/' + "qcp" + '/' + this.soundName + '.' + "qcp";
        this.mimeType     = "audio/vnd.qcelp";
        break;
      case 2:
        this.resourcePath = '/' + "audio" + '/' + "midi" + '/' + this.soundName + '.' + "mid";
        this.mimeType     = "audio/midi";
        break;
      case 3:
        this.resourcePath = "";
        this.mimeType     = "";
        break;
      case 4:
        this.resourcePath = '/' + "audio" + '/' + "wav" + '/' + this.soundName + '.' + "wav";
        this.mimeType     = "audio/x-wav";
        break;
      case 5:
        this.resourcePath = '/' + "audio" + '/' + "mp3" + '/' + this.soundName + '.' + "mp3";
        this.mimeType     = "audio/mpeg";
        break;
      case 6:
        this.resourcePath = '/' + "audio" + '/' + "amr" + '/' + this.soundName + '.' + "amr";
        this.mimeType     = "audio/AMR";
        break;
    }

    // Any exception while creating or preparing makes load return false.
    try {
      if (!usesPlayer()) {
        new DualTone(
          toneFrequencies,
          toneDurations,
          toneVolumes,
          tempo + 1,
          playVolume);
      } else {
        new Integer(666);

        this.player = Manager.createPlayer(getClass().getResourceAsStream(resourcePath), mimeType);
        this.player.realize();
        this.player.prefetch();
      }

      return true;
    } catch (Exception e) {
      return false;
    }
  }

  public final void release() {
    if (this.player != null) {
      try {
        this.player.stop();
        // If stop or close throws, the field is not cleared.
        this.player.close();
        this.player = null;
      } catch (Exception ignore) {
        // noop
      }
    }
  }

  public static void vibrate(int duration, boolean on) {
    if (on) {
      AirHockeyMIDlet.display.vibrate(duration);
    }
  }

  public final boolean play(boolean volumeSet, boolean playEnabled, boolean vibrate) {
    if (vibrate) {
      vibrate(this.volume, vibrate);
    }

    if (!playEnabled) {
      return false;
    }

    try {
      if (usesPlayer()) {
        try {
          // Starts within 350 ms of the previous start or of a construction are dropped silently,
          // yet play still returns true.
          if (System.currentTimeMillis() - SoundEffect.lastPlayTime > 350L) {
            if (volumeSet) {
              // A loop count of -1 makes the player repeat until stopped.
              this.player.setLoopCount(-1);
            }

            // The timestamp is recorded only for starts that go ahead.
            GameEngine.getInstance().soundManager.stopAllSounds();
            SoundEffect.lastPlayTime = System.currentTimeMillis();
            this.player.start();
          }
        } catch (Exception e) {
          // noop
        }
      }

      return true;
    } catch (Exception e) {
      return false;
    }
  }

  public final void stop() {
    if (this.player != null) {
      try {
        // Only stops; the player stays open so play can start it again.
        this.player.stop();
      } catch (Exception ignore) {
        // noop
      }
    }
  }

  private boolean usesPlayer() {
    // Every kind except 3 goes through a Player.
    if (this.type != 3) {
      return true;
    } else {
      return false;
    }
  }
}

package unnamed;

import static org.junit.Assert.*;

import java.lang.reflect.Field;
import java.util.Vector;

import javax.microedition.media.Player;

import org.junit.Test;

public class SoundTest {

    private static SoundEffect sound(GameEngine game, int index) throws Exception {
        Field sounds = SoundManager.class.getDeclaredField("sounds");
        sounds.setAccessible(true);
        return (SoundEffect) ((Vector) sounds.get(game.soundManager)).elementAt(index);
    }

    private static boolean playsWhen(GameEngine game, int index, boolean soundOn) throws Exception {
        game.options.soundOn = soundOn;
        // Every sound is stopped first, so STARTED below can only come from this play.
        game.soundManager.stopAllSounds();
        Thread.sleep(400); // SoundEffect starts no player within 350 ms of the last one
        game.soundBank.playEffect(index, false);
        // True only if this call started the player; the sound option decides that.
        return sound(game, index).player.getState() == Player.STARTED;
    }

    @Test
    public void theSoundOptionDecidesWhetherMusicAndJinglesPlay() throws Exception {
        // No JAD properties.
        GameEngine game = GameDriver.start("");
        // the menu music is loaded as a MIDI player and started on the menu
        assertEquals(Player.STARTED, sound(game, SoundBank.SOUND_ID_JINGLE_TITLE).player.getState());
        assertFalse(playsWhen(game, SoundBank.SOUND_ID_JINGLE_TITLE, false));
        assertTrue(playsWhen(game, SoundBank.SOUND_ID_JINGLE_TITLE, true));
        // entering a match loads its sounds, as GameScene does
        game.soundManager.releaseLoopSounds();
        // The win jingle is only in the list after this reload, so it is checked after the title
        // jingle.
        game.soundManager.resetSounds();
        assertFalse(playsWhen(game, SoundBank.SOUND_ID_JINGLE_WIN, false));
        assertTrue(playsWhen(game, SoundBank.SOUND_ID_JINGLE_WIN, true));
    }
}

package unnamed;

import org.junit.Test;

public class ProbeMatchTest {
    static void p(String s) { System.out.println("PROBE " + s); }
    @Test
    public void probe() throws Exception {
        final GameEngine game = GameDriver.takeOverFrames();
        game.particles.resetSlot(0); game.particles.slots[0].name = "ACE"; game.particles.slots[0].setSelected(false);
        int[] keys = {GameDriver.DOWN, GameDriver.FIRE, GameDriver.DOWN, GameDriver.FIRE, GameDriver.FIRE, GameDriver.LEFT_SOFT};
        for (int k : keys) { GameDriver.tap(k); p("key " + k + " menu " + game.scoreBoard.menuIndex + " lives " + game.lives + " scene " + game.sceneManager.currentIndex); }
    }
}

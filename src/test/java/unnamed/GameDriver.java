package unnamed;

import java.io.File;
import java.io.FileWriter;

import lanredex.AirHockeyMIDlet;

import org.microemu.app.Headless;

// Test helper: starts the MIDlet once per test JVM in MicroEmulator's headless host (system class loader, so the
// test sees the game's own objects) and presses keys on its canvas.
final class GameDriver {
    static final int UP = 1, DOWN = 6, LEFT = 2, RIGHT = 5, FIRE = '5', LEFT_SOFT = -6, RIGHT_SOFT = -7;

    private static boolean started;

    static synchronized GameEngine start(String jadExtra) throws Exception {
        if (!started) {
            File jad = File.createTempFile("airhockey", ".jad");
            jad.deleteOnExit();
            FileWriter w = new FileWriter(jad);
            w.write("MIDlet-1: Air Hockey, , lanredex.AirHockeyMIDlet\nMIDlet-Name: Air Hockey\nMIDlet-Vendor: Lanredex\n"
                    + "MIDlet-Version: 1.0.0\nMicroEdition-Profile: MIDP-2.0\nMicroEdition-Configuration: CLDC-1.1\n" + jadExtra);
            w.close();
            Headless.main(new String[] { "--usesystemclassloader", "--quiet", "--propertiesjad", jad.getPath(),
                    "lanredex.AirHockeyMIDlet" });
            started = true;
        }
        waitFor(new Condition() {
            public boolean holds(GameEngine game) {
                return game.stringTable != null && game.sceneManager.currentIndex == GameEngine.gameSceneId;
            }
        }, 20000);
        return GameEngine.getInstance();
    }

    interface Condition {
        boolean holds(GameEngine game);
    }

    static void waitFor(Condition condition, long millis) throws InterruptedException {
        long end = System.currentTimeMillis() + millis;
        while (System.currentTimeMillis() < end) {
            GameEngine game = GameEngine.getInstance();
            if (game != null && condition.holds(game)) {
                return;
            }
            Thread.sleep(20);
        }
        throw new AssertionError("timed out waiting for the game");
    }

    static GameCanvas canvas() {
        return AirHockeyMIDlet.getCanvas(AirHockeyMIDlet.getInstance());
    }

    static void press(int key) throws InterruptedException {
        canvas().keyPressed(key);
        Thread.sleep(200);
        canvas().keyReleased(key);
        Thread.sleep(200);
    }

    static void hold(int key, long millis) throws InterruptedException {
        canvas().keyPressed(key);
        Thread.sleep(millis);
        canvas().keyReleased(key);
    }
}

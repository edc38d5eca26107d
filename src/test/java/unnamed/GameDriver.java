package unnamed;

import java.io.File;
import java.io.FileWriter;
import java.util.Random;
import java.util.Timer;
import java.util.TimerTask;
import java.util.concurrent.CountDownLatch;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

import lanredex.AirHockeyMIDlet;

import org.microemu.app.Headless;

// Test helper: starts the MIDlet once per test JVM in MicroEmulator's headless host (system class loader, so the
// test sees the game's own objects) and presses keys on its canvas.
final class GameDriver {
    /**
     * Key codes as the canvas receives them: FIRE is the character '5', and the soft keys are
     * negative.
     */
    static final int UP = 1, DOWN = 6, LEFT = 2, RIGHT = 5, FIRE = '5', LEFT_SOFT = -6, RIGHT_SOFT = -7;

    /**
     * Once per JVM. jadExtra of later calls is ignored.
     */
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
        // Waits for the strings to load and the main menu to show, up to 20 s.
        waitFor(new Condition() {
            public boolean holds(GameEngine game) {
                return game.stringTable != null && game.sceneManager.currentIndex == GameEngine.menuSceneId;
            }
        }, 20000);
        return GameEngine.getInstance();
    }

    interface Condition {
        boolean holds(GameEngine game);
    }

    static void waitFor(Condition condition, long millis) throws InterruptedException {
        long end = System.currentTimeMillis() + millis;
        // Polls every 20 ms. On timeout it throws AssertionError, which fails the test.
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
        // Holds and pauses 200 ms each, so the MIDlet's own timer frames see the press and the
        // release apart.
        Thread.sleep(200);
        canvas().keyReleased(key);
        Thread.sleep(200);
    }

    static void hold(int key, long millis) throws InterruptedException {
        canvas().keyPressed(key);
        Thread.sleep(millis);
        canvas().keyReleased(key);
    }

    // Match tests: the MIDlet's timer is stopped and the test runs the timer's frame (GameEngine.update, then the
    // canvas paint) itself, so a test sees every frame and runs alike on a slow machine. Random is seeded.
    private static Graphics screen;

    static GameEngine takeOverFrames() throws Exception {
        // Done once per JVM. Later calls reuse the stopped timer and the same screen.
        if (screen == null) {
            start("");
            // cancelled on the timer's own thread: no frame of the timer runs after this
            final Timer timer = AirHockeyMIDlet.getInstance().frameTimer;
            final CountDownLatch stopped = new CountDownLatch(1);
            // Cancelling from a task on the timer's thread, and waiting for it, means no timer
            // frame can be half-run when the test starts stepping.
            timer.schedule(new TimerTask() {
                public void run() {
                    timer.cancel();
                    stopped.countDown();
                }
            }, 0);
            stopped.await();
            // A fixed seed makes every run play the same.
            GameEngine.getInstance().random = new Random(7);
            screen = Image.createImage(240, 320).getGraphics();
        }
        return GameEngine.getInstance();
    }

    static void step(int frames) {
        for (int i = 0; i < frames; i++) {
            GameEngine game = GameEngine.getInstance();
            // Every frame advances a fixed 66 ms.
            game.update(66, canvas().visible);
            game.render(screen);
        }
    }

    static void stepUntil(Condition condition, int maxFrames) {
        for (int i = 0; i < maxFrames; i++) {
            if (condition.holds(GameEngine.getInstance())) {
                return;
            }
            step(1);
        }
        throw new AssertionError("not reached in " + maxFrames + " frames");
    }

    static void tap(int key) {
        // The press and the release fall in separate frames, so update sees the key pressed once,
        // then released.
        canvas().keyPressed(key);
        step(1);
        canvas().keyReleased(key);
        step(1);
    }

    // Fire whenever the result panel has slid in, as the player does, until it is gone.
    static void closePanel() {
        // Gives up after 300 frames, with no error, if the panel never goes.
        for (int i = 0; i < 300 && GameEngine.getInstance().scene.hud.mode != 0; i++) {
            if (GameEngine.getInstance().scene.hud.slide == 0) {
                tap(FIRE);
            } else {
                step(1);
            }
        }
    }

    // Sends the puck straight into the far goal (the computer's) or the near one (the player's), last struck by
    // mallet `hitter` (1 computer / first player, 2 player / second player) and last touching `contact` (1 a mallet,
    // 2..5 the left, right, far, near wall), and runs the frames until the goal is counted.
    static void shootAtGoal(boolean far, int hitter, int contact) {
        final Seeker[] balls = GameEngine.getInstance().scene.balls;
        // A goal is counted when either mallet's bounceCount changes.
        final int goals = balls[1].bounceCount + balls[2].bounceCount;
        balls[0].x = 0;
        // In units of 0x1000: 300 for the far end and 20 for the near end. The table runs to 320,
        // so the puck starts 20 units short of the goal at 8 units a frame.
        balls[0].y = far ? 0x12C000 : 0x14000;
        balls[0].vx = 0;
        balls[0].vy = far ? 0x8000 : -0x8000;
        balls[0].counterX = hitter;
        balls[0].counterY = contact;
        stepUntil(new Condition() {
            // The goal has to be counted within 20 frames, or stepUntil fails.
            public boolean holds(GameEngine game) {
                return balls[1].bounceCount + balls[2].bounceCount != goals;
            }
        }, 20);
    }
}

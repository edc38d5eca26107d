/*
 * Boots the game on a MIDP device and connects the platform lifecycle to the engine. The
 * constructor records the singleton, detects the language, resolves the "more games" mode from the
 * application properties and builds the engine and canvas. startApp enters the menu and game
 * states and starts a fixed-rate frame timer. pauseApp stops that timer and, if play is under way,
 * picks a menu page and requests the menu scene, so the next startApp builds a new timer.
 */
package lanredex;

import java.util.Timer;

import javax.microedition.lcdui.Display;
import javax.microedition.midlet.MIDlet;

import unnamed.GameCanvas;
import unnamed.GameEngine;
import unnamed.GameTimerTask;

public class AirHockeyMIDlet extends MIDlet {
    private GameCanvas canvas;

    /**
     * Resolved "more games" mode. By the end of the constructor it is only "off", "static" or
     * "wap"; "wapstatic" is folded into one of the other two.
     */
    public static String moreGamesMode = "";
    public static String moreGamesUri = "";
    public static boolean moreGamesEnabled = false;
    public static int language = 0;
    /**
     * Set first in the constructor because detectLanguage reads application properties through
     * getInstance; calling it before this assignment would dereference null.
     */
    private static AirHockeyMIDlet instance;
    /**
     * Null whenever no frame timer is running; startGame tests this to avoid scheduling a second
     * timer.
     */
    public Timer frameTimer;
    private GameEngine game;
    public static Display display;

    public AirHockeyMIDlet() {
        AirHockeyMIDlet.instance = this;
        AirHockeyMIDlet.detectLanguage();
        this.frameTimer = null;
        this.game = null;
        this.canvas = null;
        AirHockeyMIDlet.moreGamesMode = this.getAppProperty("MoreGames_Impl");
        if (AirHockeyMIDlet.moreGamesMode == null) {
            AirHockeyMIDlet.moreGamesMode = "off";
        }
        else {
            AirHockeyMIDlet.moreGamesMode = AirHockeyMIDlet.moreGamesMode.toLowerCase();
            // Any value other than the three known ones, whatever its case, turns the feature off.
            if (!AirHockeyMIDlet.moreGamesMode.equals("static") && !AirHockeyMIDlet.moreGamesMode.equals("wap") && !AirHockeyMIDlet.moreGamesMode.equals("wapstatic")) {
                AirHockeyMIDlet.moreGamesMode = "off";
            }
            else {
                AirHockeyMIDlet.moreGamesUri = this.getAppProperty("MoreGames_WAP_URI");
                // "wap" needs a non-blank URI; a missing or blank one disables the feature.
                if (AirHockeyMIDlet.moreGamesMode.equals("wap") && (!hasWapSupport() || AirHockeyMIDlet.moreGamesUri == null || AirHockeyMIDlet.moreGamesUri.trim().equals(""))) {
                    AirHockeyMIDlet.moreGamesMode = "off";
                }
                // "wapstatic" becomes "wap" when a URI exists and "static" otherwise, so later
                // code never sees "wapstatic".
                if (AirHockeyMIDlet.moreGamesMode.equals("wapstatic")) {
                    if (!hasWapSupport() || AirHockeyMIDlet.moreGamesUri == null || AirHockeyMIDlet.moreGamesUri.trim().equals("")) {
                        AirHockeyMIDlet.moreGamesMode = "static";
                    }
                    else {
                        AirHockeyMIDlet.moreGamesMode = "wap";
                    }
                }
            }
        }
        if (AirHockeyMIDlet.moreGamesMode.compareTo("off") != 0) {
            AirHockeyMIDlet.moreGamesEnabled = true;
        }
        else {
            AirHockeyMIDlet.moreGamesEnabled = false;
        }
        this.setupScreens();
    }
    
    /**
     * Returns true, so only the presence of the URI decides between the WAP and static modes.
     */
    private static boolean hasWapSupport() {
        return true;
    }
    
    private void setupScreens() {
        this.game = new GameEngine();
        this.canvas = new GameCanvas();
        AirHockeyMIDlet.display = Display.getDisplay(this);
        AirHockeyMIDlet.display.setCurrent(this.canvas);
    }


    public static final AirHockeyMIDlet getInstance() {
        return AirHockeyMIDlet.instance;
    }
    
    public final void startApp() {
        this.startGame();
    }
    
    private void startGame() {
        // Runs again on each start, so a changed locale or Force-Locale property is picked up on
        // resume.
        AirHockeyMIDlet.detectLanguage();
        this.game.enterMenu();
        GameEngine.startTime = System.currentTimeMillis();
        if (this.frameTimer == null) {
            final GameTimerTask task = new GameTimerTask(this);
            this.frameTimer = new Timer();
            // Starts at once and repeats every 66 ms, about 15 ticks per second.
            this.frameTimer.scheduleAtFixedRate(task, 0L, 66L);
        }
        this.game.enterGame();
    }
    
    public static int getLanguage() {
        return AirHockeyMIDlet.language;
    }
    
    /**
     * Force-Locale wins over the device locale when it has at least two characters. Only the first
     * two letters count: "fr-FR" gives 1 and "de" or "ge" gives 3. A prefix that matches none of
     * the tests leaves the previous language unchanged, which is 0 on the first run.
     */
    private static void detectLanguage() {
        String locale = System.getProperty("microedition.locale");
        final String force = AirHockeyMIDlet.getInstance().getAppProperty("Force-Locale");
        if (force != null && force.length() > 1) {
            locale = force;
        }
        if (locale == null || locale.length() < 2) {
            locale = "en";
        }
        final String lang = locale.substring(0, 2);
        if (lang.equals("en")) {
            AirHockeyMIDlet.language = 0;
        }
        if (lang.equals("fr")) {
            AirHockeyMIDlet.language = 1;
        }
        if (lang.equals("it")) {
            AirHockeyMIDlet.language = 2;
        }
        if (lang.equals("ge") || lang.equals("de")) {
            AirHockeyMIDlet.language = 3;
        }
        if (lang.equals("sp") || lang.equals("es")) {
            AirHockeyMIDlet.language = 4;
        }
    }
    
    /**
     * Nulling the timer lets startApp schedule a new one on resume.
     */
    public final void pauseApp() {
        this.game.restoreState();
        if (this.frameTimer != null) {
            this.frameTimer.cancel();
            this.frameTimer = null;
        }
        // Menu and sound changes happen only when the play scene is current. The page defaults to
        // 8; modes 0 and 1 change it to 6 or 7 only when the menu stage is 0, and mode 2 always
        // uses 6.
        if (GameEngine.getInstance().sceneManager.currentIndex == GameEngine.getInstance().playSceneId) {
            GameEngine.getInstance().nextMenuPage = 8;
            GameEngine.getInstance().soundManager.releaseOtherSounds();
            GameEngine.getInstance().soundManager.releaseLoopSounds();
            GameEngine.getInstance().soundManager.prepareSounds();
            switch (GameEngine.getInstance().scene.mode) {
                case 0: {
                    if (GameEngine.getInstance().scene.menu.stage == 0) {
                        GameEngine.getInstance().nextMenuPage = 6;
                        break;
                    }
                    break;
                }
                case 1: {
                    if (GameEngine.getInstance().scene.menu.stage == 0) {
                        GameEngine.getInstance().nextMenuPage = 7;
                        break;
                    }
                    break;
                }
                case 2: {
                    GameEngine.getInstance().nextMenuPage = 6;
                    break;
                }
            }
            GameEngine.getInstance().sceneManager.requestScreen(GameEngine.menuSceneId);
        }
    }
    
    /**
     * Cancels the timer before notifying the platform so no frame task runs during teardown.
     */
    public final void destroyApp(final boolean b) {
        if (this.frameTimer != null) {
            this.frameTimer.cancel();
            this.frameTimer = null;
        }
        this.canvas = null;
        this.notifyDestroyed();
    }
    
    public static GameEngine getGame(final AirHockeyMIDlet midlet) {
        return midlet.game;
    }
    
    public static GameCanvas getCanvas(final AirHockeyMIDlet midlet) {
        return midlet.canvas;
    }


}

/*
 * Central singleton that builds every subsystem, registers four screens with the screen manager
 * and drives each frame. update advances the current screen and draws it into a 240x320 back
 * buffer, and render copies that buffer to the display; the dirty flag hands each finished frame
 * from the first to the second. The state field gates this: only state 2 advances screens, and
 * state 1 also makes update return false. The string table, an options reload and the high scores
 * are loaded on the first update after render has run while the intro screen is current.
 */
package unnamed;

import java.util.Random;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public final class GameEngine {
	/**
	 * 0 until enterMenu, enterGame or restoreState change it; only 2 lets update advance and draw
	 * screens, and setState accepts only 0 to 3.
	 */
	private int state = 0;
	public Random random;
	
	public Image backBuffer; //off-screen image used for double buffering.
	public ScreenManager sceneManager;
	public TextRenderer textRenderer;
	public ItemList[] spriteLists;
	public SoundManager soundManager;
	public StringTable stringTable;
	public GlyphTable glyphTable;
	public FontTable fontTable;
	public SpriteBank spriteBank;
	public ImageBank imageBank;
	public ImageLoader imageLoader;
	public SoundBank soundBank;
	
	private int savedState;
	private int defaultState;
	private boolean pendingChange;
	private boolean exitRequested;
	/**
	 * Set by update once a frame is in the back buffer and cleared by render after copying it, so
	 * update draws no new frame until the last one has been shown, unless paused.
	 */
	private boolean dirty;
	private boolean paused;
	
	private SplashScreen splashScreen;
	private IntroScreen introScreen;
	private GameScreen gameScreen;
	private PlayInput playScreen;
	
	public int splashSceneId;
	public int introSceneId;
	/**
	 * Static, so it is shared by all instances and holds the id from the most recently constructed
	 * engine.
	 */
	public static int menuSceneId;
	public int playSceneId;
	
	public int nextMenuPage;
	public int matchMode;
	public boolean resumeMatch;
	
	public GameScene scene;
	public MenuScreen menuScreen;
	
	public GameOptions options;
	public HighScoreTable highScoreTable;
	public CursorControl cursor;
	public ShotPattern shotPattern;
	private boolean stringsPending;
	public int idleTimer;
	public boolean redrawNeeded;
	public static long startTime;
	public static long endTime;
	public static GameEngine instance;
	
	public GameEngine() {
		// Set first so objects built below can reach the engine through getInstance while it is
		// still being constructed.
		instance = this;
		this.pendingChange = false;
		this.exitRequested = false;
		this.dirty = false;
		this.paused = false;
		this.idleTimer = 0;
		this.redrawNeeded = false;
		this.backBuffer = Image.createImage(240, 320);
		stringTable = null;
		stringsPending = false;

		this.glyphTable = new GlyphTable();
		this.sceneManager = new ScreenManager();
		this.state = 0;
		this.random = new Random();
		this.spriteLists = new ItemList[4];

		for (int i = 0; i < 4; i++) {
			this.spriteLists[i] = new ItemList();
		}

		this.soundManager = new SoundManager();
		this.fontTable = new FontTable();
		this.spriteBank = new SpriteBank();
		this.imageBank = new ImageBank();
		this.imageLoader = new ImageLoader();
		this.soundBank = new SoundBank();
		this.soundManager.prepareSounds();
		this.textRenderer = new TextRenderer();
		this.textRenderer.initFonts();
		this.options = new GameOptions();
		this.highScoreTable = new HighScoreTable();
		this.cursor = new CursorControl();
		this.shotPattern = new ShotPattern();
		this.menuScreen = new MenuScreen();
		this.nextMenuPage = 0;
		this.matchMode = 1;
		this.resumeMatch = false;
		this.splashScreen = new SplashScreen();
		this.introScreen = new IntroScreen();
		this.gameScreen = new GameScreen();
		this.playScreen = new PlayInput();
		this.savedState = -1;
		this.defaultState = -1;
		// Screen ids come from the order of registration with the screen manager; the splash
		// screen is requested first.
		this.splashSceneId = this.sceneManager.addScreen(this.splashScreen);
		this.introSceneId = this.sceneManager.addScreen(this.introScreen);
		this.menuSceneId = this.sceneManager.addScreen(this.gameScreen);
		this.playSceneId = this.sceneManager.addScreen(this.playScreen);
		this.sceneManager.requestScreen(this.splashSceneId);
		this.options.showHints = true;
		// Options are loaded here and again, after setDefaults, when update creates the string
		// table.
		this.options.load();
	}

	public static final GameEngine getInstance() {
		return instance;
	}

	/**
	 * Only on the menu or intro screen does this clear the idle timer and start the title jingle;
	 * on other screens it does nothing.
	 */
	public final void resetIdle() {
		if (this.sceneManager.currentIndex == menuSceneId
				|| this.sceneManager.currentIndex == this.introSceneId) {
			this.idleTimer = 0;
			this.soundBank.playEffect(SoundBank.SOUND_ID_JINGLE_TITLE, true);
		}
	}

	public final void resetBoard() {
		this.idleTimer = 0;
		this.soundManager.stopAllSounds();
	}

	/**
	 * Counts down only while nonzero and clamps at 0; e.g. a timer of 30 with a step of 50 ends at
	 * 0, not -20.
	 */
	private void decreaseIdle(int deltaTime) {
		if (this.idleTimer != 0) {
			this.idleTimer -= deltaTime;
			if (this.idleTimer <= 0) {
				this.idleTimer = 0;
			}
		}

	}

	public final boolean update(int timeStep, boolean renderUI) {
		boolean updated = false;
		// The string table is loaded once the menu screen has been shown.
		if (this.stringTable == null && this.stringsPending) {
			// Created once, since the null check skips this block on later frames.
			this.stringTable = new StringTable();
			this.options.setDefaults();
			this.options.load();
			this.highScoreTable.load();
		}


		if (this.state != 1 && renderUI) {
			// While paused, a frame is drawn on every update even if the previous one has not been
			// shown yet.
			if (this.state == 2 && (!this.dirty || this.paused)) {
				this.sceneManager.update(timeStep);
				this.decreaseIdle(timeStep);
				Graphics backBufferGraphics = this.backBuffer.getGraphics();
				this.sceneManager.render(backBufferGraphics);
				this.sceneManager.tickTransition();
				if (this.redrawNeeded) {
					// After a state change, the whole 240x320 area is reported to the transition
					// as changed; render clears redrawNeeded later.
					this.sceneManager.transition.include(0, 0, 240, 320);
				}

				if (this.sceneManager.screenActive) {
					this.dirty = true;
				}
			}

			// True whenever the state is not 1 and renderUI is set, even when no frame was drawn
			// on this call.
			updated = true;
		}
		return updated;
	}
	
	public final void enterMenu() {
		this.setState(1);
		this.pendingChange = false;
		this.redrawNeeded = true;
	}

	public final void enterGame() {
		this.pendingChange = false;
		this.state = 2;
		this.redrawNeeded = true;
	}
	
	/**
	 * With a pending change, it goes back to savedState; otherwise it goes to defaultState and
	 * sets state 3. Either screen is requested only if it is not already current, and the pending
	 * change and any exit request are cleared afterwards.
	 */
	public final void restoreState() {
		if (this.pendingChange) {
			if (this.sceneManager.currentIndex != this.savedState) {
				this.sceneManager.requestScreen(this.savedState);
			}
		} else if (this.sceneManager.currentIndex != this.defaultState) {
			this.sceneManager.requestScreen(this.defaultState);
		}

		if (!this.pendingChange) {
			this.state = 3;
		}

		this.pendingChange = false;
		this.exitRequested = false;
	}

	public final void requestExit() {
		this.exitRequested = true;
	}

	/**
	 * Returns the exit flag and clears it, so each requestExit is reported by one call only.
	 */
	public final boolean consumeExitRequest() {
		boolean requestedExit;
		if (requestedExit = this.exitRequested) {
			this.exitRequested = false;
		}

		return requestedExit;
	}

	public final void render(Graphics g) {
		if (this.dirty || this.paused) {
			if (this.redrawNeeded) {
				this.redrawNeeded = false;
				// The first copy after a state change resets the clip to the full screen before
				// drawing.
				RenderUtil.resetClip(g);
			}

			g.drawImage(this.backBuffer, 0, 0, Graphics.TOP|Graphics.LEFT);

			this.dirty = false;
			// Showing the intro screen sets up the string-table load for the next update.
			if (this.sceneManager.currentIndex == this.introSceneId) {
				this.stringsPending = true;
			}
		}
	}
	
	public final boolean isKeyPressed(int keyCode) {
		return this.sceneManager.keyPressed(keyCode);
	}

	public final boolean isKeyReleased(int keyCode) {
		return this.sceneManager.keyReleased(keyCode);
	}

	/**
	 * Masking the sign bit keeps the value non-negative before the modulo; e.g. nextInt -7 becomes
	 * 2147483641, and with limit 10 the result is 1. A limit of 0 or less returns 0.
	 */
	public final int randomInt(int limit) {
		int result = 0;
		if (limit > 0) {
			result = (this.random.nextInt() & 0x7fffffff) % limit;
		}

		return result;
	}

	
	/**
	 * Values outside 0 to 3 are ignored and the current state is kept.
	 */
	private void setState(int s) {
		if (s >= 0 && s <= 3) {
			this.state = s;
		}
	}
}

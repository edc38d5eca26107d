package unnamed;

import java.util.Random;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public final class GameEngine {
	private int state = 0;
	public Random random;
	
	public Image backBuffer; //off-screen image used for double buffering.
	public ScreenManager sceneManager;
	public TextRenderer soundManager;
	public ItemList[] entities;
	public SoundManager gameBoard;
	public StringTable stringTable;
	public GlyphTable inputHandler;
	public FontTable physics;
	public SpriteBank effects;
	public ImageBank hud;
	public ImageLoader menus;
	public SoundBank dialogs;
	
	private int savedState;
	private int defaultState;
	private boolean pendingChange;
	private boolean resumeRequested;
	private boolean dirty;
	private boolean paused;
	
	private SplashScreen splashScreen;
	private IntroScreen menuScreen;
	private GameScreen gameScreen;
	private PlayInput helpScreen;
	
	public int splashSceneId;
	public int menuSceneId;
	public static int gameSceneId;
	public int helpSceneId;
	
	public int lives;
	public int difficulty;
	public boolean muted;
	
	public GameScene camera;
	public MenuScreen scoreBoard;
	
	public GameOptions soundPlayer;
	public HighScoreTable particles;
	public CursorControl cursor;
	public ShotPattern tutorial;
	private boolean stringsPending;
	public int idleTimer;
	public boolean redrawNeeded;
	public static long startTime;
	public static long endTime;
	public static GameEngine instance;
	
	public GameEngine() {
		instance = this;
		this.pendingChange = false;
		this.resumeRequested = false;
		this.dirty = false;
		this.paused = false;
		this.idleTimer = 0;
		this.redrawNeeded = false;
		this.backBuffer = Image.createImage(240, 320);
		stringTable = null;
		stringsPending = false;

		this.inputHandler = new GlyphTable();
		this.sceneManager = new ScreenManager();
		this.state = 0;
		this.random = new Random();
		this.entities = new ItemList[4];

		for (int i = 0; i < 4; i++) {
			this.entities[i] = new ItemList();
		}

		this.gameBoard = new SoundManager();
		this.physics = new FontTable();
		this.effects = new SpriteBank();
		this.hud = new ImageBank();
		this.menus = new ImageLoader();
		this.dialogs = new SoundBank();
		this.gameBoard.prepareSounds();
		this.soundManager = new TextRenderer();
		this.soundManager.initFonts();
		this.soundPlayer = new GameOptions();
		this.particles = new HighScoreTable();
		this.cursor = new CursorControl();
		this.tutorial = new ShotPattern();
		this.scoreBoard = new MenuScreen();
		this.lives = 0;
		this.difficulty = 1;
		this.muted = false;
		this.splashScreen = new SplashScreen();
		this.menuScreen = new IntroScreen();
		this.gameScreen = new GameScreen();
		this.helpScreen = new PlayInput();
		this.savedState = -1;
		this.defaultState = -1;
		this.splashSceneId = this.sceneManager.addScreen(this.splashScreen);
		this.menuSceneId = this.sceneManager.addScreen(this.menuScreen);
		this.gameSceneId = this.sceneManager.addScreen(this.gameScreen);
		this.helpSceneId = this.sceneManager.addScreen(this.helpScreen);
		this.sceneManager.requestScreen(this.splashSceneId);
		this.soundPlayer.showHints = true;
		this.soundPlayer.load();
	}

	public static final GameEngine getInstance() {
		return instance;
	}

	public final void resetIdle() {
		if (this.sceneManager.currentIndex == gameSceneId
				|| this.sceneManager.currentIndex == this.menuSceneId) {
			this.idleTimer = 0;
			this.dialogs.playEffect(20, true);
		}
	}

	public final void resetBoard() {
		this.idleTimer = 0;
		getInstance().gameBoard.stopAllSounds();
	}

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
			this.stringTable = new StringTable();
			this.soundPlayer.setDefaults();
			this.soundPlayer.load();
			this.particles.load();
		}


		if (this.state != 1 && renderUI) {
			if (this.state == 2 && (!this.dirty || this.paused)) {
				this.sceneManager.update(timeStep);
				this.decreaseIdle(timeStep);
				Graphics backBufferGraphics = this.backBuffer.getGraphics();
				this.sceneManager.render(backBufferGraphics);
				this.sceneManager.tickTransition();
				if (this.redrawNeeded) {
					this.sceneManager.transition.include(0, 0, 240, 320);
				}

				if (this.sceneManager.screenActive) {
					this.dirty = true;
				}
			}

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
		this.resumeRequested = false;
	}

	public final void requestResume() {
		this.resumeRequested = true;
	}

	public final boolean consumeResumeRequest() {
		boolean requestedResume;
		if (requestedResume = this.resumeRequested) {
			this.resumeRequested = false;
		}

		return requestedResume;
	}

	public final void render(Graphics g) {
		if (this.dirty || this.paused) {
			if (this.redrawNeeded) {
				this.redrawNeeded = false;
				RenderUtil.resetClip(g);
			}

			g.drawImage(this.backBuffer, 0, 0, Graphics.TOP|Graphics.LEFT);

			this.dirty = false;
			if (this.sceneManager.currentIndex == this.menuSceneId) {
				this.stringsPending = true;
			}
		}
	}
	
	public final boolean isKeyPressed(int keyCode) {
		return this.sceneManager.keyPressed(keyCode);
	}

	public final boolean isKeyHeld(int keyCode) {
		return this.sceneManager.keyReleased(keyCode);
	}

	public final int randomInt(int limit) {
		int result = 0;
		if (limit > 0) {
			result = (this.random.nextInt() & 0x7fffffff) % limit;
		}

		return result;
	}

	
	private void setState(int s) {
		if (s >= 0 && s <= 3) {
			this.state = s;
		}
	}
}

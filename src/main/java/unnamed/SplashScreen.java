/*
 * Splash screen that shows a logo image for a fixed number of updates and then asks the screen
 * manager for the intro screen. reset loads the image and zeroes progress, update advances
 * progress by 2 per call and switches screens once it reaches 100, and render draws the image and
 * reports the whole screen as changed. tick drops the image and forces progress to 100.
 */
package unnamed;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public final class SplashScreen extends InputState {
	public static Image logoImage = null;
	/**
	 * Runs from 0 to 100 in steps of 2; each update made while it is at 100 requests the switch.
	 */
	private int progress;
	private int screenWidth;
	private int screenHeight;
	private int logoX;
	private int logoY;

	private static final byte[][] spriteTable = new byte[][] {
		{1, 13, 12, 2}, {11, 12, 1, 1}, {11, 0, 3, 14}, {16, 2, 3, 13}, {17, 1, 3, 2}, {18, 0, 13, 2}, {29, 1, 3, 2},
		{19, 7, 11, 2}, {30, 2, 3, 13}, {35, 1, 3, 14}, {36, 0, 3, 1}, {38, 1, 2, 1}, {38, 2, 3, 3}, {39, 5, 3, 3},
		{40, 8, 3, 2}, {41, 10, 5, 3}, {42, 13, 3, 2}, {44, 8, 3, 2}, {45, 5, 3, 3}, {46, 2, 3, 3}, {47, 1, 2, 1},
		{48, 0, 3, 1}, {49, 1, 3, 14}, {54, 0, 3, 15}, {57, 0, 9, 2}, {64, 1, 3, 2}, {65, 2, 3, 2}, {57, 13, 11, 2},
		{65, 12, 1, 1}, {66, 3, 3, 11}, {71, 2, 3, 13}, {72, 1, 3, 2}, {73, 0, 13, 2}, {84, 1, 3, 2}, {85, 2, 3, 13},
		{74, 7, 11, 2}, {90, 0, 17, 2}, {97, 2, 3, 13}, {108, 2, 1, 4}, {109, 1, 1, 1}, {109, 6, 1, 1}, {110, 0, 3, 1},
		{110, 2, 1, 4}, {110, 7, 3, 1}, {111, 2, 1, 1}, {111, 4, 1, 1}, {112, 3, 1, 1}, {112, 5, 1, 1}, {113, 1, 1, 1},
		{113, 6, 1, 1}, {114, 2, 1, 4}, {70, 18, 5, 1}, {70, 19, 1, 2}, {72, 19, 1, 2}, {74, 19, 1, 2}, {76, 19, 1, 1},
		{77, 18, 4, 1}, {77, 20, 4, 1}, {81, 19, 1, 1}, {83, 16, 1, 5}, {84, 18, 4, 1}, {84, 20, 4, 1}, {88, 19, 1, 1},
		{90, 16, 1, 1}, {90, 18, 1, 3}, {92, 16, 1, 5}, {93, 20, 1, 1}, {96, 18, 1, 2}, {97, 20, 3, 1}, {99, 18, 1, 1},
		{97, 17, 2, 3}
	};

	public SplashScreen() {
		byte[][] shapes = new byte[][] {{4, 28, 1, 2}, {5, 26, 1, 6}, {6, 25, 7, 8}, {8, 24, 2, 1}, {13, 26, 1, 6}, {14, 28, 1, 2}, {7, 33, 5, 1}};
		byte[][] s = new byte[][]{{1, 16, 1, 6}, {2, 15, 1, 8}, {3, 14, 9, 9}, {4, 13, 7, 1}, {6, 12, 3, 1}, {12, 15, 1, 8}, {13, 16, 1, 6}, {3, 23, 4, 1}, {4, 24, 1, 1}, {11, 23, 1, 1}};
		byte[][] c = new byte[][]{{5, 7, 1, 4}, {6, 5, 1, 5}, {7, 4, 1, 6}, {8, 3, 1, 7}, {9, 2, 1, 9}, {10, 1, 1, 10}, {11, 1, 2, 11}, {13, 0, 1, 13}, {14, 0, 1, 14}, {15, 0, 1, 16}, {16, 1, 2, 17}, {18, 2, 2, 15}, {20, 3, 1, 13}, {21, 4, 1, 11}, {22, 6, 1, 7}};
	}

	public final int reset() {
		this.progress = 0;
		this.screenWidth = 320;
		this.screenHeight = 240;
		// The position is worked out for a 320x240 size: logoY = 240 / 2 - 58 = 62 and logoX =
		// 160.
		this.logoY = this.screenHeight / 2 - 58;
		this.logoX = this.screenWidth / 2;

		try {
			// A failed load is ignored and leaves logoImage as it was, which is null on the first
			// reset.
			logoImage = Image.createImage("/res/ealogo.png");
		} catch (Exception e) {
		}

		return 0;
	}

	/**
	 * Progress reaches 100 on the 50th update, and the 51st and each later update request the
	 * intro screen.
	 */
	public final int update(int deltaTime) {
		super.update(deltaTime);
		if (this.progress < 100) {
			this.progress += 2;
			if (this.progress > 100) {
				this.progress = 100;
			}
		} else {
			GameEngine.getInstance().sceneManager.requestScreen(GameEngine.getInstance().introSceneId);
		}

		// A nonzero inherited previous value forces progress to 100, so the next update moves on
		// without waiting out the count.
		if (this.previous != 0) {
			this.progress = 100;
		}

		return 0;
	}

	public final int render(Graphics g) {
		// An anchor of 0 is treated by MIDP Graphics as TOP|LEFT, so the image's corner sits at 0,
		// 0.
		g.drawImage(logoImage, 0, 0, 0);
		GameEngine.getInstance().sceneManager.transition.include(0, 0, 239, 319);
		return 0;
	}

	public final int renderOverlay(Graphics g) {
		g.setColor(255, 255, 255);
		// Covers the whole 240x320 area with white.
		g.fillRect(0, 0, 240, 320);
		return 0;
	}

	/**
	 * Clears the static image reference and sets progress to 100, so the next update requests the
	 * intro screen.
	 */
	public final int tick() {
		this.progress = 100;
		logoImage = null;
		return 0;
	}
}

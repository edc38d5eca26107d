/*
 * Static drawing helpers for a 240x320 screen. The fill, outline, line and image helpers also
 * report the area they touched to the screen manager's transition, and image drawing is limited to
 * a clip rectangle held in static fields. The remaining helpers lay out or pick frames of a
 * FrameSprite by depth or by a progress value.
 */
package unnamed;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public final class RenderUtil {
	/**
	 * Inclusive clip bounds used by clipRect, set by resetClip or setClipBounds and shared by
	 * every caller.
	 */
	private static int clipTop = 0;
	private static int clipBottom = 0;
	private static int clipLeft = 0;
	private static int clipRight = 0;

	/**
	 * Gives each frame a z running from startZ down in equal steps, or the same fixedZ when that
	 * is nonzero, and stores the projected screen point minus the frame's origin as its new
	 * origin. E.g. startZ 300 with 4 frames gives spacing 100 and z values 300, 200, 100, 0.
	 */
	public static void distribute(FrameSprite frameSprite, int startZ, int fixedZ) {
		int spacing = 0;
		if (frameSprite.getFrameCount() > 1) {
			int frameCount = frameSprite.getFrameCount();
			spacing = startZ / (frameCount - 1);
		}

		Camera camera = new Camera();
		for (int i = 0; i < frameSprite.getFrameCount(); i++) {
			int frameIndex = i;
			if (fixedZ != 0) {
				camera.setPosition(0, FixedMath.fromInt(128), fixedZ);
			} else {
				camera.setPosition(0, FixedMath.fromInt(128), startZ - frameIndex * spacing);
			}

			camera.project(0);
			char originX = frameSprite.data.originXs[frameIndex];
			char originY = frameSprite.data.originYs[frameIndex];
			frameSprite.setOrigin(i, FixedMath.toInt(camera.screenPos.x) - originX,
					FixedMath.toInt(camera.screenPos.y) - originY);
		}
	}

	/**
	 * Maps progress in 0..max to a frame, with full progress on frame 0 and zero progress on the
	 * last; e.g. max 100 with 5 frames gives segments of 25, so progress 60 picks (100 - 60) / 25
	 * = frame 1. The min handles a max that is not a multiple of frameCount - 1: max 5 with 4
	 * frames gives 5 / 1 = 5, clamped to 3.
	 */
	public static void drawAtProgress(Graphics g, FrameSprite frameSprite, int x, int y, int progress, int max) {
		if (progress < 0) {
			progress = 0;
		} else if (progress > max) {
			progress = max;
		}

		int frameCount = frameSprite.getFrameCount();
		int segmentSize = max / (frameCount - 1);
		int frameIndex = Math.min((max - progress) / segmentSize, frameCount - 1);
		frameSprite.drawFrame(g, frameIndex,
				x - frameSprite.getOriginX(frameIndex), y - frameSprite.getOriginY(frameIndex));
	}

	public static void drawItem(Graphics g, FrameSprite frameSprite, int x, int y, int item) {
		frameSprite.drawFrame(g, item, x, y);
	}

	/**
	 * Subtracts the per-frame offset stored in the sprite data, whereas drawItem draws at x, y as
	 * given.
	 */
	public static void drawItemOffset(Graphics g, FrameSprite frameSprite, int x, int y, int item) {
		frameSprite.drawFrame(g, item, x - frameSprite.data.offsetXs[item], y - frameSprite.data.offsetYs[item]);
	}

	public static void fillRect(Graphics g, Rect r, int color) {
		g.setColor(color);
		g.fillRect(r.x, r.y, r.width, r.height);
		GameEngine.getInstance().sceneManager.transition.addRect(r);
	}

	public static void drawRect(Graphics g, Rect r, int color) {
		g.setColor(color);
		g.drawRect(r.x, r.y, r.width, r.height);
		GameEngine.getInstance().sceneManager.transition.addRect(r);
	}

	public static void drawLine(Graphics g, int x1, int y1, int x2, int y2, int color) {
		g.setColor(color);
		g.drawLine(x1, y1, x2, y2);
		GameEngine.getInstance().sceneManager.transition.include(x1, y1, x2, y2);
	}

	public static void drawImage(Graphics g, Image image, int x, int y) {
		// Drawing is skipped when the image lies fully outside the clip bounds; otherwise the
		// Graphics clip stays set to the intersection afterwards.
		if (!clipRect(g, x, y, image.getWidth(), image.getHeight())) {
			return;
		}
		g.drawImage(image, x, y, 0);
		GameEngine.getInstance().sceneManager.transition.include(x, y, x + image.getWidth() - 1, y + image.getHeight() - 1);
	}

	public static void resetClip(Graphics g) {
		clipLeft = 0;
		clipTop = 0;
		// Bounds are inclusive, hence 239 and 319 for a 240x320 area.
		clipRight = 239;
		clipBottom = 319;
		g.setClip(0, 0, 240, 320);
	}

	/**
	 * Changes only the stored bounds; the Graphics clip is not touched until clipRect or resetClip
	 * runs.
	 */
	public static void setClipBounds(int left, int right, int top, int bottom) {
		clipLeft = left;
		clipRight = right;
		clipTop = top;
		clipBottom = bottom;
	}

	/**
	 * Returns false when the rectangle lies fully outside the stored bounds; otherwise it sets the
	 * Graphics clip to their intersection. E.g. with bounds 0..239, x -10 and width 50 give rightX
	 * 39, x moves to 0 and the clip width is 40.
	 */
	public static boolean clipRect(Graphics g, int x, int y, int width, int height) {
		int rightX = x + width - 1;
		int bottomY = y + height - 1;

		if (bottomY < clipTop) {
			return false;
		} else if (y > clipBottom) {
			return false;
		} else if (rightX < clipLeft) {
			return false;
		} else if (x > clipRight) {
			return false;
		} else {
			if (y < clipTop) {
				y = clipTop;
			}

			if (bottomY > clipBottom) {
				bottomY = clipBottom;
			}

			if (x < clipLeft) {
				x = clipLeft;
			}

			if (rightX > clipRight) {
				rightX = clipRight;
			}

			g.setClip(x, y, rightX - x + 1, bottomY - y + 1);
			return true;
		}
	}

	/**
	 * Left-pads with zeros to width; e.g. 7 with width 3 gives "007", while a number already width
	 * characters or longer is returned unchanged.
	 */
	public static String padNumber(int number, int width) {
		String s = "" + number;

		for (int i = width - s.length(); i > 0; i--) {
			s = "0" + s;
		}

		return s;
	}
}

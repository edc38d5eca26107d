/*
 * Describes one sprite sheet: per-frame sizes, draw offsets and strip orientation come from a
 * SaveData record, and the pixels come from a single image strip loaded from "/res/<name>.png".
 * setData must run first, then loadImage, and only then the draw methods, because drawing needs
 * both the image and the per-frame strip offsets that loadImage computes. Each draw narrows the
 * clip to one frame's rectangle and shifts the whole strip so only that frame shows. drawFrame and
 * redrawOver also report the touched rectangle to the scene manager's transition.
 */
package unnamed;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public final class FrameSprite {
    private Image image = null;
    private int[] originX = null;
    private int[] originY = null;
    /**
     * Pixel position where each frame starts along the strip. It stays zero until loadImage fills
     * it.
     */
    private int[] frameOffsets;
    public SaveData data = null;
    /**
     * Holds the result of createImage until loadImage adopts it as the image.
     */
    private Image pendingImage = null;

    /**
     * Sizes every per-frame array to the record's frame count and drops any loaded image, so
     * loadImage must run again before anything is drawn.
     */
    public final void setData(SaveData saveData) {
        data = saveData;
        char frameCount = data.getLength();
        image = null;
        originX = new int[frameCount];
        originY = new int[frameCount];
        frameOffsets = new int[frameCount];
        pendingImage = null;

        for (int i = 0; i < frameCount; ++i) {
            originX[i] = 0;
            originY[i] = 0;
            frameOffsets[i] = 0;
        }
    }

    public final boolean loadImage() {
        if (hasImage()) {
            return true;
        }
        // Reached only when no image is held; it discards any leftover pending image before the
        // new load.
        unload();
        if (!createImage("/res/" + data.name + ".png")) {
            // A failed load leaves image null, so draw calls would have no image to use.
            return false;
        }
        image = pendingImage;
        pendingImage = null;
        // Frames are packed in one strip, horizontally or vertically
        int offset = 0;
        // Each offset is the running sum of the earlier frames' sizes along the strip. For
        // example, horizontal widths 10, 12 and 8 give offsets 0, 10 and 22.
        for (int i = 0; i < data.getLength(); ++i) {
            frameOffsets[i] = offset;
            if (data.isHorizontal()) {
                offset += data.widths[i];
            } else {
                offset += data.heights[i];
            }
        }
        return hasImage();
    }

    public final void unload() {
        image = null;
        pendingImage = null;
    }

    public final int getFirstWidth() {
        return data.widths[0];
    }

    public final int getFirstHeight() {
        return data.heights[0];
    }

    public final int getWidth(int frameIndex) {
        return data.widths[frameIndex];
    }

    public final int getHeight(int frameIndex) {
        return data.heights[frameIndex];
    }

    public final int getOriginX(int frameIndex) {
        return originX[frameIndex];
    }

    public final int getOriginY(int frameIndex) {
        return originY[frameIndex];
    }

    public final void setOrigin(int frameIndex, int x, int y) {
        originX[frameIndex] = x;
        originY[frameIndex] = y;
    }

    // Draws the new frame only when it differs from the current one; returns the frame now shown
    public final int drawFrameIfChanged(Graphics g, int currentFrame, int x, int y, int newFrame) {
        if (newFrame != currentFrame) {
            drawFrame(g, newFrame, x + data.offsetXs[newFrame], y + data.offsetYs[newFrame]);
            currentFrame = newFrame;
        }
        return currentFrame;
    }

    // Redraws the background under the area of clipFrame, then the new frame on top
    public final int redrawOver(Graphics g, FrameSprite background, int currentFrame, int x, int y, int newFrame, int clipFrame) {
        if (newFrame != currentFrame) {
            currentFrame = newFrame;
            // The clip and the transition rectangle both use clipFrame's area, so a smaller
            // newFrame still clears the whole old area. The background's frame 0 is drawn at the
            // origin first, and the new frame goes on top.
            if (RenderUtil.clipRect(g, x + data.offsetXs[clipFrame], y + data.offsetYs[clipFrame], data.widths[clipFrame], data.heights[clipFrame])) {
                GameEngine.getInstance().sceneManager.transition
                        .include(x + data.offsetXs[clipFrame], y + data.offsetYs[clipFrame], x + data.offsetXs[clipFrame] + data.widths[clipFrame] - 1,
                        y + data.offsetYs[clipFrame] + data.heights[clipFrame] - 1);
                background.drawFrameNoClip(g, 0, 0, 0);
                // The clipped variant skips its own transition report because the clipFrame
                // rectangle was already reported above.
                drawFrameClipped(g, newFrame, x + data.offsetXs[newFrame], y + data.offsetYs[newFrame]);
            }
        }
        return currentFrame;
    }

    public final int getFrameLeft(int frameIndex, int drawX) {
        return drawX + data.offsetXs[frameIndex];
    }

    public final int getFrameRight(int frameIndex, int drawX) {
        return drawX + data.offsetXs[frameIndex] + data.widths[frameIndex] - 1;
    }

    public final int getFrameTop(int frameIndex, int drawY) {
        return drawY + data.offsetYs[frameIndex];
    }

    public final int getFrameBottom(int frameIndex, int drawY) {
        return drawY + data.offsetYs[frameIndex] + data.heights[frameIndex] - 1;
    }

    /**
     * Example: frame 1 at offset 10 drawn at x 50 places the strip at x 40, so strip pixels 10 to
     * 21 land in the clip from 50 to 61.
     */
    public final void drawFrame(Graphics g, int frameIndex, int x, int y) {
        if (RenderUtil.clipRect(g, x, y, data.widths[frameIndex], data.heights[frameIndex])) {
            if (data.isHorizontal()) {
                // The anchor 20 is Graphics.TOP | Graphics.LEFT, so the position is the strip's
                // top-left corner.
                g.drawImage(image, x - frameOffsets[frameIndex], y, 20);
            } else {
                g.drawImage(image, x, y - frameOffsets[frameIndex], 20);
            }
            GameEngine.getInstance().sceneManager.transition.include(x, y, x + data.widths[frameIndex] - 1, y + data.heights[frameIndex] - 1);
        }
    }

    /**
     * Same placement as drawFrame, but nothing is reported to the transition.
     */
    private void drawFrameClipped(Graphics g, int frameIndex, int x, int y) {
        if (RenderUtil.clipRect(g, x, y, data.widths[frameIndex], data.heights[frameIndex])) {
            if (data.isHorizontal()) {
                g.drawImage(image, x - frameOffsets[frameIndex], y, 20);
                return;
            }
            g.drawImage(image, x, y - frameOffsets[frameIndex], 20);
        }
    }

    /**
     * Draws inside whatever clip is already set, which is how redrawOver confines the background.
     */
    public final void drawFrameNoClip(Graphics g, int frameIndex, int x, int y) {
        if (data.isHorizontal()) {
            g.drawImage(image, x - frameOffsets[frameIndex], y, 20);
            return;
        }
        g.drawImage(image, x, y - frameOffsets[frameIndex], 20);
    }

    public final int getFrameCount() {
        return data.getLength();
    }

    private boolean hasImage() {
        return image != null;
    }

    private boolean createImage(String path) {
        try {
            // Image.createImage throws when the resource is missing or unreadable; the catch turns
            // that into a false result with no pending image.
            pendingImage = Image.createImage(path);
            return true;
        } catch (Exception e) {
            pendingImage = null;
            return false;
        }
    }
}

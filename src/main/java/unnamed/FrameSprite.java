package unnamed;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public final class FrameSprite {
    private Image image = null;
    private int[] originX = null;
    private int[] originY = null;
    private int[] frameOffsets;
    public SaveData data = null;
    private Image pendingImage = null;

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
        unload();
        if (!createImage("/res/" + data.name + ".png")) {
            return false;
        }
        image = pendingImage;
        pendingImage = null;
        // Frames are packed in one strip, horizontally or vertically
        int offset = 0;
        for (int i = 0; i < data.getLength(); ++i) {
            frameOffsets[i] = offset;
            if (data.isKind()) {
                offset += data.bufferC[i];
            } else {
                offset += data.bufferD[i];
            }
        }
        return hasImage();
    }

    public final void unload() {
        image = null;
        pendingImage = null;
    }

    public final int getFirstWidth() {
        return data.bufferC[0];
    }

    public final int getFirstHeight() {
        return data.bufferD[0];
    }

    public final int getWidth(int frameIndex) {
        return data.bufferC[frameIndex];
    }

    public final int getHeight(int frameIndex) {
        return data.bufferD[frameIndex];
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
            drawFrame(g, newFrame, x + data.data[newFrame], y + data.bufferB[newFrame]);
            currentFrame = newFrame;
        }
        return currentFrame;
    }

    // Redraws the background under the area of clipFrame, then the new frame on top
    public final int redrawOver(Graphics g, FrameSprite background, int currentFrame, int x, int y, int newFrame, int clipFrame) {
        if (newFrame != currentFrame) {
            currentFrame = newFrame;
            if (RenderUtil.clipRect(g, x + data.data[clipFrame], y + data.bufferB[clipFrame], data.bufferC[clipFrame], data.bufferD[clipFrame])) {
                GameEngine.getInstance().sceneManager.transition
                        .include(x + data.data[clipFrame], y + data.bufferB[clipFrame], x + data.data[clipFrame] + data.bufferC[clipFrame] - 1,
                        y + data.bufferB[clipFrame] + data.bufferD[clipFrame] - 1);
                background.drawFrameNoClip(g, 0, 0, 0);
                drawFrameClipped(g, newFrame, x + data.data[newFrame], y + data.bufferB[newFrame]);
            }
        }
        return currentFrame;
    }

    public final int getFrameLeft(int frameIndex, int drawX) {
        return drawX + data.data[frameIndex];
    }

    public final int getFrameRight(int frameIndex, int drawX) {
        return drawX + data.data[frameIndex] + data.bufferC[frameIndex] - 1;
    }

    public final int getFrameTop(int frameIndex, int drawY) {
        return drawY + data.bufferB[frameIndex];
    }

    public final int getFrameBottom(int frameIndex, int drawY) {
        return drawY + data.bufferB[frameIndex] + data.bufferD[frameIndex] - 1;
    }

    public final void drawFrame(Graphics g, int frameIndex, int x, int y) {
        if (RenderUtil.clipRect(g, x, y, data.bufferC[frameIndex], data.bufferD[frameIndex])) {
            if (data.isKind()) {
                g.drawImage(image, x - frameOffsets[frameIndex], y, 20);
            } else {
                g.drawImage(image, x, y - frameOffsets[frameIndex], 20);
            }
            GameEngine.getInstance().sceneManager.transition.include(x, y, x + data.bufferC[frameIndex] - 1, y + data.bufferD[frameIndex] - 1);
        }
    }

    private void drawFrameClipped(Graphics g, int frameIndex, int x, int y) {
        if (RenderUtil.clipRect(g, x, y, data.bufferC[frameIndex], data.bufferD[frameIndex])) {
            if (data.isKind()) {
                g.drawImage(image, x - frameOffsets[frameIndex], y, 20);
                return;
            }
            g.drawImage(image, x, y - frameOffsets[frameIndex], 20);
        }
    }

    public final void drawFrameNoClip(Graphics g, int frameIndex, int x, int y) {
        if (data.isKind()) {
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
            pendingImage = Image.createImage(path);
            return true;
        } catch (Exception e) {
            pendingImage = null;
            return false;
        }
    }
}

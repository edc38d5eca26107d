/*
 * Tracks one bounding box of changed pixels on a 240 by 320 area, grown by include and addRect.
 * Its clip accessors report that box, with top and bottom held inside limitTop and limitBottom.
 * updateSaved widens the box by the one stored on its previous call, so a redraw also covers what
 * changed one frame earlier. markClean makes the next updateSaved cover the whole area, and reset
 * empties the box without touching the saved one.
 */
package unnamed;

public final class DirtyRegion {
    public int minX;
    private int minY;
    private int maxX;
    private int maxY;
    private int savedMinX = 0;
    private int savedMinY = 0;
    private int savedMaxX = 0;
    private int savedMaxY = 0;
    private int limitTop;
    private int limitBottom;
    private boolean empty;
    private boolean saved = false;

    public DirtyRegion() {
        reset();
    }

    public final void markClean() {
        saved = false;
    }

    public final void reset() {
        minX = 0;
        minY = 0;
        maxX = 0;
        maxY = 0;
        limitTop = 0;
        limitBottom = 319;
        empty = true;
    }

    public final void addRect(Rect rect) {
        // Rect sizes become inclusive corners: x 10 with width 5 gives columns 10 to 14.
        include(rect.x, rect.y, rect.x + rect.width - 1, rect.y + rect.height - 1);
    }

    public final void include(int x1, int y1, int x2, int y2) {
        // A box lying wholly off the area is dropped, and the rest is clamped to columns 0 to 239
        // and rows 0 to 319.
        if (x1 > 240 || y1 > 320 || x2 < 0 || y2 < 0) {
            return;
        }
        if (x1 < 0) {
            x1 = 0;
        }
        if (y1 < 0) {
            y1 = 0;
        }
        if (x2 > 239) {
            x2 = 239;
        }
        if (y2 > 319) {
            y2 = 319;
        }
        // The first box replaces the zeros left by reset, so the union does not also stretch to
        // the origin.
        if (empty) {
            minX = x1;
            minY = y1;
            maxX = x2;
            maxY = y2;
            empty = false;
            return;
        }
        if (x1 < minX) {
            minX = x1;
        }
        if (y1 < minY) {
            minY = y1;
        }
        if (x2 > maxX) {
            maxX = x2;
        }
        if (y2 > maxY) {
            maxY = y2;
        }
    }

    public final int getClipTop() {
        int top = minY;
        if (top < limitTop) {
            top = limitTop;
        }
        return top;
    }

    private int getClipBottom() {
        int bottom = maxY;
        if (bottom > limitBottom) {
            bottom = limitBottom;
        }
        return bottom;
    }

    public final int getClipWidth() {
        int width = maxX - minX + 1;
        // Never below 1, so the empty box after reset still reports a width of 1.
        if (width < 1) {
            width = 1;
        }
        return width;
    }

    public final int getClipHeight() {
        int height = getClipBottom() - getClipTop() + 1;
        if (height < 1) {
            height = 1;
        }
        return height;
    }

    // Merges the previous frame's region into the current one; the first call covers the whole screen
    public final void updateSaved() {
        if (saved) {
            int swapMinX = savedMinX;
            int swapMinY = savedMinY;
            int swapMaxX = savedMaxX;
            int swapMaxY = savedMaxY;
            // This frame's own box is stored before the union below, so the next call widens by
            // one frame only and not by a growing total.
            savedMinX = minX;
            savedMinY = getClipTop();
            savedMaxX = maxX;
            savedMaxY = getClipBottom();
            if (swapMinX < minX) {
                minX = swapMinX;
            }
            if (swapMinY < getClipTop()) {
                minY = swapMinY;
            }
            if (swapMaxX > maxX) {
                maxX = swapMaxX;
            }
            if (swapMaxY > getClipBottom()) {
                maxY = swapMaxY;
            }
        } else {
            maxY = 319;
            maxX = 239;
            minY = 0;
            minX = 0;
            savedMinX = minX;
            savedMinY = minY;
            savedMaxX = maxX;
            savedMaxY = maxY;
            saved = true;
        }
    }
}

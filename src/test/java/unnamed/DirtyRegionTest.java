/*
 * Checks DirtyRegion, the area to repaint: rectangles merge into one bounding box clipped to the
 * 240 by 320 screen, and each frame's clip also covers the previous frame's area.
 */
package unnamed;

import static org.junit.Assert.*;

import org.junit.Test;

public class DirtyRegionTest {

    @Test
    public void mergesRectanglesClippedToTheScreen() {
        DirtyRegion region = new DirtyRegion();
        region.include(10, 20, 29, 39);
        Rect r = new Rect();
        r.x = -5;
        r.y = 100;
        r.width = 20;
        r.height = 300;
        // Clipped to x 0..14 and y 100..319; with the first box the union spans x 0..29 and y
        // 20..319, width 30 and height 300. The box at x 300 lies off screen and adds nothing.
        region.addRect(r);
        region.include(300, 0, 400, 10);
        assertEquals(0, region.minX);
        assertEquals(20, region.getClipTop());
        assertEquals(30, region.getClipWidth());
        assertEquals(300, region.getClipHeight());
    }

    @Test
    public void firstFrameCoversTheScreenThenKeepsThePreviousRegion() {
        DirtyRegion region = new DirtyRegion();
        region.updateSaved();
        assertEquals(240, region.getClipWidth());
        assertEquals(320, region.getClipHeight());
        region.reset();
        region.include(50, 60, 59, 69);
        region.updateSaved();
        assertEquals(0, region.minX);
        assertEquals(320, region.getClipHeight());
        region.reset();
        region.include(100, 100, 109, 109);
        region.updateSaved();
        // The saved x 50..59 merged with 100..109 gives x 50..109, a width of 60.
        assertEquals(50, region.minX);
        assertEquals(60, region.getClipTop());
        assertEquals(60, region.getClipWidth());
    }
}

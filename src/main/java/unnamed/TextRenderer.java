/*
 * Draws and measures text in six font slots. Each slot holds either a system Font or a FrameSprite
 * whose frames are glyphs, and parallel arrays give each slot's kind, line metrics and advance
 * direction. initFonts fills the slots, and each step's values must be set before setImageSlot
 * reads them. For image fonts, a character maps to a frame index: lowercase letters go to 63 and
 * up, other characters are shifted down by 32, and indexes above 88 go through one of two accent
 * tables. The same index is used for measuring and drawing. drawText positions the clip from the
 * measured size, reports the area to the scene transition, then draws one frame per character and
 * advances along the slot's direction.
 */
package unnamed;

import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;

public final class TextRenderer {
    /**
     * Each entry is a Font when kinds holds 0, or a FrameSprite when kinds holds 1. Slots never
     * filled keep kind 0 with a null entry.
     */
    private Object[] fonts = null;
    private int[] baselines = null;
    /**
     * Together with baselines, this gives getLineHeight. For image fonts it is the first frame's
     * size minus 2, with a baseline of 2.
     */
    private int[] lineHeights = null;
    private int[] kinds = null;
    /**
     * These give the advance direction per glyph as -1, 0 or 1. In fixed-pitch slots setImageSlot
     * scales them to a pixel step.
     */
    private int[] spacingX = null;
    private int[] spacingY = null;
    private int[] shadowX = null;
    private int[] shadowY = null;
    private boolean[] fixedPitch = null;
    private boolean[] wideGlyphs = null;
    /**
     * The character after the one being mapped, used by fullWidthToGlyphLookahead.
     */
    public char lastChar;

    /**
     * Ticks every item in sprite list 3.
     */
    public TextRenderer() {
        GameEngine.getInstance().spriteLists[3].tickAll();
    }

    /**
     * Within each slot, setSpacing and fixedPitch must come before setImageSlot, because
     * setImageSlot reads them to choose the metrics and scale the spacing.
     */
    public final void initFonts() {
        fonts = new Object[6];
        lineHeights = new int[6];
        baselines = new int[6];
        kinds = new int[6];
        spacingX = new int[6];
        spacingY = new int[6];
        shadowX = new int[6];
        shadowY = new int[6];
        fixedPitch = new boolean[6];
        wideGlyphs = new boolean[6];

        // Slot 4 is a system font: face 64, style 0 and size 8 are Font.FACE_PROPORTIONAL,
        // STYLE_PLAIN and SIZE_SMALL.
        createFont(4, 64, 0, 8);
        setSpacing(0, 1, 0);
        setOffset(0, 0, 1);
        fixedPitch[0] = false;
        wideGlyphs[0] = true;
        setImageSlot(0, GameEngine.getInstance().imageLoader.getImage(2));

        setSpacing(5, 1, 0);
        setOffset(5, 0, 1);
        fixedPitch[5] = false;
        wideGlyphs[5] = false;
        setImageSlot(5, GameEngine.getInstance().imageLoader.getImage(3));

        setSpacing(3, 1, 0);
        setOffset(3, 0, 1);
        // Fixed pitch makes setImageSlot turn slot 3's spacing of 1 into the width of frame 33.
        fixedPitch[3] = true;
        wideGlyphs[3] = true;
        setImageSlot(3, GameEngine.getInstance().imageLoader.getImage(2));

        // A y spacing of -1 makes slot 1 run bottom to top, measured by glyph heights.
        setSpacing(1, 0, -1);
        setOffset(1, 1, 0);
        fixedPitch[1] = false;
        wideGlyphs[1] = true;
        setImageSlot(1, GameEngine.getInstance().imageLoader.getImage(1));

        // A y spacing of 1 makes slot 2 run top to bottom.
        setSpacing(2, 0, 1);
        setOffset(2, -1, 0);
        fixedPitch[2] = false;
        wideGlyphs[2] = true;
        setImageSlot(2, GameEngine.getInstance().imageLoader.getImage(0));
    }

    /**
     * Returns the text's extent along its direction: Font.stringWidth for system fonts, otherwise
     * a sum of glyph widths, or glyph heights for vertical slots. Characters with no glyph add
     * nothing.
     */
    private int measureSlot(int slot, String text) {
        int width;
        Object font = fonts[slot];
        switch (kinds[slot]) {
            case 0:
                width = ((Font) font).stringWidth(text);
                break;
            case 1:
                width = 0;
                FrameSprite sprite = (FrameSprite) font;
                for (int i = 0; i < text.length(); ++i) {
                    int glyph;
                    if ((glyph = glyphIndex(text.charAt(i), slot)) == -1) continue;
                    if (fixedPitch[slot]) {
                        // Frame 33 is the glyph that 'A' (65 - 32) maps to, so every fixed-pitch
                        // character counts as that width.
                        width += sprite.getWidth(33);
                        continue;
                    }
                    if (spacingX[slot] != 0) {
                        width += sprite.getWidth(glyph);
                        continue;
                    }
                    if (spacingY[slot] != 0) {
                        width += sprite.getHeight(glyph);
                    }
                }
                break;
            default:
                width = 0;
        }
        return width;
    }

    public final int getCapWidth(int slot) {
        return measureSlot(slot, "A");
    }

    public final int getSubstringWidth(int slot, String text, int offset, int length) {
        return measureSlot(slot, text.substring(offset, offset + length));
    }

    /**
     * Example: an image font whose first frame is 12 pixels tall gives 2 + (12 - 2) = 12.
     */
    public final int getLineHeight(int slot) {
        return baselines[slot] + lineHeights[slot];
    }

    public final void drawText(Graphics g, int slot, String text, int x, int y, int align) {
        if (kinds[slot] == 0) {
            g.setFont((Font) fonts[slot]);
            if ((align & 2) != 0) {
                // Shifting x left by half the width centres the string on x.
                x -= measureSlot(slot, text) >> 1;
            }
            // Resets the clip to the full 240 by 320 area, because image-font drawing narrows it.
            g.setClip(0, 0, 240, 320);
            g.setColor(0xFFFFFF);
            g.drawString(text, x, y, 20);
            return;
        }
        FrameSprite sprite = (FrameSprite) fonts[slot];
        int textWidth = measureSlot(slot, text);
        int textHeight = getLineHeight(slot);
        // Horizontal text: with centre alignment, text 40 pixels wide at x 100 starts at 80. Flag
        // 4 instead moves it left so it ends at x.
        if (spacingX[slot] != 0) {
            if ((align & 2) != 0) {
                x -= textWidth >> 1;
            } else if ((align & 4) != 0) {
                x -= textWidth;
            }
            g.setClip(x, y, textWidth, textHeight);
            GameEngine.getInstance().sceneManager.transition.include(x, y, x + textWidth - 1, y + textHeight - 1);
        } else if (spacingY[slot] > 0) {
            if ((align & 2) != 0) {
                y -= textWidth >> 1;
            } else if ((align & 4) != 0) {
                y -= textWidth;
            }
            g.setClip(x, y, textHeight, textWidth);
            GameEngine.getInstance().sceneManager.transition.include(x, y, x + textHeight - 1, y + textWidth - 1);
        } else if (spacingY[slot] < 0) {
            x -= textHeight;
            if ((align & 2) != 0) {
                y += textWidth >> 1;
            } else if ((align & 4) != 0) {
                y += textWidth - 1;
            }
            g.setClip(x, y - textWidth, textHeight, textWidth);
            GameEngine.getInstance().sceneManager.transition.include(x, y - textWidth, x + textHeight - 1, y);
        }
        if (fixedPitch[slot]) {
            for (int i = 0; i < text.length(); ++i) {
                int code;
                if ((code = text.charAt(i)) >= 97 && code <= 122) {
                    // Lowercase 'a' to 'z' map to frames 63 to 88, and other characters are
                    // shifted down by 32, so ' ' becomes frame 0.
                    code = code - 97 + 63;
                } else {
                    code -= 32;
                }
                if (code < 0 || code >= sprite.getFrameCount()) continue;
                sprite.drawFrame(g, code, x, y);
                // The character 'I' advances a fixed 8 pixels instead of the scaled spacing.
                if (text.charAt(i) == 73) {
                    x += 8;
                } else {
                    x += spacingX[slot];
                }
                y += spacingY[slot];
            }
        } else {
            for (int i = 0; i < text.length(); ++i) {
                int code;
                if ((code = text.charAt(i)) >= 97 && code <= 122) {
                    code = code - 97 + 63;
                } else {
                    code -= 32;
                }
                // Indexes above 88 fall outside the direct range, so the character goes through an
                // accent table. Slot 5 has its own table.
                if (code > 88) {
                    if (slot == 5) {
                        code = fullWidthToGlyph(text.charAt(i));
                    } else {
                        if (i < text.length() - 1) {
                            // The next character is stored before the lookup so the lookahead
                            // table can read it. For the last character the previous value
                            // remains.
                            lastChar = text.charAt(i + 1);
                        }
                        code = fullWidthToGlyphLookahead(text.charAt(i));
                    }
                }
                // A -5 or any index beyond the sprite's frames skips the character without
                // advancing.
                if (code < 0 || code >= sprite.getFrameCount()) continue;
                if (spacingY[slot] < 0) {
                    // Bottom-to-top text moves up by the glyph height before drawing, so each
                    // glyph sits above the previous one.
                    y -= sprite.getHeight(code);
                }
                sprite.drawFrame(g, code, x, y);
                if (spacingX[slot] < 0) {
                    x -= sprite.getWidth(code);
                } else if (spacingX[slot] > 0) {
                    x += sprite.getWidth(code);
                }
                if (spacingY[slot] > 0) {
                    y += sprite.getHeight(code);
                }
            }
        }
    }

    private void createFont(int slot, int face, int style, int size) {
        setSpacing(slot, 1, 0);
        setOffset(slot, 0, 1);
        fonts[slot] = Font.getFont(face, style, size);
        kinds[slot] = 0;
        Font font = (Font) fonts[slot];
        // Splits the font height at the baseline, so getLineHeight returns Font.getHeight().
        lineHeights[slot] = font.getHeight() - font.getBaselinePosition();
        baselines[slot] = font.getBaselinePosition();
    }

    // Maps an accented character (shifted by 0xff00) to its glyph frame in the slot 5 font
    private static int fullWidthToGlyph(char c) {
        // Subtracting 0xff00 brings, for example, 0xff00 + 0xc1 down to 0xc1 for the switch. Any
        // character without a case returns -5, which callers treat as having no glyph.
        char normalized = (char)(c - '\uff00');
        switch (normalized) {
            case '\u00c1': {
                return 96;
            }
            case '\u00c9': {
                return 98;
            }
            case '\u00cc': {
                return 115;
            }
            case '\u00cd': {
                return 100;
            }
            case '\u00d3': {
                return 102;
            }
            case '\u00da': {
                return 104;
            }
            case '\u00dc': {
                return 93;
            }
            case '\u00e1': {
                return 97;
            }
            case '\u00e9': {
                return 99;
            }
            case '\u00ec': {
                return 114;
            }
            case '\u00ed': {
                return 101;
            }
            case '\u00f3': {
                return 103;
            }
            case '\u00fa': {
                return 105;
            }
            case '\u00fc': {
                return 94;
            }
            case '\u00c0': {
                return 111;
            }
            case '\u00c8': {
                return 113;
            }
            case '\u00d2': {
                return 120;
            }
            case '\u00d9': {
                return 118;
            }
            case '\u00e0': {
                return 110;
            }
            case '\u00e8': {
                return 112;
            }
            case '\u00f2': {
                return 121;
            }
            case '\u00f9': {
                return 119;
            }
            case '\u00e4': {
                return 90;
            }
            case '\u00f6': {
                return 92;
            }
            case '\u00c4': {
                return 89;
            }
            case '\u00d6': {
                return 91;
            }
            case '\u00df': {
                return 95;
            }
            case '\u00c2': {
                return 127;
            }
            case '\u00ca': {
                return 116;
            }
            case '\u00ce': {
                return 125;
            }
            case '\u00d4': {
                return 122;
            }
            case '\u00e2': {
                return 126;
            }
            case '\u00ea': {
                return 117;
            }
            case '\u00ee': {
                return 124;
            }
            case '\u00f4': {
                return 123;
            }
            case '\u00e7': {
                return 129;
            }
            case '\u00c7': {
                return 128;
            }
            case '\u00d1': {
                return 106;
            }
            case '\u00f1': {
                return 107;
            }
            case '\u00a1': {
                return 108;
            }
            case '\u00bf': {
                return 109;
            }
        }
        return -5;
    }

    // Same mapping for the other image fonts; the inverted exclamation mark depends on the following character
    private int fullWidthToGlyphLookahead(char c) {
        // Follows the same normalization and -5 fallback, but the frame numbers differ from the
        // slot 5 table.
        char normalized = (char)(c - '\uff00');
        switch (normalized) {
            case '\u00c2': {
                return 125;
            }
            case '\u00ce': {
                return 124;
            }
            case '\u00d4': {
                return 126;
            }
            case '\u00db': {
                return 123;
            }
            case '\u00c1': {
                return 93;
            }
            case '\u00c9': {
                return 94;
            }
            case '\u00ca': {
                return 103;
            }
            case '\u00cd': {
                return 95;
            }
            case '\u00d1': {
                return 98;
            }
            case '\u00d3': {
                return 96;
            }
            case '\u00da': {
                return 97;
            }
            case '\u00dc': {
                return 91;
            }
            case '\u00e1': {
                return 107;
            }
            case '\u00e9': {
                return 108;
            }
            case '\u00ea': {
                return 117;
            }
            case '\u00ed': {
                return 109;
            }
            case '\u00f1': {
                return 112;
            }
            case '\u00f3': {
                return 110;
            }
            case '\u00fa': {
                return 111;
            }
            case '\u00fc': {
                return 106;
            }
            case '\u00c0': {
                return 100;
            }
            case '\u00c8': {
                return 101;
            }
            case '\u00cc': {
                return 102;
            }
            case '\u00d2': {
                return 120;
            }
            case '\u00d9': {
                return 118;
            }
            case '\u00e0': {
                return 114;
            }
            case '\u00e8': {
                return 115;
            }
            case '\u00ec': {
                return 116;
            }
            case '\u00f2': {
                return 121;
            }
            case '\u00f9': {
                return 119;
            }
            case '\u00e4': {
                return 104;
            }
            case '\u00f6': {
                return 105;
            }
            case '\u00c4': {
                return 89;
            }
            case '\u00d6': {
                return 90;
            }
            case '\u00df': {
                return 92;
            }
            case '\u00a1': {
                // The result depends on lastChar: a lowercase letter 'a' to 'z' next gives frame
                // 122, and anything else gives 113.
                if (lastChar >= 'a' && lastChar <= 'z') {
                    return 122;
                }
                return 113;
            }
            case '\u00bf': {
                return 99;
            }
        }
        return -5;
    }

    /**
     * Stores the sprite and picks metrics by direction: horizontal slots use the first frame's
     * height, and vertical slots use its width. Fixed-pitch slots multiply their spacing by frame
     * 33's size, so a spacing of (1, 0) becomes (glyph width, 0).
     */
    private void setImageSlot(int slot, FrameSprite sprite) {
        fonts[slot] = sprite;
        kinds[slot] = 1;
        if (spacingX[slot] != 0) {
            lineHeights[slot] = sprite.getFirstHeight() - 2;
            baselines[slot] = 2;
            if (fixedPitch[slot]) {
                spacingX[slot] *= sprite.getWidth(33);
                spacingY[slot] *= sprite.getHeight(33);
            }
        } else if (spacingY[slot] != 0) {
            lineHeights[slot] = sprite.getFirstWidth() - 2;
            baselines[slot] = 2;
        }
    }

    /**
     * Returns -1 for system-font slots. Otherwise it applies the same mapping as drawText: 'a'
     * gives 63, 'A' gives 33, and a space gives 0.
     */
    private int glyphIndex(int code, int slot) {
        if (kinds[slot] != 1) {
            return -1;
        }
        int index = code;
        FrameSprite sprite = (FrameSprite) fonts[slot];
        if (index >= 97 && index <= 122) {
            index -= 97;
            index += 63;
        } else {
            index -= 32;
        }
        if (index > 88) {
            if (slot == 5) {
                index = fullWidthToGlyph((char) code);
            } else {
                index = fullWidthToGlyphLookahead((char) code);
            }
        }
        // Negative table results and indexes beyond the sprite's frame count both become -1, which
        // measureSlot skips.
        if (index < 0 || index >= sprite.getFrameCount()) {
            index = -1;
        }
        return index;
    }

    private void setSpacing(int slot, int x, int y) {
        spacingX[slot] = x;
        spacingY[slot] = y;
    }

    private void setOffset(int slot, int x, int y) {
        shadowX[slot] = x;
        shadowY[slot] = y;
    }
}

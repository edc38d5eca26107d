/*
 * Tracks keys as bits of one int. setKey and clearKey turn a key code's bit on or off as keys go
 * down and up. update, called once per frame, moves that live mask into previous and derives
 * pressed, the keys newly down since the last update. Queries read only previous and pressed, so a
 * key that goes down and back up between two updates is never seen. total counts the frames passed
 * to update.
 */
package unnamed;

import javax.microedition.lcdui.Graphics;

public class InputState {

    /**
     * Sum of the frame counts given to update; only reset and the constructor set it back to zero.
     */
    public int total;

    /**
     * Live mask changed directly by setKey and clearKey; only update reads it.
     */
    private int held;

    /**
     * Mask of keys down at the last update, which wasHeld tests.
     */
    public int previous;

    /**
     * Keys down at the last update but not at the one before; only update sets it.
     */
    public int pressed;

    public InputState() {
        this.total = 0;
        this.previous = 0;
        this.held = 0;
        this.pressed = 0;
    }

    /**
     * Zeroes every mask and the counter, so the return value is always 0.
     */
    public int reset() {
        this.total = 0;
        this.previous = 0;
        this.held = 0;
        this.pressed = 0;
        return this.total;
    }

    public int update(int frames) {
        this.total += frames;
        // keys held now that were not held on the previous update
        this.pressed = this.held & (this.held ^ this.previous);
        // Must follow the pressed step, which compares against the old previous; e.g. previous
        // 0110 and held 0011 give held^previous 0101 and pressed 0001.
        this.previous = this.held;
        return 0;
    }

    /**
     * Draws nothing and returns 0 here; the class is not final, so subclasses may override this,
     * renderOverlay and tick.
     */
    public int render(Graphics graphics) {
        return 0;
    
    }
    
    public int renderOverlay(Graphics graphics) {
        return 0;
    
    }
    
    public int tick() {
        return 0;
    
    }

    /**
     * Tests the state from the last update, not the live keys; true if any bit in buttonMask was
     * down then.
     */
    public final boolean wasHeld(int buttonMask) {
        return (this.previous & buttonMask) != 0;
    }

    public final boolean isPressed(int buttonMask) {
        return (this.pressed & buttonMask) != 0;
    }


    /**
     * Maps a key code to its bit and sets it; returns false, leaving held unchanged, for a code
     * with no case. Codes include negative values as well as characters and small positive
     * numbers.
     */
    public boolean setKey(int key) {
        boolean consumed = false;
        switch (key) {
            case '\n':
                this.held |= 262144;
                consumed = true;
                break;
    
            case 11:
                this.held |= 524288;
                consumed = true;
                break;
    
            case '\f':
                this.held |= 1048576;
                consumed = true;
                break;
    
            case -6:
                this.held |= 2097152;
                consumed = true;
                break;
    
            case '\t':
                this.held |= 131072;
                consumed = true;
                break;
    
            case '\b':
                this.held |= 16;
                consumed = true;
                break;
    
            case '0':
                this.held |= 32;
                consumed = true;
                break;
    
            case '1':
                this.held |= 64;
                consumed = true;
                break;
    
            case '2':
                this.held |= 128;
                consumed = true;
                break;
    
            case '3':
                this.held |= 256;
                consumed = true;
                break;
    
            case '4':
                this.held |= 512;
                consumed = true;
                break;
    
            case '5':
                // Key '5' also sets bit 16, the same bit as the backspace code, so either key
                // shows up through mask 16.
                this.held |= 16;
                this.held |= 1024;
                consumed = true;
                break;
    
            case '6':
                this.held |= 2048;
                consumed = true;
                break;
    
            case '7':
                this.held |= 4096;
                consumed = true;
                break;
    
            case '8':
                this.held |= 8192;
                consumed = true;
                break;
    
            case '9':
                this.held |= 16384;
                consumed = true;
                break;
    
            case '*':
                this.held |= 32768;
                consumed = true;
                break;
    
            case '#':
                this.held |= 65536;
                consumed = true;
                break;
    
            case 1:
                this.held |= 4;
                consumed = true;
                break;
    
            case 6:
                this.held |= 8;
                consumed = true;
                break;
    
            case 5:
                this.held |= 2;
                consumed = true;
                break;
    
            case 2:
                this.held |= 1;
                consumed = true;
                break;
    
            case -8:
                this.held |= 8388608;
                consumed = true;
                break;
    
            case -7:
                this.held |= 4194304;
                // Key -7 also sets MenuScreen.menuCommand to -1; releasing it does not change that
                // field.
                MenuScreen.menuCommand = -1;
                consumed = true;
                break;
    }
    return consumed;
}

/**
 * Undoes setKey for the same code: each negative literal is the complement of the bit set there,
 * e.g. -17 is ~16, so only that bit is cleared.
 */
public boolean clearKey(int key) {
boolean consumed = false;
switch (key) {
    case '\n':
        this.held &= -262145;
        consumed = true;
        break;

    case 11:
        this.held &= -524289;
        consumed = true;
        break;

    case '\f':
        this.held &= -1048577;
        consumed = true;
        break;

    case -6:
        this.held &= -2097153;
        consumed = true;
        break;

    case '\t':
        this.held &= -131073;
        consumed = true;
        break;

    case '\b':
        this.held &= -17;
        consumed = true;
        break;

    case '0':
        this.held &= -33;
        consumed = true;
        break;

    case '1':
        this.held &= -65;
        consumed = true;
        break;

    case '2':
        this.held &= -129;
        consumed = true;
        break;

    case '3':
        this.held &= -257;
        consumed = true;
        break;

    case '4':
        this.held &= -513;
        consumed = true;
        break;

    case '5':
        // Clears bit 16 too, even if the backspace key is still down.
        this.held &= -17;
        this.held &= -1025;
        consumed = true;
        break;

    case '6':
        this.held &= -2049;
        consumed = true;
        break;

    case '7':
        this.held &= -4097;
        consumed = true;
        break;

    case '8':
        this.held &= -8193;
        consumed = true;
        break;

    case '9':
        this.held &= -16385;
        consumed = true;
        break;

    case '*':
        this.held &= -32769;
        consumed = true;
        break;

    case '#':
        this.held &= -65537;
        consumed = true;
        break;

    case 1:
        this.held &= -5;
        consumed = true;
        break;

    case 6:
        this.held &= -9;
        consumed = true;
        break;

    case 5:
        this.held &= -3;
        consumed = true;
        break;

    case 2:
        this.held &= -2;
        consumed = true;
        break;

    case -8:
        this.held &= -8388609;
        consumed = true;
        break;

    case -7:
        this.held &= -4194305;
        consumed = true;
        break;
}
return consumed;
    }
}

/*
 * Checks how InputState turns key codes into bit masks: a mapped key sets its bits, isPressed
 * holds only on the update after the press, and wasHeld holds while the key stays down.
 */
package unnamed;

import static org.junit.Assert.*;

import org.junit.Test;

public class InputStateTest {

    @Test
    public void keysSetTheirMaskAndArePressedOnlyOnTheirFirstUpdate() {
        InputState input = new InputState();
        assertTrue(input.setKey('5'));
        assertTrue(input.setKey(1));
        // 'a' has no mapping, so setKey returns false.
        assertFalse(input.setKey('a'));
        input.update(66);
        assertTrue(input.isPressed(16 | 1024));
        assertTrue(input.isPressed(4));
        assertTrue(input.wasHeld(1024));
        input.update(66);
        assertFalse(input.isPressed(1024));
        assertTrue(input.wasHeld(1024));
        assertTrue(input.clearKey('5'));
        input.update(66);
        assertFalse(input.wasHeld(16 | 1024));
        assertTrue(input.wasHeld(4));
        // total sums the time of each update: 3 × 66 = 198.
        assertEquals(198, input.total);
    }

    @Test
    public void softKeysSetTheBackMaskAndRightSoftClearsTheMenuCommand() {
        InputState input = new InputState();
        MenuScreen.menuCommand = 7;
        input.setKey(-7);
        input.setKey(-6);
        input.update(66);
        // The right soft key (-7) also resets MenuScreen.menuCommand to -1.
        assertEquals(-1, MenuScreen.menuCommand);
        assertTrue(input.isPressed(0x400000));
        assertTrue(input.isPressed(0x200000));
    }
}

/*
 * Animates a two-limb actor by moving a frame index, frame3, between 0 and 5 under a small state
 * machine, and exposes that frame for drawing and bounds. start sets up the inherited Actor and
 * both SpinTables, then setState picks a sequence. advance runs only while bit 0 of flags is set;
 * it takes at most one frame step each time a 60-unit hold runs out and copies the frame into both
 * limbs. A new state first walks the frame back to rest frame 3 before its sequence runs, and
 * sequences 1 and 3 end by requesting state 0.
 */
package unnamed;

import javax.microedition.lcdui.Graphics;

public final class Flipper extends Actor
{

    public SpinTable limbs[];
    /**
     * Hold expiries still to wait at a turning frame; loaded with FLIP_SUB_HOLD_A or
     * FLIP_SUB_HOLD_B and counted down only while frame3 sits at 0 or 5.
     */
    private int counter;
    /**
     * Lags targetState while the frame is still returning to 3; the sequence for targetState runs
     * only once the two are equal.
     */
    private int prevState;
    /**
     * Time left before the next frame step; reloaded to 60 after each step and by setState.
     */
    private int holdTicks;
    private int frame3;
    /**
     * True moves frame3 up, false moves it down.
     */
    private boolean forward;
    private int targetState;
    /**
     * Last result of redrawOver, passed back into the next call; -1 after clearCache.
     */
    private int drawCache;

    public Flipper()
    {
        limbs = new SpinTable[2];
        for (int i = 0; i < 2; i++)
            limbs[i] = new SpinTable();

        clearCache();
    }

    /**
     * Variant l of 0 or 1 picks the limbs' position argument; any other value leaves both limbs
     * untouched. Limb 0 gets the negated speed and limb 1 the positive one, each shifted left 12
     * bits; unary minus applies before the shift. After setState(0), prevState is -1 and
     * targetState is 0, so the first expiry only syncs prevState, since the frame already sits at
     * 3.
     */
    public final void start(int i, int j, int k, int l, FrameSprite f)
    {
        super.setup(i, j, k, 0, 0, 0, 0, l, f, null);
        holdTicks = 0;
        clearCache();
        switch (l)
        {
            default:
                break;

            case 0: // '\0'
                limbs[0].init(-SpinTable.speeds[3] << 12, SpinTable.unit + 1310720, SpinTable.unit, 0);
                break;

            case 1: // '\001'
                limbs[0].init(-SpinTable.speeds[3] << 12, FixedMath.fromInt(0) - SpinTable.unit, SpinTable.unit, 0);
                break;
        }
        switch (l)
        {
            default:
                break;

            case 0: // '\0'
                limbs[1].init(SpinTable.speeds[3] << 12, SpinTable.unit + 1310720, SpinTable.unit, 1);
                break;

            case 1: // '\001'
                limbs[1].init(SpinTable.speeds[3] << 12, FixedMath.fromInt(0) - SpinTable.unit, SpinTable.unit, 1);
                break;
        }
        prevState = -1;
        targetState = -1;
        frame3 = FLIP_FRAME_3;
        limbs[0].setStep(frame3);
        limbs[1].setStep(frame3);
        setState(0);
    }

    /**
     * Copying the old target into prevState is how advance detects a pending change. Only state 2
     * loads counter here; states 1 and 3 load it on reaching their turning frame. Requesting the
     * current state makes prevState equal targetState, so no return to 3 happens.
     */
    public final void setState(int i)
    {
        prevState = targetState;
        targetState = i;
        holdTicks = 60;
        switch (targetState)
        {
            default:
                break;

            case 1: // '\001'
                forward = false;
                break;

            case 3: // '\003'
                forward = true;
                break;

            case 2: // '\002'
                forward = true;
                counter = FLIP_SUB_HOLD_B;
                break;
        }
    }

    public final void advance(int i)
    {
        if ((flags & 1) == 1)
        {
            // Clamping at zero drops any overshoot, so one call makes at most one step; with i of
            // 25, a 60 hold runs out on the third call (35, 10, 0).
            holdTicks -= i;
            if (holdTicks < 0)
                holdTicks = 0;
            if (holdTicks == 0)
            {
                // Step back to the rest frame before running the new state.
                if (prevState != targetState)
                {
                    // From frame 5, two expiries bring the frame to 3 and a third makes the new
                    // state active.
                    if (frame3 == FLIP_FRAME_3)
                        prevState = targetState;
                    else
                    if (frame3 > FLIP_FRAME_3)
                        frame3--;
                    else
                        frame3++;
                } else
                {
                    switch (targetState)
                    {
                        // Goes down 3, 2, 1, 0, waits 166 expiries at 0, climbs back to 3, then
                        // requests state 0.
                        case 1: // '\001'
                            if (!forward)
                            {
                                switch (frame3)
                                {
                                    case 0: // '\0'
                                        counter--;
                                        if (counter == 0)
                                            forward = true;
                                        break;

                                    case 1: // '\001'
                                        frame3--;
                                        counter = FLIP_SUB_HOLD_A;
                                        break;

                                    case 2: // '\002'
                                    case 3: // '\003'
                                        frame3--;
                                        break;
                                }
                            } else
                            {
                                switch (frame3)
                                {
                                    case 3: // '\003'
                                        setState(0);
                                        break;

                                    case 0: // '\0'
                                    case 1: // '\001'
                                    case 2: // '\002'
                                        frame3++;
                                        break;
                                }
                            }
                            break;

                        // Swings between 0 and 5 with no end, waiting 33 expiries at each end;
                        // only another setState call leaves it.
                        case 2: // '\002'
                            if (forward)
                            {
                                switch (frame3)
                                {
                                    default:
                                        frame3++;
                                        break;

                                    case 4: // '\004'
                                        frame3++;
                                        counter = FLIP_SUB_HOLD_B;
                                        break;

                                    case 5: // '\005'
                                        counter--;
                                        if (counter == 0)
                                            forward = false;
                                        break;
                                }
                            } else
                            {
                                switch (frame3)
                                {
                                    default:
                                        frame3--;
                                        break;

                                    case 0: // '\0'
                                        counter--;
                                        if (counter == 0)
                                            forward = true;
                                        break;

                                    case 1: // '\001'
                                        frame3--;
                                        counter = FLIP_SUB_HOLD_B;
                                        break;
                                }
                            }
                            break;

                        // Goes up 3, 4, 5, waits 166 expiries, returns to 3 and requests state 0;
                        // frames 0 to 2 are not reached, since every state begins at 3.
                        case 3: // '\003'
                            if (forward)
                            {
                                switch (frame3)
                                {
                                    default:
                                        break;

                                    case 3: // '\003'
                                        frame3++;
                                        break;

                                    case 4: // '\004'
                                        frame3++;
                                        counter = FLIP_SUB_HOLD_A;
                                        break;

                                    case 5: // '\005'
                                        counter--;
                                        if (counter == 0)
                                            forward = false;
                                        break;
                                }
                            } else
                            {
                                switch (frame3)
                                {
                                    default:
                                        break;

                                    case 3: // '\003'
                                        setState(0);
                                        break;

                                    case 4: // '\004'
                                    case 5: // '\005'
                                        frame3--;
                                        break;
                                }
                            }
                            break;

                        case 0: // '\0'
                    }
                }
                // Also sets the same 60 again after a setState(0) made inside the switch.
                holdTicks = 60;
            }
            limbs[0].setStep(frame3);
            limbs[1].setStep(frame3);
        }
    }

    /**
     * Uses the same flags gate as advance.
     */
    public final void paint(FrameSprite f, Graphics g)
    {
        if ((flags & 1) == 1)
            drawCache = frames.redrawOver(g, f, drawCache, 0, 0, frame3, 0);
    }

    public final void clearCache()
    {
        drawCache = -1;
    }

    /**
     * The four bounds follow the current frame3, so they change as advance steps.
     */
    public final int getLeft()
    {
        return frames.getFrameLeft(frame3, 0);
    }

    public final int getRight()
    {
        return frames.getFrameRight(frame3, 0);
    }

    public final int getTop()
    {
        return frames.getFrameTop(frame3, 0);
    }

    public final int getBottom()
    {
        return frames.getFrameBottom(frame3, 0);
    }

    private static final int FLIP_SUB_HOLD_A = 166;
    private static final int FLIP_SUB_HOLD_B = 33;
    /**
     * Rest frame that every state change returns to first.
     */
    private static final int FLIP_FRAME_3 = 3;
}

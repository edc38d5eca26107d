/*
 * Runs a timed pickup item on the table. While idle it counts frames, and every 128 qualifying
 * frames it picks a random spawn point and one of nine item kinds. The item then winds up, bobs
 * for a fixed hold and is removed. advance drives the phase state, and onContact passes an
 * overlapping active seeker to fire, which applies the item's effect and sets a millisecond timer
 * that advance later runs down before undoing the effect. paintSprite and paintLabel read the same
 * phase, tick and timer fields to draw the item and its name or countdown.
 */
package unnamed;

import javax.microedition.lcdui.Graphics;

public final class PlayerAttack extends Actor
{

    /**
     * Four spawn points as whole-unit x, y pairs converted with FixedMath.fromInt. Outside mode 2,
     * indices 0 and 1 select the second set of nine frames.
     */
    public static final int[][] fireOffsets = {
        {
            -72, 268
        }, {
            72, 268
        }, {
            -72, 49
        }, {
            72, 49
        }
    };
    /**
     * ANGLE_STEP advances the 12-bit bob angle per tick, HOLD_TIME is how many ticks the item
     * stays pickable, IDLE_PERIOD is the idle frame count between spawn attempts, and WINDUP_DIV
     * scales the listener preset's lifetime into the wind-up length.
     */
    private static final int
            ANGLE_STEP = 136,
            HOLD_TIME = 150,
            IDLE_PERIOD = 128,
            WINDUP_DIV = 3;
    /**
     * Per-kind countdown refilled from weapons[].count. A kind spawns only when its entry drops to
     * zero, and with every count at 1 that happens on each pick.
     */
    private int[] ammo;
    /**
     * The array index is the weapon slot, and the symbol is the key used to look up the item's
     * name in the string table.
     */
    public static final CountedSymbol[] weapons = new CountedSymbol[9];
    static
    {
        weapons[0] = new CountedSymbol(1, 'u');
        weapons[1] = new CountedSymbol(1, 'r');
        weapons[2] = new CountedSymbol(1, 'y');
        weapons[3] = new CountedSymbol(1, 'x');
        weapons[4] = new CountedSymbol(1, 'p');
        weapons[5] = new CountedSymbol(1, 's');
        weapons[6] = new CountedSymbol(1, 'z');
        weapons[7] = new CountedSymbol(1, 'n');
        weapons[8] = new CountedSymbol(1, 't');
    }
    public String shotName;
    public String infoText;
    /**
     * Item cycle phase 0 to 3, read by advance, onContact and both paint methods.
     */
    private int phase2;
    /**
     * Bob angle in 12-bit units, wrapped with 0xfff.
     */
    private int aimAngle;
    private int weaponSlot;
    /**
     * Ball indices chosen in fire for slots 6 and 3, kept so advance restores the same ball when
     * the timer expires.
     */
    private int slotSix;
    private int slotThree;
    /**
     * Effect time left in milliseconds, lowered by advance and shown in whole seconds by
     * paintLabel.
     */
    private int timerMs;
    private int aimOffset;
    private int windupTicks;
    private int fireTicks;
    /**
     * Ticks since spawn. It runs through the wind-up and keeps counting through the hold, so phase
     * 2 ends when it reaches fireTicks.
     */
    private int phaseTicks;
    private int spriteFrame;
    /**
     * Idle frame counter compared against IDLE_PERIOD.
     */
    private int cooldown;
    public boolean armed;

    public PlayerAttack()
    {
        ammo = new int[9];
        for (int i = 0; i < 9; i++)
        {
            ammo[i] = weapons[i].count;
        }

        // Wind-up lasts two thirds of preset 1's lifeFrames, e.g. 30 frames gives 60 / 3 = 20
        // ticks. fireTicks then marks the end of a 150-tick hold counted on the same phaseTicks.
        windupTicks = (PresetTable.presets[1].lifeFrames << 1) / WINDUP_DIV;
        fireTicks = HOLD_TIME + windupTicks;
        timerMs = 0;
    }

    /**
     * Returns to idle with an empty idle counter and no current slot; timerMs and the wind-up
     * lengths are kept.
     */
    public final void reset()
    {
        super.reset();
        phase2 = 0;
        weaponSlot = 0;
        cooldown = 0;
        counterX = -1;
        spriteFrame = 0;
        armed = false;
    }

    /**
     * The elapsed amount i is subtracted from the millisecond timer, clamped at zero. One tick of
     * the phase machine runs only while flag bit 0 is set and the type is 5.
     */
    public final void advance(int i)
    {
        timerMs -= i;
        if (timerMs < 0)
            timerMs = 0;
        if ((flags & 1) == 1)
        {
            switch (super.type)
            {
                case 5:
                    // 0: idle, 1: wind-up, 2: item on the table, 3: effect running
                    switch (phase2)
                    {
                        case 0:
                            // The idle counter grows only while no menu entry is selected, the hud
                            // is in mode 0 and the listener is not running, so the wait pauses
                            // otherwise.
                            if (super.owner.menu.selected == 0 && super.owner.hud.mode == 0 && !listener.running)
                            {
                                cooldown++;
                                if (cooldown == IDLE_PERIOD)
                                {
                                    cooldown = 0;
                                    int i1 = GameEngine.getInstance().randomInt(256);
                                    int j1 = GameEngine.getInstance().randomInt(256);
                                    // Bits 3 and 4 of the first random byte pick the spawn point,
                                    // e.g. 88 gives (88 >> 3) & 3 = 3. The second byte modulo 9
                                    // picks the kind.
                                    int slotIdx = i1 >> 3 & 3;
                                    int weaponIdx = j1 % 9;
                                    // A kind with a zero count is skipped without touching its
                                    // ammo, and since cooldown was already reset the next try
                                    // waits a full period.
                                    if (weapons[weaponIdx].count == 0)
                                        break;
                                    if (--ammo[weaponIdx] == 0)
                                    {
                                        startX = FixedMath.fromInt(PlayerAttack.fireOffsets[slotIdx][0]);
                                        startY = FixedMath.fromInt(PlayerAttack.fireOffsets[slotIdx][1]);
                                        // In mode 2 the base frame is used at the raw spawn point.
                                        // Otherwise y gets the same fixed offset, and spawn points
                                        // 0 and 1 use frames 9 to 17.
                                        if (super.owner.mode == 2)
                                            spriteFrame = weaponIdx;
                                        else
                                        if (slotIdx >= 2)
                                        {
                                            startY += FixedMath.fromInt(320) >> 7;
                                            spriteFrame = weaponIdx;
                                        } else
                                        {
                                            startY += FixedMath.fromInt(320) >> 7;
                                            spriteFrame = weaponIdx + 9;
                                        }
                                        // Position starts at the spawn point, and ammo is refilled
                                        // so the same kind can be drawn again later.
                                        x = startX;
                                        y = startY;
                                        ammo[weaponIdx] = weapons[weaponIdx].count;
                                        weaponSlot = weaponIdx;
                                        phase2 = 1;
                                        phaseTicks = 0;
                                        aimAngle = 0;
                                        listener.start(1, this);
                                    }
                                }
                            }
                            break;

                        case 1:
                            phaseTicks++;
                            // phaseTicks started at 0, so the name is fetched and the item becomes
                            // pickable exactly windupTicks ticks after spawn.
                            if (phaseTicks == windupTicks)
                            {
                                shotName = GameEngine.getInstance().stringTable.getStrings(PlayerAttack.weapons[weaponSlot].symbol)[0];
                                phase2 = 2;
                                GameEngine.getInstance().soundBank.playEffect(15, false);
                            }
                            break;

                        case 2:
                            // A step of 136 out of 4096 gives a full bob cycle about every 30
                            // ticks.
                            aimAngle += ANGLE_STEP;
                            aimAngle &= 0xfff;
                            switch (super.owner.mode)
                            {
                                case 2:
                                    // In mode 2 the item jitters instead: for the first 8 ticks of
                                    // each 32 the offset follows bits 1 and 5, e.g. tick 34 has
                                    // both set and gives -1. Otherwise it is 0.
                                    if ((phaseTicks & 0x1f) < 8)
                                    {
                                        aimOffset = (phaseTicks & 2) != 0 ? (phaseTicks & 0x20) != 0 ? -1 : 0 : (phaseTicks & 0x20) != 0 ? 0 : 1;
                                        break;
                                    }
                                    aimOffset = 0;
                                    break;

                                default:
                                    // Outside mode 2 the offset is the absolute value of the sine
                                    // scaled by 16181 through mulShift, so it never goes below
                                    // zero.
                                    aimOffset = FixedMath.sin(aimAngle);
                                    aimOffset = FixedMath.mulShift(aimOffset, 16181);
                                    aimOffset = FixedMath.abs(aimOffset);
                                    break;
                            }
                            phaseTicks++;
                            // fireTicks is windupTicks + 150, so an untouched item stays 150
                            // ticks. The listener gets code 0 its own lifeFrames ticks before that
                            // end.
                            if (phaseTicks == fireTicks)
                            {
                                phase2 = 0;
                                GameEngine.getInstance().soundBank.playEffect(16, false);
                            } else
                            if (phaseTicks == fireTicks - listener.lifeFrames)
                                listener.start(0, this);
                            break;

                        case 3:
                            // Once the effect timer reaches zero the machine returns to idle and
                            // reverses the effect listed for the stored slot. Slots 6 and 3 use
                            // the ball index kept by fire, and the others listed act on ball 0 or
                            // both flippers.
                            if (timerMs == 0)
                            {
                                phase2 = 0;
                                switch (weaponSlot)
                                {
                                    case 5: // '\005'
                                        super.owner.balls[0].setLock(0, false);
                                        return;

                                    case 7: // '\007'
                                        super.owner.balls[0].setCharging(0, false);
                                        return;

                                    case 0: // '\0'
                                        super.owner.balls[0].stuck = false;
                                        return;

                                    case 8: // '\b'
                                        super.owner.balls[0].setPaused(false);
                                        return;

                                    case 2: // '\002'
                                        super.owner.flippers[1].setState(0);
                                        super.owner.flippers[0].setState(0);
                                        return;

                                    case 6: // '\006'
                                        super.owner.balls[slotSix].slowed = false;
                                        return;

                                    case 3: // '\003'
                                        super.owner.balls[slotThree].setAltSprite(false);
                                        return;
                                }
                            }
                            break;
                    }
                    break;
            }
        }
    }

    // Applies the current item's effect after a ball picked it up.
    private void fire(Seeker seeker)
    {
        // A seeker whose type is not 0 ends the item at once with listener code 4 and sound 17;
        // only type 0 gets an effect.
        if (((Actor) (seeker)).type != 0)
        {
            phase2 = 0;
            listener.start(4, this);
            GameEngine.getInstance().soundBank.playEffect(17, false);
            return;
        }
        phase2 = 3;
        GameEngine.getInstance().soundBank.playEffect(14, false);
        int j = 0;
        int k = 1;
        int l = 2;
        // j, k and l pick flipper and ball indices from the seeker's counterX. A value of 1 gives
        // 0, 1, 2, and any other value gives 1, 0, 1.
        if (seeker.counterX != 1)
        {
            j = 1;
            k = 0;
            l = 1;
        }
        label0:
        switch (weaponSlot)
        {
            // Each effect sets timerMs in milliseconds, e.g. 10000 shows as 10 seconds in
            // paintLabel until advance sees zero. Slot 2 lasts 31680 ms, and slots 1 and 4 last
            // 9960 ms.
            case 5: // '\005'
                seeker.setLock(seeker.counterX, true);
                timerMs = 10000;
                listener.start(3, this);
                return;

            case 0: // '\0'
                seeker.stuck = true;
                timerMs = 10000;
                listener.start(3, this);
                return;

            case 1: // '\001'
                super.owner.flippers[j].setState(3);
                timerMs = 9960;
                listener.start(3, this);
                return;

            case 7: // '\007'
                seeker.setCharging(k, true);
                timerMs = 10000;
                listener.start(3, this);
                return;

            case 8: // '\b'
                seeker.setPaused(true);
                timerMs = 10000;
                listener.start(3, this);
                return;

            case 2: // '\002'
                super.owner.flippers[k].setState(2);
                timerMs = 31680;
                listener.start(3, this);
                return;

            case 4: // '\004'
                // 1 - j is the same index as k in both counterX cases.
                super.owner.flippers[1 - j].setState(1);
                timerMs = 9960;
                listener.start(3, this);
                return;

            case 6: // '\006'
                // The chosen ball index is stored so advance clears the flag on that same ball.
                slotSix = l;
                super.owner.balls[slotSix].slowed = true;
                timerMs = 10000;
                listener.start(3, this);
                break;

            case 3: // '\003'
                slotThree = l;
                super.owner.balls[slotThree].setAltSprite(true);
                timerMs = 10000;
                listener.start(3, this);
                break;

            default:
                break label0;
        }
    }

    public final void onContact(Seeker seeker)
    {
        // A pickup needs both actors active, the item in phase 2 and an overlap from
        // CollisionSolver, so contacts during wind-up or a running effect are ignored.
        if ((flags & 1) == 1 && (seeker.flags & 1) == 1 && phase2 == 2 && CollisionSolver.overlaps(this, seeker))
            fire(seeker);
    }

    public final void paintSprite(Graphics g, int pass)
    {
        // Draws only while the item is pickable.
        if ((flags & 1) == 1 && phase2 == 2)
        {
            switch (pass)
            {
                case 0:
                    // Pass 0 draws the base frame raised by the whole-unit part of the bob offset.
                    RenderUtil.drawItemOffset(g, frames, FixedMath.toInt(animator.screenPos.x), FixedMath.toInt(animator.screenPos.y) - FixedMath.toInt(aimOffset), spriteFrame);
                    break;

                case 3:
                    int j = 0;
                    // Pass 3 shows frame 18 for the first 2 ticks of every 32, and otherwise
                    // switches between frames 2n and 2n+1 every 32 ticks. For example, frame 4 at
                    // tick 40 has 40 & 0x20 set and draws 8.
                    if ((phaseTicks & 0x1f) < 2)
                        j = 18;
                    else
                    if ((phaseTicks & 0x20) != 0)
                        j = spriteFrame << 1;
                    else
                        j = (spriteFrame << 1) + 1;
                    RenderUtil.drawItemOffset(g, frames, FixedMath.toInt(animator.screenPos.x), FixedMath.toInt(animator.screenPos.y), j);
                    break;
            }
        }
    }

    public final void paintLabel(Graphics g, int pass, int i)
    {
        if ((flags & 1) == 1)
        {
            // l is the cap width and i1 the line height for font i, used as margins and spacing
            // below.
            int l = GameEngine.getInstance().textRenderer.getCapWidth(i);
            int i1 = GameEngine.getInstance().textRenderer.getLineHeight(i);
            switch (pass)
            {
                case 3:
                    switch (phase2)
                    {
                        case 2:
                            // In phase 2 the name is drawn twice, two line heights to either side
                            // of the item, with first arguments 2 and 1.
                            GameEngine.getInstance().textRenderer.drawText(g, 2, shotName, FixedMath.toInt(animator.screenPos.x) - (i1 << 1), FixedMath.toInt(animator.screenPos.y), 2);
                            GameEngine.getInstance().textRenderer.drawText(g, 1, shotName, FixedMath.toInt(animator.screenPos.x) + (i1 << 1), FixedMath.toInt(animator.screenPos.y), 2);
                            break;

                        case 3:
                            // In phase 3 the text is the name, " : " and the remaining whole
                            // seconds passed to padNumber with width 2, e.g. 9960 ms gives 9. It
                            // is drawn at (0, l) and at (240, 320 - l).
                            infoText = (new StringBuffer()).append(shotName).append(" : ").append(RenderUtil.padNumber(timerMs / 1000, 2)).toString();
                            GameEngine.getInstance().textRenderer.drawText(g, 2, infoText, 0, l, 1);
                            GameEngine.getInstance().textRenderer.drawText(g, 1, infoText, 240, 320 - l, 1);
                            break;
                    }
                    // Pass 3 then draws the base frame in every phase while the actor is active,
                    // not only in phase 2.
                    RenderUtil.drawItemOffset(g, frames, FixedMath.toInt(animator.screenPos.x), FixedMath.toInt(animator.screenPos.y), spriteFrame);
                    break;

                case 0:
                    switch (phase2)
                    {
                        case 2:
                            // Pass 0 draws the name two line heights above the item in phase 2, or
                            // the countdown one line height above the bottom edge in phase 3.
                            GameEngine.getInstance().textRenderer.drawText(g, 0, shotName, FixedMath.toInt(animator.screenPos.x), FixedMath.toInt(animator.screenPos.y) - (i1 << 1), 2);
                            break;

                        case 3:
                            infoText = (new StringBuffer()).append(shotName).append(" : ").append(RenderUtil.padNumber(timerMs / 1000, 2)).toString();
                            GameEngine.getInstance().textRenderer.drawText(g, 0, infoText, 0, 320 - i1, 1);
                            break;
                    }
                    break;
            }
        }
    }
}

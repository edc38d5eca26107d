/*
 * Resolves puck and paddle contacts against each other, the table walls and the round posts at
 * each end. Four reusable vectors act as scratch space, so nothing is allocated per frame and no
 * two calls may overlap. The refine methods step positions back along the current velocity to
 * approximate the moment of contact, and a bounce method then rewrites the velocity.
 * bounceOffWalls clamps positions to the bounds taken from a BumperSet and reports whether a post
 * was struck. projectToLine and lineOffsetOf extend a mover's straight-line path to a given
 * coordinate.
 */
package unnamed;

public final class CollisionSolver
{
    ///////////////////////////////////////////////////////////////////////////
    // Fields
    ///////////////////////////////////////////////////////////////////////////
    public GameScene scene;
    /**
     * Scratch vectors reused on every call, so their contents are only valid inside the method
     * that just set them.
     */
    private Vector2D offsetVector;
    private Vector2D normalVector;
    private Vector2D tangentVector;
    private Vector2D reflectVector;


    ///////////////////////////////////////////////////////////////////////////
    // Constructor
    ///////////////////////////////////////////////////////////////////////////
    public CollisionSolver(GameScene scene)
    {
        this.scene = scene;
        this.offsetVector = new Vector2D();
        this.normalVector = new Vector2D();
        this.tangentVector = new Vector2D();
        this.reflectVector = new Vector2D();
    }


    ///////////////////////////////////////////////////////////////////////////
    // Colision resolution logic
    ///////////////////////////////////////////////////////////////////////////

    public final void collide(Seeker seeker, Seeker other)
    {
        int offsetX = seeker.x - other.x;
        int offsetY = seeker.y - other.y;

        Vector2D offsetVector = this.offsetVector;
        offsetVector.set(offsetX, offsetY);
        offsetVector.normalize();
        offsetVector.scale(other.speed);

        seeker.vx = offsetVector.x;
        seeker.vy = offsetVector.y;

        Vector2D normalVector = this.normalVector;
        normalVector.set(other.vx, other.vy);
        normalVector.normalize();
        normalVector.negate();

        other.vx = normalVector.x;
        other.vy = normalVector.y;

        int speedFactor = 2048;

        // Taken when other has no running timer outside state 4, or when other.y lies outside the
        // band 655360 ± 2·layer; otherwise the lastAngle-based factor is used.
        if ((other.stateTimer == 0 && other.state != 4) || other.y <= (655360 - (other.layer << 1)) || other.y >= (655360 + (other.layer << 1)))
        {
            if (other.stateTimer != 0 && other.state != 4)
            {
                // The minus binds before the shift, so this is (16 − stateTimer) · 2: a timer of
                // 12 gives 8, and a timer of 4 gives 24, which is capped at 16.
                int speedFalloff = 16 - other.stateTimer << 1;

                if (speedFalloff > 16)
                    speedFalloff = 16;

                speedFalloff = FixedMath.fromInt(speedFalloff);
                speedFactor = FixedMath.mulShift(speedFalloff, 320) + 4096;

                speedFactor = FixedMath.mulShift(speedFactor, other.aimDelta);
            }
            else
                speedFactor = 2048;
        }
        else
        {
            speedFactor = FixedMath.mulShift(8704, other.lastAngle);
        }

        // A slowed striker halves whichever factor was chosen.
        if (other.slowed)
            speedFactor = speedFactor >> 1;

        seeker.vx = FixedMath.mulShift(seeker.vx, speedFactor);
        seeker.vy = FixedMath.mulShift(seeker.vy, speedFactor);
        // Ends other's current attack after the hit.
        other.cancelAttack();
        return;
    }

    /**
     * Reverses the mover's direction and replaces the velocity with the normalized vector, so the
     * previous magnitude is not kept.
     */
    public final void advance(Seeker mover)
    {
        Vector2D normalVector = this.normalVector;
        normalVector.set(mover.vx, mover.vy);
        normalVector.normalize();
        normalVector.negate();

        mover.vx = normalVector.x;
        mover.vy = normalVector.y;
        return;
    }
    /**
     * Keeps the seeker's speed but points it outward along the line from the post centre, given by
     * target.velocity and target.offset, to the seeker, as a reflection off a circle would.
     */
    private void bounceOffPost(Seeker seeker, SpinTable target)
    {
        Vector2D tangentVector = this.tangentVector;
        tangentVector.set(seeker.vx, seeker.vy);
        int cachedLength = tangentVector.length();

        Vector2D reflectVector = this.reflectVector;
        reflectVector.set(seeker.x - target.velocity, seeker.y - target.offset);
        reflectVector.normalize();
        reflectVector.scale(cachedLength);

        seeker.vx = reflectVector.x;
        seeker.vy = reflectVector.y;
        seeker.cancelAttack();
        return;
    }

    /**
     * Bounds are the two side positions and two end positions of the bodies, pulled inward by the
     * seeker radius. A velocity component flips only when it points into the wall, so a seeker
     * already moving away is clamped without bouncing back.
     */
    public final boolean bounceOffWalls(Seeker seeker, BumperSet table)
    {
        boolean result = false;
        int hyp = table.bodies[0].posX + seeker.layer;
        int hxzx = table.bodies[1].posX - seeker.layer;
        int hypz = table.bodies[0].posZ - seeker.layer;
        int hzx = table.bodies[3].posZ + seeker.layer;

        if (seeker.x < hyp)
        {
            if (seeker.type == 0)
            {
                this.scene.menu.playSound(4);
                seeker.counterY = 2; // left wall
            }

            if (seeker.vx < 0)
            {
                // A stuck seeker also has its cross component flipped and halved, and the listener
                // gets event 9.
                if (seeker.stuck)
                {
                    seeker.vy = -seeker.vy;
                    seeker.vy = seeker.vy >> 1;
                    seeker.listener.start(9, seeker);
                }
                seeker.vx = -seeker.vx;
                seeker.cancelAttack();
            }
            seeker.x = hyp;
        }
        if (seeker.x > hxzx)
        {
            if (seeker.type == 0)
            {
                this.scene.menu.playSound(5);
                seeker.counterY = 3; // right wall
            }
            if (seeker.vx > 0)
            {
                if (seeker.stuck)
                {
                    seeker.vy = -seeker.vy;
                    seeker.vy = seeker.vy >> 1;
                    seeker.listener.start(9, seeker);
                }

                seeker.vx = -seeker.vx;
                seeker.cancelAttack();
            }
            seeker.x = hxzx;
        }
        if (seeker.y > hypz)
        {
            if (seeker.vy > 0)
            {
                // For type 0 inside the span between the two posts there is no wall; only a post
                // hit bounces it, and y is not clamped, so the seeker can pass beyond the bound.
                if (seeker.type == 0)
                {
                    // Posts are tried in order, so when the seeker overlaps both, only the first
                    // is used.
                    if (seeker.x >= this.scene.flippers[0].limbs[0].velocity && seeker.x <= this.scene.flippers[0].limbs[1].velocity)
                    {
                        if (result = canHitPost(seeker, this.scene.flippers[0].limbs[0]))
                        {
                            refineHitTime(seeker, this.scene.flippers[0].limbs[0]);
                            bounceOffPost(seeker, this.scene.flippers[0].limbs[0]);
                            this.scene.menu.playSound(8);
                        }
                        else if (result = canHitPost(seeker, this.scene.flippers[0].limbs[1]))
                        {
                            refineHitTime(seeker, this.scene.flippers[0].limbs[1]);
                            bounceOffPost(seeker, this.scene.flippers[0].limbs[1]);
                            this.scene.menu.playSound(8);
                        }
                    }
                    else
                    {
                        seeker.vy = -seeker.vy;
                        seeker.y = hypz;

                        if (seeker.stuck)
                        {
                            seeker.vx = -seeker.vx;
                            seeker.vx = seeker.vx >> 1;
                            seeker.listener.start(9, seeker);
                        }
                        this.scene.menu.playSound(6);
                        seeker.counterY = 4;
                    }
                }
                else if (seeker.type == 2)
                {
                    seeker.y = hypz;
                    seeker.cancelAttack();
                }
                else
                {
                    seeker.vy = -seeker.vy;
                    seeker.y = hypz;
                }
            }
            else
                seeker.y = hypz;
        }
        if (seeker.y < hzx)
        {
            if (seeker.vy < 0)
            {
                if (seeker.type == 0)
                {
                    if (seeker.x >= this.scene.flippers[1].limbs[0].velocity && seeker.x <= this.scene.flippers[1].limbs[1].velocity)
                    {
                        if (result = canHitPost(seeker, this.scene.flippers[1].limbs[0]))
                        {
                            refineHitTime(seeker, this.scene.flippers[1].limbs[0]);
                            bounceOffPost(seeker, this.scene.flippers[1].limbs[0]);
                            this.scene.menu.playSound(8);
                        }
                        else if (result = canHitPost(seeker, this.scene.flippers[1].limbs[1]))
                        {
                            refineHitTime(seeker, this.scene.flippers[1].limbs[1]);
                            bounceOffPost(seeker, this.scene.flippers[1].limbs[1]);
                            this.scene.menu.playSound(8);
                        }
                    }
                    else
                    {
                        seeker.vy = -seeker.vy;
                        seeker.y = hzx;
                        if (seeker.stuck)
                        {
                            seeker.vx = -seeker.vx;
                            seeker.vx = seeker.vx >> 1;
                            seeker.listener.start(9, seeker);
                        }
                        this.scene.menu.playSound(7);
                        seeker.counterY = 5;
                    }
                }
                else if (seeker.type == 1)
                {
                    seeker.y = hzx;
                    seeker.cancelAttack();
                }
                else
                {
                    seeker.vy = -seeker.vy;
                    seeker.y = hzx;
                }
            }
            else
                seeker.y = hzx;
        }
        return result;
    }

    // Circle overlap test
    public static boolean overlaps(Actor oA, Actor oB)
    {
        int dx = oB.x - oA.x;
        int dx2 = FixedMath.mulShift(dx, dx);
        int dy = oB.y - oA.y;
        int dy2 = FixedMath.mulShift(dy, dy);

        int radiusSum = oB.layer + oA.layer;
        int radiusSumSq = FixedMath.mulShift(radiusSum, radiusSum);

        return radiusSumSq > (dx2 + dy2);
    }

    private static boolean canHitPost(Seeker seeker, SpinTable target)
    {
        // Each term is shifted right by 6 before squaring, so the products stay smaller than those
        // in overlaps. The minus and plus bind before the shift.
        int dx = target.velocity - seeker.x >> 6;
        int dx2 = FixedMath.mulShift(dx, dx);
        int dy = target.offset - seeker.y >> 6;
        int dy2 = FixedMath.mulShift(dy, dy);

        int radiusSum = target.start + seeker.layer >> 6;
        int radiusSumSq = FixedMath.mulShift(radiusSum, radiusSum);

        return radiusSumSq > (dx2 + dy2);
    }
    /**
     * Steps the seeker back along its velocity by currentTime, moving the sample later on a hit
     * and earlier on a miss. Offsets go 2048 ±1024 ±512, so the position left behind is for 512,
     * 1536, 2560 or 3584. The final ±256 update is never applied. The velocity is not changed.
     */
    private void refineHitTime(Seeker seeker, SpinTable target)
    {
        int x0 = seeker.x;
        int y0 = seeker.y;
        int speedX = seeker.vx;
        int speedY = seeker.vy;
        int currentTime = 2048;
        int adjustmentStep = 1024;

        // Binary-search style back-trace to refine the exact impact frame
        for (int iteration = 0; iteration < 3; ++iteration)
        {
            seeker.x = x0 - FixedMath.mulShift(currentTime, speedX);
            seeker.y = y0 - FixedMath.mulShift(currentTime, speedY);

            if (canHitPost(seeker, target))
                currentTime = currentTime + adjustmentStep;
            else
                currentTime = currentTime - adjustmentStep;

            adjustmentStep = adjustmentStep >> 1;
        }
        return;
    }

    /**
     * Does the same back-trace as refineHitTime, but moves both seekers by the same time each step
     * and tests them against each other with overlaps.
     */
    public final void refineContact(Seeker seekerA, Seeker seekerB)
    {
        int ax0 = seekerA.x;
        int ay0 = seekerA.y;
        int bx0 = seekerB.x;
        int by0 = seekerB.y;
        int aSpeedX = seekerA.vx;
        int aSpeedY = seekerA.vy;
        int bSpeedX = seekerB.vx;
        int bSpeedY = seekerB.vy;
        int something2 = 2048;
        int something = 1024;

        // Binary-search style back-trace to refine the exact impact frame
        for (int iteration = 0; iteration < 3; ++iteration)
        {
            seekerA.x = ax0 - FixedMath.mulShift(something2, aSpeedX);
            seekerA.y = ay0 - FixedMath.mulShift(something2, aSpeedY);
            seekerB.x = bx0 - FixedMath.mulShift(something2, bSpeedX);
            seekerB.y = by0 - FixedMath.mulShift(something2, bSpeedY);

            if (CollisionSolver.overlaps(seekerA, seekerB))
                something2 = something2 + something;
            else
                something2 = something2 - something;

            something = something >> 1;
        }
    }

    /**
     * Builds y = slope·x + intercept from the mover's position and velocity. Then it returns the x
     * at which that path reaches y = lineX. The +1 on vx avoids division by zero when vx is 0, and
     * the +1 on the slope keeps the later divisor nonzero when vy is 0.
     */
    public static int projectToLine(Seeker mover, int lineX)
    {
        int divisor = FixedMath.divShift(mover.vy, mover.vx + 1) + 1;
        int intercept = mover.y - FixedMath.mulShift(mover.x, divisor);
        int result = FixedMath.divShift(lineX - intercept, divisor);
        return result;
    }

    /**
     * Uses the same line as projectToLine but solves the other way, returning the y the path has
     * at x = targetLine.
     */
    public static int lineOffsetOf(Seeker mover, int targetLine)
    {
        int slope = FixedMath.divShift(mover.vy, mover.vx + 1) + 1;
        int intercept = mover.y - FixedMath.mulShift(mover.x, slope);
        int line = FixedMath.mulShift(slope, targetLine) + intercept;
        return line;
    }
}

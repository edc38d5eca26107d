/*
 * Simulates one body on a table whose y runs from 0 to 1310720 with a midline at 655360: type 0 is
 * the ball kept in owner.balls[0], and types 1 and 2 are the two players' bodies, driven by keys
 * (variant 0) or by an automatic player (variant 1). Each frame update predicts the ball's next 16
 * positions or runs a player's state machine (0 idle, 1 to 3 strike, 4 recovery), move integrates
 * and damps velocity, and handleCollision and handleHit resolve contacts. Players read the ball's
 * predictions to choose an interception point. The ball sets recallPending on players, and players
 * leave bounced, lastHitSide and savedVx/savedVy on the ball.
 */
package unnamed;

import javax.microedition.lcdui.Graphics;

public final class Seeker extends Actor {
  public int bounceCount;
  /**
   * Player state: 0 idle and positioning, 1 to 3 a timed strike whose number is the aimType that
   * started it, 4 recovery until idle.
   */
  public int state;
  public int stateTimer;
  public int cooldown;
  public int delayCounter;
  /**
   * Delay the automatic player copies into delayCounter after its next planned strike; 0 means use
   * shotPattern.countLong.
   */
  public int pendingDelay;
  /**
   * Set when the ball's path changed, such as a wall bounce or a hit by the other player, so the
   * next update recomputes the target and re-aims a running strike.
   */
  public boolean recallPending;
  public int speed;
  public int aimType;
  public boolean atEdge;
  public int variant;
  public int limit;
  /**
   * Index in owner.balls of the other player, read by planInterception's midline test.
   */
  public int partnerIndex;
  public int actionCode;
  public int secondaryAction;
  public int homeY;
  /**
   * upperBound and lowerBound form the y window at this player's own end that isInWindow tests.
   */
  public int upperBound;
  public int lowerBound;
  public int side;
  /**
   * limit is this player's own end line and altLimit the opposite end; sweepPath traces the ball
   * to one of them.
   */
  public int altLimit;
  public int startX2;
  public int startY2;
  public int targetX;
  public int targetY;
  public int targetVx;
  public int targetVy;
  /**
   * Strike plan filled by findNearestTarget: start point, the ball's predicted position and
   * velocity there, and the frames left.
   */
  public int steps;
  public boolean hasTarget;
  /**
   * On the ball, the velocity a player's plan predicts for the next hit; handleCollision applies
   * it when bounced and lastHitSide match the hitter.
   */
  public int savedVx;
  public int savedVy;
  /**
   * Speed factor from 204 near the midline up to 4096 far from it, applied to strike velocity.
   */
  public int aimDelta;
  public int lastAngle;
  public boolean bounced;
  public int lastHitSide;
  public boolean gravityDisabled;
  public int strategy;
  public int shotCounter;
  public int wobble;
  public boolean wobbleUp;
  public Path path;
  /**
   * For the ball, 16 predicted states with x, y, vx, vy in wins, losses, ties, goals; for a
   * player, the distance reachable after each step in wins and its square in losses.
   */
  public MatchStats[] predictions;
  private int frame2;
  private int launchDir;
  private boolean charging;
  private boolean holding;
  private boolean alternate;
  private int ownerId;
  private boolean watchingCrossing;
  private int prevY;
  public boolean stuck;
  public boolean slowed;
  private boolean useAltSprite;

  public Seeker() {
    // Both arrays are allocated once here and refilled in place each frame, so predictions never
    // holds null entries.
    predictions = new MatchStats[16];
    for (int index = 0; index < 16; index++)
      predictions[index] = new MatchStats();
    path = new Path();
  }

  public final void initialize(int x, int y, int vx, int vy, int kind, int spare1, int spare2, int layer, int group,
      int frame, FrameSprite frames, int variant, ParticleEffect listener) {
    super.setup(x, y, vx, vy, kind, layer, group, frame, frames, listener);
    this.variant = variant;
    bounced = false;
    bounceCount = 0;
    state = 0;
    stateTimer = 0;
    cooldown = 0;
    delayCounter = 0;
    pendingDelay = 0;
    lastAngle = 0;
    aimDelta = 0;
    strategy = 1;
    wobbleUp = false;
    wobble = 0;
    shotCounter = 0;
    // reset must run before the type switch, because it clears the idle state that configure and
    // buildPredictions build on.
    reset();
    switch (super.type) {
      case 0:
        frame2 = 0;
        break;
      case 1:
        configure(0);
        speed = GameEngine.getInstance().shotPattern.chanceLow;
        // Must follow the speed assignment, since the reach table is derived from speed.
        buildPredictions();
        if (super.listener != null)
          super.listener.start(6, this);
        frame2 = 1;
        break;
      case 2:
        configure(1);
        speed = GameEngine.getInstance().shotPattern.chanceHigh;
        buildPredictions();
        if (super.listener != null)
          super.listener.start(6, this);
        frame2 = 0;
        break;
    }
  }

  private void configure(int side) {
    switch (side) {
      case 0:
        actionCode = 3;
        secondaryAction = 1;
        // Side 0 lives at the high-y end: it rests four radii inside y 1310720 and its window is
        // the top sixth of the table, 1310720 - 218453 = 1092267.
        homeY = 1310720 - (layer << 2);
        upperBound = 1310720;
        lowerBound = 1092267;
        this.side = side;
        altLimit = 0;
        limit = 1310720;
        partnerIndex = 2;
        break;
      case 1:
        actionCode = 7;
        secondaryAction = 5;
        // Side 1 is the mirror: it rests four radii above y 0 with a window from 0 to 218453.
        homeY = layer << 2;
        upperBound = 218453;
        lowerBound = 0;
        this.side = side;
        altLimit = 1310720;
        limit = 0;
        partnerIndex = 1;
        break;
    }
  }

  public final void reset() {
    super.reset();
    super.timer = 0;
    gravityDisabled = false;
    resetToIdle();
    switch (super.type) {
      case 0:
        setCharging(0, false);
        setPaused(false);
        stuck = false;
        setLock(0, false);
        break;
      default:
        slowed = false;
        setAltSprite(false);
        stuck = false;
    }
  }

  /**
   * Reuses the inherited frame and timer fields as the target x and y, and phase and delay as
   * per-axis gains that steerTowardTarget reads.
   */
  private void setVelocityTarget(int frame, int timer, int phase, int delay) {
    super.frame = frame;
    super.timer = timer;
    this.phase = phase;
    super.delay = delay;
  }

  public final void update(int keys, int pressed) {
    if ((super.flags & 1) == 1)
      switch (super.type) {
        case 0:
          // Refreshed every frame so that players reading owner.balls[0].predictions see the
          // current path.
          predictPath();
          if (charging) {
            Vector2D offset = new Vector2D(-super.x, 0);
            // Pulls the ball toward a point beyond one end of the table on the x = 0 line, adding
            // a direction vector scaled by 2047 each frame.
            if (launchDir != 0)
              offset.y = -1310720 - super.y;
            else
              offset.y = 2621440 - super.y;
            offset.normalize();
            offset.scale(2047);
            super.vx += offset.x;
            super.vy += offset.y;
          }
          if (watchingCrossing) {
            // mirror the actor when it crosses the table's midline
            if (prevY >= 655360) {
              if (super.y < 655360) {
                super.x = -super.x;
                super.vx = -super.vx;
                listener.start(2, this);
              }
            } else if (super.y >= 655360) {
              super.x = -super.x;
              super.vx = -super.vx;
              listener.start(2, this);
            }
            prevY = super.y;
          }
          break;
        case 1:
        case 2:
          // speed factor grows with the distance from the midline
          aimDelta = super.y - 655360;
          aimDelta = FixedMath.abs(aimDelta);
          int maxAim = FixedMath.fromInt(36);
          // On the 4096 scale that 3891 + 204 imply, a distance half of maxAim gives a ratio of
          // 2048, then 2048 * 3891 >> 12 = 1945, then 2149.
          if (aimDelta < maxAim) {
            aimDelta = FixedMath.divShift(aimDelta, maxAim);
            aimDelta = FixedMath.mulShift(aimDelta, 3891);
            aimDelta += 204;
          } else {
            aimDelta = 4096;
          }
          if (recallPending) {
            // The ball's predictions are rebuilt first so the new target comes from its changed
            // path.
            owner.balls[0].predictPath();
            findNearestTarget();
          }
          switch (state) {
            case 0:
              // True when the ball sits between this player and its own end; aimType 2 or 3 then
              // says which half of x the ball is on.
              if (isApproaching(owner.balls[0])) {
                if ((owner.balls[0].x < 0 && side == 1)
                    || (owner.balls[0].x > 0 && side == 0)) {
                  aimType = 2;
                } else {
                  aimType = 3;
                }
                atEdge = !isInWindow();
              } else {
                atEdge = false;
                aimType = 1;
              }
              switch (variant) {
                case 0:
                  // Key-driven player: a fresh press of secondaryAction starts a strike at once,
                  // running its first tick in this same frame.
                  if (canCapture(hasAction(secondaryAction, pressed))) {
                    findNearestTarget();
                    beginRecall(aimType);
                    tickRecall(pressed);
                    return;
                  }
                  break;
                case 1:
                  if (owner.menu.input.pending == null && owner.hud.mode == 0) {
                    strategy = GameEngine.getInstance().shotPattern.nextValue();
                    if (delayCounter > 0)
                      delayCounter--;
                    shotCounter++;
                    // The automatic player tries only every countShort frames and only after
                    // delayCounter has run down.
                    if (shotCounter % GameEngine.getInstance().shotPattern.countShort == 0 && delayCounter == 0) {
                      findNearestTarget();
                      if (planInterception()) {
                        beginRecall(aimType);
                        if (pendingDelay != 0) {
                          delayCounter = pendingDelay;
                          pendingDelay = 0;
                        } else {
                          delayCounter = GameEngine.getInstance().shotPattern.countLong;
                        }
                        tickRecall(keys);
                        return;
                      }
                    }
                  }
                  break;
              }
              if (owner.menu.lock != 0) {
                // A nonzero menu lock sends the player back to its home point.
                setVelocityTarget(0, homeY, 384, 384);
              } else if (aimType != 1) {
                int baseX = layer << 3;
                int baseY = layer << 3;
                // Ball behind the player: the target is a point on a circle of radius eight radii
                // around the ball, at the angle chooseAimAngle picks.
                int aimAngle = chooseAimAngle(aimType == 2, atEdge);
                setVelocityTarget(FixedMath.mulShift(baseX, FixedMath.cos(aimAngle))
                    + owner.balls[0].x,
                    FixedMath.mulShift(baseY, FixedMath.sin(aimAngle))
                        + owner.balls[0].y,
                    384, 384);
              } else {
                // Sets home as the target first so the angle below is measured from the ball
                // toward home.
                setVelocityTarget(0, homeY, 384, 384);
                int toTargetAngle = FixedMath.angleBetween(super.frame - owner.balls[0].x,
                    super.timer - owner.balls[0].y);
                if (wobbleUp) {
                  // wobble sweeps between about -341 and 341 in steps of 11, so the home target
                  // swings around the ball at a fixed distance.
                  wobble += 11;
                  if (wobble > 341)
                    wobbleUp = false;
                } else {
                  wobble -= 11;
                  if (wobble < -341)
                    wobbleUp = true;
                }
                int aimLen = new Vector2D(super.frame - owner.balls[0].x, super.timer - owner.balls[0].y).length();
                int wobbledAngle = toTargetAngle + wobble & 0xfff;
                setVelocityTarget(
                    owner.balls[0].x + FixedMath.mulShift(aimLen, FixedMath.cos(wobbledAngle)),
                    owner.balls[0].y + FixedMath.mulShift(aimLen, FixedMath.sin(wobbledAngle)), 384,
                    384);
                // Keeps the target x one radius inside the side walls at ±393216.
                if (super.frame > 393216 - layer)
                  super.frame = 393216 - layer;
                else if (super.frame < -393216 + layer)
                  super.frame = -393216 + layer;
              }
              steerTowardTarget();
              break;
            case 1:
            case 2:
            case 3:
              tickRecall(keys);
              break;
            case 4:
              switch (variant) {
                case 0:
                  // Recovery for the key-driven player lasts while actionCode stays held; release
                  // returns it to idle.
                  if (!canCapture(hasAction(actionCode, keys))) {
                    resetToIdle();
                    return;
                  }
                  setVelocityTarget(0, homeY, 384, 384);
                  steerTowardTarget();
                  break;
                case 1:
                  resetToIdle();
                  break;
              }
              break;
          }
      }
  }

  /**
   * Advances a strike: it counts stateTimer down, emits an effect per frame, moves to state 4 at
   * zero, and for variant 0 aborts unless actionCode is held.
   */
  private void tickRecall(int keys) {
    if (cooldown > 0) {
      cooldown--;
      if (cooldown == 0) {
        state = 4;
        return;
      }
    } else {
      if (variant == 0 && !canCapture(hasAction(actionCode, keys))) {
        resetToIdle();
        return;
      }
      if (stateTimer > 0) {
        stateTimer--;
        listener.emitFromTarget(this);
        // A changed ball path re-aims the strike with setState, keeping the frames already left.
        if (recallPending) {
          recallPending = false;
          setState(1, stateTimer);
        }
      }
      if (stateTimer == 0)
        state = 4;
    }
  }

  /**
   * Input counts only when no menu input is pending and the hud is in mode 0.
   */
  private boolean canCapture(boolean allowed) {
    if (owner.menu.input.pending == null && owner.hud.mode == 0)
      return allowed;
    return false;
  }

  /**
   * Copies position and motion, plus strike data for players, so planInterception can simulate on
   * throwaway objects.
   */
  private void copyFrom(Seeker other) {
    super.owner = other.owner;
    super.type = other.type;
    super.x = other.x;
    super.y = other.y;
    super.layer = other.layer;
    super.vx = other.vx;
    vy = other.vy;
    if (other.type != 0) {
      stateTimer = other.stateTimer;
      state = other.state;
      side = other.side;
      speed = other.speed;
      slowed = other.slowed;
      aimDelta = other.aimDelta;
      lastAngle = other.lastAngle;
    }
  }

  /**
   * Simulates the planned hit on copies: the player copy moves from the start toward the target at
   * strike speed and is placed where its edge touches the ball, one radius sum back along that
   * line. It returns true to strike and may mark the real ball with bounced, lastHitSide and
   * savedVx/savedVy.
   */
  private boolean planInterception() {
    if (hasTarget) {
      Seeker predicted;
      (predicted = new Seeker()).copyFrom(this);
      Seeker other;
      (other = new Seeker()).copyFrom(owner.balls[0]);
      predicted.x = startX2;
      predicted.y = startY2;
      predicted.stateTimer = steps;
      predicted.lastAngle = aimDelta;
      Vector2D delta;
      (delta = new Vector2D(targetX - startX2, targetY - startY2)).normalize();
      Vector2D deltaCopy = new Vector2D(delta);
      delta.scale(speed);
      delta.scale(aimDelta);
      predicted.vx = delta.x;
      predicted.vy = delta.y;
      other.x = targetX;
      other.y = targetY;
      other.vx = targetVx;
      other.vy = targetVy;
      deltaCopy.scale(predicted.layer + other.layer);
      predicted.x = other.x - deltaCopy.x;
      predicted.y = other.y - deltaCopy.y;
      // Plans only when the ball will be reaching into this player's half.
      if (other.isBeyondMidline(this)) {
        owner.collisionSolver.collide(other, predicted);
        owner.balls[0].savedVx = other.vx;
        owner.balls[0].savedVy = other.vy;
        // Resulting velocity points toward this player's own end: the strike is refused if the
        // ball would reach that end's flipper range within two path points, that is with at most
        // one wall bounce.
        if ((side == 0 && other.vy > 0) || (side == 1 && other.vy < 0)) {
          if (other.sweepPath(CollisionSolver.projectToLine(other, limit), limit)
              && other.path.count <= 2) {
            if (side == 0) {
              if (other.x >= owner.flippers[0].limbs[0].velocity
                  && other.x <= owner.flippers[0].limbs[1].velocity)
                return false;
            } else if (other.x >= owner.flippers[1].limbs[0].velocity
                && other.x <= owner.flippers[1].limbs[1].velocity) {
              return false;
            }
            owner.balls[0].bounced = true;
            owner.balls[0].lastHitSide = type;
            pendingDelay = 10;
            return true;
          }
        } else {
          // With partner, ball and this player all near the midline the strike is skipped.
          int partnerDist = FixedMath.abs(owner.balls[partnerIndex].y - 655360);
          int ballDist = FixedMath.abs(owner.balls[0].y - 655360);
          int selfDist = FixedMath.abs(super.y - 655360);
          if (partnerDist < 218453 && ballDist < 218453 && selfDist < 327680)
            return false;
          if (other.sweepPath(CollisionSolver.projectToLine(other, altLimit), altLimit)) {
            if (owner.balls[0].gravityDisabled)
              return canRebound(other);
            // strategy 1 always strikes, 2 only with at least one wall bounce, 3 only on a direct
            // path, 4 only if canRebound accepts the landing x.
            switch (strategy) {
              case 1:
                owner.balls[0].bounced = true;
                owner.balls[0].lastHitSide = type;
                return true;
              case 2:
                if (other.path.count > 1) {
                  owner.balls[0].bounced = true;
                  owner.balls[0].lastHitSide = type;
                  return true;
                }
                break;
              case 3:
                if (other.path.count < 2) {
                  owner.balls[0].bounced = true;
                  owner.balls[0].lastHitSide = type;
                  return true;
                }
                break;
              case 4:
                return canRebound(other);
            }
          }
        }
      }
    }
    return false;
  }

  /**
   * Accepts when the ball's x at the far end lies inside that end's flipper range narrowed by one
   * radius on each side; side 1 checks flippers[0] and side 0 checks flippers[1].
   */
  private boolean canRebound(Seeker other) {
    if (side == 1) {
      if (other.x >= owner.flippers[0].limbs[0].velocity
          + layer
          && other.x <= owner.flippers[0].limbs[1].velocity
              - layer) {
        owner.balls[0].bounced = true;
        owner.balls[0].lastHitSide = type;
        return true;
      }
    } else if (other.x >= owner.flippers[1].limbs[0].velocity
        + layer
        && other.x <= owner.flippers[1].limbs[1].velocity
            - layer) {
      owner.balls[0].bounced = true;
      owner.balls[0].lastHitSide = type;
      return true;
    }
    return false;
  }

  private void beginRecall(int state) {
    setState(state, 16);
  }

  /**
   * Velocity is the unit vector from start to target times speed, halved while slowed, then
   * multiplied by aimDelta; lastAngle keeps the factor used.
   */
  private void setState(int newState, int timer) {
    state = newState;
    stateTimer = timer;
    Vector2D delta = new Vector2D(targetX - startX2, targetY - startY2);
    switch (state) {
      case 2:
        if (side == 0) {
          delta.x -= 0;
          delta.y += 0;
        } else {
          delta.x += 0;
          delta.y -= 0;
        }
        break;
      case 3:
        if (side == 0) {
          delta.x += 0;
          delta.y += 0;
        } else {
          delta.x -= 0;
          delta.y -= 0;
        }
        break;
    }
    delta.normalize();
    if (slowed) {
      delta.scale(speed >> 1);
    } else {
      delta.scale(speed);
    }
    super.vx = FixedMath.mulShift(delta.x, aimDelta);
    super.vy = FixedMath.mulShift(delta.y, aimDelta);
    lastAngle = aimDelta;
  }

  /**
   * Traces the ball's straight line to y limitY, reflecting off the side walls and recording up to
   * four points in path; it moves this object and flips vx, so it is run on copies. It returns
   * true with path.count set once the end line is reached inside the walls.
   */
  private boolean sweepPath(int fromX, int limitY) {
    int index = 0;
    int span = 786432 - (layer << 1);
    int minX = -393216 + layer;
    int maxX = 393216 - layer;
    path.count = 0;
    // follow the path through at most four wall reflections
    do {
      path.xs[index] = super.x;
      path.ys[index] = super.y;
      if (fromX < -393216 + layer) {
        // Mirrors fromX about the left wall: with layer 0 and fromX -500000, the result is -786432
        // + 500000 = -286432.
        fromX = -fromX - span;
        path.hitX[index] = minX;
        path.hitY[index] = CollisionSolver.lineOffsetOf(this, minX);
        super.vx = -super.vx;
        super.x = path.hitX[index];
        super.y = path.hitY[index];
        index++;
      } else if (fromX > 393216 - layer) {
        fromX = -fromX + span;
        path.hitX[index] = maxX;
        path.hitY[index] = CollisionSolver.lineOffsetOf(this, maxX);
        super.vx = -super.vx;
        super.x = path.hitX[index];
        super.y = path.hitY[index];
        index++;
      } else {
        path.hitX[index] = fromX;
        path.hitY[index] = limitY;
        super.x = path.hitX[index];
        super.y = path.hitY[index];
        index++;
        path.count = index;
        return true;
      }
    } while (index < 4
        && (limitY == 1310720 ? super.y < limitY : super.y > limitY));
    return false;
  }

  private void buildPredictions() {
    for (int index = 0; index < 16; index++) {
      // Example: speed 8192 gives step 3 a reach of 3 * 8192 >> 12 = 6, stored with its square 36.
      int pos = index * speed >> 12;
      predictions[index].wins = pos;
      predictions[index].losses = pos * pos;
    }
  }

  /**
   * Picks the step where the ball's squared distance from this player best matches the player's
   * squared reach for that step, stopping early when the two distances differ by no more than the
   * sum of radii.
   */
  private boolean findNearestTarget() {
    boolean found = false;
    Seeker ball = owner.balls[0];
    int bestErr = Integer.MAX_VALUE;
    int bestIndex = 0;
    int reach = ball.layer + layer;
    int index;
    for (index = 0; index < 16; index++) {
      int dx = ball.predictions[index].wins - super.x >> 12;
      int dy = ball.predictions[index].losses - super.y >> 12;
      int distSq;
      int dsq = distSq = dx * dx + dy * dy;
      int err;
      if ((err = predictions[index].losses - distSq) < 0)
        err = -err;
      if (err < bestErr) {
        bestErr = err;
        bestIndex = index;
        if (FixedMath.abs(FixedMath.toInt(FixedMath.sqrt(FixedMath.fromInt(dsq)))
            - predictions[index].wins) << 12 <= reach) {
          found = true;
          break;
        }
      }
    }
    startX2 = super.x;
    startY2 = super.y;
    targetX = ball.predictions[bestIndex].wins;
    targetY = ball.predictions[bestIndex].losses;
    targetVx = ball.predictions[bestIndex].ties;
    targetVy = ball.predictions[bestIndex].goals;
    // Without an early stop index ends at 16, so steps is 0 and hasTarget is false while the
    // closest step is still stored.
    steps = 16 - index;
    hasTarget = found;
    return found;
  }

  /**
   * Steps a copy of the ball 16 frames ahead, storing each state before advancing it and damping
   * by owner.table.mask unless gravityDisabled.
   */
  private void predictPath() {
    int minX = -393216 + layer;
    int maxX = 393216 - layer;
    int topY = 1310720 - layer;
    int bottomY = 0 + layer;
    int px = super.x;
    int py = super.y;
    int pvx = super.vx;
    int pvy = vy;
    for (int index = 0; index < 16; index++) {
      predictions[index].wins = px;
      predictions[index].losses = py;
      predictions[index].ties = pvx;
      predictions[index].goals = pvy;
      px += pvx;
      py += pvy;
      if (!gravityDisabled) {
        pvx = FixedMath.mulShift(pvx, owner.table.mask);
        pvy = FixedMath.mulShift(pvy, owner.table.mask);
      }
      // Only one boundary is handled per step; a velocity check prevents reflecting a ball that is
      // already moving back inside.
      if (px < minX && pvx <= 0) {
        px = minX;
        pvx = -pvx;
      } else if (px > maxX && pvx >= 0) {
        px = maxX;
        pvx = -pvx;
      } else if (py > topY && pvy >= 0) {
        // Inside the flipper range at an end the predicted ball stops dead at the end line;
        // elsewhere it bounces.
        if (px >= owner.flippers[0].limbs[0].velocity && px <= owner.flippers[0].limbs[1].velocity) {
          pvx = 0;
          pvy = 0;
          py = topY;
        } else {
          py = topY;
          pvy = -pvy;
        }
      } else if (py < bottomY && pvy <= 0) {
        if (px >= owner.flippers[1].limbs[0].velocity && px <= owner.flippers[1].limbs[1].velocity) {
          pvx = 0;
          pvy = 0;
          py = bottomY;
        } else {
          py = bottomY;
          pvy = -pvy;
        }
      }
    }
  }

  private int chooseAimAngle(boolean nearEdge, boolean blocked) {
    int side0Min = owner.flippers[0].limbs[0].velocity + layer;
    int side0Max = owner.flippers[0].limbs[1].velocity - layer;
    int side1Min = owner.flippers[1].limbs[0].velocity + layer;
    int side1Max = owner.flippers[1].limbs[1].velocity - layer;
    int ballX = owner.balls[0].x;
    // Angles are 12-bit, 0 to 4095; relAngle is the direction from the ball to this player.
    int relAngle = FixedMath.angleBetween(super.x - owner.balls[0].x, super.y - owner.balls[0].y) & 0xfff;
    int aim;
    if (side == 1) {
      if (nearEdge) {
        if (blocked) {
          aim = 3328;
        } else if (ballX < side1Min) {
          aim = 768;
        } else {
          aim = 256;
        }
      } else if (blocked) {
        aim = 2816;
      } else if (ballX > side1Max) {
        aim = 1280;
      } else {
        aim = 1792;
      }
    } else if (nearEdge) {
      if (blocked) {
        aim = 1280;
      } else if (ballX > side0Max) {
        aim = 2816;
      } else {
        aim = 2304;
      }
    } else if (blocked) {
      aim = 768;
    } else if (ballX < side0Min) {
      aim = 3328;
    } else {
      aim = 3840;
    }
    // turn a quarter of the way toward the chosen angle, wrapping around the circle
    int adjusted;
    // Turns along the shorter arc: relAngle 4000 and aim 256 give 256 + 4096 - 4000 = 352, a
    // quarter of that is 88, and 4088 results.
    if (aim - relAngle > 2048) {
      adjusted = -(relAngle + 4096 - aim);
    } else if (relAngle - aim > 2048) {
      adjusted = aim + 4096 - relAngle;
    } else {
      adjusted = aim - relAngle;
    }
    return relAngle + (adjusted >> 2) & 0xfff;
  }

  /**
   * Maps an action id to a key bitmask by owner.mode; in modes 0 and 1 only actions 4 to 7 exist,
   * so ids 0 to 3 return false there.
   */
  private boolean hasAction(int action, int keys) {
    switch (owner.mode) {
      case 0:
      case 1:
        switch (action) {
          case 4:
            if ((keys & 0x1200) != 0)
              return true;
            return false;
          case 5:
            if ((keys & 0x410) != 0)
              return true;
            return false;
          case 6:
            if ((keys & 0x4800) != 0)
              return true;
            return false;
          case 7:
            if ((keys & 0x7e10) != 0)
              return true;
            return false;
        }
        break;
      case 2:
        switch (action) {
          case 0:
            if ((keys & 0x40) != 0)
              return true;
            return false;
          case 1:
            if ((keys & 0x200) != 0)
              return true;
            return false;
          case 2:
            if ((keys & 0x1000) != 0)
              return true;
            return false;
          case 3:
            if ((keys & 0x1240) != 0)
              return true;
            return false;
          case 4:
            if ((keys & 0x4000) != 0)
              return true;
            return false;
          case 5:
            if ((keys & 0x800) != 0)
              return true;
            return false;
          case 6:
            if ((keys & 0x100) != 0)
              return true;
            return false;
          case 7:
            if ((keys & 0x4900) != 0)
              return true;
            return false;
        }
        break;
    }
    return false;
  }

  public final void handleCollision(Seeker other) {
    // Ignores inactive bodies, same-type pairs and others drawn with the alternate sprite, and
    // acts only on overlap.
    if ((super.flags & 1) == 1 && (other.flags & 1) == 1 && !other.useAltSprite && other.type != super.type
        && CollisionSolver.overlaps(this, other)) {
      if (owner.mode == 1) {
        // In mode 1 counts[0] counts contacts while counterY is already 1, otherwise counts[7]
        // keeps the best run and counts[0] restarts.
        if (counterY == 1) {
          GameEngine.getInstance().cursor.counts[0]++;
        } else {
          if (GameEngine.getInstance().cursor.counts[0] > GameEngine.getInstance().cursor.counts[7])
            GameEngine.getInstance().cursor.counts[7] = GameEngine.getInstance().cursor.counts[0];
          GameEngine.getInstance().cursor.counts[0] = 0;
        }
      }
      counterX = other.type;
      counterY = 1;
      if (super.type == 0) {
        if (other.type == 1) {
          // A ball hit by one player makes the other player re-aim its strike.
          owner.balls[2].recallPending = true;
        } else if (other.type == 2) {
          owner.balls[1].recallPending = true;
        }
        int offset;
        if ((offset = other.y - 655360) <= other.layer << 2 && offset >= -(other.layer << 2)) {
          if (other.vy > 0)
            owner.menu.select(2);
        } else {
          owner.menu.select(1);
        }
        // While locked to the hitter, responses alternate between stopping the ball dead with a
        // long delay on the player and a normal response.
        if (holding && ownerId == counterX) {
          owner.collisionSolver.refineContact(this, other);
          if (alternate) {
            owner.collisionSolver.advance(other);
            gravityDisabled = false;
            super.vx = 0;
            super.vy = 0;
            other.delayCounter = GameEngine.getInstance().shotPattern.countLong << 2;
          } else {
            gravityDisabled = false;
            // When this hit was planned by the same player, the planned velocity is applied so the
            // result matches planInterception's prediction.
            if (bounced && lastHitSide == counterX) {
              super.vx = savedVx;
              super.vy = savedVy;
              owner.collisionSolver.advance(other);
            } else {
              owner.collisionSolver.collide(this, other);
            }
          }
          alternate = !alternate;
          bounced = false;
        } else {
          gravityDisabled = false;
          owner.collisionSolver.refineContact(this, other);
          if (bounced && lastHitSide == counterX) {
            super.vx = savedVx;
            super.vy = savedVy;
            owner.collisionSolver.advance(other);
          } else {
            owner.collisionSolver.collide(this, other);
          }
          bounced = false;
        }
      } else {
        owner.collisionSolver.refineContact(this, other);
        owner.collisionSolver.collide(this, other);
      }
      // Any contact ends both bodies' strikes.
      cancelAttack();
      other.cancelAttack();
    }
  }

  public final void handleHit(SceneCamera hit) {
    if ((super.flags & 1) == 1)
      switch (super.type) {
        case 0:
          if (owner.collisionSolver.bounceOffWalls(this, hit.upper)) {
            // A ball wall bounce makes players with a running strike re-aim.
            if (owner.balls[2].stateTimer != 0)
              owner.balls[2].recallPending = true;
            if (owner.balls[1].stateTimer != 0)
              owner.balls[1].recallPending = true;
          }
          break;
        case 1:
          owner.collisionSolver.bounceOffWalls(this, hit.middle);
          break;
        case 2:
          owner.collisionSolver.bounceOffWalls(this, hit.lower);
          break;
      }
  }

  private void resetToIdle() {
    state = 0;
    stateTimer = 0;
    recallPending = false;
    aimType = 1;
  }

  /**
   * Sends a strike to recovery with no time left; an idle body is unchanged.
   */
  public final void cancelAttack() {
    if (state != 0) {
      state = 4;
      stateTimer = 0;
      cooldown = 0;
      recallPending = false;
    }
  }

  private boolean isApproaching(Seeker other) {
    if (side == 0) {
      if (other.y >= super.y)
        return true;
      return false;
    }
    if (other.y <= super.y)
      return true;
    return false;
  }

  private boolean isInWindow() {
    if (owner.balls[0].y > lowerBound && owner.balls[0].y < upperBound)
      return true;
    return false;
  }

  /**
   * Called on the ball with a player as argument: true when the ball's edge reaches into that
   * player's half.
   */
  private boolean isBeyondMidline(Seeker other) {
    if (other.side == 0) {
      if (super.y + super.layer > 655360)
        return true;
    } else if (super.y - super.layer < 655360)
      return true;
    return false;
  }

  private void steerTowardTarget() {
    // Velocity is the offset to the target times gain over 4096: an offset of 40960 with gain 384
    // gives (640 * 384) >> 6 = 3840.
    super.vx = super.frame - super.x;
    super.vy = super.timer - super.y;
    if (slowed) {
      super.vx = (super.vx >> 6) * (phase >> 1) >> 6;
      super.vy = (super.vy >> 6) * (super.delay >> 1) >> 6;
    } else {
      super.vx = (super.vx >> 6) * phase >> 6;
      super.vy = (super.vy >> 6) * super.delay >> 6;
    }
  }

  public final void move() {
    if ((super.flags & 1) == 1) {
      // Velocity is applied first and damped afterward, so this frame's move uses the undamped
      // value.
      super.x += super.vx;
      super.y += super.vy;
      if (!gravityDisabled) {
        super.vx = FixedMath.mul(super.vx, owner.table.mask);
        super.vy = FixedMath.mul(super.vy, owner.table.mask);
      }
    }
  }

  public final void draw(Graphics graphics, int stage) {
    if ((super.flags & 1) == 1)
      switch (stage) {
        // Stage 0 draws the body at its animator's screen position and depth; stage 3 draws the
        // frame2 offset; other stages draw nothing.
        case 0:
          RenderUtil.drawAtProgress(graphics, super.frames, FixedMath.toInt(super.animator.screenPos.x),
              FixedMath.toInt(super.animator.screenPos.y), FixedMath.toInt(super.animator.posZ), 320);
          break;
        case 3:
          RenderUtil.drawItemOffset(graphics, super.frames, FixedMath.toInt(super.animator.screenPos.x),
              FixedMath.toInt(super.animator.screenPos.y), frame2);
          break;
        default:
      }
  }

  public final void setCharging(int dir, boolean on) {
    if (on) {
      charging = true;
      launchDir = dir;
      // Direction 0 starts effect 7 and any other direction effect 8; switching off resets the
      // listener.
      if (launchDir == 0) {
        listener.start(7, this);
      } else {
        listener.start(8, this);
      }
    } else {
      charging = false;
      listener.reset();
    }
  }

  public final void setLock(int ownerId, boolean holding) {
    this.holding = holding;
    if (this.holding) {
      // ownerId is changed only when the lock is engaged, and each engage restarts the alternation
      // with the dead-stop response.
      this.ownerId = ownerId;
      alternate = true;
    }
  }

  public final void setPaused(boolean watching) {
    watchingCrossing = watching;
    // prevY starts at the current y so the first check cannot report a false midline crossing.
    prevY = super.y;
  }

  public final void setAltSprite(boolean useAlt) {
    useAltSprite = useAlt;
    if (useAltSprite) {
      // While the alternate sprite is on, handleCollision skips this body as the other party.
      super.frames = owner.bonusSprite;
    } else {
      super.frames = super.currentFrames;
    }
  }
}

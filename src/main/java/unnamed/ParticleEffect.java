/*
 * Runs a pool of 32 particles for one effect at a time. start resets the pool, copies the preset
 * for the effect type into fields and, for types 0 and 1, projects an actor position to a screen
 * origin. emitAtOrigin or emitFromTarget then spawn bursts through spawnParticle and initParticle,
 * step moves each live particle by the type's motion rule, and render draws the active ones with
 * the sprite. The pool, the remaining count and the running flag are shared by all these paths.
 * When remaining reaches zero, running goes false, and that stops step, render and further emits.
 */
package unnamed;

import javax.microedition.lcdui.Graphics;

public final class ParticleEffect {
  /**
   * Indexed by (age << 4) / lifeFrames, which stays in 0..15 while age < lifeFrames; e.g.
   * lifeFrames 20 and age 10 give index 8 and offset 0, so frames count down and then back up over
   * a life.
   */
  public static final int[] frameTable = { 7, 6, 5, 4, 3, 2, 1, 0, 0, 1, 2, 3, 4, 5, 6, 7 };

  public Particle[] particles;
  public int effectType;
  public int layout;
  public FrameSprite sprite;
  public int originX;
  public int originY;
  public boolean running;
  /**
   * Emission allowance; each non-looping emit subtracts burstSize from it.
   */
  public int budget;
  /**
   * Particles still owed before the effect ends; set from the preset count and decremented on each
   * death or recycled slot.
   */
  public int remaining;
  public int burstSize;
  public int lifeFrames;
  public int spread;
  public int damping;
  public int baseFrame;
  public int velocityRange;
  public int gravityY;
  public boolean looping;

  /**
   * Set by emitFromTarget only for types other than 2, 6 and 9; render for types 7 and 8 reads it,
   * so emitFromTarget must run before those types are drawn.
   */
  private Seeker target;
  /**
   * Scratch camera used by start to turn an actor's position into screen coordinates.
   */
  private Camera physics;

  public ParticleEffect() {
    this.physics = new Camera();
    this.particles = new Particle[32];

    for (int i = 0; i < 32; i++) {
      this.particles[i] = new Particle();
    }

    this.sprite = null;
  }

  /**
   * Changing sprite or layout stops the effect through reset, so start must be called again
   * afterwards.
   */
  public final void setSprite(FrameSprite sprite, int layout) {
    this.sprite = sprite;
    this.layout = layout;
    reset();
  }

  /**
   * Copies every preset field for effectId; the array index is used as given, so effectId must lie
   * within the preset table.
   */
  private void loadEffect(int effectId) {
    this.effectType = effectId;
    this.lifeFrames = PresetTable.presets[effectId].lifeFrames;
    this.budget = PresetTable.presets[effectId].budget;
    this.remaining = PresetTable.presets[effectId].count;
    this.burstSize = PresetTable.presets[effectId].burstSize;
    this.gravityY = PresetTable.presets[effectId].gravity;
    this.spread = PresetTable.presets[effectId].spread;
    this.damping = PresetTable.presets[effectId].damping;
    this.baseFrame = PresetTable.presets[effectId].baseFrame;
    this.velocityRange = PresetTable.presets[effectId].velocityRange;
    this.looping = PresetTable.presets[effectId].looping;
  }

  /**
   * reset runs before loadEffect so no particle from a previous effect survives; types other than
   * 0 and 1 keep the previous originX and originY.
   */
  public final void start(int effectType, Actor actor) {
    reset();
    loadEffect(effectType);

    switch (effectType) {
      case 0: // fall through
      case 1:
        // Copies the actor's animator state, moves it to the actor's start position and projects
        // it with this effect's layout; the resulting screen position becomes the emit origin.
        this.physics.copyFrom(actor.animator);
        this.physics.setPlaneXZ(actor.startX, actor.startY);
        this.physics.project(this.layout);
        this.originX = this.physics.screenPos.x;
        this.originY = this.physics.screenPos.y;
        break;
      default:
        break;
    }

    this.running = true;
  }

  public final void reset() {
    for (int i = 0; i < 32; i++) {
      this.particles[i].active = false;
    }

    this.running = false;
  }

  public final void emitAtOrigin() {
    emit(this.originX, this.originY);
  }

  /**
   * Types 2, 6 and 9 spawn at the target's screen position; every other type spawns at (0, 0) and
   * remembers the target, so render for types 7 and 8 can offset the particles by its position.
   */
  public final void emitFromTarget(Seeker target) {
    if (!this.running) return;

    switch (this.effectType) {
      case 2: // fall through
      case 6: // fall through
      case 9:
        emit(target.animator.screenPos.x, target.animator.screenPos.y);
        break;
      default:
        emit(0, 0);
        this.target = target;
        break;
    }
  }

  private void emit(int originX, int originY) {
    // budget is checked before the subtraction, so the last burst can overdraw: budget 5 with
    // burstSize 4 emits twice, leaving 1 and then -3; looping effects never lower the budget.
    if (this.running && this.budget > 0) {
      if (!this.looping) {
        this.budget -= this.burstSize;
      }

      for (int i = 0; i < this.burstSize; i++) {
        spawnParticle(originX, originY);
      }
    }
  }

  /**
   * Types outside 0..9 match no case and leave the particles untouched.
   */
  public final void step() {
    if (!this.running) return;

    switch (this.effectType) {
      case 0:
        StepPolyGravity();
        break;
      case 1:
        StepLinearGravity();
        break;
      case 2: // fall through
      case 3: // fall through
      case 4: // fall through
      case 9:
        StepLinearDamped();
        break;
      case 5: // fall through
      case 6: // fall through
      case 7: // fall through
      case 8:
        StepPolarDamped();
        break;
    }
  }

  public final void render(Graphics graphics) {
    if (!this.running) return;

    switch (this.effectType) {
      case 7: // fall through
      case 8: {
        // Particles of types 7 and 8 hold offsets from the target, which are added to its current
        // screen position each frame, so the particles follow it.
        int targetX = FixedMath.toInt(this.target.animator.screenPos.x);
        int targetY = FixedMath.toInt(this.target.animator.screenPos.y);

        for (int i = 0; i < 32; i++) {
          Particle particle = this.particles[i];
          if (particle.active) {
            RenderUtil.drawItemOffset(
              graphics,
              sprite,
              targetX + FixedMath.toInt(particle.x),
              targetY + FixedMath.toInt(particle.y),
              particle.frame);
          }
        }

        break;
      }
      default:
        for (int j = 0; j < 32; j++) {
          Particle particle = this.particles[j];
          if (particle.active) {
            RenderUtil.drawItemOffset(
              graphics,
              sprite,
              FixedMath.toInt(particle.x),
              FixedMath.toInt(particle.y),
              particle.frame);
          }
        }
        break;
    }
  }

  /**
   * Takes the first inactive slot; otherwise it remembers the active particle with the greatest
   * age.
   */
  private void spawnParticle(int originX, int originY) {
    int maxAge = 0;
    int oldestIndex = -1;

    for (int index = 0; index < 32; index++) {
      Particle particle = this.particles[index];

      if (particle.active == false) {
        initParticle(this.particles[index], originX, originY);
        // Cleared so that a free slot found after some active ones does not also trigger the
        // recycling below.
        oldestIndex = -1;
        break;
      }

      // The comparison is strictly greater than maxAge, which starts at 0, so particles of age 0
      // are never picked; if all 32 are active with age 0, nothing spawns.
      if (particle.age > maxAge) {
        maxAge = this.particles[index].age;
        oldestIndex = index;
      }
    }

    // With the pool full, non-looping effects overwrite the oldest particle and count it against
    // remaining; looping effects drop the spawn.
    if (oldestIndex != -1 && !this.looping) {
      this.remaining--;
      initParticle(this.particles[oldestIndex], originX, originY);
    }
  }

  /**
   * Resets the age and places the particle at the emit point before the type-specific initializer
   * adds velocity and spread.
   */
  private void initParticle(Particle particle, int originX, int originY) {
    particle.active = true;
    particle.age = 0;
    particle.x = originX;
    particle.y = originY;

    switch (this.effectType) {
      case 0: InitPolarBurst(particle); break;
      case 1: InitLinearBurst(particle); break;
      case 2: // fall through
      case 3: // fall through
      case 4: // fall through
      case 9: InitBiAxialBurst(particle); break;
      case 5: // fall through
      case 6: // fall through
      case 7: // fall through
      case 8: InitRadialBurst(particle); break;
    }
  }

  private void StepPolyGravity() {
    for (int index = 0; index < 32; index++) {
      Particle particle = this.particles[index];
			if (!particle.active) continue;

      // Age grows first, so a particle makes lifeFrames - 1 moves and dies on the step where age
      // reaches lifeFrames.
      particle.age++;
      if (particle.age >= this.lifeFrames) {
        particle.active = false;
        this.remaining--;

        // Ends the whole effect even while other particles are still live.
        if (this.remaining <= 0) {
          this.running = false;
        }
      } else {
        // Position advances with the old velocity; velocity is then scaled by damping, and gravity
        // is added straight to y rather than to vy.
        particle.x += particle.vx;
        particle.y += particle.vy;
        particle.vx = FixedMath.mulShift(particle.vx, this.damping);
        particle.vy = FixedMath.mulShift(particle.vy, this.damping);
        particle.y += this.gravityY;
        particle.frame = this.baseFrame + frameTable[(particle.age << 4) / this.lifeFrames];
      }
    }
  }

  private void StepLinearGravity() {
    for (int i = 0; i < 32; i++) {
      Particle particle = this.particles[i];
			if (!particle.active) continue;

      particle.age++;
      if (particle.age < this.lifeFrames) {
        particle.x += particle.vx;
        particle.y += particle.vy;
        particle.vx = FixedMath.mulShift(particle.vx, this.damping);
        particle.vy = FixedMath.mulShift(particle.vy, this.damping);
        particle.y += this.gravityY;
        // Cycles through eight frames from baseFrame every eight steps, independent of lifeFrames.
        particle.frame = this.baseFrame + (particle.age & 7);
      } else {
        particle.active = false;
        this.remaining--;

        if (this.remaining <= 0) {
          this.running = false;
        }
      }
    }
  }

  private void StepLinearDamped() {
    for (int index = 0; index < 32; index++) {
      Particle particle = this.particles[index];
			if (!particle.active) continue;

      particle.age++;
      if (particle.age >= this.lifeFrames) {
        particle.active = false;
        this.remaining--;

        if (this.remaining <= 0) {
          this.running = false;
        }
      } else {
        particle.x += particle.vx;
        particle.y += particle.vy;
        particle.vx = FixedMath.mulShift(particle.vx, this.damping);
        particle.vy = FixedMath.mulShift(particle.vy, this.damping);
        particle.y += this.gravityY;
        // Maps the life span onto offsets 0..7: lifeFrames 20 and age 10 give 80 / 20 = 4.
        particle.frame = this.baseFrame + ((particle.age << 3) / this.lifeFrames);
      }
    }
  }

  private void StepPolarDamped() {
    for (int i = 0; i < 32; i++) {
      Particle particle = this.particles[i];
			if (!particle.active) continue;

      particle.age++;
      if (particle.age >= this.lifeFrames) {
        particle.active = false;
        this.remaining--;

        // Looping effects keep running when remaining drops to zero or below.
        if (this.remaining <= 0 && !this.looping) {
          this.running = false;
        }
      } else {
        particle.x += particle.vx;
        particle.y += particle.vy;
        particle.vx = FixedMath.mulShift(particle.vx, this.damping);
        particle.vy = FixedMath.mulShift(particle.vy, this.damping);

        // Layout 0 applies gravity along y; any other layout applies it along x.
        if (this.layout == 0) {
          particle.y += this.gravityY;
        } else {
          particle.x += this.gravityY;
        }

        particle.frame = this.baseFrame + ((particle.age << 3) / this.lifeFrames);
      }
    }
  }

  private void InitPolarBurst(Particle particle) {
    particle.vx = 0;
    // The vertical speed is the negated random value masked by velocityRange, so velocityRange
    // works as a bit mask on the random value, not as a bound.
    particle.vy = -(GameEngine.getInstance().randomInt(Integer.MAX_VALUE) & this.velocityRange);
    int randomSpreadX = GameEngine.getInstance().randomInt(Integer.MAX_VALUE);
    // Masking with spread and subtracting spread >> 1 centres the offset: spread 15 yields -7..8.
    particle.x += ((randomSpreadX & this.spread) - (this.spread >> 1));
    particle.frame = 0;
  }

  private void InitLinearBurst(Particle particle) {
    particle.vx = 0;
    // Unlike InitPolarBurst, vy is not negated.
    particle.vy = GameEngine.getInstance().randomInt(Integer.MAX_VALUE) & this.velocityRange;
    int randomSpreadX = GameEngine.getInstance().randomInt(Integer.MAX_VALUE);
    particle.x += randomSpreadX & this.spread;
    // Shift binds tighter than &, so this subtracts (randomSpreadX << 12) & spread from x.
    particle.x -= randomSpreadX << 12 & this.spread;
    particle.y -= FixedMath.fromInt(320) >> 3;
    particle.frame = 0;
  }

  private void InitBiAxialBurst(Particle particle) {
    // Both velocity components are centred masks, e.g. velocityRange 7 gives -3..4 on each axis.
    particle.vx = (GameEngine.getInstance().randomInt(Integer.MAX_VALUE) & this.velocityRange) - (this.velocityRange >> 1);
    particle.vy = (GameEngine.getInstance().randomInt(Integer.MAX_VALUE) & this.velocityRange) - (this.velocityRange >> 1);
    int randomSpreadX = GameEngine.getInstance().randomInt(Integer.MAX_VALUE);
    particle.x += ((randomSpreadX & this.spread) - (this.spread >> 1));
    int randomSpreadY = GameEngine.getInstance().randomInt(Integer.MAX_VALUE);
    particle.y += ((randomSpreadY & this.spread) - (this.spread >> 1));
  }

  private void InitRadialBurst(Particle particle) {
    // Same computation as InitBiAxialBurst, with the frame also reset to 0.
    particle.vx = (GameEngine.getInstance().randomInt(Integer.MAX_VALUE) & this.velocityRange) - (this.velocityRange >> 1);
    particle.vy = (GameEngine.getInstance().randomInt(Integer.MAX_VALUE) & this.velocityRange) - (this.velocityRange >> 1);
    int randomSpreadX = GameEngine.getInstance().randomInt(Integer.MAX_VALUE);
    particle.x += ((randomSpreadX & this.spread) - (this.spread >> 1));
    int randomSpreadY = GameEngine.getInstance().randomInt(Integer.MAX_VALUE);
    particle.y += ((randomSpreadY & this.spread) - (this.spread >> 1));
    particle.frame = 0;
  }
}

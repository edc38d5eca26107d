/*
 * Mutable holder for one particle-effect configuration: life length, speed, emission budget and
 * count, burst size, gravity, spread, damping, base sprite frame, velocity range and a looping
 * flag.
 */
package unnamed;

public final class EffectParams {
  public int lifeFrames;
  public int initialSpeed;
  public int budget;
  public int count;
  public int burstSize;
  public int gravity;
  public int spread;
  public int damping;
  public int baseFrame;
  public int velocityRange;
  public boolean looping;

  /**
   * Arguments are positional in field order, so callers must pass count before burstSize and
   * baseFrame before velocityRange.
   */
  public EffectParams(int lifeFrames, int initialSpeed, int budget, int count, int burstSize, int gravity, int spread,
      int damping, int baseFrame, int velocityRange, boolean looping) {
    this.lifeFrames = lifeFrames;
    this.initialSpeed = initialSpeed;
    this.budget = budget;
    this.count = count;
    this.burstSize = burstSize;
    this.gravity = gravity;
    this.spread = spread;
    this.damping = damping;
    this.baseFrame = baseFrame;
    this.velocityRange = velocityRange;
    this.looping = looping;
  }
}

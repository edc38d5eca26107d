package unnamed;

public final class EffectParams {
  public int lifeFrames;
  public int initialSpeed;
  public int budget;
  public int count;
  public int burstSize;
  public int gravity;
  public int spread;
}

package unnamed;

// One particle of a ParticleEffect.
public final class Particle {
  public boolean active;
  public int age;
  public int x;
  public int y;
  public int vx;
  public int vy;
  public int frame;
}

package unnamed;

// A predicted puck path: the start of each leg and the point where it ends (a wall or the target line).
public final class Path {
  public int[] xs;
  public int[] ys;
  public int[] hitX;
  public int[] hitY;
  public int count;

  public Path() {
    this.xs = new int[4];
    this.ys = new int[4];
    this.hitX = new int[4];
    this.hitY = new int[4];
    this.count = 0;
  }
}

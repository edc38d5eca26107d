/*
 * Mutable two-component integer vector with in-place operations; scaling, length and normalization
 * go through FixedMath.
 */
package unnamed;

public final class Vector2D {
  public int x;
  public int y;

  public Vector2D() {
    this.x = 0;
    this.y = 0;
  }

  public Vector2D(int x, int y) {
    this.x = x;
    this.y = y;
  }

  /**
   * Copies the components, so later changes to either vector do not affect the other.
   */
  public Vector2D(Vector2D clone) {
    this.x = clone.x;
    this.y = clone.y;
  }

  public final void set(int x, int y) {
    this.x = x;
    this.y = y;
  }

  public final void setFrom(Vector2D other) {
    this.x = other.x;
    this.y = other.y;
  }

  public final void scale(int scale) {
    this.x = FixedMath.mulShift(this.x, scale);
    this.y = FixedMath.mulShift(this.y, scale);
  }

  public final int length() {
    return FixedMath.sqrt(FixedMath.mulShift(this.x, this.x) + FixedMath.mulShift(this.y, this.y));
  }

  public final void negate() {
    this.x = -this.x;
    this.y = -this.y;
  }

  public final void normalize() {
    // A zero-length vector is set to zero instead of dividing by zero; otherwise each component is
    // multiplied by 4096 divided by the length.
    int len = FixedMath.sqrt(FixedMath.mulShift(this.x, this.x) + FixedMath.mulShift(this.y, this.y));
    if (len > 0) {
      int invLen = FixedMath.div(4096, len);
      this.x = FixedMath.mul(this.x, invLen);
      this.y = FixedMath.mul(this.y, invLen);
    } else {
      this.x = 0;
      this.y = 0;
    }
  }
}

/*
 * Mutable record with public fields for a rectangle's position and size, plus two characters, a
 * value, a flag and a level.
 */
package unnamed;

public final class Placement {
	public int x;
	public int y;
	public int width;
	public int height;
	public char symbol;
	public char altSymbol;
	public int value;
	public boolean enabled;
	public int level;

	/**
	 * Copies each argument in order, without checks.
	 */
	public Placement(int px, int py, int w, int h, char s, char a, int v, boolean e, int l) {
		x = px;
		y = py;
		this.width = w;
		this.height = h;
		this.symbol = s;
		this.altSymbol = a;
		this.value = v;
		this.enabled = e;
		this.level = l;
	}
}

/*
 * Mutable rectangle whose public position and size all start at zero.
 */
package unnamed;

public final class Rect 
{
	public int x;
	public int y;
	public int width;
	public int height;

	public Rect()
	{
		this.x = 0;
		this.y = 0;
		this.width = 0;
		this.height = 0;
	}
}

/*
 * Keeps four always-present Camera objects that setAll positions together.
 */
package unnamed;

public final class BumperSet
{
	public Camera bodies[] = new Camera[4];

	public BumperSet()
	{
		super();
		for(int i = 0; i < 4; i++)
 		{
			bodies[i] = new Camera();
 		}
	}

	/**
	 * Needs at least four rows, each holding three values.
	 */
	public final void setAll(int positions[][])
	{
		for(int i = 0; i < 4; i++)
			bodies[i].setPosition(positions[i][0], positions[i][1], positions[i][2]);
	}
}

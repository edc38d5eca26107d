/*
 * Holds a spin state whose velocity setStep takes from a shared six-entry speed table.
 */
package unnamed;

public final class SpinTable
{
    public static final int unit = FixedMath.fromInt(3);
    public static int speeds[] = new int[6];
    static 
    {
        // Entries 0 to 4 fall from largest to smallest, each plus unit, and entry 5 is zero.
        speeds[0] = 393216 + unit;
        speeds[1] = 314572 + unit;
        speeds[2] = 235929 + unit;
        speeds[3] = 157286 + unit;
        speeds[4] = 78643 + unit;
        speeds[5] = 0;
    }

    public int velocity;
    public int offset;
    public int start;
    public int reversed;

    public final void init(int velocity, int offset, int start, int reversed)
    {
        this.velocity = velocity;
        this.offset = offset;
        this.start = start;
        this.reversed = reversed;
    }

    public final void setStep(int step)
    {
        if(reversed == 0) {
            velocity = - speeds[step];
        } else {
            velocity = speeds[step];
        }
    }
}

/*
 * Produces a random value from 1 to 4 and repeats it a number of extra times set by the current
 * mode. Tighter modes give longer runs. setMode fills the per-value repeat counts and the public
 * thresholds and also ends any run still under way. nextValue draws a new value only when the
 * current run is spent. countShort, countLong, chanceLow and chanceHigh are only set here.
 */
package unnamed;

public final class ShotPattern
{
    public int mode;
    /**
     * Indexed by the rolled value; slot 0 is never read.
     */
    private int[] counts;
    private int rolled;
    private int remaining;
    public int countShort;
    public int countLong;
    public int chanceLow;
    public int chanceHigh;

    public ShotPattern()
    {
        this.counts = new int[5];
    }
    public final void setMode(int value)
    {
        // Per-mode repeat counts and thresholds
        this.mode = value;
        this.remaining = 0;
        switch (this.mode)
        {
            case 0:
                this.counts[1] = 1;
                this.counts[2] = 1;
                this.counts[3] = 1;
                this.counts[4] = 1;
                this.countShort = 8;
                this.countLong = 8;
                this.chanceHigh = 49152;
                this.chanceLow = 40960;
                break;
            case 1:
                this.counts[1] = 32;
                this.counts[2] = 8;
                this.counts[3] = 4;
                this.counts[4] = 2;
                this.countShort = 3;
                this.countLong = 3;
                this.chanceHigh = 49152;
                this.chanceLow = 49152;
                break;
            case 2:
                this.counts[1] = 16;
                this.counts[2] = 8;
                this.counts[3] = 8;
                this.counts[4] = 8;
                this.countShort = 1;
                this.countLong = 3;
                this.chanceHigh = 49152;
                this.chanceLow = 51200;
                break;
        }
        this.remaining = 0;
        return;
    }

    /**
     * In mode 1, a roll of 1 comes back on 33 calls in a row, the first plus 32 repeats. A mode
     * outside 0–2 keeps the previous counts, which start at zero and give a fresh roll on every
     * call.
     */
    public final int nextValue()
    {
        if (this.remaining != 0)
        {
            // Repeat the current value
            --this.remaining;
        }
        else
        {
            // Roll a new value and how many further calls repeat it
            this.rolled = GameEngine.getInstance().randomInt(4) + 1;
            this.remaining = this.counts[this.rolled];
        }
        return this.rolled;
    }
}

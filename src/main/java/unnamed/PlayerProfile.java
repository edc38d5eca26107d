/*
 * Holds one player's fifteen skill values with a name, level, selection flag and a rating derived
 * from the skills. skills stays null until reset, so setSkill, getSkill, save, load and
 * computeRating all need reset first. save and load write and read the same field order through a
 * DataBuffer, so changing one needs the same change in the other.
 */
package unnamed;

public final class PlayerProfile
{
    private int[] skills;
    public int rating;
    public String name;
    public boolean selected;
    public int level;
    /**
     * One weight per skill. Index 1 is 0, so that skill never changes the rating; with every skill
     * at 1 the rating is 240.
     */
    private static final int[] weights;

    static
    {
        weights = new int[]
        {
            10, 0, 20, 10, 10, 30, 30, 30, 10, 10, 10, 20, 10, 20, 20
        };
    }

    public PlayerProfile()
    {
        this.skills = null;
        this.name = "";
        this.rating = 0;
    }
    /**
     * Creates a fresh zeroed skills array and marks the profile selected; rating is left as it was
     * until computeRating.
     */
    public final void reset(String name)
    {
        this.skills = new int[15];
        for (int i = 0; i < 15; i++)
            this.skills[i] = 0;
        this.selected = true;
        this.level = 0;
        this.name = name;
    }

    public final boolean setSelected(boolean value)
    {
        this.selected = value;
        return this.selected;
    }

    public final int setLevel(int value)
    {
        this.level = value;
        return this.level;
    }

    /**
     * Maps 0–14 to consecutive string-table keys and returns the first string of each. Any other
     * value gives null.
     */
    public static String getPositionName(int value)
    {
        StringTable table = GameEngine.getInstance().stringTable;
        switch (value)
        {
            case 0:
                return table.getStrings('\u00dd')[0];
            case 1:
                return table.getStrings('\u00de')[0];
            case 2:
                return table.getStrings('\u00df')[0];
            case 3:
                return table.getStrings('\u00e0')[0];
            case 4:
                return table.getStrings('\u00e1')[0];
            case 5:
                return table.getStrings('\u00e2')[0];
            case 6:
                return table.getStrings('\u00e3')[0];
            case 7:
                return table.getStrings('\u00e4')[0];
            case 8:
                return table.getStrings('\u00e5')[0];
            case 9:
                return table.getStrings('\u00e6')[0];
            case 10:
                return table.getStrings('\u00e7')[0];
            case 11:
                return table.getStrings('\u00e8')[0];
            case 12:
                return table.getStrings('\u00e9')[0];
            case 13:
                return table.getStrings('\u00ea')[0];
            case 14:
                return table.getStrings('\u00eb')[0];
        }
        return null;
    }

    public final int setSkill(int skill, int value)
    {
        this.skills[skill] = value;
        return value;
    }

    public final int getSkill(int skill)
    {
        return this.skills[skill];
    }

    public final void save(DataBuffer blob)
    {
        for (int i = 0; i < 15; i++)
            blob.writeInt(this.skills[i]);
        blob.writeInt(this.rating);
        blob.writeString(this.name);
        blob.writeBoolean(this.selected);
        blob.writeInt(this.level);
    }
    /**
     * Expects the exact order save wrote: fifteen ints, then rating, name, selected flag and
     * level. Each readValue returns a holder whose matching field is used.
     */
    public final void load(DataBuffer blob)
    {
        StoredValue payload;

        for (int i = 0; i < 15; i++)
        {
            payload = blob.readValue();
            this.skills[i] = payload.intValue;
        }
        payload = blob.readValue();
        this.rating = payload.intValue;
        payload = blob.readValue();
        this.name = payload.stringValue;
        payload = blob.readValue();
        this.selected = payload.boolValue;
        payload = blob.readValue();
        this.level = payload.intValue;
        return;
    }
    /**
     * Recomputes from scratch as the weighted sum of skills times weights.
     */
    public final void computeRating()
    {
        this.rating = 0;
        for (int i = 0; i < 15; i++)
            this.rating += PlayerProfile.weights[i] * this.skills[i];
    }

}

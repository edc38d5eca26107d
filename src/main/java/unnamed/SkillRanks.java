package unnamed;

// Which entry of CursorControl.thresholds ranks each profile skill (-1: the skill has no rank).
public final class SkillRanks
{
    private static final int[] RANK_OF_SKILL =
    {
        0, 1, 2, 3, 4, 5, 6, 7, 8, 9, 10, 11, 12, 13, 14
    };

    public static int lookup(int skill)
    {
        if(skill < 0 || skill >= RANK_OF_SKILL.length)
        {
            return -1;
        }
        return RANK_OF_SKILL[skill];
    }
}

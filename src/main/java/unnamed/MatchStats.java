/*
 * Holds win, loss, tie and goal counts, all starting at zero.
 */
package unnamed;

// Tracks match statistics during gameplay.
public final class MatchStats
{
    public int wins;
    public int losses;
    public int ties;
    public int goals;
    
    public MatchStats()
    {
        this.wins = 0;
        this.losses = 0;
        this.ties = 0;
        this.goals = 0;
    }
}

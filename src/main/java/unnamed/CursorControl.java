package unnamed;

// Statistics of a career match; at its end they go into the selected profile's skills.
public final class CursorControl
{
	// counts[0] current run of mallet-to-mallet hits, [1]..[4] goals off the left, right, far and near wall,
	// [5] direct goals, [6] own goals, [7] best run of the match
	public int[] counts;
	// the value at which a skill reaches its rank (index from SkillRanks.lookup; MAX_VALUE: no rank)
	public int[] thresholds;
	private boolean ready;

	public CursorControl()
	{
		counts = new int[8];
		thresholds = new int[] {
			10, Integer.MAX_VALUE, 10, 50, 20, 10, 10, 5, 5, 10, 7, 1, Integer.MAX_VALUE, 5, 3
		};
		reset();
	}

	public final void reset()
	{
		for(int i = 0; i < counts.length; i++)
			counts[i] = 0;
		ready = false;
	}

	// The result of the match: a the computer's goals, b the player's goals.
	public final void record(int a, int b)
	{
		PlayerProfile profile = GameEngine.getInstance().highScoreTable.slots[GameEngine.getInstance().options.selectedIndex];

		// Every recorded match counts as played, whatever the result.
		add(0, 1);
		add(3, b);
		// A draw counts like a loss: neither adds to the win skills, and the streak in skill 12
		// drops to 0.
		if(b > a) {
			add(2, 1);
			add(-10, b - a);
			add(11, a == 0 ? 1 : 0);
			add(12, 1);
			add(-13, profile.getSkill(12));
			add(14, GameEngine.getInstance().scene.score < 180000 ? 1 : 0);
		}
		else
			profile.setSkill(12, 0);
	}

	// The statistics counted during the match, then the profile's rating.
	public final void finish(int a, int b)
	{
		// The run still going at the final whistle may be the best one, so it is kept before
		// counts[7] is stored below.
		if(counts[0] > counts[7])
			counts[7] = counts[0];
		add(1, counts[6]);
		add(4, counts[5]);
		add(5, counts[1]);
		add(6, counts[2]);
		add(7, counts[3]);
		add(8, counts[4]);
		add(-9, counts[7]);
		GameEngine.getInstance().highScoreTable.slots[GameEngine.getInstance().options.selectedIndex].computeRating();
	}

	// True when a skill reached its rank in this match.
	public final boolean isReady()
	{
		return ready;
	}

	// Adds n to a skill, or with a negative skill number keeps the better value.
	private void add(int skill, int n)
	{
		// Nothing is added for zero, so no rank check happens. Once set, ready stays true until
		// reset().
		if(n != 0 && GameEngine.getInstance().highScoreTable.reachesRank(GameEngine.getInstance().options.selectedIndex, skill, n))
			ready = true;
	}
}

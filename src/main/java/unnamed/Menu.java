package unnamed;

import javax.microedition.lcdui.Graphics;

// The in-match tutorial: scripted puck placements with hint pages, advanced by the player's actions.
public final class Menu
{
	// stage: 0 = no tutorial running, else the step's page, the practice, or the page after it
	private static final int STAGE_PAGE = 1;
	private static final int STAGE_PLAY = 2;
	private static final int STAGE_RESULT = 3;

	// the steps: puck x, y, vx, vy (vx -1: no puck), page text, text when done,
	// event that completes the step (0: the page only), side wall rebound needed before it, (unused)
	private static final Placement[] steps = {
		new Placement(0, 0x60000, -1, 0, '\u00C8', '\u0000', 0, false, 0),
		new Placement(0, 0x58000, 0, 0, '\u00C9', '\u00CE', 1, false, 0),
		new Placement(0, 0x90000, 0, 0, '\u00CA', '\u00CE', 2, false, 0),
		new Placement(0, 0x60000, 0, 0, '\u00CB', '\u00CE', 9, false, 0),
		new Placement(0x38000, 0x60000, 0, 0, '\u00CC', '\u00CE', 9, true, 0),
		new Placement(0, 0x60000, -1, 0, '\u00CD', '\u0000', 0, false, 0)
	};

	private GameScene game;
	public int stage;
	public int selected;	// the running step, 1-based (0: none)
	public int lock;		// non-zero: the player's mallet waits at home
	public PendingAction input;	// input.pending: the page waiting for a key (null: none)
	private TextBanner banner;
	private MenuNode page;
	private boolean visible;
	private boolean done;
	private boolean retry;
	private boolean rebound;
	private int timer;

	public Menu(GameScene game)
	{
		this.game = game;
		input = new PendingAction();
		banner = new TextBanner();
		page = new MenuNode();
		page.configure(0, 80, 240, 160, '\u0000', 0, null, null, null, null, null);
		stage = 0;
		selected = 0;
		lock = 0;
		visible = false;
	}

	public final void setVisible(boolean visible)
	{
		this.visible = visible;
	}

	// Starts the tutorial, unless the player skipped it when restarting the match.
	public final void enable(boolean on)
	{
		if(on && !GameEngine.getInstance().options.tutorialSeen) {
			selected = 1;
			stage = STAGE_PAGE;
			retry = false;
			setVisible(true);
		}
		GameEngine.getInstance().options.tutorialSeen = false;
	}

	public final boolean isOpen()
	{
		return visible && input.pending != null;
	}

	// The puck placement for the round that starts now, null when no tutorial runs.
	public final Placement consumePlacement()
	{
		if(stage == 0)
			return null;

		Placement step = steps[selected - 1];
		rebound = false;
		timer = 0;
		if(retry) {
			retry = false;
			close();
			stage = STAGE_PLAY;
		}
		else {
			showPage(step.symbol);
			stage = STAGE_PAGE;
		}
		return step;
	}

	// Events of the match: 1 puck struck, 2 struck at the centre line, 4/5 left/right wall,
	// 6/7 far/near end wall, 8 goal post, 9 goal in the far goal, 10 goal in the player's goal
	public final void open(int event)
	{
		if(stage != STAGE_PLAY)
			return;

		Placement step = steps[selected - 1];
		switch(event) {
			case 1:
			case 2:
				rebound = false;
				break;

			case 4:
			case 5:
				rebound = true;
				break;

			case 10:
				finishStep(false, '\u00CF');
				return;
		}

		if(event == step.value || (event == 2 && step.value == 1)) {
			if(step.enabled && !rebound)
				finishStep(false, '\u00D0');
			else
				finishStep(true, step.altSymbol);
		}
		else if(event == 9)
			finishStep(false, step.symbol);
	}

	public final void select(int event)
	{
		if(event == 2)
			GameEngine.getInstance().soundBank.playEffect(SoundBank.SOUND_ID_FACEOFF_HIT, false);
		else
			GameEngine.getInstance().soundBank.playEffect(SoundBank.SOUND_ID_PUCK_HIT, false);
		open(event);
	}

	public final void playSound(int event)
	{
		GameEngine.getInstance().soundBank.playEffect(SoundBank.SOUND_ID_WALL_HIT, false);
		open(event);
	}

	// Returns true when the next round is to start.
	public final boolean update(int dt, int pad)
	{
		Seeker puck;

		if(stage == 0)
			return false;

		timer += dt;
		if(stage == STAGE_PLAY) {
			// place the puck again when it came to rest out of the player's reach
			puck = game.balls[0];
			if(puck.y > 0xA0000 && FixedMath.abs(puck.vx) < 0x400 && FixedMath.abs(puck.vy) < 0x400) {
				if(timer >= 3000) {
					retry = true;
					return true;
				}
			}
			else
				timer = 0;
			return false;
		}

		banner.onKey((pad & 4) != 0, (pad & 8) != 0, false, false);
		if(timer < 500 || (pad & 0x200410) == 0)
			return false;

		if(stage == STAGE_PAGE && steps[selected - 1].value != 0) {
			close();
			stage = STAGE_PLAY;
			timer = 0;
			return false;
		}

		if(stage == STAGE_RESULT && !done) {
			retry = true;
			return true;
		}

		// next step, or the match starts
		selected++;
		if(selected > steps.length) {
			close();
			stage = 0;
			selected = 0;
			setVisible(false);
			GameEngine.getInstance().cursor.reset();
			game.hud.start(8, 0, game.frameCounter, game.ballSpriteAlt, game.mode);
		}
		return true;
	}

	public final void paint(Graphics g)
	{
		if(isOpen())
			banner.paint(g);
	}

	private void finishStep(boolean success, char text)
	{
		done = success;
		showPage(text);
		stage = STAGE_RESULT;
	}

	// Shows a page of the string table and holds the play until a key is pressed.
	private void showPage(char text)
	{
		String[] lines = GameEngine.getInstance().stringTable.getStrings(text);
		String s = "";
		for(int i = 0; i < lines.length; i++)
			s += lines[i];

		Stipple.loadStipple(0);
		page.key = text;
		banner.open(page.x, page.y, page.width, page.height, s, 5, 2, null,
			GameEngine.getInstance().stringTable.getStrings('m')[0], false);
		input.pending = page;
		lock = 1;
		timer = 0;
	}

	private void close()
	{
		banner.reset();
		input.clear();
		lock = 0;
	}
}

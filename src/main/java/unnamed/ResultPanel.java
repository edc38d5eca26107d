/*
 * Shows a result or info panel whose text slides in, waits for a key, then slides out. start fills
 * the lines array and the shared message from the string table according to mode and kind, loads a
 * background stipple, and may play a jingle while setting SoundManager.soundEnabled to false.
 * update is called each frame with a key bitmask and moves slide by slideStep; at 0 it waits for
 * keys that reverse the step. Once slide passes slideEnd, update clears mode, restores and stops
 * sound, and returns a code for the caller. paint draws the lines offset by slide.
 */
package unnamed;

import javax.microedition.lcdui.Graphics;

public final class ResultPanel
{
	// Slide-in result panel.
	public static String message = "";
	public int mode = 0;  // 0 = hidden, 1+ = showing specific result type
	public int layout;
	public int kind;
	/**
	 * Offset in pixels that paint multiplies per line; 0 means fully in place.
	 */
	public int slide;
	public int slideStep;
	public int slideEnd;
	public boolean lowerDone;
	public boolean upperDone;
	public boolean finished;
	public int fontId;
	/**
	 * Eleven text slots; the index of each slot fixes where paint draws it, so a slot means the
	 * same thing in every mode.
	 */
	public String[] lines;
	private String[] leftLabels;
	private String[] rightLabels;
	public GameScene game;

	public ResultPanel(GameScene game)
	{
		super();
		this.game = game;
		// Labels start as empty strings so that concatenating them before start assigns real
		// labels never yields the text "null".
		lines = new String[11];
		mode = 0;
		leftLabels = new String[2 + 0];
		rightLabels = new String[2 + 0];
		for(int i = 0; i < 2; i++)
		{
			leftLabels[i] = "";
			rightLabels[i] = "";
		}
	}

	/**
	 * The textAlign argument is stored as fontId and only used by paint for line height. Returns
	 * true on every path.
	 */
	public final boolean start(int mode, int layout, int textAlign, FrameSprite frameSprite, int kind)
	{
		this.mode = mode;
		this.layout = layout;
		fontId = textAlign;
		this.kind = kind;
		String[] info = new String[2 + 0];
		for(int i = 0; i < 2; i++)
			info[i] = "";
		// Clears all 11 slots so text from an earlier panel cannot show through in slots this mode
		// leaves unset.
		for(int i = 0; i < 0x0000000B; ++i)
			lines[i] = "";
		StringTable tables = GameEngine.getInstance().stringTable;
		computeTables(tables);
		// Kinds 0 and 1 get the same labels, kind 2 gets its own set, and any other kind blanks
		// both label arrays.
		switch(kind)
		{
		case 0:
			setBasicLabels(tables, leftLabels);
			break;

		case 1:
			setBasicLabels(tables, leftLabels);
			break;

		case 2:
			setTutorialLabels(tables);
			break;

		default:
			for(int i = 0; i < 2; i++)
			{
				leftLabels[i] = "";
				rightLabels[i] = "";
			}
		}
		switch(mode)
		{
		case 0x00000001:
			Stipple.loadStipple(0x00000001);
			message = tables.getStrings('\u0088')[0];
			if(kind == 2)
			{
				// For kind 2 the stipple just loaded is replaced by stipple 0; only the last
				// loadStipple call takes effect.
				Stipple.loadStipple(0x00000000);
				lines[6] = tables.getStrings('Â')[0];
				lines[7] = tables.getStrings('\u0088')[0];
			}
			// Modes 1 and 2 build from rightLabels, modes 3 and 4 from leftLabels; buildLines uses
			// only index 1 of the array.
			buildLines(rightLabels, kind == 2);
			break;

		case 0x00000002:
			Stipple.loadStipple(0x00000001);
			message = tables.getStrings('\u0088')[0];
			if(kind == 2)
			{
				Stipple.loadStipple(0x00000000);
				lines[6] = tables.getStrings('Â')[0];
				lines[7] = tables.getStrings('\u0088')[0];
			}
			buildLines(rightLabels, kind == 2);
			break;

		case 3:
			message = tables.getStrings('\u0088')[0];
			Stipple.loadStipple(0x00000002);
			if(kind == 2)
			{
				Stipple.loadStipple(0x00000000);
				lines[7] = tables.getStrings('Â')[0];
				lines[6] = tables.getStrings('\u0088')[0];
			}
			buildLines(leftLabels, kind == 2);
			break;

		case 4:
			message = tables.getStrings('\u0088')[0];
			Stipple.loadStipple(0x00000002);
			if(kind == 2)
			{
				Stipple.loadStipple(0x00000000);
				lines[7] = tables.getStrings('Â')[0];
				lines[6] = tables.getStrings('\u0088')[0];
			}
			buildLines(leftLabels, kind == 2);
			break;

		case 5:
			Stipple.loadStipple(0x00000004);
			GameEngine.getInstance().soundBank.playEffect(SoundBank.SOUND_ID_JINGLE_WIN, false);
			// Sound stays off until update sees the panel leave, so the jingle is not cut by other
			// effects.
			SoundManager.soundEnabled = false;
			message = tables.getStrings('\u0086')[0];
			lines[7] = tables.getStrings('\u0086')[0];
			lines[6] = tables.getStrings('\u0087')[0];
			buildTitle();
			buildScores();
			break;

		case 6:
			Stipple.loadStipple(0x00000003);
			message = tables.getStrings('\u0087')[0];
			if(kind == 2)
			{
				Stipple.loadStipple(0x00000000);
				GameEngine.getInstance().soundBank.playEffect(SoundBank.SOUND_ID_JINGLE_WIN, false);
				SoundManager.soundEnabled = false;
			} else
			{
				GameEngine.getInstance().soundBank.playEffect(SoundBank.SOUND_ID_JINGLE_LOSE, false);
				SoundManager.soundEnabled = false;
			}
			lines[7] = tables.getStrings('\u0087')[0];
			lines[6] = tables.getStrings('\u0086')[0];
			buildTitle();
			buildScores();
			break;

		case 7:
			lines[1] = tables.getStrings('º')[0];
			lines[2] = tables.getStrings('º')[0];
			lines[8] = tables.getStrings('»')[0];
			lines[4] = tables.getStrings('\u008a')[0] + "4" + tables.getStrings('\u008a')[1];
			lines[5] = tables.getStrings('\u008a')[0] + "6" + tables.getStrings('\u008a')[1];
			break;

		case 8:
			Stipple.loadStipple(0x00000000);
			GameEngine.getInstance().soundBank.playEffect(SoundBank.SOUND_ID_JINGLE_STARTGAME, false);
			SoundManager.soundEnabled = false;
			switch(kind)
			{
			default:
				break;

			case 0x00000000:
			case 0x00000001:
				message = tables.getStrings('\u0099')[0];
				lines[0] = tables.getStrings('\u0098')[0];
				break;

			case 0x00000002:
				lines[7] = tables.getStrings('\u0099')[0];
				lines[6] = tables.getStrings('\u0099')[0];
				break;
			}
			break;

		case 9:
			Stipple.loadStipple(0x00000004);
			message = tables.getStrings('Æ')[0];
			lines[0] = tables.getStrings('Æ')[0] + rightLabels[0] + tables.getStrings('Æ')[1];
			lines[2] = tables.getStrings('Ç')[0];
			GameEngine.getInstance().soundBank.playEffect(SoundBank.SOUND_ID_JINGLE_STATS, false);
			SoundManager.soundEnabled = false;
			break;

		case 10:
			message = tables.getStrings('Ã')[0];
			// A tie in bounceCount between balls 1 and 2 gets one string; otherwise the side whose
			// ball reached 6 is named and the opposite lines[6] or lines[7] is lowercased.
			if(game.balls[1].bounceCount == game.balls[2].bounceCount)
				lines[0] = tables.getStrings('Å')[0];
			else
			{
				lines[0] = tables.getStrings('Ä')[0] + 
				(game.balls[1].bounceCount == 6 ? leftLabels[0]
				 : rightLabels[0]) + tables.getStrings('Ä')[1];
				lines[7] = tables.getStrings('Ã')[0];
				lines[6] = tables.getStrings('Ã')[0];
				if(game.balls[1].bounceCount == 6)
					lines[6] = lines[6].toLowerCase();
				else
					lines[7] = lines[7].toLowerCase();
			}
			if(kind == 2)
				lines[8] = lines[0];
			break;
		}
		// Slide trace: 260 drops by 30 per frame to 20, then the next step goes to -10 and update
		// clamps it to 0. After a key reverses the step to +30, it climbs to 270, which is at
		// least slideEnd 261, so the panel leaves.
		slide = 260;
		slideStep = -30;
		slideEnd = slide + 1;
		upperDone = false;
		lowerDone = false;
		finished = false;
		return true;
	}

	private void computeTables(StringTable tables)
	{
		lines[4] = tables.getStrings('À')[0] + "4" + tables.getStrings('À')[1];
		lines[5] = tables.getStrings('À')[0] + "6" + tables.getStrings('À')[1];
	}

	private void setTutorialLabels(StringTable tables0)
	{
		leftLabels[0] = tables0.getStrings('`')[0];
		rightLabels[0] = tables0.getStrings('a')[0];
		leftLabels[1] = tables0.getStrings('`')[0];
		rightLabels[1] = tables0.getStrings('a')[0];
	}

	private void setBasicLabels(StringTable tables, String[] leftLabels2)
	{
		leftLabels2[0] = tables.getStrings('g')[0];
		rightLabels[0] = tables.getStrings('h')[0];
		leftLabels2[1] = tables.getStrings('e')[0];
		rightLabels[1] = tables.getStrings('f')[0];
	}

	private void buildLines(String[] players, boolean isTutorial)
	{
		StringTable tables = GameEngine.getInstance().stringTable;
		int i = -1;
		int j = 0;
		lines[++i] = players[++j] + " " + tables.getStrings('i')[0];
		switch(layout)
		{
		case 1:
			lines[++i] = tables.getStrings('b')[0];
			lines[++i] = lines[--i];
			i++;
			break;

		case 2:
			lines[++i] = tables.getStrings('d')[0];
			lines[++i] = lines[--i];
			i++;
			break;

		case 3:
			if(isTutorial)
				lines[++i] = tables.getStrings('}')[0];
			else
				lines[++i] = tables.getStrings('c')[0];
			if(isTutorial)
				lines[++i] = tables.getStrings('c')[0];
			else
				lines[++i] = lines[--i];
			i++;
			break;

		case 4:
			if(isTutorial)
				lines[++i] = tables.getStrings('c')[0];
			else
				lines[++i] = tables.getStrings('}')[0];
			if(isTutorial)
				lines[++i] = tables.getStrings('}')[0];
			else
				lines[++i] = lines[--i];
			i++;
			break;

		case 5:
			if(isTutorial)
				lines[++i] = tables.getStrings('\u007f')[0];
			else
				lines[++i] = tables.getStrings('~')[0];
			if(isTutorial)
				lines[++i] = tables.getStrings('~')[0];
			else
				lines[++i] = lines[--i];
			i++;
			break;

		case 6:
			if(isTutorial)
				lines[++i] = tables.getStrings('~')[0];
			else
				lines[++i] = tables.getStrings('\u007f')[0];
			if(isTutorial)
				lines[++i] = tables.getStrings('\u007f')[0];
			else
				lines[++i] = lines[--i];
			i++;
			break;

		default:
			break;
		}
		// The score is shown as minutes and seconds: 125000 gives 125000/60000 = 2 and
		// (125000/1000)%60 = 5, padded to "2:05".
		int b = game.score;
		int minNdex = b / 60000;
		lines[3] = minNdex + ":" + RenderUtil.padNumber((b / 1000) % 60, 2) + " " + tables.getStrings('k')[0];
		buildScores();
	}

	/**
	 * Used by modes 5 and 6 instead of buildLines: sets the title slot and the time line but no
	 * per-player lines.
	 */
	private void buildTitle()
	{
		StringTable tables = GameEngine.getInstance().stringTable;
		lines[0] = tables.getStrings('l')[0];
		int b = game.score;
		int minNdex = b / 60000;
		lines[3] = minNdex + ":" + RenderUtil.padNumber((b / 1000) % 60, 2) + " " + tables.getStrings('k')[0];
	}

	/**
	 * Kind 2 lists the left label with ball 1 first; other kinds list the right label with ball 2
	 * first.
	 */
	private void buildScores()
	{
		if(kind == 2)
			lines[8] = leftLabels[0] + " " + game.balls[1].bounceCount + " " + rightLabels[0] + " " + game.balls[2].bounceCount;
		else
			lines[8] = rightLabels[0] + " " + game.balls[2].bounceCount + " " + leftLabels[0] + " " + game.balls[1].bounceCount;
	}

	/**
	 * p is a key bitmask. The return value is 0 while the panel is hidden or still moving, or when
	 * mode 8 or 10 ends. Otherwise it is a code chosen by the mode that just finished.
	 */
	public final int update(int p)
	{
		StringTable tables = GameEngine.getInstance().stringTable;
		if(mode == 0)
			return 0;
		// Step is applied before the checks, so while waiting at 0 the offset briefly goes to -30
		// and is clamped back each frame.
		if((slide += slideStep) >= slideEnd)
		{
			// Sound is re-enabled as the panel ends, undoing what start turned off with the
			// jingle.
			SoundManager.soundEnabled = true;
			switch(mode)
			{
			case 0x00000000:
			default:
				break;

			case 0x00000001:
				mode = 0;
				GameEngine.getInstance().soundManager.stopAllSounds();
				return 0x00000006;

			case 0x00000002:
				mode = 0;
				GameEngine.getInstance().soundManager.stopAllSounds();
				return 0x00000001;

			case 0x00000003:
				mode = 0;
				GameEngine.getInstance().soundManager.stopAllSounds();
				return 0x00000006;

			case 0x00000004:
				mode = 0;
				GameEngine.getInstance().soundManager.stopAllSounds();
				return 0x00000002;

			case 0x00000005:
				mode = 0;
				GameEngine.getInstance().soundManager.stopAllSounds();
				return 0x00000003;

			case 0x00000006:
				mode = 0;
				GameEngine.getInstance().soundManager.stopAllSounds();
				return 0x00000003;

			case 0x00000009:
				mode = 0;
				GameEngine.getInstance().soundManager.stopAllSounds();
				return 0x00000007;

			case 7:
				mode = 0;
				GameEngine.getInstance().soundManager.stopAllSounds();
				// finished is set only by the mode 7 key path below, which turns the exit code
				// from 4 into 5.
				if(finished)
				{
					return 0x00000005;
				} else
					return 0x00000004;
			case 0x00000008:
				mode = 0;
				GameEngine.getInstance().soundManager.stopAllSounds();
				break;

			case 10:
				mode = 0;
				GameEngine.getInstance().soundManager.stopAllSounds();
				break;
			}
		} else
		if(slide <= 0)
		{
			slide = 0;
			switch(kind)
			{
			// Kind 2 needs one press of each of bits 0x200 and 0x800: the first press marks its
			// side done and rewrites that side's line, and the second press, seeing the other side
			// marked, reverses the slide. Pressing the same bit twice does not reverse it.
			case 0x00000002:
				if((p & 0x00000200) != 0)
					if(lowerDone)
						slideStep = -slideStep;
					else
					{
						upperDone = true;
						lines[4] = tables.getStrings('Á')[0] + tables.getStrings('a')[0] + tables.getStrings('Á')[1];
					}
				if((p & 0x00000800) != 0)
					if(upperDone)
						slideStep = -slideStep;
					else
					{
						lowerDone = true;
						lines[5] = tables.getStrings('Á')[0] + tables.getStrings('`')[0] + tables.getStrings('Á')[1];
					}
				if(mode == 7 && (p & 0x00000020) != 0)
				{
					finished = true;
					slideStep = -slideStep;
				}
				break;

			default:
				// Any of the bits in this mask starts the slide-out for kinds other than 2.
				if((p & 0x00200410) != 0)
					slideStep = -slideStep;
				break;
			}
		}
		return 0;
	}

	/**
	 * Kinds 0 and 1 draw centred text; each line moves in from alternating sides at 2 or 3 times
	 * slide, so every line lands in place together when slide reaches 0. The soft-key hint is
	 * drawn only then. Kind 2 draws two mirrored columns, one at x offsets from 0 and one from 240
	 * minus the same offsets, each line shifted vertically by slide.
	 */
	public final void paint(Graphics g)
	{
		StringTable tables = GameEngine.getInstance().stringTable;
		if(mode == 0)
			return;
		int height = GameEngine.getInstance().textRenderer.getLineHeight(fontId);
		GameEngine.getInstance().textRenderer.getCapWidth(fontId);
		g.setColor(0x00FFFFFF);
		switch(kind)
		{
		default:
			break;

		case 0x00000000:
		case 0x00000001:
			GameEngine.getInstance().textRenderer.drawText(g, 0, message, 120 - (slide << 1), 120 + 0 * height, 2);
			GameEngine.getInstance().textRenderer.drawText(g, 0, lines[0], 120 - (slide << 1), 160 + 0 * height, 2);
			GameEngine.getInstance().textRenderer.drawText(g, 0, lines[2], 120 + (slide << 1), 160 + 1 * height, 2);
			GameEngine.getInstance().textRenderer.drawText(g, 0, lines[8], 120 - slide * 3, 160 + (height << 1), 2);

			GameEngine.getInstance().textRenderer.drawText(g, 0, lines[3], 120 + slide * 3, 160 + (height << 2), 2);
			if(slide != 0)
				break;
			GameEngine.getInstance().textRenderer.drawText(g, 0, tables.getStrings('m')[0], 0, 320 - height, 1);
			break;

		case 0x00000002:
			GameEngine.getInstance().textRenderer.drawText(g, 2, lines[6], height << 2, 160 - (slide << 1), 2);
			GameEngine.getInstance().textRenderer.drawText(g, 2, lines[1], height * 3, 160 + (slide << 1), 2);
			GameEngine.getInstance().textRenderer.drawText(g, 2, lines[8], height << 1, 160 - slide * 3, 2);
			GameEngine.getInstance().textRenderer.drawText(g, 2, lines[3], height * 1, 160 + slide * 3, 2);
			GameEngine.getInstance().textRenderer.drawText(g, 2, lines[4], height * 0, 160 - (slide << 2), 2);
			GameEngine.getInstance().textRenderer.drawText(g, 1, lines[7], 240 - (height << 2), 160 - (slide << 1), 2);
			GameEngine.getInstance().textRenderer.drawText(g, 1, lines[2], 240 - height * 3, 160 + (slide << 1), 2);
			GameEngine.getInstance().textRenderer.drawText(g, 1, lines[8], 240 - (height << 1), 160 - slide * 3, 2);
			GameEngine.getInstance().textRenderer.drawText(g, 1, lines[3], 240 - height * 1, 160 + slide * 3, 2);
			GameEngine.getInstance().textRenderer.drawText(g, 1, lines[5], 240 - height * 0, 160 - (slide << 2), 2);
			break;
		}
	}

	public final boolean isActive()
	{
		if(mode != 0)
			return true;
		return false;
	}

}

/*
 * Breaks a string into lines that fit a pixel width and shows as many as the box height allows,
 * from topLine down. setText must run first: it measures with the engine's TextRenderer, fixes
 * position, font and line step, resets the scroll, and builds the lines that paint, isAtBottom and
 * both scroll methods read.
 */
package unnamed;

import java.util.Vector;

import javax.microedition.lcdui.Graphics;

public final class ScrollController
{
	// Word-wrapped text in a box, scrolled a line at a time.

	public final void setText(String text, int width, int height, int x, int y, int fontId, int lineGap)
	{
		TextRenderer font = GameEngine.getInstance().textRenderer;
		this.x = x;
		this.y = y;
		this.fontId = fontId;
		lineStep = font.getLineHeight(fontId) + lineGap;
		// Whole lines that fit, never fewer than one: height 100 with a step of 12 gives 8, and a
		// box lower than one step still shows one line.
		visibleLines = height / lineStep;
		if(visibleLines < 1)
			visibleLines = 1;
		topLine = 0;
		Vector wrapped = new Vector();
		int start = 0;
		// The <= makes a text ending in '\n' add a last empty line, and an empty text give one
		// empty line.
		while(start <= text.length())
		{
			// Each '\n' ends a paragraph, which is wrapped at its spaces
			int end = text.indexOf('\n', start);
			if(end < 0)
				end = text.length();
			int lineStart = start;
			int breakAt = -1;
			int pos = start;
			while(pos < end)
			{
				if(text.charAt(pos) == ' ')
					breakAt = pos;
				// Width from the line start through pos; once too wide, the line ends at the last
				// space after its start, and that space is dropped.
				if(font.getSubstringWidth(fontId, text, lineStart, pos - lineStart + 1) > width)
				{
					if(breakAt > lineStart)
					{
						wrapped.addElement(text.substring(lineStart, breakAt));
						lineStart = breakAt + 1;
					}
					else
					{
						// A single character wider than the box gets a line of its own, so pos
						// always moves on and the loop ends.
						if(pos == lineStart)
							pos++;
						wrapped.addElement(text.substring(lineStart, pos));
						lineStart = pos;
					}
					pos = lineStart;
					breakAt = -1;
					continue;
				}
				pos++;
			}
			wrapped.addElement(text.substring(lineStart, end));
			start = end + 1;
		}
		lines = new String[wrapped.size()];
		wrapped.copyInto(lines);
	}

	public final void paint(Graphics g)
	{
		TextRenderer font = GameEngine.getInstance().textRenderer;
		for(int i = 0; i < visibleLines && topLine + i < lines.length; i++)
			font.drawText(g, fontId, lines[topLine + i], x, y + i * lineStep, 0);
	}

	public final int getTopLine()
	{
		return topLine;
	}

	public final boolean isAtBottom()
	{
		// Already true at topLine 0 when all lines fit; scrollDown stops here.
		return topLine + visibleLines >= lines.length;
	}

	public final void scrollUp()
	{
		if(topLine > 0)
			topLine--;
	}

	public final void scrollDown()
	{
		if(!isAtBottom())
			topLine++;
	}

	private String[] lines;
	private int topLine;
	private int visibleLines;
	private int lineStep;
	private int x;
	private int y;
	private int fontId;
}

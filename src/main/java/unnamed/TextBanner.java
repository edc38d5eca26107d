/*
 * Wraps a ScrollController to show a block of text inside a box, with optional footer and subtitle
 * strings on the bottom screen line and bobbing arrows when more text lies above or below. open
 * must run before paint or onKey do anything; reset drops the scroller so both become no-ops
 * again. onKey scrolls on up or down and returns 1 to 4 for the key handled, or 0 for none.
 */
package unnamed;

import javax.microedition.lcdui.Graphics;

public final class TextBanner
{
	// Scrolling text panel with up/down arrows and soft-key labels.

	public TextBanner()
	{
		super();
		scroller = null;
		box = new Rect();
	}

	public final void reset()
	{
		scroller = null;
	}

	public final void open(int x, int y, int width, int height, 
                    String text, int fontId, int l, String s2, String s3, boolean bFlipLabel)
	{
		scroller = new ScrollController();
		this.fontId = fontId;
		lineGap = l;
		subtitle = s2;
		footer = s3;
		phase = 0;
		int w = GameEngine.getInstance().textRenderer.getCapWidth(fontId);
		int h = GameEngine.getInstance().textRenderer.getLineHeight(fontId);
		box.x = x;
		box.y = y;
		box.width = width;
		box.height = height;
		// The text area leaves two line heights plus 4 pixels and is rounded down to whole lines.
		// With a box height of 200 and a line height of 20: (200-40-4)/20 = 7 lines, so 140
		// pixels.
		int height2 = (box.height - 2 * h - 4) / h;
		height2 *= h;
		centerX = box.x + (box.width >> 0x00000001);
		topY = box.y + 6;
		textX = centerX;
		bottomY = box.y + box.height - h + 3;
		// Shift binds after subtraction, so the text area is centred vertically: with the numbers
		// above it starts 30 pixels below box.y, and it is inset by half a cap width on each side.
		scroller.setText(text, box.width - w, height2, box.x + (w >> 0x00000001), box.y + (box.height - height2 >> 0x00000001), fontId, lineGap);
	}

	public final void paint(Graphics g)
	{
		if(scroller == null)
			return;
		scroller.paint(g);
		// The footer is drawn at the left of the bottom screen line and the subtitle at the right,
		// each half a cap width from the edge.
		if(footer != null)
		{
			int w = GameEngine.getInstance().textRenderer.getCapWidth(fontId);
			int h = GameEngine.getInstance().textRenderer.getLineHeight(fontId);
			GameEngine.getInstance().textRenderer.drawText(g, 0, footer, w >> 1, 320 - h, 0x00000001);
		}
		if(subtitle != null)
		{
			int w = GameEngine.getInstance().textRenderer.getCapWidth(fontId);
			int h = GameEngine.getInstance().textRenderer.getLineHeight(fontId);
			GameEngine.getInstance().textRenderer.drawText(g, 0, subtitle, 240 - (w >> 1), 320 - h, 0x00000004);
		}
		// phase advances 239 per paint and wraps within 0 to 4095, so the arrows bob continuously
		// without the value growing.
		phase += 239;
		phase &= 0x00000FFF;
		int icon = FixedMath.sin(phase) >> 0x0000000B;
		if(scroller.getTopLine() != 0)
		{
			// Only downward motion of the top arrow is halved; the bottom arrow subtracts icon, so
			// the two move in opposite directions.
			if(icon > 0)
				icon >>= 1;
			FrameSprite g2 = GameEngine.getInstance().fontTable.getFont(0);
			RenderUtil.drawItemOffset(g, g2, centerX - g2.getOriginX(0), topY + icon + 7, 0);
		}
		if(!scroller.isAtBottom())
		{
			FrameSprite g2 = GameEngine.getInstance().fontTable.getFont(0);
			RenderUtil.drawItemOffset(g, g2, textX - g2.getOriginX(1), bottomY - icon, 1);
		}
	}

	public final int onKey(boolean keyUp, boolean keyDown, boolean keyLeft, boolean keyRight)
	{
		if(scroller == null)
			return 0;
		if(keyUp)
		{
			scroller.scrollUp();
			return 1;
		}
		if(keyDown)
		{
			scroller.scrollDown();
			return 2;
		}
		if(keyLeft)
			return 3;
		if(keyRight)
			return 4;
		return 0;
	}

	/**
	 * Null until open runs; paint and onKey test it to decide whether the banner is active.
	 */
	public ScrollController scroller = null;
	private int fontId;
	public Rect box;
	public int lineGap;
	public String subtitle;
	public String footer;
	public int phase;  // accumulator for the arrow bobbing sine
	public int centerX;
	public int topY;
	public int textX;
	public int bottomY;
}

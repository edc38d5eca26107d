/*
 * Holds one shared image that loadStipple replaces with one of five resource images chosen by mode
 * 0 to 4; any other mode leaves the current image in place. fillTiled then repeats whatever image
 * is held across an area in 16-pixel steps. Because the field is static, each load affects every
 * caller that draws it.
 */
package unnamed;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public final class Stipple
{
	public static Image stipple = null;

	/**
	 * The field is set to null before each load, so a failed load leaves no image instead of the
	 * previous one, and the exception is only printed.
	 */
	public static void loadStipple(int mode)
	{
        switch(mode)
        {
            default:
            break;

            case 0:
            try
            {
                stipple = null;
                stipple = Image.createImage("/res/stipple.png");
                return;
            }
            catch(Exception e)
            {
                e.printStackTrace();
            }
            return;

            case 1:
            try
            {
                stipple = null;
                stipple = Image.createImage("/res/stipple2.png");
                return;
            }
            catch(Exception e)
            {
                e.printStackTrace();
            }
            return;

            case 2:
            try
            {
                stipple = null;
                stipple = Image.createImage("/res/stipple3.png");
                return;
            }
            catch(Exception e)
            {
                e.printStackTrace();
            }
            return;

            case 3:
            try
            {
                stipple = null;
                stipple = Image.createImage("/res/stipple4.png");
                return;
            }
            catch(Exception e)
            {
                e.printStackTrace();
            }
            return;

            case 4:
            try
            {
                stipple = null;
                stipple = Image.createImage("/res/stipple5.png");
                return;
            }
            catch(Exception e)
            {
                e.printStackTrace();
            }
            break;
        }
    }

	/**
	 * Creating an instance also clears the shared static image.
	 */
	public Stipple()
	{
		super();
		stipple = null;
	}

	/**
	 * Tiles start at the origin and continue while the position is below the limit, so the covered
	 * area is rounded up to whole tiles. A width of 240 gives 15 columns; a width of 250 gives 16,
	 * the last reaching 256.
	 */
	public static void fillTiled(Graphics g, int width, int height)
	{
		int tileW = 16;
		int tileH = 16;
		int ty = 0;
		while(ty < height)
		{
			int tx = 0;
			while(tx < width)
			{
				RenderUtil.drawImage(g, stipple, tx, ty);
				tx += tileW;
			}
			ty += tileH;
		}
	}
}

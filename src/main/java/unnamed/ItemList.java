/*
 * Wraps FrameSprite objects made from SaveData in insertion order, giving each an index and
 * running loadImage or unload over all.
 */
package unnamed;

import java.util.Vector;

public final class ItemList
{
	private Vector items = new Vector();

	public ItemList()
	{
		super();
	}

	public final void tickAll()
	{
		for(int i = 0; i < items.size(); i++)
		{
			FrameSprite sprite = (FrameSprite)items.elementAt(i);
			sprite.loadImage();
		}
	}

	public final void resetAll()
	{
		for(int i = 0; i < items.size(); i++)
		{
			FrameSprite sprite = (FrameSprite)items.elementAt(i);
			sprite.unload();
		}
	}

	public final int addItem(SaveData saveData)
	{
		FrameSprite sprite = new FrameSprite();
		sprite.setData(saveData);
		items.addElement(sprite);
		// Indices start at 0, and no method removes items, so a returned index stays valid.
		return items.size() - 1;
	}

	public final FrameSprite get(int index)
	{
		if(index >= 0 && index < items.size())
			return (FrameSprite)items.elementAt(index);
		// An out-of-range index gives null rather than an exception.
		return null;
	}
}

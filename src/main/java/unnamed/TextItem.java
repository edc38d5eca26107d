/*
 * Holds a string with visible, dirty and highlighted flags; a new item starts empty, visible and
 * dirty, and clearDirty resets only dirty.
 */
package unnamed;

// A text entry which can be updated.
public final class TextItem
{
    public String  text;
    public boolean visible;
    public boolean dirty;
    public boolean highlighted;
    
    public TextItem()
    {
        this.text = "";
        this.visible = true;
        this.dirty = true;
        this.highlighted = false;
    }
    
    public final void clearDirty()
    {
        this.dirty = false;
    }

}

/*
 * Describes one menu entry: its rectangle, a key, an action code and links to neighbouring nodes
 * for up, down, left, right and back navigation, all set together by configure.
 */
package unnamed;

// A node in a navigable menu.
public final class MenuNode
{
    public int x;
    public int y;
    public int width;
    public int height;  
    
    public char key;    
    
    public int action;
    
    public MenuNode up;
    public MenuNode down;
    public MenuNode left;
    public MenuNode right;
    public MenuNode back;
    
    public MenuNode()
    {
        this.up = null;
        this.down = null;
        this.left = null;
        this.right = null;
        this.back = null;
        
        // (char) 65535 is U+FFFF, so a node not yet configured has this key, and its links stay
        // null until configure.
        this.key = (char) 65535;
    }
    
    public final void configure(int x, int y, int width, int height, char key, int action, MenuNode up, MenuNode down, MenuNode left, MenuNode right, MenuNode back)
    {
        this.x = x;
        this.y = y;
        this.width = width;
        this.height = height;
        this.key = key;
        this.action = action;
        this.up = up;
        this.down = down;
        this.left = left;
        this.right = right;
        this.back = back;
    }
}

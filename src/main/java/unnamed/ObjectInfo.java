/*
 * Mutable record holding an integer type, owner and target MenuNode references, active and visible
 * flags, a phase, and an origin point with an extent.
 */
package unnamed;

public final class ObjectInfo
{
    public int type;
    public MenuNode owner;
    public MenuNode target;
    public boolean active;
    public boolean visible;
    public int phase;
    public int originX;
    public int originY;
    public int extent;

    /**
     * Leaves both node references null, while the numeric and boolean fields keep the Java
     * defaults of zero and false.
     */
    public ObjectInfo()
    {
        this.owner = null;
        this.target = null;
    }
    public ObjectInfo(int type, MenuNode owner, MenuNode target, boolean activate, boolean visible, int phase, int originX, int originY, int extent)
    {
        this.type = type;
        this.owner = owner;
        this.target = target;
        this.active = activate;
        this.visible = visible;
        this.phase = phase;
        this.originX = originX;
        this.originY = originY;
        this.extent = extent;
    }
}

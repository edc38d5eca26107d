/*
 * Holds a menu node and an index awaiting handling; clear resets them to null and -1.
 */
package unnamed;

public final class PendingAction {

    public MenuNode pending;

    public int index;

    public PendingAction() {
        this.pending = null;
        this.clear();
    }

    public final void clear() {
        this.pending = null;
        this.index = -1;
    }

}

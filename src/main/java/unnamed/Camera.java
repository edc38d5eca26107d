/*
 * Keeps an integer camera position and turns it into screen coordinates held in screenPos. project
 * picks one of two mappings by index and uses viewX, viewY and viewZ as scratch values between its
 * steps.
 */
package unnamed;

public final class Camera {

    public int posX;
    public int posY;
    public int posZ;

    public Vector2D screenPos = new Vector2D();

    private int viewX;
    private int viewY;
    private int viewZ;

    public Camera() {
        this.posX = 0;
        this.posY = 0;
        this.posZ = 0;
    }

    /**
     * Copies position and screenPos only; the scratch view fields are not copied because project
     * rewrites them before reading them.
     */
    public final void copyFrom(Camera other) {
        this.posX = other.posX;
        this.posY = other.posY;
        this.posZ = other.posZ;
        this.screenPos.setFrom(other.screenPos);
    }

    public final void setPosition(int x, int y, int z) {
        this.posX = x;
        this.posY = y;
        this.posZ = z;
    }

    /**
     * Moves only in the X–Z plane; posY keeps its value.
     */
    public final void setPlaneXZ(int x, int z) {
        this.posX = x;
        this.posZ = z;
    }

    /**
     * Any index other than 0 or 3 leaves screenPos unchanged.
     */
    public final void project(int index) {
        switch (index) {
            case 0:
                this.viewZ = FixedMath.mulShift(this.posZ, 428);
                this.viewZ += 294912;

                this.viewY = FixedMath.mulShift(this.posZ, 4064);

                // viewX is reused for both axes, so screenPos.x must be taken from it before the Y
                // step overwrites it.
                this.viewX = FixedMath.mulShift(this.posX, 348160);
                this.viewX = FixedMath.divShift(this.viewX, this.viewZ);
                this.screenPos.x = this.viewX + (FixedMath.fromInt(240) >> 1);

                this.viewX = FixedMath.mulShift(this.posY - this.viewY, 335872);
                this.viewX = FixedMath.divShift(this.viewX, this.viewZ);
                this.screenPos.y = this.viewX + (FixedMath.fromInt(320) >> 1) + 4096;
                break;
        
            // Mapping 3 does no depth division and ignores posY: x comes from posZ measured back
            // from 1310720, and y from the negated posX.
            case 3:
                this.screenPos.x = FixedMath.mulRaw(1310720 - this.posZ, 218);
                this.screenPos.x /= 320;
                this.screenPos.x += FixedMath.fromInt(11);

                this.screenPos.y = FixedMath.mulShift(-this.posX, 21);
                this.screenPos.y = FixedMath.mulRaw(this.screenPos.y, 143);
                this.screenPos.y += FixedMath.fromInt(159);
                break;
        }
    }

}

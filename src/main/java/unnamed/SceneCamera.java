/*
 * Holds three BumperSets and a FrameSprite; attach and reset fill each set from a 4×3 table, then
 * adjust some posZ values. draw needs attach first, because the constructor leaves frame null.
 */
package unnamed;

import javax.microedition.lcdui.Graphics;

public final class SceneCamera
{

    /**
     * Rows 0 and 3 negate the first column of rows 1 and 2.
     */
    public static final int[][] DEFAULT_MATRIX = new int[4][3];
    static
    {
        DEFAULT_MATRIX[0][0] = -393216;
        DEFAULT_MATRIX[0][1] = FixedMath.fromInt(128);
        DEFAULT_MATRIX[0][2] = 1310720;
        DEFAULT_MATRIX[1][0] = 393216;
        DEFAULT_MATRIX[1][1] = FixedMath.fromInt(128);
        DEFAULT_MATRIX[1][2] = 1310720;
        DEFAULT_MATRIX[2][0] = 393216;
        DEFAULT_MATRIX[2][1] = FixedMath.fromInt(128);
        DEFAULT_MATRIX[2][2] = FixedMath.fromInt(0);
        DEFAULT_MATRIX[3][0] = -393216;
        DEFAULT_MATRIX[3][1] = FixedMath.fromInt(128);
        DEFAULT_MATRIX[3][2] = FixedMath.fromInt(0);
    }
    public BumperSet middle;
    public BumperSet upper;
    public BumperSet lower;
    public FrameSprite frame;
    public int mask;
    public SceneCamera()
    {
        upper = new BumperSet();
        middle = new BumperSet();
        lower = new BumperSet();
        frame = null;
    }

    public final void attach(FrameSprite f)
    {
        mask = 0xfe0;
        upper.setAll(SceneCamera.DEFAULT_MATRIX);
        middle.setAll(SceneCamera.DEFAULT_MATRIX);
        lower.setAll(SceneCamera.DEFAULT_MATRIX);
        // Applied after setAll: two middle bodies get a fixed posZ, and the lower set's first two
        // have posZ halved by an arithmetic shift.
        middle.bodies[2].posZ = 0xa0000;
        middle.bodies[3].posZ = 0xa0000;
        lower.bodies[0].posZ >>= 1;
        lower.bodies[1].posZ >>= 1;
        frame = f;
    }

    /**
     * The table differs from DEFAULT_MATRIX only in row 3's last entry; frame is kept.
     */
    public final void reset()
    {
        mask = 0xfe0;
        int m[][] = new int[4][3];
        m[0][0] = -393216;
        m[0][1] = FixedMath.fromInt(128);
        m[0][2] = 1310720;
        m[1][0] = 393216;
        m[1][1] = FixedMath.fromInt(128);
        m[1][2] = 1310720;
        m[2][0] = 393216;
        m[2][1] = FixedMath.fromInt(128);
        m[2][2] = FixedMath.fromInt(0);
        m[3][0] = -393216;
        m[3][1] = FixedMath.fromInt(128);
        m[3][2] = FixedMath.fromInt(6);
        upper.setAll(m);
        middle.setAll(m);
        lower.setAll(m);
        middle.bodies[2].posZ = 0xa0000;
        middle.bodies[3].posZ = 0xa0000;
        lower.bodies[0].posZ >>= 1;
        lower.bodies[1].posZ >>= 1;
    }

    public final void draw(Graphics g)
    {
        frame.drawFrame(g, 0, 0, 0);
    }
}

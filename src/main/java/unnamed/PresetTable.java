/*
 * Provides ten EffectParams entries in a static array, filled once when the class is first
 * initialised and shared by every caller through the public field.
 */
package unnamed;

// Holds the static tuning values used by the board configuration.
public final class PresetTable
{
    public static final EffectParams[] presets = new EffectParams[10];    
    /**
     * Entries 6, 7 and 8 are the only ones built with true as the last argument; 7 and 8 differ in
     * the sign of the sixth argument and in the seventh.
     */
    static
    {
        presets[0] = new EffectParams(32, 8, 8, 8, 1, 0, 131071, 3840, 8, 16383, false);
        presets[1] = new EffectParams(24, 8, 8, 8, 1, 0, 65535, 3840, 40, 16383, false);
        presets[2] = new EffectParams(12, 8, 32, 32, 4, 0, 8192, 4352, 0, 16383, false);
        presets[3] = new EffectParams(24, 8, 8, 8, 1, 0, 8192, 4096, 56, 16383, false);
        presets[4] = new EffectParams(24, 8, 8, 8, 1, 0, 8192, 4096, 8, 16383, false);
        presets[5] = new EffectParams(5, 8, 15, 15, 1, 0, 0, 0, 64, 0, false);
        presets[6] = new EffectParams(8, 8, 15, 15, 1, 0, 0, 0, 64, 0, true);
        presets[7] = new EffectParams(8, 8, 15, 15, 1, 16384, 8192, 4224, 32, 4095, true);
        presets[8] = new EffectParams(8, 8, 15, 15, 1, -16384, 12288, 4224, 32, 4095, true);
        presets[9] = new EffectParams(12, 8, 4, 4, 4, 0, 8192, 4352, 48, 16383, false);
    }
}

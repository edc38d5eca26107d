/*
 * Registers 25 sound resources with the sound manager in the constructor, keeping each returned
 * handle at its SOUND_ID index, and plays them by index. Every play call reads the current sound
 * and vibration settings from options, so a setting change applies to the next effect without
 * rebuilding the bank.
 */
package unnamed;

// Loads the game's sounds and plays them according to the sound settings.
public final class SoundBank
{
    public static final int SOUND_ID_PUCK_HIT = 0;
    public static final int SOUND_ID_FACEOFF_HIT = 1;
    public static final int SOUND_ID_WALL_HIT = 2;
    public static final int SOUND_ID_UI_MOVE = 3;
    public static final int SOUND_ID_UI_CLICK = 4;
    public static final int SOUND_ID_UI_SELECT = 5;
    public static final int SOUND_ID_UI_INVALID = 6;
    public static final int SOUND_ID_SCORE = 7;
    public static final int SOUND_ID_MENU_MOVE = 8;
    public static final int SOUND_ID_GOAL = 9;
    public static final int SOUND_ID_SHOT_SLOWMOTION = 10;
    public static final int SOUND_ID_SHOT_MUSIC = 11;
    public static final int SOUND_ID_SHOT_DEADPUCK = 12;
    public static final int SOUND_ID_SHOT_DEADPUCK_MUSIC = 13;
    public static final int SOUND_ID_EVENT_PORTALS = 14;
    public static final int SOUND_ID_EVENT_SPDBOOST = 15;
    public static final int SOUND_ID_EVENT_SAND = 16;
    public static final int SOUND_ID_EVENT_HYPNO = 17;
    public static final int SOUND_ID_EVENT_RANDOMBUMPER = 18;
    public static final int SOUND_ID_EVENT_QUAKE = 19;
    public static final int SOUND_ID_JINGLE_TITLE = 20;
    public static final int SOUND_ID_JINGLE_LOSE = 21;
    public static final int SOUND_ID_JINGLE_WIN = 22;
    public static final int SOUND_ID_JINGLE_STARTGAME = 23;
    public static final int SOUND_ID_JINGLE_STATS = 24;
    public static final int SOUND_MAX_SOUNDS = 25;
    
    /**
     * Handles returned by addSound, one for each constant from SOUND_ID_PUCK_HIT (0) to
     * SOUND_ID_JINGLE_STATS (24); SOUND_MAX_SOUNDS sets the array size.
     */
    private int[] soundIds;
    
    public SoundBank()
    {
        this.soundIds = new int[SOUND_MAX_SOUNDS];
        
        // The second addSound argument is 6 for most effects, and 2 for the score effect and all
        // five jingles.
        final int PRI_STANDARD = 6;
        
        // Short sound effects
        this.soundIds[SOUND_ID_PUCK_HIT] = GameEngine.getInstance().soundManager.addSound("fx00", PRI_STANDARD, 0, 20);
        // The first three effects share a last argument of 20; the UI sounds use 15 or 10.
        this.soundIds[SOUND_ID_FACEOFF_HIT] = GameEngine.getInstance().soundManager.addSound("fx01", PRI_STANDARD, 0, 20);
        this.soundIds[SOUND_ID_WALL_HIT] = GameEngine.getInstance().soundManager.addSound("fx02", PRI_STANDARD, 0, 20);
        this.soundIds[SOUND_ID_UI_MOVE] = GameEngine.getInstance().soundManager.addSound("fx03", PRI_STANDARD, 0, 15);
        this.soundIds[SOUND_ID_UI_CLICK] = GameEngine.getInstance().soundManager.addSound("fx04", PRI_STANDARD, 0, 15);
        this.soundIds[SOUND_ID_UI_SELECT] = GameEngine.getInstance().soundManager.addSound("fx05", PRI_STANDARD, 0, 10);
        this.soundIds[SOUND_ID_UI_INVALID] = GameEngine.getInstance().soundManager.addSound("fx06", PRI_STANDARD, 0, 10);
        // The score effect uses the jingles' second argument, 2, with a last argument of 60.
        this.soundIds[SOUND_ID_SCORE] = GameEngine.getInstance().soundManager.addSound("fx07", 2, 0, 60);
        this.soundIds[SOUND_ID_MENU_MOVE] = GameEngine.getInstance().soundManager.addSound("fx08", PRI_STANDARD, 0, 10);
        
        // Long sound effects
        this.soundIds[SOUND_ID_GOAL] = GameEngine.getInstance().soundManager.addSound("fx09", PRI_STANDARD, 0, 60);
        this.soundIds[SOUND_ID_SHOT_SLOWMOTION] = GameEngine.getInstance().soundManager.addSound("fx10", PRI_STANDARD, 0, 60);
        this.soundIds[SOUND_ID_SHOT_MUSIC] = GameEngine.getInstance().soundManager.addSound("fx11", PRI_STANDARD, 0, 60);
        this.soundIds[SOUND_ID_SHOT_DEADPUCK] = GameEngine.getInstance().soundManager.addSound("fx12", PRI_STANDARD, 0, 60);
        this.soundIds[SOUND_ID_SHOT_DEADPUCK_MUSIC] = GameEngine.getInstance().soundManager.addSound("fx13", PRI_STANDARD, 0, 60);
        
        // Event sounds
        this.soundIds[SOUND_ID_EVENT_PORTALS] = GameEngine.getInstance().soundManager.addSound("fx14", PRI_STANDARD, 0, 20);
        this.soundIds[SOUND_ID_EVENT_SPDBOOST] = GameEngine.getInstance().soundManager.addSound("fx15", PRI_STANDARD, 0, 20);
        this.soundIds[SOUND_ID_EVENT_SAND] = GameEngine.getInstance().soundManager.addSound("fx16", PRI_STANDARD, 0, 15);
        this.soundIds[SOUND_ID_EVENT_HYPNO] = GameEngine.getInstance().soundManager.addSound("fx17", PRI_STANDARD, 0, 20);
        // Only these two event sounds pass 500 as the third argument. Their resource names are
        // fx20 and fx21, although they sit at indices 18 and 19.
        this.soundIds[SOUND_ID_EVENT_RANDOMBUMPER] = GameEngine.getInstance().soundManager.addSound("fx20", PRI_STANDARD, 500, 30);
        this.soundIds[SOUND_ID_EVENT_QUAKE] = GameEngine.getInstance().soundManager.addSound("fx21", PRI_STANDARD, 500, 30);
        
        // Jingles
        this.soundIds[SOUND_ID_JINGLE_TITLE] = GameEngine.getInstance().soundManager.addSound("menu", 2, 0, 50);
        // Jingles load named resources instead of numbered fx files, with last arguments of 50 for
        // the title and 80 for the rest.
        this.soundIds[SOUND_ID_JINGLE_LOSE] = GameEngine.getInstance().soundManager.addSound("lose", 2, 0, 80);
        this.soundIds[SOUND_ID_JINGLE_WIN] = GameEngine.getInstance().soundManager.addSound("victory", 2, 0, 80);
        this.soundIds[SOUND_ID_JINGLE_STARTGAME] = GameEngine.getInstance().soundManager.addSound("getready", 2, 0, 80);
        this.soundIds[SOUND_ID_JINGLE_STATS] = GameEngine.getInstance().soundManager.addSound("champion", 2, 0, 80);
    }
    
    /**
     * Indices outside 0 to 24 are ignored, so 25 plays nothing.
     */
    public final void playEffect(int index, boolean loop)
    {        
        // Make sure the index is valid before playing
        if(index >= SoundBank.SOUND_ID_PUCK_HIT && index < SoundBank.SOUND_MAX_SOUNDS)
        {
            boolean enableSfx = true;
            boolean vibrate = true;
        
            // Determine whether to enable sound effects / jingles
            if(!GameEngine.getInstance().options.soundOn)
            {
                enableSfx = false;
            }
            if(!GameEngine.getInstance().options.vibrate)
            {
                vibrate = false;
            }
            
            // Play the sound
            GameEngine.getInstance().soundManager.playSound(this.soundIds[index], loop, enableSfx, vibrate);
        }
    }
}

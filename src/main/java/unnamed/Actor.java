/*
 * Keeps an actor's start and current position, velocity, counters and animation fields, and
 * forwards its position and state to a Camera held in animator. The constructor creates that
 * Camera. setup stores the configuration and ends with reset, so x and y hold the start position
 * only after setup or reset has run.
 */
package unnamed;

// Base actor class used by game objects.
public class Actor
{
    public GameScene owner = null;
    
    public int startX;
    public int startY;
    
    public int x;
    public int y;
    
    public int counterX;
    public int counterY;    
    
    public int group;
    public int layer;
    
    public int flags;
    public int type;
    public int phase;
    
    public int frame;
    public int timer;
    
    public int delay;
    
    public int vx;
    public int vy;
    
    public Camera animator;    
    
    public FrameSprite frames = null;
    public FrameSprite currentFrames = null;
    
    public ParticleEffect listener = null;    
    
    public Actor()
    {
        this.frames = null;
        this.currentFrames = null;
        this.animator = new Camera();        
        this.flags = 0x0;
        this.frame = 0;
        this.timer = 0;
        this.phase = 0;
        this.delay = 0;
    }    
    
    public final void setup(int flags, int startX, int startY, int timeoutLimit, int frameLimit, int group, int layer, int type, FrameSprite frames, ParticleEffect listener)
    {
        
        this.flags = flags;
        this.listener = listener;
        this.startX = startX;
        this.startY = startY;
        this.group = group;
        this.layer = layer;
        this.type = type;
        // Sets posY from the integer 128, since (1 << 7) - 0 evaluates to 128.
        this.animator.posY = FixedMath.fromInt((1 << 7) - 0);
        this.frames = frames;
        this.currentFrames = this.frames;
        this.reset();
    }
    
    /**
     * Returns the actor to its start position and zeroes velocity and counters; flags, frame,
     * timer and phase are left unchanged.
     */
    public void reset()
    {
        this.x = this.startX;
        this.y = this.startY;
        this.vx = 0;
        this.vy = 0;
        this.counterX = 0;
        this.counterY = 0;        
    }
        
    public final void placeAt()
    {
        this.animator.setPlaneXZ(this.x, this.y);
    }
    
    public final void selectState(int state)
    {        
        // Only actors with bit 0x1 of flags set pass states on: states 0 and 3 go to project, and
        // any other state is ignored.
        if ((this.flags & 0x1) == 0x1)
        {
            switch(state)
            {
                case 0:
                case 3:
                    this.animator.project(state);                    
                    break;
                    
                default:
                    break;
            }
        }
    }
}

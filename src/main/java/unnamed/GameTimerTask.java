/*
 * Runs one game step per timer tick once at least 50 ms have passed since the last step. It
 * repaints the transition's clip area when the step returns true, and destroys the MIDlet once the
 * game reports an exit request.
 */
package unnamed;

import lanredex.AirHockeyMIDlet;

import java.util.TimerTask;

// Timer task that performs the update logic of the game.
public final class GameTimerTask extends TimerTask
{
    
    private final AirHockeyMIDlet midlet;
    
    public GameTimerTask(AirHockeyMIDlet midlet)
    {        
        this.midlet = midlet;
    }
    
    public final void run()
    {
        
        GameEngine.endTime = System.currentTimeMillis();
        
        // Earlier ticks do nothing. The step is always told that 66 ms elapsed, not the measured
        // gap.
        if (GameEngine.endTime - GameEngine.startTime >= 50)
        {
            GameEngine.startTime = System.currentTimeMillis();
            if (AirHockeyMIDlet.getGame(this.midlet).update(66, AirHockeyMIDlet.getCanvas(this.midlet).visible))
            {
                AirHockeyMIDlet.getCanvas(this.midlet).repaint(AirHockeyMIDlet.getGame(this.midlet).sceneManager.transition.minX, AirHockeyMIDlet.getGame(this.midlet).sceneManager.transition.getClipTop(), AirHockeyMIDlet.getGame(this.midlet).sceneManager.transition.getClipWidth(), AirHockeyMIDlet.getGame(this.midlet).sceneManager.transition.getClipHeight());
            }

            if (AirHockeyMIDlet.getGame(this.midlet).consumeExitRequest())
            {
                try
                {
                    // An exception from destroyApp is ignored.
                    this.midlet.destroyApp(true);
                    return;
                } catch (Exception exception)
                {
                }
            }
        }
    }    
}

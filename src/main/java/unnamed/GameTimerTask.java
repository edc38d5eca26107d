package unnamed;

import lanredex.AirHockeyMIDlet;

import java.util.TimerTask;

import javax.microedition.lcdui.Canvas;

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
        
        Game.endTime = System.currentTimeMillis();
        
        if (Game.endTime - Game.startTime >= 50)
        {
            Game.startTime = System.currentTimeMillis();
            if (AirHockeyMIDlet.getGame(this.midlet).update(66, AirHockeyMIDlet.getCanvas(this.midlet).active))
            {
                ((Canvas) AirHockeyMIDlet.getCanvas(this.midlet)).repaint(AirHockeyMIDlet.getGame(this.midlet).sceneManager.dirtyRegion.x, AirHockeyMIDlet.getGame(this.midlet).sceneManager.dirtyRegion.getY(), AirHockeyMIDlet.getGame(this.midlet).sceneManager.dirtyRegion.getWidth(), AirHockeyMIDlet.getGame(this.midlet).sceneManager.dirtyRegion.getHeight());
            }

            if (AirHockeyMIDlet.getGame(this.midlet).consumeResumeRequest())
            {
                try
                {
                    this.midlet.destroyApp(true);
                    return;
                } catch (Exception exception)
                {
                }
            }
        }
    }    
}

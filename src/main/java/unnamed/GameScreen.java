package unnamed;

import lanredex.AirHockeyMIDlet;

import javax.microedition.lcdui.Graphics;
import javax.microedition.midlet.MIDlet;

// Screen that drives the scoreboard widget and reacts to its selections.
public final class GameScreen extends InputState
{
    // Resets the shared state used by this screen.
    public final int reset()
    {
        super.reset();
        GameEngine.getInstance().muted = false;
        GameEngine.getInstance().entities[0].tickAll();
        GameEngine.getInstance().scoreBoard.open(GameEngine.getInstance().lives);
        GameEngine.getInstance().resetIdle();
        return 0;
    }

    // Forwards the update to the scoreboard and handles the selection it reports.
    public final int update(int elapsed)
    {
        super.update(elapsed);
        
        int result;
        if((result = GameEngine.getInstance().scoreBoard.update(elapsed, super.wasHeld(28), super.isPressed(4), super.isPressed(8), super.isPressed(1), super.isPressed(2),  super.isPressed(16),  super.isPressed(4194304), super.isPressed(2097152), pressed)) == -2)
        {
            GameEngine.getInstance().sceneManager.requestScreen(GameEngine.gameSceneId);
        }
        else if(result == -66)
        {
            if (GameEngine.getInstance().scoreBoard.pendingKey == ')' && GameEngine.getInstance().scoreBoard.menuIndex == 37)
            {
                try
                {
                    try
                    {
                        GameEngine.getInstance().resetBoard();
                    }
                    catch (Exception exception)
                    {}
                    
                    ((MIDlet) AirHockeyMIDlet.getInstance()).platformRequest(AirHockeyMIDlet.moreGamesUri);                
                    ((MIDlet) AirHockeyMIDlet.getInstance()).notifyDestroyed();
                }
                catch(Exception e)
                {                    
                }
            }
            
            if (GameEngine.getInstance().scoreBoard.pendingKey == '\u00FF')
            {                
                GameEngine.getInstance().tutorial.setMode(GameEngine.getInstance().soundPlayer.level);
                GameEngine.getInstance().lives = 0;
                GameEngine.getInstance().difficulty = 0;
                GameEngine.getInstance().sceneManager.requestScreen(GameEngine.getInstance().helpSceneId);
            }
            
            if (GameEngine.getInstance().scoreBoard.pendingKey == '\u001D')
            {                
                GameEngine.getInstance().soundPlayer.selectedChoice = 0;
                GameEngine.getInstance().lives = 10;                
                GameEngine.getInstance().sceneManager.requestScreen(GameEngine.gameSceneId);
            }
            
            if (GameEngine.getInstance().scoreBoard.pendingKey == '\u001E')
            {                
                GameEngine.getInstance().soundPlayer.selectedChoice = 1;
                GameEngine.getInstance().lives = 10;                
                GameEngine.getInstance().sceneManager.requestScreen(GameEngine.gameSceneId);
            }
            
            if (GameEngine.getInstance().scoreBoard.pendingKey == '\u001F')
            {                
                GameEngine.getInstance().soundPlayer.selectedChoice = 2;
                GameEngine.getInstance().lives = 10;                
                GameEngine.getInstance().sceneManager.requestScreen(GameEngine.gameSceneId);
            }
            
            if (GameEngine.getInstance().scoreBoard.pendingKey >= '\u009A' && GameEngine.getInstance().scoreBoard.pendingKey <= '\u00A1')
            {
                GameEngine.getInstance().soundPlayer.selectedIndex = GameEngine.getInstance().scoreBoard.pendingKey - 154;
                switch(GameEngine.getInstance().scoreBoard.menuIndex)
                {
                    case 10:
                        
                        if (GameEngine.getInstance().particles.slots[GameEngine.getInstance().soundPlayer.selectedIndex].selected)
                        {                            
                            GameEngine.getInstance().particles.resetSlot(GameEngine.getInstance().soundPlayer.selectedIndex);
                            GameEngine.getInstance().particles.slots[GameEngine.getInstance().soundPlayer.selectedIndex].setLevel(GameEngine.getInstance().soundPlayer.selectedChoice);
                            GameEngine.getInstance().tutorial.setMode(GameEngine.getInstance().soundPlayer.selectedChoice);
                            GameEngine.getInstance().lives = 9;                            
                        } else
                        {
                            GameEngine.getInstance().lives = 30;
                        }                        
                        
                        GameEngine.getInstance().sceneManager.requestScreen(GameEngine.gameSceneId);
                        break;
                        
                    case 32:                                                
                        
                        if (GameEngine.getInstance().particles.slots[GameEngine.getInstance().soundPlayer.selectedIndex].selected)
                        {
                            GameEngine.getInstance().lives = 33;
                        } else
                        {                            
                            GameEngine.getInstance().tutorial.setMode(GameEngine.getInstance().particles.slots[GameEngine.getInstance().soundPlayer.selectedIndex].level);
                            GameEngine.getInstance().lives = 12;
                        }
                        
                        GameEngine.getInstance().sceneManager.requestScreen(GameEngine.gameSceneId);
                        break;
                        
                    default:
                        break;
                }
            }
            
            if (GameEngine.getInstance().scoreBoard.pendingKey == '\u00A5')
            {
                if (GameEngine.getInstance().particles.slots[GameEngine.getInstance().soundPlayer.selectedIndex].selected)
                {
                    GameEngine.getInstance().lives = 35;
                } else
                {
                    GameEngine.getInstance().lives = 15;
                }
                
                GameEngine.getInstance().sceneManager.requestScreen(GameEngine.gameSceneId);
            }
            
            if (GameEngine.getInstance().scoreBoard.pendingKey == '\u00A4')
            {
                if (GameEngine.getInstance().particles.slots[GameEngine.getInstance().soundPlayer.selectedIndex].selected)
                {
                    GameEngine.getInstance().lives = 35;
                } else
                {
                    GameEngine.getInstance().lives = 16;
                }
                
                GameEngine.getInstance().sceneManager.requestScreen(GameEngine.gameSceneId);
            }
            
            if (GameEngine.getInstance().scoreBoard.pendingKey == '\u00ED')
            {
                GameEngine.getInstance().particles.slots[GameEngine.getInstance().soundPlayer.selectedIndex].setSelected(false);
                GameEngine.getInstance().lives = 0;
                GameEngine.getInstance().difficulty = 1;
                GameEngine.getInstance().sceneManager.requestScreen(GameEngine.getInstance().helpSceneId);
            }
            
            if (GameEngine.getInstance().scoreBoard.pendingKey == '\\')
            {
                GameEngine.getInstance().particles.resetSlot(GameEngine.getInstance().soundPlayer.selectedIndex);
                GameEngine.getInstance().lives = 1;                
                GameEngine.getInstance().sceneManager.requestScreen(GameEngine.gameSceneId);
            }
            
            if (GameEngine.getInstance().scoreBoard.pendingKey == '0')
            {
                if (GameEngine.getInstance().soundPlayer.confirmPending)
                {
                    GameEngine.getInstance().lives = 25;
                    GameEngine.getInstance().soundPlayer.confirmPending = false;
                } else
                {
                    GameEngine.getInstance().lives = 29;
                }
                
                GameEngine.getInstance().sceneManager.requestScreen(GameEngine.gameSceneId);
            }
            
            if (GameEngine.getInstance().scoreBoard.pendingKey == 'A' || GameEngine.getInstance().scoreBoard.pendingKey == '?')
            {                
                switch(GameEngine.getInstance().scoreBoard.menuIndex)
                {
                    case 17:
                        if (GameEngine.getInstance().camera != null)
                        {
                            GameEngine.getInstance().gameBoard.prepareSounds();
                            GameEngine.getInstance().camera.reset();
                            GameEngine.getInstance().camera = null;                        
                        }                        
                        GameEngine.getInstance().lives = 0;
                        GameEngine.getInstance().sceneManager.requestScreen(GameEngine.gameSceneId);
                        break;
                      
                    case 19:                        
                        GameEngine.getInstance().lives = 0;
                        GameEngine.getInstance().sceneManager.requestScreen(GameEngine.getInstance().helpSceneId);
                        break;
                        
                    case 20:
                        GameEngine.getInstance().gameBoard.stopAllSounds();
                        GameEngine.getInstance().requestResume();
                        break;
                        
                    case 21:
                        GameEngine.getInstance().particles.refreshSlot(GameEngine.getInstance().soundPlayer.selectedIndex);
                        GameEngine.getInstance().lives = 13;
                        GameEngine.getInstance().sceneManager.requestScreen(GameEngine.gameSceneId);                        
                        break;
                        
                    case 22:
                        GameEngine.getInstance().particles.resetAll();
                        GameEngine.getInstance().particles.save();
                        GameEngine.getInstance().lives = 3;                        
                        GameEngine.getInstance().sceneManager.requestScreen(GameEngine.gameSceneId);
                        break;
                        
                    case 23:                        
                        GameEngine.getInstance().soundPlayer.tutorialSeen = true;
                        GameEngine.getInstance().gameBoard.stopAllSounds();
                        GameEngine.getInstance().sceneManager.requestScreen(GameEngine.getInstance().helpSceneId);
                        break;
                        
                    case 30:
                        GameEngine.getInstance().particles.slots[GameEngine.getInstance().soundPlayer.selectedIndex].reset(GameEngine.getInstance().stringTable.getStrings('\u00F5')[0]);
                        GameEngine.getInstance().particles.slots[GameEngine.getInstance().soundPlayer.selectedIndex].setSelected(true);
                        GameEngine.getInstance().particles.slots[GameEngine.getInstance().soundPlayer.selectedIndex].setLevel(GameEngine.getInstance().soundPlayer.selectedChoice);
                        GameEngine.getInstance().tutorial.setMode(GameEngine.getInstance().soundPlayer.selectedChoice);
                        GameEngine.getInstance().lives = 9;
                        GameEngine.getInstance().sceneManager.requestScreen(GameEngine.gameSceneId);
                        break;
                
                }
            }
            
            if (GameEngine.getInstance().scoreBoard.pendingKey == '@' || GameEngine.getInstance().scoreBoard.pendingKey == 'B' || GameEngine.getInstance().scoreBoard.pendingKey == '7')
            {                
                switch(GameEngine.getInstance().scoreBoard.menuIndex)
                {
                    case 6:
                    case 7:
                    case 8:                                        
                        GameEngine.getInstance().muted = true;
                        GameEngine.getInstance().gameBoard.stopAllSounds();
                        GameEngine.getInstance().gameBoard.  prepareSounds();
                        GameEngine.getInstance().gameBoard.resetSounds();
                        GameEngine.getInstance().sceneManager.requestScreen(GameEngine.getInstance().helpSceneId);                        
                      break;
                        
                    case 19:
                        GameEngine.getInstance().lives = 0;
                        GameEngine.getInstance().sceneManager.requestScreen(GameEngine.gameSceneId);
                        break;
                        
                    default:
                        break;
                }
            }
            
            if (GameEngine.getInstance().scoreBoard.pendingKey == '\u00F3')
            {
                GameEngine.getInstance().tutorial.setMode(1);
                GameEngine.getInstance().lives = 0;
                GameEngine.getInstance().difficulty = 2;
                GameEngine.getInstance().sceneManager.requestScreen(GameEngine.getInstance().helpSceneId);
            }
        }
        
        return 0;
    }
    
    public final int render(Graphics g)
    {
        super.render(g);
        GameEngine.getInstance().scoreBoard.paint(g);
        return 0;
    }
    
    public final int renderOverlay(Graphics g)
    {        
        GameEngine.getInstance().scoreBoard.paintBackground(g);
        return 0;
    }
    
    public final int tick()
    {
        super.tick();
        GameEngine.getInstance().entities[0].resetAll();
        return 0;
    }
}

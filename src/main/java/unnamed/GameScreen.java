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
        Game.getInstance().muted = false;
        Game.getInstance().entities[0].reset();
        Game.getInstance().scoreBoard.setLives(Game.getInstance().lives);
        Game.getInstance().resetIdle();
        return 0;
    }

    // Forwards the update to the scoreboard and handles the selection it reports.
    public final int update(int elapsed)
    {
        super.update(elapsed);
        
        int result;
        if((result = Game.getInstance().scoreBoard.update(elapsed, super.wasHeld(28), super.isPressed(4), super.isPressed(8), super.isPressed(1), super.isPressed(2),  super.isPressed(16),  super.isPressed(4194304), super.isPressed(2097152), pressed)) == -2)
        {
            Game.getInstance().sceneManager.goTo(Game.gameSceneId);
        }
        else if(result == -66)
        {
            if (Game.getInstance().scoreBoard.keyChar == ')' && Game.getInstance().scoreBoard.keyCode == 37)
            {
                try
                {
                    try
                    {
                        Game.getInstance().resetBoard();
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
            
            if (Game.getInstance().scoreBoard.keyChar == '\u00FF')
            {                
                Game.getInstance().tutorial.setPage(Game.getInstance().soundPlayer.previewValue);
                Game.getInstance().lives = 0;
                Game.getInstance().difficulty = 0;
                Game.getInstance().sceneManager.goTo(Game.getInstance().helpSceneId);
            }
            
            if (Game.getInstance().scoreBoard.keyChar == '\u001D')
            {                
                Game.getInstance().soundPlayer.selectedChoice = 0;
                Game.getInstance().lives = 10;                
                Game.getInstance().sceneManager.goTo(Game.gameSceneId);
            }
            
            if (Game.getInstance().scoreBoard.keyChar == '\u001E')
            {                
                Game.getInstance().soundPlayer.selectedChoice = 1;
                Game.getInstance().lives = 10;                
                Game.getInstance().sceneManager.goTo(Game.gameSceneId);
            }
            
            if (Game.getInstance().scoreBoard.keyChar == '\u001F')
            {                
                Game.getInstance().soundPlayer.selectedChoice = 2;
                Game.getInstance().lives = 10;                
                Game.getInstance().sceneManager.goTo(Game.gameSceneId);
            }
            
            if (Game.getInstance().scoreBoard.keyChar >= '\u009A' && Game.getInstance().scoreBoard.keyChar <= '\u00A1')
            {
                Game.getInstance().soundPlayer.selectedIndex = Game.getInstance().scoreBoard.keyChar - 154;
                switch(Game.getInstance().scoreBoard.keyCode)
                {
                    case 10:
                        
                        if (Game.getInstance().particles.slots[Game.getInstance().soundPlayer.selectedIndex].selected)
                        {                            
                            Game.getInstance().particles.resetSlot(Game.getInstance().soundPlayer.selectedIndex);
                            Game.getInstance().particles.slots[Game.getInstance().soundPlayer.selectedIndex].setLevel(Game.getInstance().soundPlayer.selectedChoice);
                            Game.getInstance().tutorial.setPage(Game.getInstance().soundPlayer.selectedChoice);
                            Game.getInstance().lives = 9;                            
                        } else
                        {
                            Game.getInstance().lives = 30;
                        }                        
                        
                        Game.getInstance().sceneManager.goTo(Game.gameSceneId);
                        break;
                        
                    case 32:                                                
                        
                        if (Game.getInstance().particles.slots[Game.getInstance().soundPlayer.selectedIndex].selected)
                        {
                            Game.getInstance().lives = 33;
                        } else
                        {                            
                            Game.getInstance().tutorial.setPage(Game.getInstance().particles.slots[Game.getInstance().soundPlayer.selectedIndex].level);
                            Game.getInstance().lives = 12;
                        }
                        
                        Game.getInstance().sceneManager.goTo(Game.gameSceneId);
                        break;
                        
                    default:
                        break;
                }
            }
            
            if (Game.getInstance().scoreBoard.keyChar == '\u00A5')
            {
                if (Game.getInstance().particles.slots[Game.getInstance().soundPlayer.cursorIndex].selected)
                {
                    Game.getInstance().lives = 35;
                } else
                {
                    Game.getInstance().lives = 15;
                }
                
                Game.getInstance().sceneManager.goTo(Game.gameSceneId);
            }
            
            if (Game.getInstance().scoreBoard.keyChar == '\u00A4')
            {
                if (Game.getInstance().particles.slots[Game.getInstance().soundPlayer.cursorIndex].selected)
                {
                    Game.getInstance().lives = 35;
                } else
                {
                    Game.getInstance().lives = 16;
                }
                
                Game.getInstance().sceneManager.goTo(Game.gameSceneId);
            }
            
            if (Game.getInstance().scoreBoard.keyChar == '\u00ED')
            {
                Game.getInstance().particles.slots[Game.getInstance().soundPlayer.selectedIndex].setSelected(false);
                Game.getInstance().lives = 0;
                Game.getInstance().difficulty = 1;
                Game.getInstance().sceneManager.goTo(Game.getInstance().helpSceneId);
            }
            
            if (Game.getInstance().scoreBoard.keyChar == '\\')
            {
                Game.getInstance().particles.resetSlot(Game.getInstance().soundPlayer.selectedIndex);
                Game.getInstance().lives = 1;                
                Game.getInstance().sceneManager.goTo(Game.gameSceneId);
            }
            
            if (Game.getInstance().scoreBoard.keyChar == '0')
            {
                if (Game.getInstance().soundPlayer.confirmPending)
                {
                    Game.getInstance().lives = 25;
                    Game.getInstance().soundPlayer.confirmPending = false;
                } else
                {
                    Game.getInstance().lives = 29;
                }
                
                Game.getInstance().sceneManager.goTo(Game.gameSceneId);
            }
            
            if (Game.getInstance().scoreBoard.keyChar == 'A' || Game.getInstance().scoreBoard.keyChar == '?')
            {                
                switch(Game.getInstance().scoreBoard.keyCode)
                {
                    case 17:
                        if (Game.getInstance().camera != null)
                        {
                            Game.getInstance().gameBoard.clear();
                            Game.getInstance().camera.reset();
                            Game.getInstance().camera = null;                        
                        }                        
                        Game.getInstance().lives = 0;
                        Game.getInstance().sceneManager.goTo(Game.gameSceneId);
                        break;
                      
                    case 19:                        
                        Game.getInstance().lives = 0;
                        Game.getInstance().sceneManager.goTo(Game.getInstance().helpSceneId);
                        break;
                        
                    case 20:
                        Game.getInstance().gameBoard.advance();
                        Game.getInstance().requestResume();
                        break;
                        
                    case 21:
                        Game.getInstance().particles.refreshSlot(Game.getInstance().soundPlayer.cursorIndex);
                        Game.getInstance().lives = 13;
                        Game.getInstance().sceneManager.goTo(Game.gameSceneId);                        
                        break;
                        
                    case 22:
                        Game.getInstance().particles.resetAll();
                        Game.getInstance().particles.save();
                        Game.getInstance().lives = 3;                        
                        Game.getInstance().sceneManager.goTo(Game.gameSceneId);
                        break;
                        
                    case 23:                        
                        Game.getInstance().soundPlayer.skipIntro = true;
                        Game.getInstance().gameBoard.advance();
                        Game.getInstance().sceneManager.goTo(Game.getInstance().helpSceneId);
                        break;
                        
                    case 30:
                        Game.getInstance().particles.slots[Game.getInstance().soundPlayer.selectedIndex].reset(Game.getInstance().stringTable.getStrings('\u00F5')[0]);
                        Game.getInstance().particles.slots[Game.getInstance().soundPlayer.selectedIndex].setSelected(true);
                        Game.getInstance().particles.slots[Game.getInstance().soundPlayer.selectedIndex].setLevel(Game.getInstance().soundPlayer.selectedChoice);
                        Game.getInstance().tutorial.setPage(Game.getInstance().soundPlayer.selectedChoice);
                        Game.getInstance().lives = 9;
                        Game.getInstance().sceneManager.goTo(Game.gameSceneId);
                        break;
                
                }
            }
            
            if (Game.getInstance().scoreBoard.keyChar == '@' || Game.getInstance().scoreBoard.keyChar == 'B' || Game.getInstance().scoreBoard.keyChar == '7')
            {                
                switch(Game.getInstance().scoreBoard.keyCode)
                {
                    case 6:
                    case 7:
                    case 8:                                        
                        Game.getInstance().muted = true;
                        Game.getInstance().gameBoard.advance();
                        Game.getInstance().gameBoard.  clear();
                        Game.getInstance().gameBoard.start();
                        Game.getInstance().sceneManager.goTo(Game.getInstance().helpSceneId);                        
                      break;
                        
                    case 19:
                        Game.getInstance().lives = 0;
                        Game.getInstance().sceneManager.goTo(Game.gameSceneId);
                        break;
                        
                    default:
                        break;
                }
            }
            
            if (Game.getInstance().scoreBoard.keyChar == '\u00F3')
            {
                Game.getInstance().tutorial.setPage(1);
                Game.getInstance().lives = 0;
                Game.getInstance().difficulty = 2;
                Game.getInstance().sceneManager.goTo(Game.getInstance().helpSceneId);
            }
        }
        
        return 0;
    }
    
    public final int render(Graphics g)
    {
        super.render(g);
        Game.getInstance().scoreBoard.render(g);
        return 0;
    }
    
    public final int renderOverlay(Graphics g)
    {        
        Game.getInstance().scoreBoard.renderOverlay(g);
        return 0;
    }
    
    public final int tick()
    {
        super.tick();
        Game.getInstance().entities[0].tick();
        return 0;
    }
}

/*
 * Drives the menu screen each frame and turns the entry it reports into changes of shared engine
 * state plus a scene request. Every method reaches that state through GameEngine.getInstance().
 * update passes key states to menuScreen.update and checks the result. Each action then usually
 * writes nextMenuPage, matchMode, resumeMatch or an options field before asking sceneManager for
 * the menu scene or the play scene. The page written here is the one reset opens on its next call.
 */
package unnamed;

import lanredex.AirHockeyMIDlet;

import javax.microedition.lcdui.Graphics;

// Screen that runs the menus (MenuScreen) and acts on the entries chosen in them.
public final class GameScreen extends InputState
{
    // Resets the shared state used by this screen.
    public final int reset()
    {
        // Clears resumeMatch, which only the menu 6 to 8 branch of update sets to true. It then
        // ticks sprite list 0 and opens the page an earlier action stored in nextMenuPage.
        super.reset();
        GameEngine.getInstance().resumeMatch = false;
        GameEngine.getInstance().spriteLists[0].tickAll();
        GameEngine.getInstance().menuScreen.open(GameEngine.getInstance().nextMenuPage);
        GameEngine.getInstance().resetIdle();
        return 0;
    }

    // Forwards the update to the menus and acts on the entry they report.
    public final int update(int elapsed)
    {
        super.update(elapsed);
        
        int result;
        // Passes one held test and eight pressed tests, each chosen by a key bit mask, plus the
        // raw pressed field. A result of -2 re-requests the menu scene; -66 means an entry was
        // chosen and its code is in pendingKey. Any other result does nothing here.
        if((result = GameEngine.getInstance().menuScreen.update(elapsed, super.wasHeld(28), super.isPressed(4), super.isPressed(8), super.isPressed(1), super.isPressed(2),  super.isPressed(16),  super.isPressed(4194304), super.isPressed(2097152), pressed)) == -2)
        {
            GameEngine.getInstance().sceneManager.requestScreen(GameEngine.menuSceneId);
        }
        else if(result == -66)
        {
            // Only code ')' on menu 37 leaves the application. An exception from the board reset
            // is ignored, so platformRequest and notifyDestroyed still run, and a failure in
            // either of those is swallowed too.
            if (GameEngine.getInstance().menuScreen.pendingKey == ')' && GameEngine.getInstance().menuScreen.menuIndex == 37)
            {
                try
                {
                    try
                    {
                        GameEngine.getInstance().resetBoard();
                    }
                    catch (Exception exception)
                    {}
                    
                    AirHockeyMIDlet.getInstance().platformRequest(AirHockeyMIDlet.moreGamesUri);                
                    AirHockeyMIDlet.getInstance().notifyDestroyed();
                }
                catch(Exception e)
                {                    
                }
            }
            
            if (GameEngine.getInstance().menuScreen.pendingKey == '\u00FF')
            {                
                GameEngine.getInstance().shotPattern.setMode(GameEngine.getInstance().options.level);
                GameEngine.getInstance().nextMenuPage = 0;
                GameEngine.getInstance().matchMode = 0;
                GameEngine.getInstance().sceneManager.requestScreen(GameEngine.getInstance().playSceneId);
            }
            
            if (GameEngine.getInstance().menuScreen.pendingKey == '\u001D')
            {                
                GameEngine.getInstance().options.selectedChoice = 0;
                GameEngine.getInstance().nextMenuPage = 10;                
                GameEngine.getInstance().sceneManager.requestScreen(GameEngine.menuSceneId);
            }
            
            if (GameEngine.getInstance().menuScreen.pendingKey == '\u001E')
            {                
                GameEngine.getInstance().options.selectedChoice = 1;
                GameEngine.getInstance().nextMenuPage = 10;                
                GameEngine.getInstance().sceneManager.requestScreen(GameEngine.menuSceneId);
            }
            
            if (GameEngine.getInstance().menuScreen.pendingKey == '\u001F')
            {                
                GameEngine.getInstance().options.selectedChoice = 2;
                GameEngine.getInstance().nextMenuPage = 10;                
                GameEngine.getInstance().sceneManager.requestScreen(GameEngine.menuSceneId);
            }
            
            if (GameEngine.getInstance().menuScreen.pendingKey >= '\u009A' && GameEngine.getInstance().menuScreen.pendingKey <= '\u00A1')
            {
                GameEngine.getInstance().options.selectedIndex = GameEngine.getInstance().menuScreen.pendingKey - 154;
                switch(GameEngine.getInstance().menuScreen.menuIndex)
                {
                    case 10:
                        
                        // On menu 10, a slot with its selected flag set is reset to the default
                        // name and given the stored choice as level and shot mode, then goes to
                        // page 9. An unselected slot goes to page 30, where 'A' or '?' on menu 30
                        // below does the same setup.
                        if (GameEngine.getInstance().highScoreTable.slots[GameEngine.getInstance().options.selectedIndex].selected)
                        {                            
                            GameEngine.getInstance().highScoreTable.resetSlot(GameEngine.getInstance().options.selectedIndex);
                            GameEngine.getInstance().highScoreTable.slots[GameEngine.getInstance().options.selectedIndex].setLevel(GameEngine.getInstance().options.selectedChoice);
                            GameEngine.getInstance().shotPattern.setMode(GameEngine.getInstance().options.selectedChoice);
                            GameEngine.getInstance().nextMenuPage = 9;                            
                        } else
                        {
                            GameEngine.getInstance().nextMenuPage = 30;
                        }                        
                        
                        GameEngine.getInstance().sceneManager.requestScreen(GameEngine.menuSceneId);
                        break;
                        
                    case 32:                                                
                        
                        // On menu 32, a selected slot leads to page 33. Otherwise the slot's own
                        // stored level becomes the shot mode before page 12.
                        if (GameEngine.getInstance().highScoreTable.slots[GameEngine.getInstance().options.selectedIndex].selected)
                        {
                            GameEngine.getInstance().nextMenuPage = 33;
                        } else
                        {                            
                            GameEngine.getInstance().shotPattern.setMode(GameEngine.getInstance().highScoreTable.slots[GameEngine.getInstance().options.selectedIndex].level);
                            GameEngine.getInstance().nextMenuPage = 12;
                        }
                        
                        GameEngine.getInstance().sceneManager.requestScreen(GameEngine.menuSceneId);
                        break;
                        
                    default:
                        break;
                }
            }
            
            if (GameEngine.getInstance().menuScreen.pendingKey == '\u00A5')
            {
                if (GameEngine.getInstance().highScoreTable.slots[GameEngine.getInstance().options.selectedIndex].selected)
                {
                    GameEngine.getInstance().nextMenuPage = 35;
                } else
                {
                    GameEngine.getInstance().nextMenuPage = 15;
                }
                
                GameEngine.getInstance().sceneManager.requestScreen(GameEngine.menuSceneId);
            }
            
            if (GameEngine.getInstance().menuScreen.pendingKey == '\u00A4')
            {
                if (GameEngine.getInstance().highScoreTable.slots[GameEngine.getInstance().options.selectedIndex].selected)
                {
                    GameEngine.getInstance().nextMenuPage = 35;
                } else
                {
                    GameEngine.getInstance().nextMenuPage = 16;
                }
                
                GameEngine.getInstance().sceneManager.requestScreen(GameEngine.menuSceneId);
            }
            
            // Clears the slot's selected flag before starting play with matchMode 1.
            if (GameEngine.getInstance().menuScreen.pendingKey == '\u00ED')
            {
                GameEngine.getInstance().highScoreTable.slots[GameEngine.getInstance().options.selectedIndex].setSelected(false);
                GameEngine.getInstance().nextMenuPage = 0;
                GameEngine.getInstance().matchMode = 1;
                GameEngine.getInstance().sceneManager.requestScreen(GameEngine.getInstance().playSceneId);
            }
            
            // Code '\\' resets the chosen slot to the default name and returns to page 1.
            if (GameEngine.getInstance().menuScreen.pendingKey == '\\')
            {
                GameEngine.getInstance().highScoreTable.resetSlot(GameEngine.getInstance().options.selectedIndex);
                GameEngine.getInstance().nextMenuPage = 1;                
                GameEngine.getInstance().sceneManager.requestScreen(GameEngine.menuSceneId);
            }
            
            // When options.confirmPending is set, code '0' goes to page 25 and clears the flag, so
            // the next '0' goes to page 29.
            if (GameEngine.getInstance().menuScreen.pendingKey == '0')
            {
                if (GameEngine.getInstance().options.confirmPending)
                {
                    GameEngine.getInstance().nextMenuPage = 25;
                    GameEngine.getInstance().options.confirmPending = false;
                } else
                {
                    GameEngine.getInstance().nextMenuPage = 29;
                }
                
                GameEngine.getInstance().sceneManager.requestScreen(GameEngine.menuSceneId);
            }
            
            // Codes 'A' and '?' act by menu index; menus not listed do nothing.
            if (GameEngine.getInstance().menuScreen.pendingKey == 'A' || GameEngine.getInstance().menuScreen.pendingKey == '?')
            {                
                switch(GameEngine.getInstance().menuScreen.menuIndex)
                {
                    case 17:
                        // On menu 17, sounds are prepared, then an existing scene is reset and its
                        // reference cleared. With no scene, only the page is set to 0.
                        if (GameEngine.getInstance().scene != null)
                        {
                            GameEngine.getInstance().soundManager.prepareSounds();
                            GameEngine.getInstance().scene.reset();
                            GameEngine.getInstance().scene = null;                        
                        }                        
                        GameEngine.getInstance().nextMenuPage = 0;
                        GameEngine.getInstance().sceneManager.requestScreen(GameEngine.menuSceneId);
                        break;
                      
                    case 19:                        
                        GameEngine.getInstance().nextMenuPage = 0;
                        GameEngine.getInstance().sceneManager.requestScreen(GameEngine.getInstance().playSceneId);
                        break;
                        
                    case 20:
                        // Menu 20 stops all sounds before asking the engine to exit.
                        GameEngine.getInstance().soundManager.stopAllSounds();
                        GameEngine.getInstance().requestExit();
                        break;
                        
                    case 21:
                        // Menu 21 calls refreshSlot, which resets the chosen slot but passes its
                        // current name.
                        GameEngine.getInstance().highScoreTable.refreshSlot(GameEngine.getInstance().options.selectedIndex);
                        GameEngine.getInstance().nextMenuPage = 13;
                        GameEngine.getInstance().sceneManager.requestScreen(GameEngine.menuSceneId);                        
                        break;
                        
                    case 22:
                        // Menu 22 resets all slots to defaults and writes them to storage at once,
                        // before page 3.
                        GameEngine.getInstance().highScoreTable.resetAll();
                        GameEngine.getInstance().highScoreTable.save();
                        GameEngine.getInstance().nextMenuPage = 3;                        
                        GameEngine.getInstance().sceneManager.requestScreen(GameEngine.menuSceneId);
                        break;
                        
                    case 23:                        
                        // Menu 23 records tutorialSeen and stops sounds, then starts play without
                        // setting nextMenuPage.
                        GameEngine.getInstance().options.tutorialSeen = true;
                        GameEngine.getInstance().soundManager.stopAllSounds();
                        GameEngine.getInstance().sceneManager.requestScreen(GameEngine.getInstance().playSceneId);
                        break;
                        
                    case 30:
                        // Does the same setup as the selected-slot branch of menu 10 and also sets
                        // the slot's selected flag to true.
                        GameEngine.getInstance().highScoreTable.slots[GameEngine.getInstance().options.selectedIndex].reset(GameEngine.getInstance().stringTable.getStrings('\u00F5')[0]);
                        GameEngine.getInstance().highScoreTable.slots[GameEngine.getInstance().options.selectedIndex].setSelected(true);
                        GameEngine.getInstance().highScoreTable.slots[GameEngine.getInstance().options.selectedIndex].setLevel(GameEngine.getInstance().options.selectedChoice);
                        GameEngine.getInstance().shotPattern.setMode(GameEngine.getInstance().options.selectedChoice);
                        GameEngine.getInstance().nextMenuPage = 9;
                        GameEngine.getInstance().sceneManager.requestScreen(GameEngine.menuSceneId);
                        break;
                
                }
            }
            
            if (GameEngine.getInstance().menuScreen.pendingKey == '@' || GameEngine.getInstance().menuScreen.pendingKey == 'B' || GameEngine.getInstance().menuScreen.pendingKey == '7')
            {                
                switch(GameEngine.getInstance().menuScreen.menuIndex)
                {
                    case 6:
                    case 7:
                    case 8:                                        
                        // Menus 6, 7 and 8 set resumeMatch, then take the sound manager through
                        // stop, prepare and reset before returning to play. reset clears
                        // resumeMatch again the next time this screen opens.
                        GameEngine.getInstance().resumeMatch = true;
                        GameEngine.getInstance().soundManager.stopAllSounds();
                        GameEngine.getInstance().soundManager.  prepareSounds();
                        GameEngine.getInstance().soundManager.resetSounds();
                        GameEngine.getInstance().sceneManager.requestScreen(GameEngine.getInstance().playSceneId);                        
                      break;
                        
                    // On menu 19 these codes go to menu page 0, while 'A' and '?' on menu 19 start
                    // play.
                    case 19:
                        GameEngine.getInstance().nextMenuPage = 0;
                        GameEngine.getInstance().sceneManager.requestScreen(GameEngine.menuSceneId);
                        break;
                        
                    default:
                        break;
                }
            }
            
            if (GameEngine.getInstance().menuScreen.pendingKey == '\u00F3')
            {
                GameEngine.getInstance().shotPattern.setMode(1);
                GameEngine.getInstance().nextMenuPage = 0;
                GameEngine.getInstance().matchMode = 2;
                GameEngine.getInstance().sceneManager.requestScreen(GameEngine.getInstance().playSceneId);
            }
        }
        
        return 0;
    }
    
    /**
     * Draws the base screen first, then the menu on top.
     */
    public final int render(Graphics g)
    {
        super.render(g);
        GameEngine.getInstance().menuScreen.paint(g);
        return 0;
    }
    
    /**
     * Paints only the menu background; the base class overlay is not called here.
     */
    public final int renderOverlay(Graphics g)
    {        
        GameEngine.getInstance().menuScreen.paintBackground(g);
        return 0;
    }
    
    /**
     * Runs the base tick, then resetAll on sprite list 0, the same list that reset ticks when the
     * screen opens.
     */
    public final int tick()
    {
        super.tick();
        GameEngine.getInstance().spriteLists[0].resetAll();
        return 0;
    }
}

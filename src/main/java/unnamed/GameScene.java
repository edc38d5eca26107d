/*
 * Runs one play scene built from three Seeker objects, two Flippers, a PlayerAttack and a
 * SceneCamera, all drawn into a 240x320 offscreen image. The constructor only allocates objects,
 * so setupMode must run before render, paintFrame or handlePointer, because it loads the sprites
 * for the chosen mode, places every object and creates the offscreen image. Each frame,
 * handlePointer moves the objects, tests balls[0] against the top and bottom edges, adds to a
 * secondary ball's bounceCount and calls advanceRound. It then acts on the code returned by
 * hud.update. paintFrame layers flippers, effects, balls, HUD and menu, and render copies the
 * offscreen image to the screen.
 */
package unnamed;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public final class GameScene
{
	/**
	 * Passed to flippers[0].start in setupMode; flipperSprite2 goes to flippers[1].
	 */
	public FrameSprite flipperSprite;
	/**
	 * Gets tableSprite attached and is drawn once into offscreenImage by setupMode; each ball's
	 * handleHit receives it every frame, and its frame is passed to the flipper paint calls.
	 */
	public SceneCamera table;
	/**
	 * Always three entries. Index 0 is the only one tested against the top and bottom edges, and
	 * the bounceCount of indexes 1 and 2 is the tally that drawHud shows and advanceRound checks.
	 */
	public Seeker[] balls;
	/**
	 * Modes 0 and 1 share one branch in setupMode, paintFrame and handlePointer, and mode 2 has
	 * its own. setupMode takes the image-bank branch for any value other than 0 and 1, but
	 * paintFrame and handlePointer only act on 0, 1 and 2.
	 */
	public int mode;
	public CollisionSolver collisionSolver;
	/**
	 * The value returned by hud.update drives the result switch in handlePointer, and hud.start is
	 * given a result code in both handlePointer and advanceRound.
	 */
	public unnamed.ResultPanel hud;
	/**
	 * menu.stage 0 means the normal flow. Any other stage makes an edge exit stop balls[0] and
	 * open the menu, and the menu can supply a Placement to advanceRound.
	 */
	public unnamed.Menu menu;
	public Stipple stipple;
	public FrameSprite backgroundSprite;
	public FrameSprite tableSprite;
	public FrameSprite ballSprite;
	public FrameSprite ballSpriteAlt;
	public Flipper[] flippers;
	/**
	 * Its armed flag decides which secondary ball's bounceCount rises when balls[0] crosses an
	 * edge.
	 */
	public PlayerAttack powerUp;
	public FrameSprite powerUpSprite;
	public FrameSprite extraSprite;
	public FrameSprite bonusSprite;
	public FrameSprite leftSlingSprite;
	public FrameSprite rightSlingSprite;
	/**
	 * Grows by dt on each handlePointer call while the HUD is inactive, and in modes 0 and 1 only
	 * while menu.stage is 0.
	 */
	public int score;
	public FrameSprite flipperSprite2;
	public FrameSprite lightSprite;

	/**
	 * One slot per HUD frame drawn by drawHud: each holds the value drawFrameIfChanged returned
	 * last time and is passed back on the next call. Mode 3 uses all four slots and mode 0 uses
	 * the first two; resetOffsets sets them all to -1.
	 */
	private int[] spriteOffsets = new int[4];
	/**
	 * Created as 240x320 in setupMode and null before that, so render and paintFrame depend on
	 * setupMode having run.
	 */
	private Image offscreenImage;
	/**
	 * Set to 0 here and only passed to hud.start and paintLabel; nothing in this class changes it.
	 */
	public int frameCounter;
	/**
	 * The four effects are created in setupMode: ballTrack1 follows balls[0], ballTrack4 balls[1],
	 * ballTrack3 balls[2] and ballTrack2 the power-up.
	 */
	public ParticleEffect ballTrack2;
	public ParticleEffect ballTrack4;
	public ParticleEffect ballTrack1;
	public ParticleEffect ballTrack3;
	/*********************************************************************************************
	 * Constructor
	 ********************************************************************************************/
	public GameScene()
	{
	    int i;
	    
		Seeker ball; 
		Flipper flipper;

		// the resource manager
        stipple = null;
        // paintFrame darkens through the static Stipple.fillTiled, and release clears both the
        // static Stipple.stipple and this field.
        stipple = new Stipple();
        	
        // init some things
        mode = 0;
        score = 0;
        frameCounter = 0;

        new MenuScreen();
        
        // allocate result panel object
    	hud = new unnamed.ResultPanel(this);
    	
    	// allocate menu
    	menu = new unnamed.Menu(this);
    	
    	// create board layout helper
    	collisionSolver = new unnamed.CollisionSolver(this);
    	
        // create game's table object
        table =  new SceneCamera();
        
        // create the power-up
        powerUp = new unnamed.PlayerAttack();
        // Back-links to this scene; setupMode sets the same owner links again for the balls and
        // flippers.
        powerUp.owner = this;
        
        // dont show menu
        menu.setVisible(false);
        
        // create flippers
    	flippers = new unnamed.Flipper[2];
    	// Exactly two flippers; paintFrame and handlePointer index 0 and 1 directly.
    	for(i = 0; i < 2; i++) {
    		flipper = flippers[i] = new unnamed.Flipper();
    		flipper.owner = this;
    	}
    
    	// create balls
    	balls = new Seeker[3];
        for(i = 0; i < 3; i++) {
        	ball = balls[i] = new Seeker();
        	
        	ball.owner = this;
        }
        
    	// clear images
		backgroundSprite = null;
		// Sprites stay null until setupMode loads them. drawHud dereferences extraSprite or the
		// sling sprites, so it must run only after the matching mode's branch filled them.
		ballSprite  = null;
		tableSprite = null;
		flipperSprite = null;
		flipperSprite2 = null;
        powerUpSprite = null;
        ballSpriteAlt = null;
        extraSprite = null;
        bonusSprite = null;
        lightSprite = null;
        leftSlingSprite = null;
        rightSlingSprite = null;
        
        // The effects are created in setupMode, which replaces them with new instances on every
        // call.
        ballTrack2 = null;
        ballTrack4 = null;
        ballTrack1 = null;
        ballTrack3 = null;
        
		// reset flipper caches and sprite offsets
		reset();
	}
	
	/*********************************************************************************************
	 * 	Called when a new game mode is entered
	 ********************************************************************************************/
	public final boolean setupMode(int id, int mode)
	{
		Seeker ball; 
		Flipper flipper;
		int i;
		
		// Stored first so the hud.start calls below read the new value through this.mode.
		this.mode = mode;
		
		// reset game
		GameEngine.getInstance().resetBoard();
		
		// reset and lay out the game board
		GameEngine.getInstance().soundManager.releaseLoopSounds();
		// Loop sounds are released and the sound state reset before any sprite is loaded.
		GameEngine.getInstance().soundManager.resetSounds();

    	// Link State machines
    	for(i = 0; i < 3; i++) {
    		// The owner links and collisionSolver.scene are re-pointed at this scene every time a
    		// mode starts, not only in the constructor.
    		ball = balls[i];
    		ball.owner = this;
    	}

    	flipper = flippers[0];
    	flipper.owner = this;
    	flipper = flippers[1];
    	flipper.owner = this;
		collisionSolver.scene = this;
        
		// load sprites and set up objects for the current mode
		if(mode != 0 && mode != 1) {
			// This branch ticks spriteLists[2] and reads from imageBank, while modes 0 and 1 use
			// spriteLists[1] and spriteBank. release resets both lists whichever mode ran.
			GameEngine.getInstance().spriteLists[2].tickAll();
			
	        // extraSprite is null in this branch, which is consistent with paintFrame calling
	        // drawHud with 3 (sling sprites) in mode 2, never with 0.
	        backgroundSprite = GameEngine.getInstance().imageBank.getImage(6);
	        extraSprite = null;
	        bonusSprite = GameEngine.getInstance().imageBank.getImage(10);
	        ballSprite = GameEngine.getInstance().imageBank.getImage(7);
	        tableSprite = GameEngine.getInstance().imageBank.getImage(8);
	        flipperSprite = GameEngine.getInstance().imageBank.getImage(5);
	        flipperSprite2 = GameEngine.getInstance().imageBank.getImage(4);
	        powerUpSprite = GameEngine.getInstance().imageBank.getImage(3);
	        leftSlingSprite = GameEngine.getInstance().imageBank.getImage(1);
	        rightSlingSprite = GameEngine.getInstance().imageBank.getImage(2);
	        ballSpriteAlt = GameEngine.getInstance().imageBank.getImage(0);
	        lightSprite = GameEngine.getInstance().imageBank.getImage(9);
	        
			// attach table sprite
			table.attach(tableSprite);
			
			// create particle effects and attach each effect to one of the
			// balls in the scene
			ballTrack1 = new unnamed.ParticleEffect();
			ballTrack2 = new unnamed.ParticleEffect();
			ballTrack4 = new unnamed.ParticleEffect();
			ballTrack3 = new unnamed.ParticleEffect();
			// The second argument is 3 here and 0 in the other branch, matching the value that
			// paintFrame and handlePointer pass to draw, paintSprite and selectState in mode 2
			// versus modes 0 and 1.
			ballTrack1.setSprite(lightSprite, 3);
			ballTrack2.setSprite(lightSprite, 3);
			ballTrack4.setSprite(lightSprite, 3);
			ballTrack3.setSprite(lightSprite, 3);
			
			// setup the secondary balls
			balls[1].initialize(1, 0, 0x128000, 0x18000,
				0x18000, 0, 0, 0x8000, 0xC000, 1, backgroundSprite, 0, ballTrack4);
			// Coordinates and speeds use the same scale as the edge test in handlePointer, where
			// 0x140000 is the bottom bound.
			balls[2].initialize(1, 0, 0x18000, 0x18000,
				0x18000, 0, 0, 0x8000, 0xC000, 2, backgroundSprite, 0, ballTrack3);

			// reset main ball
			balls[0].initialize(1, 0, 0xA0000, 0x16000,
				0x16000, 0x1000, -0x6000, 0x4000, 11 * 0x1000, 0, ballSprite, 2, ballTrack1);
			
			// set up the power-up
			powerUp.setup(1, 0, 0xA0000, 0x14000, 0x14000, 0,
				10 * 0x1000, 5, powerUpSprite, ballTrack2);
			
			// reset player's flippers		
			flippers[0].start(1, 0, 0x140000, 0, flipperSprite);
			// 0x140000 is the same constant handlePointer uses as the bottom edge for balls[0].
			flippers[1].start(1, 0, 0x140000, 1, flipperSprite2);

			// prepare the first round
			advanceRound(1);

			// reset result panel
			hud.start(8, 0, frameCounter, ballSpriteAlt, this.mode);
		}
		else {
			// Branch for modes 0 and 1; sprites come from spriteBank rather than imageBank.
			GameEngine.getInstance().spriteLists[1].tickAll();
			
	        backgroundSprite = GameEngine.getInstance().spriteBank.getSprite(7);
	        bonusSprite = GameEngine.getInstance().spriteBank.getSprite(4);
	        ballSprite = GameEngine.getInstance().spriteBank.getSprite(8);
	        tableSprite = GameEngine.getInstance().spriteBank.getSprite(9);
	        flipperSprite = GameEngine.getInstance().spriteBank.getSprite(6);
	        flipperSprite2 = GameEngine.getInstance().spriteBank.getSprite(5);
            powerUpSprite = GameEngine.getInstance().spriteBank.getSprite(2);
            GameEngine.getInstance().spriteBank.getSprite(3);
            extraSprite = GameEngine.getInstance().spriteBank.getSprite(1);
            ballSpriteAlt = GameEngine.getInstance().spriteBank.getSprite(0);
            lightSprite = GameEngine.getInstance().spriteBank.getSprite(10);
            // The sling sprites are only read by drawHud case 3, which paintFrame reaches only in
            // mode 2, so null is not dereferenced in these modes.
            leftSlingSprite = null;
            rightSlingSprite = null;
            
			// attach table sprite
			table.attach(tableSprite);
			// Only this branch resets the table after attaching its sprite.
			table.reset();

			// create particle effects and attach each effect to one of the
			// balls in the scene
			ballTrack1 = new unnamed.ParticleEffect();
			ballTrack2 = new unnamed.ParticleEffect();
			ballTrack4 = new unnamed.ParticleEffect();
			ballTrack3 = new unnamed.ParticleEffect();
			ballTrack1.setSprite(lightSprite,  0);
			ballTrack2.setSprite(lightSprite,  0);
			ballTrack4.setSprite(lightSprite,  0);
			ballTrack3.setSprite(lightSprite,  0);
			
			// setup the secondary balls
			balls[1].initialize(1, 0, 0x128000, 0x18000,
				0x18000, 0, 0, 0x8000, 0xC000, 1, backgroundSprite, 1, ballTrack4);
			// Unlike the other branch, balls[2] gets 0x30000 as its third argument and balls[1]
			// gets 1 instead of 0 before its sprite index.
			balls[2].initialize(1, 0, 0x30000, 0x18000,
				0x18000, 0, 0, 0x8000, 0xC000, 2, backgroundSprite, 0, ballTrack3);

			// reset main ball
			balls[0].initialize(1, 0, 0xA0000, 0x16000,
				0x16000, 0x1000, -0x6000, 0x4000, 11 * 0x1000, 0, ballSprite, 2, ballTrack1);
			
			// set up the power-up
			powerUp.setup(1, 0, 0xA0000, 0x14000, 0x14000, 0,
				10 * 0x1000, 5, powerUpSprite, ballTrack2);
			
			// reset player's flippers		
			flippers[0].start(1, 0, 0x140000, 0, flipperSprite);
			flippers[1].start(1, 0, 0x140000, 1, flipperSprite2);
			
			// prepare the first round
			advanceRound(1);
			
			// reset result panel (only if not in menu)
			if(menu.stage == 0)
				hud.start(8, 0, frameCounter, ballSpriteAlt, this.mode);
		}
		
        // create the holder image and the holder's graphics object
        offscreenImage = Image.createImage(240, 320);
        
        // render the table onto the holder graphics
        table.draw(offscreenImage.getGraphics());
		
		// Always returns true.
		return true;
	}
	
	/*********************************************************************************************
	 * 	Perform destructor tasks, free sprite data etc. here
	 ********************************************************************************************/
	public final void release()
	{
		// Clears both the static and the instance Stipple reference and turns sound back on before
		// resetting both sprite lists.
		Stipple.stipple = null;
        stipple = null;
        SoundManager.soundEnabled = true;
        
        GameEngine.getInstance().spriteLists[2].resetAll();
		GameEngine.getInstance().spriteLists[1].resetAll();
		// Other and loop sounds are released, then prepareSounds runs, the same three steps
		// handlePointer takes on the back key.
		GameEngine.getInstance().soundManager.releaseOtherSounds();
		GameEngine.getInstance().soundManager.releaseLoopSounds();
		GameEngine.getInstance().soundManager.prepareSounds();

        // All twelve sprite references are cleared, but the effects and offscreenImage are kept;
        // setupMode must run again before drawing, since drawHud dereferences these sprites.
        bonusSprite = null;
        extraSprite = null;
        leftSlingSprite = null;
        rightSlingSprite = null;
        ballSpriteAlt = null;
        powerUpSprite = null;
        tableSprite = null;
        ballSprite = null;
        backgroundSprite = null;
        flipperSprite = null;
        flipperSprite2 = null;
        lightSprite = null;
	}
	
	/*********************************************************************************************
	* 	 Perform drawing operations.
	********************************************************************************************/
	public final int render(Graphics g)
	{
		// Resets the clip first so the full 240x320 image is copied at the origin; always returns
		// 0.
		RenderUtil.resetClip(g);
		g.drawImage(offscreenImage, 0, 0, Graphics.TOP | Graphics.LEFT);
		
		return 0;
	}
	
	/*********************************************************************************************
	* 	Called when the scene needs to be drawn onto the holder graphics 
	********************************************************************************************/
	public final void paintFrame(Graphics g)
	{		
		// set clip so we only draw over visible area
		RenderUtil.setClipBounds(0, 239, 0, 319);        
                
		// draw flippers onto the holder image
		flippers[0].paint(table.frame, offscreenImage.getGraphics());
		// Flippers are painted into the offscreen image, not into g, with a fresh Graphics taken
		// from the image for each call.
		flippers[1].paint(table.frame, offscreenImage.getGraphics());
		
		// Modes 0 and 1 clip vertically between flippers[0].getBottom()+1 and
		// flippers[1].getTop()-1, so flippers sit at top and bottom; mode 2 clips horizontally
		// between them instead.
		if(mode == 1 || mode == 0) {
			// power-ups only come up in mode 0
			boolean hasPowerUp = (GameEngine.getInstance().options.quickPowerUps && mode == 0);
			
	        // draw HUD
	        drawHud(offscreenImage.getGraphics(), 0);
	        
	        // limit drawing to the area between the flippers
	        RenderUtil.setClipBounds(0, 239, flippers[0].getBottom() + 1, flippers[1].getTop() - 1);

			// draw effects of the secondary balls
			balls[1].listener.render(g);
			// All ball effects render before any ball so the balls appear on top of their trails.
			balls[2].listener.render(g);
			
			// draw power-up (if available)
			if(hasPowerUp)
				powerUp.paintSprite(g, 0);

			// draw main ball's effect
			balls[0].listener.render(g);
			
			// draw balls ordered by their y position
            if(balls[1].y < balls[0].y) {
                // The draw order puts a ball drawn later over earlier ones. If balls[1] is above
                // balls[0] (smaller y), balls[0] goes first; else if balls[2] is above it, the
                // order is 1,0,2; else 1,2,0. For example, with y 100 for balls[0], 200 for
                // balls[1] and 50 for balls[2], the first test fails and the second holds, giving
                // 1,0,2.
                balls[0].draw(g, 0);
                balls[1].draw(g, 0);
                balls[2].draw(g, 0);
            }
            else if(balls[2].y < balls[0].y) {
                balls[1].draw(g, 0);
                balls[0].draw(g, 0);
                balls[2].draw(g, 0);
            }
            else {
                balls[1].draw(g, 0);
                balls[2].draw(g, 0);
                balls[0].draw(g, 0);
            }
	        
			// draw power-up effect
			if(hasPowerUp) {
				// The power-up effect is clipped from the top of the screen down to just above
				// flippers[1], so it is not confined to the area between the flippers.
				RenderUtil.setClipBounds(0, 239, 0, flippers[1].getTop() - 1);
				powerUp.listener.render(g);
			}
			
        	// restore clip
        	if(hud.isActive() || hasPowerUp || menu.isOpen())
        		RenderUtil.setClipBounds(0, 239, 0, 319);
			
			// darken background and draw hud?
			if(hud.isActive())
				Stipple.fillTiled(g, 240, 320);
				
			// draw hud
			hud.paint(g);
			
			// The label is drawn after the HUD, so it stays above the stipple and the HUD.
			if(hasPowerUp)
				powerUp.paintLabel(g, 0, frameCounter);
        	                        
        	// draw menu
        	if(menu.isOpen())
        		Stipple.fillTiled(g, 240, 320);
            
        	// menu.paint runs every frame, but the screen is darkened only while the menu is open.
        	menu.paint(g);
		}
        
		// A separate if rather than else; since mode holds one value, at most one of the two
		// branches runs.
		if(mode == 2) {
			// drawHud with 3 selects the four sling-sprite counters.
			drawHud(offscreenImage.getGraphics(), 3);
			// limit drawing to the area between the flippers
	        RenderUtil.setClipBounds(flippers[0].getRight() + 1, flippers[1].getLeft() - 1, 0, 319);

			// Mode 2 is gated by twoPlayerPowerUps, whereas modes 0 and 1 use quickPowerUps and
			// only in mode 0.
			if(GameEngine.getInstance().options.twoPlayerPowerUps) {
				// draw the power-up
				powerUp.paintSprite(g, 3);
				powerUp.listener.render(g);
			}
			
			// No y sorting here: effect then ball are drawn for indexes 0, 1, 2 in fixed order.
			for(int i = 0; i < 3; i++) {
				// draw effects and balls
				balls[i].listener.render(g);
				balls[i].draw(g, 3);
			}
            
        	// restore clip
        	if(hud.isActive() || GameEngine.getInstance().options.twoPlayerPowerUps)
        		RenderUtil.setClipBounds(0, 239, 0, 319);
			
			// darken background and draw hud?
			if(hud.isActive())
				Stipple.fillTiled(g, 240, 320);
				
			// The HUD is painted every frame; only the darkening depends on isActive.
			hud.paint(g);
			
			// draw power-up label
			if(GameEngine.getInstance().options.twoPlayerPowerUps)
				powerUp.paintLabel(g, 3, frameCounter);
		}
	}
	
	/*********************************************************************************************
	 * Handles user input
	 ********************************************************************************************/
	public final boolean handlePointer(int dt, int cycle, int pad)
	{
		Seeker ball;
		int i;
		
		// check if back button was pressed
		if((pad & 0xC00000) != 0) {
			// do an interupt (pause)
			GameEngine.getInstance().nextMenuPage = 8;
    		// Either bit of the 0xC00000 mask triggers the exit. Sounds are dropped, a menu page
    		// is picked and the scene switches.
    		GameEngine.getInstance().soundManager.releaseOtherSounds();
    		GameEngine.getInstance().soundManager.releaseLoopSounds();
    		GameEngine.getInstance().soundManager.prepareSounds();

    		// select where we're going next
			switch(mode) {
				// The default page is 8. Mode 0 with menu.stage 0 gives 6, mode 1 with stage 0
				// gives 7, and mode 2 always gives 6; for example, mode 1 with the menu open keeps
				// 8.
				case 0:
					if(menu.stage == 0)
						GameEngine.getInstance().nextMenuPage = 6;
					break;
					
				case 1:
					if(menu.stage == 0)
						GameEngine.getInstance().nextMenuPage = 7;
					break;
					
				case 2: 
					GameEngine.getInstance().nextMenuPage = 6;
					break;	
			}
    		
    		// switch scene
			GameEngine.getInstance().sceneManager.requestScreen(GameEngine.menuSceneId);
			// The only path that returns false; every other path returns true.
			return false;
		}
		
		// run execution
    	if(mode == 1 || mode == 0) {
    		boolean hasPowerUp;

            // Each ball is updated, moved and tested against the table, then
            // balls[0].handleCollision is called with it. When i is 0, balls[0] is passed to
            // itself.
            for(i = 0; i < 3; i++) {
            	ball = balls[i];
            	  
                ball.update(cycle, pad);
                ball.move();
                ball.handleHit(table);
                balls[0].handleCollision(ball);
               
            }
        	
			// Flippers advance after all balls have moved this frame.
			flippers[0].advance(dt);
        	flippers[1].advance(dt);
			
        	// check if a power-up is active
        	hasPowerUp = (GameEngine.getInstance().options.quickPowerUps && mode == 0);
        	// The power-up advances, is tested against each of the three balls, is placed, and its
        	// effect emits at its origin and steps.
        	if(hasPowerUp) {
        		powerUp.advance(dt);
        		powerUp.onContact(balls[0]);
        		powerUp.onContact(balls[1]);
        		powerUp.onContact(balls[2]);
        		powerUp.placeAt();
        		
        		powerUp.listener.emitAtOrigin();
        		powerUp.listener.step();
        		
        		powerUp.selectState(0);
        	}
        	
        	// Placement and state selection run after all movement. The secondary balls step their
        	// trail before selectState; balls[0] emits its trail from its own position and steps
        	// after.
        	for(i = 0; i < 3; i++) {
        		balls[i].placeAt();
        		
        		// update trailing effect for secondary balls
        		if(i == 2 || i == 1)
        			balls[i].listener.step();
        		
                balls[i].selectState(0);
        		
                switch(i) {
                    case 0:
                		balls[i].listener.emitFromTarget(balls[i]);
                		balls[i].listener.step();
                        break;
                }
        	}
        	
            // check if main ball is above edge
            if(balls[0].y < -balls[0].layer) {
            	// balls[0] has left past the top (y below -layer). With the menu at stage 0, the
            	// point counts for balls[2] if the power-up is armed, else for balls[1], and
            	// advanceRound(1) starts the next round; a bottom exit counts the other way round
            	// and uses 2.
            	if (menu.stage == 0) {
	                if (powerUp.armed)
	                    balls[2].bounceCount++;
	                else
	                    balls[1].bounceCount++;
	                
	                advanceRound(1);
	    			GameEngine.getInstance().soundBank.playEffect(18, false);	                
            	}
            	else {
            		// With the menu active, balls[0] is stopped (flags 0, both speeds zeroed) and
            		// menu page 10 opens; the bottom exit opens page 9.
            		balls[0].flags = 0;
            		balls[0].vy = balls[0].vx = 0;
            		menu.open(10);
            	}
            }
            // check if main ball is below edge
            else if(balls[0].y > 0x140000 + balls[0].layer) {
            	// Bottom exit: y beyond 0x140000 plus layer.
            	if (menu.stage == 0) {
	                if (powerUp.armed)
	                    balls[1].bounceCount++;
	                else
	                    balls[2].bounceCount++;
	                advanceRound(2);
	    			GameEngine.getInstance().soundBank.playEffect(18, false);	                
            	}
            	else {
            		balls[0].flags = 0;
            		balls[0].vy = balls[0].vx = 0;
            		menu.open(9);
            	}
            }
            
            // update result panel
            switch(hud.update(pad)) {
	            // HUD codes in these modes: 1 starts HUD 5 and 2 starts HUD 6. Code 3 starts HUD 9
	            // only in mode 1 when the cursor is ready, otherwise it falls into the exit path
	            // of code 7.
	            case 1:
	           		hud.start(5, 0, frameCounter, ballSpriteAlt, this.mode);
	            	        		
	           		break;
	           		    	     
	            case 2:
	           		hud.start(6, 0, frameCounter, ballSpriteAlt, this.mode);             	
	           		break;
	           		    	     
	            case 3:
	                // In mode 0 this test always fails, so code 3 always leaves the scene.
	                if(mode == 1 && GameEngine.getInstance().cursor.isReady()) {
	                	hud.start(9, 0, frameCounter, ballSpriteAlt, mode);
	                	break;
	                }
	                // otherwise leave the scene as in case 7
	           		            		  	     
	            case 7:
	            	// release runs before the switch request, and the early return skips the score
	            	// and menu updates for this frame.
	            	release();
	            	GameEngine.getInstance().nextMenuPage = 19;
	    			GameEngine.getInstance().sceneManager.requestScreen(GameEngine.menuSceneId);
	    			return true;
	            	            		
                // Code 6 starts HUD 10 once either secondary bounceCount reaches exactly 6;
                // advanceRound separately ends the game at 7.
                case 6:
                	
                	// check the bounce counts
                	if(balls[1].bounceCount == 6 || balls[2].bounceCount == 6)
                		hud.start(10, 0, frameCounter, ballSpriteAlt, mode);                		
                	break;
            }
            
            // advance score while the result panel is hidden and the menu is closed
            if(!hud.isActive() && menu.stage == 0)
            	score += dt;
            
            // update menu
            if(menu.update(dt, pad))
            	advanceRound(1);
    	}
      
    	// run execution
    	if(mode == 2) {
            // Same per-ball physics order as modes 0 and 1.
            for(i = 0; i < 3; i++) {
            	ball = balls[i];
            	  
                ball.update(cycle, pad);
                ball.move();
                ball.handleHit(table);
                balls[0].handleCollision(ball);
            }
			
			flippers[0].advance(dt);
        	flippers[1].advance(dt);
			
        	// check if a power-up is active
        	if(GameEngine.getInstance().options.twoPlayerPowerUps) {
        		powerUp.advance(dt);
        		powerUp.onContact(balls[0]);
        		powerUp.onContact(balls[1]);
        		powerUp.onContact(balls[2]);
        		powerUp.placeAt();
        		
        		powerUp.listener.emitAtOrigin();
        		powerUp.listener.step();
        		
                // State 3 matches the value mode 2 passes to the draw calls in paintFrame.
                powerUp.selectState(3);
        	}
        	
        	// balls[0] selects its state before emitting and stepping its trail, while the
        	// secondary balls step their trail first.
        	for(i = 0; i < 3; i++) {
        		// update balls and their trailing effects
        		balls[i].placeAt();
        		
        		if(i == 0) {
        			balls[i].selectState(3);
        				
            		balls[i].listener.emitFromTarget(balls[i]);
            		balls[i].listener.step();
        		}
        		else {
            		balls[i].listener.step();
        			balls[i].selectState(3);
        		}
        	}
        	
        	// update balls
        	for(i = 0; i < 3; i++) {
        		// This second loop repeats placeAt and selectState(3) for every ball, so in mode 2
        		// both run twice per frame.
        		balls[i].placeAt();
                balls[i].selectState(3);
            }
        	
            // check if main ball is above edge
            if(balls[0].y < -balls[0].layer) {
                // Mode 2 has no menu check: every edge exit counts and advances the round.
                if (powerUp.armed)
                    balls[2].bounceCount++;
                else
                    balls[1].bounceCount++;
                
                advanceRound(1);
    			GameEngine.getInstance().soundBank.playEffect(18, false);	                  		
            }
            // check if main ball is below edge
            else if(balls[0].y > 0x140000 + balls[0].layer) {
                if (powerUp.armed)
                    balls[1].bounceCount++;
                else
                    balls[2].bounceCount++;

                advanceRound(2);
    			GameEngine.getInstance().soundBank.playEffect(18, false);	                  		
            }
            
            // update result panel
            switch(hud.update(pad)) {
	            // Mode 2 codes: 1, 2 and 3 start HUD 5, 6 and 7. Code 4 reopens the play scene and
	            // code 5 goes to menu page 0, each after release and returning at once.
	            case 1:
	           		hud.start(5, 0, frameCounter, ballSpriteAlt, this.mode);
	           		break;
	           		    	     
	            case 2:
	           		hud.start(6, 0, frameCounter, ballSpriteAlt, this.mode);
	           		break;
	           		    	     
	            case 3:
	           		hud.start(7, 0, frameCounter, ballSpriteAlt, this.mode);
	           		break;
	           		            		  	     
	            case 4:
	            	release();
	            	// The play scene is requested again, so a new setupMode is expected to load
	            	// sprites after release cleared them.
	            	GameEngine.getInstance().sceneManager.requestScreen(GameEngine.getInstance().playSceneId);
	            	return true;
	            	            		
            	case 5:
            		release();
            		GameEngine.getInstance().nextMenuPage = 0;
	    			GameEngine.getInstance().sceneManager.requestScreen(GameEngine.menuSceneId);
	    			return true;
	    			
                case 6:
                	// check the bounce counts
                	if(balls[1].bounceCount == 6 || balls[2].bounceCount == 6)
                		hud.start(10, 0, frameCounter, ballSpriteAlt, mode);                		
                	break;
            }
            
            // advance score while the result panel is hidden
            if(!hud.isActive())
            	score += dt;
    	}
        
		return true;
	}
	
	/*********************************************************************************************
	 * Draw	the HUD's user interface
	 ********************************************************************************************/
	private void drawHud(Graphics g, int mode)
	{    
        // The parameter shadows the field: paintFrame passes 0 in modes 0 and 1 and 3 in mode 2,
        // and other values draw nothing. Each counter uses two frames, bounceCount and
        // bounceCount+8; for example, a balls[1].bounceCount of 2 draws frames 2 and 10.
        switch(mode) {
        	case 3:
       	        spriteOffsets[0] = rightSlingSprite.drawFrameIfChanged(g, spriteOffsets[0], -3, 0, balls[1].bounceCount);
       	        spriteOffsets[1] = rightSlingSprite.drawFrameIfChanged(g, spriteOffsets[1], 0, 0, balls[1].bounceCount + 8);
       	        spriteOffsets[2] = leftSlingSprite.drawFrameIfChanged(g, spriteOffsets[2], -3, 0, balls[2].bounceCount);
       	        spriteOffsets[3] = leftSlingSprite.drawFrameIfChanged(g, spriteOffsets[3], 0, 0, balls[2].bounceCount + 8);        		            		
        		break;
        	
        	case 0:
       	        spriteOffsets[0] = extraSprite.drawFrameIfChanged(g, spriteOffsets[0], 0, 0, balls[2].bounceCount);
       	        spriteOffsets[1] = extraSprite.drawFrameIfChanged(g, spriteOffsets[1], 0, 0, balls[1].bounceCount + 8);        		            		
       	        break;
        }
	}
	
	/*********************************************************************************************
	 * Prepare scene for next game round
	 ********************************************************************************************/
	private boolean advanceRound(int direction)
	{
        // The local mode shadows the field and holds the result type passed to hud.start and
        // recordRoundResult.
        Seeker ball;
        int mode;
        
        // reset secondary balls
        balls[1].reset();
        balls[2].reset();
        
        // derive the result type from the main ball's current state
        ball = balls[0];
        // The result type is read before balls[0].reset(). counterX differing from direction gives
        // 2, counterY 1 gives 1, and otherwise 3+(counterY-2); for example, counterY 4 gives 5.
        if (ball.counterX != direction)
            mode = 2;
        else if(ball.counterY == 1)
            mode = 1;
        else
            mode = 3 + (ball.counterY - 2);
        
        // reset main ball
        ball.reset();
        // After reset, balls[0] restarts with vx 0x8000, at y 0xC8000 for direction 2 or 0x78000
        // otherwise, with gravity off.
        ball.vx = 0x8000;
        
        // reset power-up
        powerUp.reset();
        
        // reset ball location
        if (direction == 2)
            ball.y = 0xC8000;
        else
            ball.y = 0x78000;
        
        // Gravity stays disabled here; nothing in this class turns it back on.
        ball.gravityDisabled = true;

        // reset flippers
        this.flippers[0].setState(0);
        // Both flippers return to state 0 for the new round.
        this.flippers[1].setState(0);
        
        // query if we have a replacement for bumper 
        Placement bump = menu.consumePlacement();        
        // A Placement from the menu overrides position and speed (width becomes vx, height vy) and
        // skips the game-over and tally checks. balls[1] is switched off, balls[0] is off only
        // when width is -1, and balls[2] is left as is.
        if(bump != null) {
        	// use new position
            ball.y = bump.y;
            ball.x = bump.x;
            ball.vx = bump.width;
            ball.vy = bump.height;
            
            // disable balls if need be
            balls[1].flags = 0;
            if(bump.width == -1) {
            	balls[0].flags = 0;
            }
            else
            	balls[0].flags = 1;
        }
        else {
        	// show GAME OVER message here
            if(balls[direction].bounceCount == 7) {
            	// check which mode we're currently in
            	if(this.mode == 1)
            		GameEngine.getInstance().cursor.record(balls[1].bounceCount, balls[2].bounceCount);
            	
            	// At a count of 7 the game ends: HUD 2 for a bottom exit or 4 for a top exit. The
            	// result is saved, cursor.finish runs in mode 1, and all three balls are switched
            	// off.
            	if(direction == 2)
            		hud.start(2, mode, frameCounter, ballSpriteAlt, this.mode);
            	else
            		hud.start(4, mode, frameCounter, ballSpriteAlt, this.mode);

            	// save score
            	recordRoundResult(direction, mode);
            	            	
            	if(this.mode == 1)
            		GameEngine.getInstance().cursor.finish(balls[1].bounceCount, balls[2].bounceCount);
            			
            	// turn all balls off
                balls[1].flags = 0;
                balls[2].flags = 0;
                balls[0].flags = 0;
            }
            else if(balls[direction ].bounceCount != 0) {
            	// A nonzero count that is not 7 shows HUD 1 for direction 2 or 3 for direction 1
            	// and saves the result, leaving the ball flags unchanged.
            	if(direction == 2)
            		hud.start(1, mode, frameCounter, ballSpriteAlt, this.mode);                	
            	else
            		hud.start(3, mode, frameCounter, ballSpriteAlt, this.mode);
            	
            	// save score
            	recordRoundResult(direction, mode);
            }
            else {
            	// turn balls on
                balls[1].flags = 1;
                // Reached when balls[direction].bounceCount is 0: balls[0] and balls[1] are
                // switched on, and balls[2] keeps its flags.
                balls[0].flags = 1;
            }
        }
        
        // Always returns true.
        return true;
	}
	
	/*********************************************************************************************
	 *  Write statistics to the cursor
	 ********************************************************************************************/
	private void recordRoundResult(int direction, int mode)
	{
        // statistics are only kept in mode 1
		if(this.mode == 1) {
			// Statistics are kept only when the scene mode is 1. For direction 2, result types 1,
			// 3, 4, 5 and 6 go to counts 5, 1, 2, 3 and 4; for example, counterY 4 gives type 5
			// and counts[3].
			if(direction == 2) {
				switch(mode) {
					case 1:
						GameEngine.getInstance().cursor.counts[5]++;
						break;
						
					case 3:
						GameEngine.getInstance().cursor.counts[1]++;
						return;
						
					case 4:
						GameEngine.getInstance().cursor.counts[2]++;
						return;

					case 5:
						GameEngine.getInstance().cursor.counts[3]++;
						return;
						
					case 6:
						GameEngine.getInstance().cursor.counts[4]++;
						return;
				}
				return;
			}
			
			// For direction 1 only result type 2 is tallied, in counts[6]; other types record
			// nothing.
			if(mode == 2)
				GameEngine.getInstance().cursor.counts[6]++;
		}
		
	}
	
	/*********************************************************************************************
	 * Resets all sprite offsets
	 ********************************************************************************************/
	private void resetOffsets()
	{
		// Sets all four slots to -1, so drawHud starts from that value on its next calls.
		for(int i = 0; i < spriteOffsets.length; i++)
			spriteOffsets[i] = -1;
	}
	
	/*********************************************************************************************
	 * Resets execution state of the game
	 ********************************************************************************************/
	public final void reset()
	{
		// clear previous game context
		for(int i = 0; i < flippers.length; i++)
			flippers[i].clearCache();
		
		// reset array offsets
		resetOffsets();
	}
}

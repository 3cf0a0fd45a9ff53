/*
 * Drives the game as a full-screen canvas. Each call to run performs one step of a state machine
 * held in the static mode field, draws into the renderer's buffer, repaints, and then queues
 * itself again with callSerially. Key presses go to the level screen's handleAction, or to the
 * menu controller in mode 8. Key releases stop the player. previousMode records where each
 * transition came from. stepCounter times the loading, intro, result, life-lost and end screens.
 * Level and score data pass through GameSettings.
 */
import com.nokia.mid.ui.DeviceControl;
import com.nokia.mid.ui.FullCanvas;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Display;
import javax.microedition.lcdui.Graphics;

public class Engine extends FullCanvas implements Runnable { 
	/**
	 * Stays 0 until a game ends, when run sets it to 21 or 22 and passes it to drawLevelEnd.
	 */
	public static int endScreen = 0;

	/**
	 * Target milliseconds per running frame; run adds it to lastFrameTime and sleeps the
	 * remainder.
	 */
	private short frameDelay = 30;

	private Display display;
	public LevelScreen game = null;

	/**
	 * Set by any key in mode 2; run consumes it to start the level.
	 */
	private boolean keyBuffered = false;

	public MenuScreen controller;

	public ImageAssets images = null;

	public SoundPlayer sound = null;

	private long lastFrameTime = 0;

	public static Engine instance;

	private int timeLeft = 0;

	public ScreenRenderer screen = null;


	protected short stepCounter = 0;

	public static short livesLeft = 3; // Lives left at start

	private static boolean firstRun = true;

	/**
	 * While true, menu mode 8 keeps showing the menu; once it is false, run returns to
	 * previousMode. Mode 3 clears it.
	 */
	public static boolean pendingReset = false;

	private boolean pauseRequested = false;

	/**
	 * Menu choice read by setNewGameMode; starting a level sets it back to -1.
	 */
	public static short newGameMode = -1;

	// Current top level screen mode
	public static short mode = 2;
	
	public static short previousMode = 2;

	/**
	 * In mode 2, any key only buffers a start request for run to handle.
	 */
	public void keyPressed(int c) {
		if (mode == 2) {
			keyBuffered = true;
			return;
		}

		if (mode == 0) {
			// While paused, these two keys are ignored, but other mapped keys still reach
			// game.handleAction.
			if (c == '1' || c == '3') {
				return;
			}
		}

		if (mode != 8) {
			switch (c) {
			case -7:

				if (mode == 0) {

					
					// Leaving pause restores the earlier mode and arms pauseRequested, so run
					// pauses again if the canvas becomes hidden.
					mode = previousMode;
					previousMode = 0;
					pauseRequested = true;
				} else if (mode == 3) {

					previousMode = mode;
					mode = 0;
					

				}
				break;
			case -6:
			
				// The menu opens only when at least ten steps have passed in the current mode and
				// the game is not paused. Menu images replace image groups 1 and 2 before mode 8
				// starts.
				if (stepCounter >= 10 && mode != 0) {
					images.releaseImages(1);
					images.releaseImages(2);
					images.loadMenuImages();
					controller = new MenuScreen();
					pendingReset = true;
					previousMode = mode;
					mode = 8;

				}

				break;
			case -4:
			case Canvas.RIGHT:
			case Canvas.KEY_NUM6:
				// Each direction's key codes all map to the digit of the matching numeric key, so
				// handleAction only sees 1 to 8.
				game.handleAction(6);
				break;
			case -1:
			case Canvas.UP:
			case Canvas.KEY_NUM2:
			
				game.handleAction(2);
				break;

			case -2:
			case Canvas.DOWN:
			case Canvas.KEY_NUM8:
				game.handleAction(8);
				break;
				
			case -3:	
			case Canvas.LEFT:
			case Canvas.KEY_NUM4:
				game.handleAction(4);
				break;

			case Canvas.KEY_NUM1: 
				game.handleAction(1);
				break;
			case Canvas.KEY_NUM3:
				game.handleAction(3);
				break;
			case Canvas.KEY_NUM5:
				game.handleAction(5);
				break;

			}
		} else {
			controller.handleKey(c);
		}

	}

	public void keyReleased(int keyCode) {
		// Releases count only while running or paused; a horizontal, down or centre key stops
		// movement on both axes.
		if (mode == 3 || mode == 0) {
			 
			switch (keyCode) {
			case Canvas.KEY_NUM4:
			case Canvas.KEY_NUM5:
			case Canvas.KEY_NUM6:
			case Canvas.KEY_NUM8:
			case Canvas.LEFT:
			case Canvas.RIGHT:
			case Canvas.DOWN:
			case -4:			// RIGHT
				case -2: 		// DOWN
				case -3: 		// LEFT	
				game.player.velocityX = 0;
				game.player.velocityY = 0;
				break;
			case -1:		// UP
			case Canvas.UP:
			case Canvas.KEY_NUM2:
				// During a jump (state 4 or 5) vertical speed is kept so the arc finishes; otherwise
				// it is zeroed.
				if (game.player.state != 4 && game.player.state != 5) {
					game.player.velocityY = 0;
				}
				game.player.velocityX = 0;
				break;
			}

			
		}
	}

	/**
	 * Registers itself as the shared instance before anything else is built, because the screens
	 * read Engine.instance.
	 */
	public Engine(Display d) {
		
		this.display = d;
		instance = this;
		screen = new ScreenRenderer();
		this.display.setCurrent(this);
		
		Thread t = new Thread(this);
		
		
		try {
			Thread.sleep(10);
		} catch (Exception e) {
			
			e.printStackTrace();
		}
		// The thread makes the first call to run; after that, run schedules itself through
		// callSerially.
		t.start();
	}

	protected void paint(Graphics g) {
		// All drawing happens in screen.buffer during run; this only copies the buffer to the
		// display.
		g.drawImage(screen.buffer, 0, 0, Graphics.LEFT | Graphics.TOP);
	}

	public void run() {
		try {

			// Pauses once when the canvas is hidden and pauseRequested is armed; clearing the flag
			// stops this from repeating until it is armed again.
			if (!isShown() && pauseRequested) {

				pauseRequested = false;

			

				previousMode = mode;
				mode = 0;

			}
			switch (mode) {
			case 0: // paused

				screen.drawPause();

				break;
			case 1: // loading

				// Loading takes several calls. The first resets the level and loads image group 0.
				// The second builds the level, sound and menu objects. The next eight calls draw
				// transition frames 3 to 10, with a 400 ms sleep each. After that, this mode only
				// draws the menu and never changes mode itself.
				if (firstRun) {
					stepCounter = 0;
					GameSettings.resetLevel();
					images = new ImageAssets();
					images.loadImages(0);
					firstRun = false;
					stepCounter++;
				} else {
					if (stepCounter == 1) {
						game = new LevelScreen(images);
						sound = new SoundPlayer();
						sound.playIdle();
						controller = new MenuScreen();
						stepCounter++;

						pauseRequested = true;

					} else if (stepCounter < 10) {
						stepCounter++;
						screen.drawTransition(stepCounter);
						Thread.sleep(400);
					} else {
						screen.drawMenu();
					}
				}
				break;
			case 2: // level intro
				try {
					Thread.sleep(200);
				} catch (Exception e) {
					e.printStackTrace();
					System.err.println("Error in thread START");
				}
				// A buffered key starts the level: the controller is dropped, counters are reset,
				// the mode becomes 3, and the intro text for levels 1 to 4 is shown. Any other
				// level shows no text.
				if (keyBuffered) {
					System.out.println("ActiveCanvas mode START ");
					controller = null;
					Runtime.getRuntime().gc();

					keyBuffered = false;
					newGameMode = -1;
					stepCounter = 0;
					previousMode = mode;
					mode = 3;
					switch (GameSettings.getLevel()) {

					case 1:

						String[] intro1 = {
								"          Nach einem",
								" ungemütlichen Besuch",
								"lädt Fionas Vater Shrek",
								"  zu einer spannenden",
								"     Jagd im Wald ein.",
								"Während der Jagd wird",
								"Shrek vom Gestiefelten ",
								"    Kater angegriffen.",
								" Weiche den Angriffen",
								"   des Katers aus und",
								"     sammle 15 Enten.",
								"   Beeile  dich, die Uhr ",
								"                läuft…" };

						game.showMessage(intro1);

						break;

					case 2:

						String[] intro2 = {
								"Shrek und Esel suchen",
								"        im Wald den",
								"    Zaubertrank „Für",
								"  immer glücklich“. Um ",
								"          diese Ebene",
								" abzuschließen, musst ",
								"           du sieben",
								"  Zaubertrankflaschen ",
								" sammeln. Beeile dich, ",
								"         die Uhr läuft…" };

						game.showMessage(intro2);

						break;

					case 3:

						String[] intro3 = {
								"Deine Freunde sind im",
								"     Schloss gefangen.",
								"   Um sie zu befreien,",
								" musst du das oberste",
								" Stockwerk erreichen",
								"       und den Hebel",
								"  betätigen. Hüte dich", "    vor den Spießen!",
								"   Beeile dich, die Uhr ",
								"                läuft…" };

						game.showMessage(intro3);

						break;
					case 4:

						String[] intro4 = {
								"  Das letzte Hindernis,",
								"  das Shrek von Fiona",
								"   trennt, ist die gute",
								"    Fee, die Shrek mit ",
								"Hilfe ihrer Zauberkraft ",
								"    verletzen möchte.",
								"Weiche den Blitzen 30 ",
								"Sekunden lang aus, um ",
								"    deine Aufgabe zu ",
								"  erfüllen. Beeile dich, ",
								"         die Uhr läuft…" };

						game.showMessage(intro4);

						break;
					}

				} else {
					// Until a key arrives, the level title is redrawn every 200 ms.
					screen.drawWorld();
					screen.drawLevel();
					screen.drawLevelTitle(GameSettings.getLevel());
				}

				break;
			case 3: // running

				if (pendingReset) {
					pendingReset = false;
				}

				lastFrameTime = System.currentTimeMillis();
				game.step();

				game.update();

				stepCounter++;

				screen.drawWorld();
				screen.drawLevel();

				// 22 = GAME OVER, 21 = VICTORY

				
				if (!game.player.alive || LevelScreen.clock[0] <= 0 && LevelScreen.clock[1] <= 0) {
					// A life is lost when the player is no longer alive or both clock
					// fields reach 0.
					livesLeft--;
					// With lives left, the player may feel a vibration (any failure is ignored),
					// the level is reset, and mode 5 is shown. Otherwise the level is restarted
					// and the game-over end screen is set up. The high score is saved in both
					// cases.
					if (livesLeft > 0) {
						if (MenuScreen.vibrationOn) {
							try {
								DeviceControl.startVibra(50, 300);
	
							} catch (Exception e) {
								
							}
						}
						
						sound.playBonus();
						
						
						mode = 5;
						previousMode = 3;
						stepCounter = 0;

						screen.setupLevel();
						game.reset();
					} else {
						sound.playDeath();
						
						
						screen.setupLevel();
						game.restartLevel();
						endScreen = 22;
						mode = 7;
						previousMode = 3;
						stepCounter = 0;

					}
					GameSettings.saveHighScore();
				}
				if (game.levelComplete) {
					// The two clock fields combine as clock[0] * 60 + clock[1]; for example, 1 and
					// 25 give 85, which is added to the score and shown in mode 4.
					timeLeft = LevelScreen.clock[0] * 60 + LevelScreen.clock[1];
					GameSettings.addScore(timeLeft);

					// Level 4 is the last one: finishing it shows end screen 21 and saves level 1.
					// Any other level advances, reloads the background and saves the new level
					// number.
					if (GameSettings.getLevel() == 4) {
						sound.playHit();
						endScreen = 21;
						previousMode = 3;
						mode = 7;
						stepCounter = 0;
						GameSettings.saveLevel(1);

					} else {
						GameSettings.nextLevel();
						game.retry();
						System.gc();
						images.loadBackground();
						sound.playStart();
						mode = 4;
						previousMode = 3;
						stepCounter = 0;
						GameSettings.saveLevel(GameSettings.getLevel());
					}

					screen.setupLevel();
					GameSettings.saveHighScore();
				}

				try {

					// Fixed-rate pacing. If the step took 12 ms, it sleeps 18 ms; if it took 40
					// ms, it still sleeps the minimum of 5 ms.
					lastFrameTime += frameDelay;
					Thread.sleep(Math.max(5, lastFrameTime
							- System.currentTimeMillis()));

				} catch (Exception e) {
					e.printStackTrace();
					System.err.println("Error in thread RUNNING");
				}
				break;
			case 4: // level result

				try {
					Thread.sleep(200);
				} catch (Exception e) {
					e.printStackTrace();
					System.err.println("Error in thread STRIKE");
				}
				stepCounter++;

				// Counts 1 to 39 draw the result at 200 ms each, about 8 seconds; count 40 returns
				// to the level intro.
				if (stepCounter < 40) {
					screen.drawResult(timeLeft, stepCounter);
				} else {
					stepCounter = 0;
					previousMode = 4;
					mode = 2;
				}

				break;
			case 5: // life lost
				try {
					Thread.sleep(200);
				} catch (Exception e) {
					e.printStackTrace();
					System.err.println("Error in thread STRIKE");
				}
				stepCounter++;

				// Shows the level title for nine steps, then resumes running.
				if (stepCounter < 10) {
					screen.drawWorld();
					screen.drawLevel();
					screen.drawLevelTitle(GameSettings.getLevel());
				} else {
					stepCounter = 0;
					mode = 3;
					previousMode = 5;
				}
				break;
			case 7: // game end

				try {
					Thread.sleep(200);
				} catch (Exception e) {
					e.printStackTrace();
					System.err.println("Error in thread GAMEOVER");
				}
				stepCounter++;
				screen.drawWorld();
				screen.drawLevel();
				if (stepCounter < 20) {
					screen.drawLevelEnd(endScreen);
				} else {
					// Setting stepCounter to 10 with firstRun already false makes mode 1 go
					// straight to drawing the menu, with lives reset to 3 and the level reset.
					stepCounter = 10;
					endScreen = 0;
					pendingReset = true;
					livesLeft = 3;
					mode = 1;
					previousMode = 7;

					GameSettings.resetLevel();
					game.restartLevel();
					images.loadMenuImages();
					screen.setupLevel();
					System.gc();
				}

				break;

			case 8: // menu
				if (!pendingReset) {
					// The menu is still drawn in the same step as the mode change back.
					mode = previousMode;
				}
				screen.drawMenu();
				screen.drawMenuPage();
				controller.animate();
				break;
			}
		} catch (Exception e) {
			e.printStackTrace();

		}

		repaint();
		this.display.callSerially(this);

	}

	/**
	 * Applies the menu choice in newGameMode: 1 resets the score and level, 2 restores the saved
	 * level, and 3 only reloads images. Every branch ends by loading the level's background.
	 */
	public void setNewGameMode() {
		System.out.println("ActiveCanvas setNewGameMode(); "
				+ "!!!!!!!!!!!!!!!!!!!!!!! newGameMode = " + newGameMode);

		// The menu controller is released and garbage collection runs before level images load.
		controller = null;
		Runtime.getRuntime().gc();

		switch (newGameMode) {
		case 1: // new game

			GameSettings.resetScore();
			images.releaseImages(2);
			images.loadImages(1);
			GameSettings.resetLevel();

			screen.setupLevel();

			game.restartLevel();

			break;

		case 2: // continue saved game

			images.releaseImages(2);
			images.loadImages(1);
			GameSettings.setLevel(GameSettings.loadLevel());
			screen.setupLevel();
			game.restartLevel();
			break;

		case 3: // resume
			images.loadImages(1);
			break;
		}
		images.loadBackground();

	}
}

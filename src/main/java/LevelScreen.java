/*
 * Runs one level of the game: the constructor builds the player and loads the level number that
 * GameSettings reports, reading map data for levels 1 to 3 from a resource and building level 4
 * from fixed values. Each frame, step advances the player and shifts every world sprite by the
 * player's velocity, update resolves contacts with the sprite groups that level uses, and paint
 * draws the world, the player and the status bar on top. handleAction turns input codes into
 * walking, jumping, climbing and arming the boost. After releaseResources, resetState must rebuild
 * the level before step or paint run again.
 */
import java.io.ByteArrayInputStream;
import java.io.DataInputStream;
import java.io.InputStream;

import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;

public class LevelScreen
{
  /**
   * Counts step calls since the last rebuild; step spawns a bubble on every 15th value in level 4
   * and logs scrollX on every 10th.
   */
  private int frameCounter = 0;
  private AnimatedSprite[] barriers = null;
  private Bubble[] bubbles = null; // Einige Sprites sind in einem Array gespeichert
  private MovingSprite[] pickups = null;
  private ColumnSprite[] platforms = null;
  private Trap[] traps = null;
  private PatrolSprite[] items = null;
  public Player player = null; // Einige Sprites sind alleine gespeichert
  /**
   * True while checkBarriers is pushing the player off a barrier; on the first frame with no
   * barrier contact it stops the player and clears this.
   */
  public boolean slipping = false;
  /**
   * Set by showMessage and cleared by the next handleAction call; while it is true the clock
   * stands still and no bubbles spawn.
   */
  private boolean messageShown = false;
  private String[] messageText;
  /**
   * Number of lines in messageText; the message box is 9 pixels per line plus 2 tall.
   */
  private short messageLines = 0;
  /**
   * Origin x for placing sprites when a level loads; callers zero it before each rebuild, and
   * level 3 is won once it drops below -1720.
   */
  public static int scrollX = 0;
  /**
   * Ground line; sprites load at this value plus their map y offsets, and resetState puts it back
   * to 73.
   */
  public static int groundY = 73;

  private boolean hasBoost = false;
  private boolean hasWater = false;
  /**
   * Each hint is shown at most once per level build; resetState sets both flags back to true.
   */
  private boolean showBoostHint = true;
  private boolean showFireHint = true;
  private Spike[] hazards = null;
  public boolean levelComplete = false;
  public boolean bubbleHit;
  public boolean reloadPending = true;
  /**
   * Two-part countdown copied from GameSettings; tickClock lowers index 1 once a second and
   * borrows from index 0 when it is 0, so the two act as minutes and seconds.
   */
  public static short[] clock;
  private long lastTickMillis;
  private int levelId = 0;
  private ImageAssets images = null;
  /**
   * Level 1 is won at 15 ducks and level 2 at 7 potions; both counters also show in the status bar
   * once above 0.
   */
  public int ducks = 0;
  public int potions = 0;
  private Font font;
  /**
   * Set by action 5 to the current time plus 400 ms; a jump started before this time is a boosted
   * one.
   */
  public long boostDeadline = 0L;

  public LevelScreen(ImageAssets assets)
  {
	  font = Font.getFont(Font.FACE_SYSTEM, Font.STYLE_ITALIC, Font.SIZE_SMALL);
      images = assets;
      // initLevel reads the level number from GameSettings, so that must be set before this screen
      // is built.
      initLevel();
  }

  public void update()
  {
    // Stays false when a ladder is grabbed, but climbLadders then sets state 7, so the state-1
    // knock-back test below fails anyway.
    boolean touchesGround = false;
    switch(levelId)
    {
      case 1:
        // Every frame starts from the same flag set; climbLadders and checkBarriers may replace it
        // later in the frame, and level 4 passes false in fourth place.
        player.setFlags(true, true, false, true, true, true);
        if(!climbLadders())
        {
          if(checkPlatforms())
          	touchesGround = true;
          }
      collectPickups();
      hitHazards();
      checkBarriers();
      // Knock-back happens only while in state 1 with no platform under the player and
      // ScreenRenderer.backgroundY above baseY; otherwise a finished action state 2 is cleared.
      if(player.state == 1 && !touchesGround && ScreenRenderer.backgroundY > ScreenRenderer.baseY)
      	knockBack();
      else if(player.getActionState() == 2)
      {
      	player.setAction(0);
      	player.velocityY = 0;
      	}
          break;
      case 2:
        player.setFlags(true, true, false, true, true, true);
        // In levels 2 and 3 items are resolved before ladders, so a velocity reversal from an item
        // can still be zeroed by a ladder grab in the same frame.
        updateItems();
        if(!climbLadders())
        {
          if(checkPlatforms())
          	touchesGround = true;
            
        }
        collectPickups();
        checkBarriers();
        if(player.state == 1 && !touchesGround && ScreenRenderer.backgroundY > ScreenRenderer.baseY)
        	knockBack();
        else if(player.getActionState() == 2)
        {
        	player.setAction(0);
        	player.velocityY = 0;
        	}
        break;
      case 3:
        player.setFlags(true, true, false, true, true, true);
        updateItems();
        if(!climbLadders())
        {
          if(checkPlatforms())
            touchesGround = true;
        }
        collectPickups();
        // Level 3 knocks back without the backgroundY test, and calls climbLadders again after the
        // state change.
        if(player.state == 1 && !touchesGround)
        	knockBack();
        else if(player.getActionState() == 2)
        {
        	player.setAction(0);
        	player.velocityY = 0;
        	}
        climbLadders();
        break;
      case 4:
        // Level 4 has no ladders, platforms or pickups; only barriers and bubbles are tested, and
        // update does not call hitHazards for this level.
        player.setFlags(true, true, false, false, true, true);
        checkBarriers();
        hitBubbles(bubbles);
        break;
    }
    // Runs after all of this frame's damage; state 0 makes handleAction ignore every input code.
    if(player.health <= 0)
    	player.state = 0;
  }
  
  /**
   * The goals per level are 15 ducks, 7 potions, scrolling past -1720, and for level 4 the clock
   * reaching 0:01 or less.
   */
  private void checkWin()
  {
    // step calls this before tickClock on every frame, so the level-4 test sees the clock at 0:01
    // on each frame until the next one-second tick.
    switch(levelId)
    {
      case 1:
        if(ducks >= 15)
        	levelComplete = true;
        break;
      case 2:
        if(potions >= 7)
          levelComplete = true;
        break;
      case 3:
        if(scrollX < -1720)
          levelComplete = true;
        break;
      case 4:
        if(clock[0] <= 0 && clock[1] == 1)
          levelComplete = true;
        break;
    }
  }
  
  /**
   * Each colliding hazard costs 3 health and flips the player's horizontal speed, for example 40
   * becomes -40; two hazards hit in one frame cost 6 and flip it back.
   */
  private boolean hitHazards()
  {
    boolean hit = false;
    for(short index = 0; index < hazards.length; ++index)
    {
      // States 4 and 5 are the jump states handleAction sets for actions 1 and 3, so a jumping
      // player passes hazards unharmed.
      if(player.state != 5 && player.state != 4 && hazards[index].collides(player))
      {
        player.health -= 3;
        hazards[index].bounce();
        player.velocityX *= -1;
        hit = true;
      }
    }
    return hit;
  }
  
  private boolean collectPickups()
  {
	   boolean prizeCollected = false;
    for(short index = 0; index < pickups.length; ++index)
    {
      if(pickups[index].collides(player))
      {
        pickups[index].visible = false;
        // Every collected pickup gives 100 points and a sound whatever its kind; kind 0 grants the
        // boost, 1 water, 2 a duck, 3 a potion and 4 refills health to maxHealth.
        GameSettings.addScore(100);
        Engine.instance.sound.playLevelUp();
        switch(pickups[index].kind)
         {
      	  case 0:
      		hasBoost = true;
      		prizeCollected = true;
      		if(showBoostHint)
      		{
      			// The hint flag is cleared before showMessage, which ignores the call while
      			// another message is open.
      			showBoostHint = false;
      			showMessage(new String[]{"      F\u00fcr einen hohen", "       Sprung dr\u00fcckst", "     du 5 und 1 oder 3"}); 
      		}
      		break;
      	case 1:
      		hasWater = true;
      		prizeCollected = true;
      		if(showFireHint)
      	      {
      		  	showFireHint = false;
      	      	showMessage(new String[]{"      L\u00f6sche das Feuer", "          mit Wasser"});
      	      }
      		break;
      	case 2:
      		++ducks;
      		prizeCollected = true;
      		break;
      	case 3:
      		++potions;
      		prizeCollected = true;
      		break;
      	case 4:
      		player.health = player.maxHealth;
      		prizeCollected = true;
      		break;
      	} 
      }
    }
    return prizeCollected;
  }
  
  /**
   * Grabs a ladder when the player collides with one whose x lies 0 to 40 past the player's x and
   * no action state is set, returning true if any was grabbed; for example trap.x 130 and player.x
   * 100 give 30, a grab, while player.x 140 gives -10 and state 1.
   */
  private boolean climbLadders()
  {
    boolean landed = false;
    for(short index = 0; index < traps.length; ++index)
    {
      Trap trap = traps[index];
      // A player in jump state 4 or 5 never grabs or drops a ladder.
      if(player.state != 4 && player.state != 5)
      {
        if(trap.collides(player))
        {
          if(player.getActionState() == 0)
          {
            if(trap.x - player.x <= 40 && trap.x - player.x >= 0)
            {
              player.setFlags(true, true, true, true, false, false);
              // Top test: with player.y 200 and trap.y 120, 120 is at least 110, so the flags
              // change and vertical speed stops; the next test does the same for the ladder's
              // bottom end within 90 below.
              if(trap.y >= player.y - 90)
              {
                player.setFlags(true, true, false, true, false, false);
                player.velocityY = 0;
              }
              if(trap.y + trap.hitHeight <= player.y + 90)
              {
                player.setFlags(true, true, true, false, false, false);
                player.velocityY = 0;
              }
              // Horizontal speed is zeroed only on the frame the ladder is first grabbed; once in
              // state 7 a speed set by input is kept.
              if(player.state != 7)
                player.velocityX = 0;
              player.state = 7;
              landed = true;
            }
            else
            	player.state = 1;
          }
        }
      }
    }
    return landed;
  }
  
  /**
   * Only in state 1; returns true when at least one platform collides and none of the colliding
   * ones reports getLanded, returning false at the first that does.
   */
  private boolean checkPlatforms()
  {
    boolean onPlatform = false;
    if(player.state == 1)
    {
      int index;
      for(index = 0; index < platforms.length; ++index)
      {
        if(platforms[index].collides(player))
        {
          if(platforms[index].getLanded())
            return false;
          onPlatform = true;
        }
      }
      return onPlatform;
    }
    return onPlatform;
  }
  
  /**
   * Applies contact damage from each colliding item and returns true if any collided; a type 4
   * item without water costs 1 plus 2, that is 3 health, while with water it is hidden, the water
   * is used up and 2 health is still lost.
   */
  private boolean updateItems()
  {
    boolean hit = false;
    for(short index = 0; index < items.length; ++index)
    {
      if(items[index].collides(player))
      {
        // A type 1 item turns around when the player stands still against it.
        if(player.velocityX == 0)
        	if(items[index].type == 1)
        		items[index].direction *= -1;
          
        if(items[index].type == 4 && hasWater)
        {
          items[index].visible = false;
          hasWater = false;
        }
        else
        {
          player.health -= 1;
          // Types 3 and 5 never flip the player's horizontal speed, and neither does contact
          // during a jump.
          if(items[index].type != 3 && items[index].type != 5 && player.state != 4 && player.state != 5)
          	player.velocityX *= -1;
          }
        
        if (items[index].type == 4)
            player.health -= 2;
        hit = true;
      }
    }
    return hit;
  }
  
  private boolean checkBarriers()
  {
    boolean blocked = false;
    for(short index = 0; index < barriers.length; ++index)
    {
      if(barriers[index].collides(player))
      {
        player.velocityX = 0;
        // Repeated on every colliding frame, but showMessage keeps the first message until
        // handleAction closes it.
        showMessage(new String[]{"       Dort kannst du ", "       nicht hingehen"});
        if(player.getActionState() == 0)
        {
          blocked = true;
          // renderMode 8 is the value handleAction sets for moves to the left, so a left-facing
          // player is pushed right at 40 and any other left at -40.
          if(player.renderMode == 8)
          {
            player.setFlags(false, true, false, false, true, false);
            if(player.velocityX == -80 || player.velocityX == 0)
            {
              player.velocityX = 40;
              slipping = true;
            }
            else
            	player.velocityX = 0;
          }
          else
          {
            player.setFlags(true, false, false, false, false, true);
            if(player.velocityX == 80 || player.velocityX == 0)
            {
              player.velocityX = -40;
              slipping = true;
            }
            else
            	player.velocityX = 0;
          }
        }
      }
    }
    // Ends a push on the first frame without contact so the player does not keep sliding.
    if(!blocked && slipping)
    {
      player.velocityX = 0;
      slipping = false;
    }
    return blocked;
  }
  
  /**
   * Only the first colliding bubble after each triggerBubble call costs 10 health, since bubbleHit
   * is then cleared; every colliding bubble is expired.
   */
  private boolean hitBubbles(Bubble[] bubbleList)
  {
    boolean hit = false;
    for(short index = 0; index < bubbleList.length; ++index)
    {
      if(bubbleList[index].collides(player))
      {
        if(bubbleHit)
        {
        	player.health -= 10;
          bubbleHit = false;
        }
        bubbleList[index].expire();
      }
    }
    return hit;
  }
  
  private void loadLevel(int level)
  {
    DataInputStream input = null;
    // Level 4 has no map and input stays null; its loaders do not read from it.
    if(level != 4)
    {
      try
      {
        // The map is read twice: first to count its bytes, then into a buffer of that size
        InputStream resource = NokiaShrek2.midlet.getClass().getResourceAsStream("mapLevel_" + level + ".cf");
        int size;
        for(size = 0; resource.read() != -1; ++size);
        byte[] data = new byte[size];
        resource.close();
        resource = null;
        Runtime.getRuntime().gc();
        // readFully reads on until the buffer is full, as one read call may return fewer bytes.
        resource = NokiaShrek2.midlet.getClass().getResourceAsStream("mapLevel_" + level + ".cf");
        new DataInputStream(resource).readFully(data);
        resource.close();
        ByteArrayInputStream buffer = new ByteArrayInputStream(data);
        input = new DataInputStream(buffer);
      }
      catch(Exception e)
      {
        // If reading fails, input stays null and each loader's first readInt throws, which that
        // loader catches and prints, leaving its sprites unbuilt.
        e.printStackTrace();
      }
    }
    // The calls must follow the order of the map's sections, traps, platforms, pickups, then
    // hazards for level 1 or items for levels 2 and 3, since each reads from where the last one
    // stopped.
    switch(level)
    {
      case 1:
        loadTraps(input, 1);
        loadPlatforms(input, 1);
        loadPickups(input, 1);
        loadHazards(input, 1);
        createBarriers(1);
        break;
      case 2:
        loadTraps(input, 2);
        loadPlatforms(input, 2);
        loadPickups(input, 2);
        loadItems(input, 2);
        createBarriers(2);
        break;
      case 3:
        loadTraps(input, 3);
        loadPlatforms(input, 3);
        loadPickups(input, 3);
        loadItems(input, 3);
        break;
      case 4:
        loadHazards(input, 4);
        createBarriers(4);
        // Level 4 uses five bubbles, each given its index; triggerBubble reuses whichever is not
        // visible.
        bubbles = new Bubble[5];
        for(short index = 0; index < bubbles.length; ++index)
        {
          bubbles[index] = new Bubble(images.starFrames, index);
        }
        break;
    }
  }
  
  private void createBarriers(int level)
  {
    switch(level)
    {
      case 1:
        barriers = new AnimatedSprite[4];
        // Positions are offsets from scrollX at load time, which callers zero before a rebuild, so
        // these rocks sit at -300, 180, 698 and 1700.
        barriers[0] = new AnimatedSprite(scrollX - 300, groundY + 2, images.rockFrames, 0, 0, 22, 34, 1, 0);
        barriers[1] = new AnimatedSprite(scrollX + 180, groundY + 2, images.rockFrames, 0, 0, 22, 34, 1, 0);
        barriers[2] = new AnimatedSprite(scrollX + 698, groundY + 2, images.rockFrames, 0, 0, 22, 34, 1, 0);
        barriers[3] = new AnimatedSprite(scrollX + 1700, groundY + 2, images.rockFrames, 0, 0, 22, 34, 1, 0);
        break;
      case 2:
        barriers = new AnimatedSprite[2];
        barriers[0] = new AnimatedSprite(scrollX, groundY + 2, images.rockFrames, 0, 0, 22, 34, 1, 0);
        barriers[1] = new AnimatedSprite(scrollX + 3468, groundY + 3, images.rockFrames, 0, 0, 30, 47, 1, 0);
        break;
      case 3:
        barriers = new AnimatedSprite[1];
        barriers[0] = new AnimatedSprite(scrollX + 660, groundY + 2, images.rockFrames, 0, 0, 22, 34, 1, 0);
        break;
      case 4:
        barriers = new AnimatedSprite[2];
        barriers[0] = new AnimatedSprite(scrollX, groundY, images.rockFrames, 0, 0, 22, 34, 1, 0);
        barriers[1] = new AnimatedSprite(scrollX + 180, groundY, images.rockFrames, 0, 0, 22, 34, 1, 1);
        break;
    }
  }
  
  /**
   * The section holds a count, then count x offsets, count y offsets and count kinds, each a
   * 4-byte int; the static arrays keep the whole list while only four sprites exist at once.
   */
  private void loadPickups(DataInputStream input, int level)
  {
    try
    {
      // Each value is a 4-byte big-endian int as DataInputStream reads it; the count must be at
      // least four.
      int count = input.readInt();
      MovingSprite.savedOffsetsX = new int[count];
      MovingSprite.savedOffsetsY = new int[count];
      MovingSprite.savedKinds = new int[count];
      MovingSprite.savedVisible = new boolean[count];
      for(short index = 0; index < count; ++index)
        MovingSprite.savedOffsetsX[index] = input.readInt();
      for(short index = 0; index < count; ++index)
        MovingSprite.savedOffsetsY[index] = input.readInt();
      for(short index = 0; index < count; ++index)
      {
        MovingSprite.savedKinds[index] = input.readInt();
        MovingSprite.savedVisible[index] = true;
      }
      MovingSprite.capacity = count;
      // Only four sprites are built, from the first four entries, each told its index; a count
      // below four throws inside this loop and the catch prints it.
      pickups = new MovingSprite[4];
      for(short index = 0; index < pickups.length; ++index)
        pickups[index] = new MovingSprite(scrollX + MovingSprite.savedOffsetsX[index], groundY + MovingSprite.savedOffsetsY[index], images.collectFrames, 0, 0, 15, 13, 1, (short)MovingSprite.savedKinds[index], index);
      return;
    }
    catch(Exception e)
    {
    	e.printStackTrace();
    }
  }
  
  private void loadHazards(DataInputStream input, int level)
  {
    if(level != 4)
    {
      try
      {
        int count = input.readInt();
        Spike.xTable = new int[count];
        Spike.yTable = new int[count];
        Spike.turnTable = new short[count];
        for(short index = 0; index < count; ++index)
          Spike.xTable[index] = input.readInt();
        for(short index = 0; index < count; ++index)
          Spike.yTable[index] = input.readInt();
        for(short index = 0; index < count; ++index)
          Spike.turnTable[index] = (short)input.readInt();
        Spike.maxIndex = (short)count;
        // Two live hazards are built from the first two entries, each told its index.
        hazards = new Spike[2];
        for(short index = 0; index < hazards.length; ++index)
          hazards[index] = new Spike(scrollX + Spike.xTable[index], groundY + Spike.yTable[index], images.catFrames, -2, 0, 44, 19, 2, Spike.turnTable[index], index);
        return;
      }
      catch(Exception e)
      {
      	e.printStackTrace();
      }
    }
    else
    {
      // Level 4 reads no map: one fixed hazard at scrollX + 130, groundY - 50, with maxIndex 1.
      Spike.maxIndex = 1;
      hazards = new Spike[1];
      hazards[0] = new Spike(scrollX + 130, groundY - 50, images.catFrames, -5, 0, 48, 40, 2, 30, 0);
    }
  }
  
  /**
   * The section holds a count, then four int blocks of that length in this order: x offsets, y
   * offsets, heights and chain lengths.
   */
  private void loadTraps(DataInputStream input, int level)
  {
    try
    {
      int count = input.readInt();
      Trap.xOffsets = new int[count];
      Trap.yOffsets = new int[count];
      Trap.heights = new int[count];
      Trap.chainLengths = new int[count];
      for(short index = 0; index < count; ++index)
        Trap.xOffsets[index] = input.readInt();
      for(short index = 0; index < count; ++index)
        Trap.yOffsets[index] = input.readInt();
      for(short index = 0; index < count; ++index)
        Trap.heights[index] = input.readInt();
      for(short index = 0; index < count; ++index)
        Trap.chainLengths[index] = input.readInt();
      Trap.maxChain = (short)count;
      // Two live ladders are built from the first two entries; the count must be at least two.
      traps = new Trap[2];
      for(short index = 0; index < traps.length; ++index)
        traps[index] = new Trap(scrollX + Trap.xOffsets[index], groundY + Trap.yOffsets[index], images.ladderFrames, 0, 0, 14, Trap.heights[index], Trap.chainLengths[index], index);
      return;
    }
    catch(Exception e)
    {
    	e.printStackTrace();
    }
  }
  
  /**
   * Levels 1 and 2 use the up mode with columns 17 wide and level 3 the hanging mode with columns
   * 28 wide; any other level keeps mode, column width and tail count at 0.
   */
  private void loadPlatforms(DataInputStream input, int level)
  {
    short mode = 0;
    int columnWidth = 0;
    int tailCount = 0;
    switch(level)
    {
      case 1:
      case 2:
        mode = ColumnSprite.modeUp;
        columnWidth = 17;
        tailCount = 0;
        break;
      case 3:
        mode = ColumnSprite.modeHanging;
        columnWidth = 28;
        tailCount = 0;
        break;
    }
    // Platform height is 4 for every level.
    int height = 4;
    try
    {
      int count = input.readInt();
      ColumnSprite.xOffsets = new int[count];
      ColumnSprite.yOffsets = new int[count];
      ColumnSprite.solidMasks = new int[count];
      ColumnSprite.markMasks = new int[count];
      for(short index = 0; index < count; ++index)
        ColumnSprite.xOffsets[index] = input.readInt();
      for(short index = 0; index < count; ++index)
        ColumnSprite.yOffsets[index] = input.readInt();
      for(short index = 0; index < count; ++index)
        ColumnSprite.solidMasks[index] = input.readInt();
      for(short index = 0; index < count; ++index)
        ColumnSprite.markMasks[index] = input.readInt();
      ColumnSprite.maxMoveCount = count;
      platforms = new ColumnSprite[4];
      for(short index = 0; index < platforms.length; ++index)
      {
        platforms[index] = new ColumnSprite(scrollX + ColumnSprite.xOffsets[index], groundY + ColumnSprite.yOffsets[index], images.stepFrames, 0, 0, height, ColumnSprite.solidMasks[index], ColumnSprite.markMasks[index], columnWidth, tailCount, index);
        // The mode from the level switch is applied after construction, to each of the four live
        // platforms.
        platforms[index].setMode(mode);
      }
      return;
    }
    catch(Exception e)
    {
    	e.printStackTrace();
    }
  }
  
  private void createPlayer()
  {
	  player = new Player(30, groundY, images.shrekFrames);
  }
  
  private void initClock()
  {
  	clock = new short[2];
  	clock[0] = GameSettings.getLevelTime()[0];
  	clock[1] = GameSettings.getLevelTime()[1];
	    lastTickMillis = System.currentTimeMillis();
  }
  
  /**
   * Each entry's height follows its type and is kept in savedHeights; an unknown type leaves the
   * previous entry's value.
   */
  private void loadItems(DataInputStream dataInput, int levelIndex)
  {
    try
    {
      int graphicsHeight = 0;
      int totalItems = dataInput.readInt();
      PatrolSprite.savedXs = new int[totalItems];
      PatrolSprite.savedYs = new int[totalItems];
      PatrolSprite.savedTypes = new int[totalItems];
      PatrolSprite.savedHeights = new int[totalItems];
      for(short index = 0; index < totalItems; ++index)
        PatrolSprite.savedXs[index] = dataInput.readInt();
      for(short index = 0; index < totalItems; ++index)
        PatrolSprite.savedYs[index] = dataInput.readInt();
      for(short index = 0; index < totalItems; ++index)
      {
        PatrolSprite.savedTypes[index] = dataInput.readInt();
        switch(PatrolSprite.savedTypes[index])
        {
          // Types 1 and 2 are 100 high, 3 and 5 are 30 and type 4 is 40.
          case 1:
            graphicsHeight = 100;
            break;
          case 2:
            graphicsHeight = 100;
            break;
          case 3:
            graphicsHeight = 30;
            break;
          case 4:
            graphicsHeight = 40;
            break;
          case 5:
            graphicsHeight = 30;
            break;
        }
        PatrolSprite.savedHeights[index] = graphicsHeight;
      }
      PatrolSprite.stackLimit = (short)totalItems;
      // Five live items are built from the first five entries, so the map needs at least five.
      items = new PatrolSprite[5];
      for(short index = 0; index < items.length; ++index)
        items[index] = new PatrolSprite(scrollX + PatrolSprite.savedXs[index], groundY + PatrolSprite.savedYs[index], images.trapFrames, 0, 0, 22, PatrolSprite.savedHeights[index], PatrolSprite.savedTypes[index], index);
      return;
    }
    catch(Exception e)
    {
    	e.printStackTrace();
    }
  }
  
  /**
   * Later draws cover earlier ones, so the status bar, icons and message box are drawn over the
   * world and the player; anchor 20 is TOP|LEFT and 24 is TOP|RIGHT in MIDP Graphics.
   */
  public void paint(Graphics graphics_)
  {
    short index = 0;
    if(levelId != 4)
    {
      for(index = 0; index < platforms.length; ++index)
        platforms[index].paint(graphics_);
      for(index = 0; index < traps.length; ++index)
        traps[index].paint(graphics_);
      for(index = 0; index < pickups.length; ++index)
        pickups[index].paint(graphics_);
    }
    switch(levelId)
    {
      case 1:
        for(index = 0; index < hazards.length; ++index)
          hazards[index].paint(graphics_);
        // The water strip's x follows the player at a tenth of the speed: player.x 300 puts it at
        // 31.
        graphics_.drawImage(ImageAssets.waterPart, player.x / 10 + 1, groundY + 27, 20);
        for(index = 0; index < barriers.length; ++index)
          barriers[index].paint(graphics_);
        break;
      case 2:
        for(index = 0; index < items.length; ++index)
          items[index].paint(graphics_);
        for(index = 0; index < barriers.length; ++index)
          barriers[index].paint(graphics_);
        break;
      case 3:
        for(index = 0;index < items.length;++index)
          items[index].paint(graphics_);
        break;
      case 4:
        for(index = 0;index < hazards.length;++index)
          hazards[index].paint(graphics_);
        for(index = 0;index < bubbles.length;++index)
          bubbles[index].paint(graphics_);
        for(index = 0;index < barriers.length;++index)
          barriers[index].paint(graphics_);
        break;
    }
    player.paint(graphics_);
    graphics_.drawImage(images.scoreBar, 0, 0, 20);
    // Digits run right to left from the given x: score ends at 67, minutes at 82, and seconds at
    // 94 with a leading zero, so 2:05 draws 2 at 82, 5 at 94 and 0 at 90.
    drawNumber(67, 3, GameSettings.getScore(), false, graphics_);
    drawNumber(94, 3, clock[1], true, graphics_);
    drawNumber(82, 3, clock[0], false, graphics_);
    int lifeX = 125;
    // One icon per life beyond the current one, right to left from 125 in steps of 10: three lives
    // draw icons at 125 and 115.
    for(int life = 0; life < Engine.livesLeft - 1; ++life)
    {
      graphics_.drawImage(ImageAssets.lifeIcon, lifeX, 2, 24);
      lifeX -= 10;
    }
    graphics_.drawImage(images.powerBar, 0, 115, 20);
    // Status icons pack leftward from 128, 11 pixels for each flag icon and 21 for each counter
    // with its number; boost plus ducks puts the boost at 128, the duck at 117 and its count
    // ending at 113.
    int iconX = 128;
    if(hasBoost)
    {
      graphics_.drawImage(images.boostIcon, iconX, 11, 24);
      iconX -= 11;
    }
    if(hasWater)
    {
      graphics_.drawImage(images.waterIcon, iconX, 11, 24);
      iconX -= 11;
    }
    if(ducks > 0)
    {
      graphics_.drawImage(images.duckIcon, iconX, 11, 24);
      drawNumber(iconX - 4, 13, ducks, false, graphics_);
      iconX -= 21;
    }
    if(potions > 0)
    {
      graphics_.drawImage(images.potionIcon, iconX, 11, 24);
      drawNumber(iconX - 4, 13, potions, false, graphics_);
      iconX -= 21;
    }
    if(messageShown)
    {
      graphics_.setColor(11710983);
      // Box height is 9 per line plus 2, so two lines give 20, with text rows at y 10 and 19.
      graphics_.fillRoundRect(5, 8, 117, 9 * messageLines + 2, 12, 10);
      graphics_.setColor(0);
      graphics_.drawRoundRect(5, 8, 117, 9 * messageLines + 2, 12, 10);
      graphics_.setFont(font);
      for(index = 0;index < messageLines;++index)
        graphics_.drawString(messageText[index], 7, 10 + 9 * index, 20);
    }
  }
  
  // Draws the digits right to left, starting at x; padded adds a leading zero below 10
  private void drawNumber(int x, int y, int value, boolean padded, Graphics graphics)
  {
    // Only the last four digits are drawn, so 12345 shows 2345; value 305 at x 67 puts 5 at 67, 0
    // at 63 and 3 at 59, and 0 still draws one digit because the loop body runs once.
    if(value < 0)
        return;
    int drawX = x;
    int rest = value % 10000;
    do
    {
      int digit = rest % 10;
      rest /= 10;
      graphics.drawImage(ImageAssets.numberFrames[digit], drawX, y, 20);
      drawX -= 4;
    }
    while(rest > 0);
    if(padded && value < 10)
      graphics.drawImage(ImageAssets.numberFrames[0], drawX, y, 20);
  }
  
  /**
   * Sets action 2 with downward speed 40 and costs 1 health; update clears action 2 again on a
   * frame where the knock-back test fails.
   */
  private void knockBack()
  {
	  player.setAction(2);
    player.velocityY = 40;
    player.health -= 1;
  }
  
  private void initLevel()
  {
    // The level number is stored only after loading, so update, step and paint see the new level
    // only once its sprites and clock exist.
    createPlayer();
    loadLevel(GameSettings.getLevel());
    initClock();
    levelId = GameSettings.getLevel();
  }
  
  public int step()
  {
	  // Tested before the player moves, so a goal reached during this frame is seen on the next
	  // step.
	  checkWin();
	  
    int result = player.update();
    // Every world sprite moves by the player's own velocity in the same frame, keeping them in
    // step with the player's motion.
    short moveX = player.velocityX;
    short moveY = player.velocityY;
    // The countdown pauses while a message is open.
    if(!messageShown) tickClock();
      if(levelId != 4)
      {
        for(short index = 0 ; index < traps.length ;index++)
          traps[index].move(moveX, moveY);
        for(int index = 0; index < platforms.length;index++)
          platforms[index].move(moveX, moveY);
        for(int index = 0;index < pickups.length;index++)
          pickups[index].move(moveX, moveY);
      }
      switch(levelId)
      {
        case 1:
          for(int index = 0;index < hazards.length;index++)
            hazards[index].move(moveX, moveY);
          for(int index = 0;index < barriers.length;index++)
            barriers[index].move(moveX, moveY);
          break;
        case 2:
        	for(int index = 0;index < items.length;index++)
            items[index].move(moveX, moveY);
          for(int index = 0;index < barriers.length;index++)
            barriers[index].move(moveX, moveY);
          break;
        case 3:
          for(int index = 0;index < items.length;index++)
            items[index].move(moveX, moveY);
          break;
        case 4:
          for(int index = 0;index < hazards.length;index++)
            hazards[index].move(moveX, moveY);
          for(int index = 0;index < bubbles.length;index++)
            bubbles[index].move(moveX, moveY);
          for(int index = 0;index < barriers.length;index++)
            barriers[index].move(moveX, moveY);
          // Spawns at frames 0, 15, 30 and so on from the first hazard, aimed at the player's x.
          if(frameCounter % 15 == 0)
            triggerBubble(hazards[0].x, hazards[0].y, player.x);
          break;
      }
    if(frameCounter % 10 == 0)
      System.out.println("xGround = " + scrollX);
    frameCounter++;
    return result;
  }
  
  /**
   * At most one second drops per call and the next tick is timed from now, so a call 2500 ms after
   * the last tick lowers the clock once; 1:00 becomes 0:59 by borrowing from index 0.
   */
  private void tickClock()
  {
	long now = System.currentTimeMillis();
    if(now >= lastTickMillis + 1000L)
    {
      if(clock[1] > 0)
    	  clock[1]--;
      else
      {
    	clock[1] = 59;
        clock[0]--;
      }
      lastTickMillis = now;
    }
  }
  
  /**
   * Nulls the sprites but keeps the arrays, leaves bubbles as they are, and nulls clock, so paint
   * and step need initLevel before they run again.
   */
  public void releaseResources()
  {
    if(player != null)
    	player = null;
    int index;
    if(pickups != null)
      for(index = 0;index < pickups.length;pickups[index] = null,index++);
    if(traps != null)
      for(index = 0;index < traps.length;traps[index] = null,index++);
    if(barriers != null)
      for(index = 0;index < barriers.length;barriers[index] = null,index++);
    if(platforms != null)
      for(index = 0;index < platforms.length;platforms[index] = null,index++);
    if(hazards != null)
      for(index = 0;index < hazards.length;hazards[index] = null,index++);
    if(items != null)
      for(index = 0;index < items.length;items[index] = null,index++);
    reloadPending = true;
    clock = null;
    System.gc();
  }
  
  /**
   * Callers zero scrollX first because the loaders place every sprite at scrollX plus its map
   * offset.
   */
  private void resetState()
  {
    ducks = 0;
    potions = 0;
    showBoostHint = true;
    showFireHint = true;
    hasBoost = false;
    hasWater = false;
    levelComplete = false;
    frameCounter = 0;
    groundY = 73;
    releaseResources();
    initLevel();
  }
  
  /**
   * Of the three entry points, only this one also closes an open message.
   */
  public void restartLevel()
  {
    scrollX = 0;
    resetState();
    messageShown = false;
  }
  
  public void retry()
  {
    scrollX = 0;
    resetState();
    levelComplete = false;
  }
  
  public void reset()
  {
    scrollX = 0;
    resetState();
  }
  
  /**
   * Any action closes an open message first, even in state 0; codes 1 and 3 jump left and right, 4
   * and 6 walk, 2 and 8 climb, and 5 arms the boost.
   */
  public void handleAction(int action)
  {
    if(messageShown)
    	messageShown = false;
    if(player.state != 0)
    {
      switch(action)
      {
        case 1:
          if(player.state != 4 && player.state != 5 && player.canJumpLeft())
          {
        	  player.frameIndex = 0;
        	  player.state = 4;
        	  player.renderMode = 8;
            // A boosted jump moves 80 across and 60 vertically instead of 40 and 40, and uses up
            // the boost.
            if(hasBoost && boostDeadline > System.currentTimeMillis())
            {
              player.velocityX = -80;
              player.velocityY = 60;
              hasBoost = false;
              boostDeadline = 0;
            }
            else
            {
            	player.velocityX = -40;
              player.velocityY = 40;
            }
          }
          break;
        case 2:
          if(player.canClimbUp())
          {
            // Climbing moves only in ladder state 7; anywhere else vertical speed is set to 0.
            if(player.state == 7)
            	player.velocityY = -40;
            else
            	player.velocityY = 0;
          }
          break;
        case 3:
          if(player.state != 4 && player.state != 5 && player.canJumpRight())
          {
        	  player.frameIndex = 0;
            player.state = 5;
            player.renderMode = 0;
            if(hasBoost && boostDeadline > System.currentTimeMillis())
            {
              player.velocityY = 60;
              player.velocityX = 80;
              hasBoost = false;
              boostDeadline = 0;
            }
            else
            {
              player.velocityX = 40;
              player.velocityY = 40;
            }
          }
          break;
        case 4:
          if(player.state != 5 && player.state != 4 && player.canWalkLeft())
          {
        	  player.velocityX = -40;
        	  player.renderMode = 8;
          }
          break;
        case 5:
          // Example: action 5 at time t and action 1 at t + 300 gives a boosted jump; at t + 500
          // the jump is normal and the boost is kept.
          if(player.getActionState() == 0 && hasBoost)
            boostDeadline = System.currentTimeMillis() + 400L;
          break;
        case 6:
          if(player.state != 5 && player.state != 4 && player.canWalkRight())
          {
        	  player.velocityX = 40;
        	  player.renderMode = 0;
          }
          break;
        case 8:
          if(player.canClimbDown() && player.state == 7)
            player.velocityY = 40;
          else
        	  player.velocityY = 0;
          break;
      }
    }
  }
  
  public void showMessage(String[] lines)
  {
    // The first message stays until handleAction closes it; later calls are dropped, and the
    // caller's array is kept, not copied.
    if(!messageShown)
    {
      try
      {
        messageShown = true;
        messageLines = (short)lines.length;
        messageText = lines;
      } 
      catch (Exception e)
      {
    	e.printStackTrace();
      } 
    } 
  }
  
  // Spawns the first bubble that is not visible at the given position
  private void triggerBubble(int x, int y, int targetX)
  {
    if(!messageShown)
    {
      // Set even when all five bubbles are visible and none spawns, so the next bubble contact
      // still costs health.
      bubbleHit = true;
      for(short index = 0;index < bubbles.length;++index)
        if(!bubbles[index].visible)
        {
          bubbles[index].spawn(x, y, targetX);
          return;
        }
    }
  }
  
}

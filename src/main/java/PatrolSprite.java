/*
 * Turns the animated sprite into a reused obstacle whose behaviour depends on type: types 1 and 2
 * slide an image vertically, 3 and 5 step through growing images, and 4 alternates two images and
 * always collides. frame holds the animation position. move advances it for types 1, 2, 3 and 5
 * and paint advances it for type 4, and collides reads it to decide when contact counts. The
 * static saved arrays hold a position, type and hit height per slot. When the sprite scrolls off
 * one side, move stores its own slot and loads the one five indexes away, so one object serves
 * several obstacles.
 */
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public class PatrolSprite extends AnimatedSprite
{

    public short direction;
    public static short stackLimit = 6;
    public short type;
    /**
     * Slot coordinates are in pixels, relative to LevelScreen.scrollX for x and
     * LevelScreen.groundY for y.
     */
    public static int savedXs[];
    public static int savedYs[];
    public static int savedTypes[];
    /** Hit height in pixels of each slot's type. */
    public static int savedHeights[];

    public PatrolSprite(int x, int y, Image images[], int originX, int originY,
            int hitWidth, int hitHeight, int spriteType, int stackIndex)
    {
        // frameCount is passed as 1; this class draws its own images and does not use the parent's
        // frame lookup.
        super(x, y, images, originX, originY, hitWidth, hitHeight, 1, stackIndex);
        direction = 1;
        type = 1;
        type = (short)spriteType;
    }

    public boolean collides(Actor actor)
    {
        boolean flag = false;
        /*
         * Only sprites on screen can collide
         */
        if((x / 10 <= 128) && (x / 10 >= 0))
        {
            if(visible)
            {
                if(actor.alive)
                {
                    /*
                     * Actor inside the hit box
                     */
                    if(
                       (-actor.width / 2 <= actor.x - x) &&
                       (actor.x - x <= hitWidth) &&
                       (-actor.height <= actor.y - y) &&
                       (actor.y - y <= hitHeight)
                       )
                    {
                        // Type 1 collides while actor.height / 10 exceeds the current lift: a
                        // height of 300 gives 30 and collides while frame is below 30. Type 2
                        // collides the other way round.
                        if(type == 1)
                        {
                            if(actor.height / 10 > frame)
                                flag = true;
                        }
                        if(type == 2)
                        {
                            if(actor.height / 10 < frame)
                                flag = true;
                        }
                        if((type == 3) ||
                           (type == 5))
                        {
                            // Types 3 and 5 collide from frame 20 upward, once frame / 10 reaches
                            // stage 2.
                            if(frame / 10 > 1)
                                flag = true;
                        }
                        if(type == 4)
                        {
                            flag = true;
                        }
                    }
                }
            }

        }
        return flag;

    }

    public void move(int worldX, int worldY)
    {
        super.move(worldX, worldY);
        // Animation only advances while the sprite is between 30 pixels left of the screen and
        // column 158.
        if(x / 10 <= 158 && x / 10 + 30 >= 0)
        {
            if (type == 1)
            {
                //moves up and down
                if (this.frame >= 70)
                {
                    direction = -1;
                }
                if (this.frame <= 14)
                {
                    direction = 1;
                }
                frame += (direction * 2);
            }
            if (type == 2)
            {
                //moves down and up
                if (this.frame >= 45)
                {
                    direction = -1;
                }
                if (this.frame <= 0)
                {
                    direction = 1;
                }
                frame += (direction * 2);
                if (this.frame > 100)
                {
                    this.frame = 0;
                }
            }
            if ((type == 3) || (type == 5))
            {
                // frame cycles from 0 to 39 in steps of one, since reaching 40 resets it; a frame
                // of 70 left over from type 1 becomes 0 after one move.
                if (frame > 40)
                {
                    direction = -1;
                }
                if (frame <= 0 )
                {
                    direction = 1;
                }
                frame += (direction);
                if (frame >= 40)
                {
                    frame = 0;
                }
            }
        }
        // Off screen: store this sprite's state and take over the next stored one
        if((x + hitWidth) / 10 < 0 && worldX > 0)
        {
            // Leaving to the left while the world scrolls right saves this slot and moves to index
            // + 5, but only while that stays below stackLimit. With a limit of 6, index 0 moves to
            // 5, while index 1 stays and reloads its own slot. Either way, position, type and hit
            // height then come from the current slot.
            if(stackIndex + 5 < stackLimit)
            {
                savedXs[stackIndex] = x / 10 - LevelScreen.scrollX;
                savedYs[stackIndex] = y / 10 - LevelScreen.groundY;
                savedTypes[stackIndex] = type;
                stackIndex += 5;
            }
            // Slot pixels go back to tenths of a pixel by multiplying by 10.
            x = (LevelScreen.scrollX + savedXs[stackIndex]) * 10;
            y = (LevelScreen.groundY + savedYs[stackIndex]) * 10;
            type = (short) (savedTypes[stackIndex]);
            hitHeight = savedHeights[stackIndex] * 10;
        } else if(x / 10 > 128 && worldX < 0)
        {
            // The mirror case: leaving to the right while the world scrolls left saves this slot
            // and steps back by 5 when the index allows.
            if(stackIndex - 5 >= 0)
            {
                savedXs[stackIndex] = x / 10 - LevelScreen.scrollX;
                savedYs[stackIndex] = y / 10 - LevelScreen.groundY;
                savedTypes[stackIndex] = type;
                stackIndex -= 5;
            }
            x = (LevelScreen.scrollX + savedXs[stackIndex]) * 10;
            y = (LevelScreen.groundY + savedYs[stackIndex]) * 10;
            type = (short) (savedTypes[stackIndex]);
            hitHeight = savedHeights[stackIndex] * 10;
        }
    }

    public void paint(Graphics g)
    {
        // Nothing is drawn unless part of the hit width is within columns 0 to 128.
        if(x / 10 > 128 || (x + hitWidth) / 10 < 0 || !visible)
        {
            return;
        }
        if (type == 1)
        {
            //moves up and down
            g.drawImage(frames[0], x / 10, y / 10 - frame, Graphics.TOP | Graphics.LEFT);
            g.drawImage(frames[1], x / 10 - 10, y / 10 - 44, Graphics.TOP | Graphics.LEFT);
            g.drawImage(frames[1], x / 10 - 10, y / 10 - 62, Graphics.TOP | Graphics.LEFT);
            g.drawImage(frames[1], x / 10 - 10, y / 10 - 76, Graphics.TOP | Graphics.LEFT);
            g.drawImage(frames[1], x / 10 - 10, y / 10 - 92, Graphics.TOP | Graphics.LEFT);
            g.drawImage(frames[1], x / 10 - 10, y / 10 - 108, Graphics.TOP | Graphics.LEFT);
            g.drawImage(frames[1], x / 10 - 10, y / 10 - 120, Graphics.TOP | Graphics.LEFT);
        }
        if (type == 2)
        {
            //moves down and up
            g.setColor(0, 0, 0);
            // A 6-pixel-wide black bar runs 58 pixels down from y, and frames[2] is lowered along
            // it by frame.
            g.fillRect(x / 10 + 14, y / 10, 6, 58);
            g.drawImage(frames[2], x / 10, y / 10 + frame, Graphics.TOP | Graphics.LEFT);
        }
        if(type == 3)
        {
            // The stage is frame / 10, from 0 to 3. Stage 0 draws nothing; stages 1 to 3 use
            // frames[3] to frames[5] here and frames[8] to frames[10] for type 5, each raised one
            // pixel per stage.
            int stage =
                    frame/ 10;
            if (stage > 0)
            {
                g.drawImage(frames[2 + stage],
                    x / 10,
                    y / 10 - stage,
                    Graphics.TOP | Graphics.LEFT);
            }
        }
        if(type == 5)
        {
            int stage =
                    frame/ 10;
            if (stage > 0)
            {
                g.drawImage(frames[7 + stage],
                    x / 10,
                    y / 10 - stage,
                    Graphics.TOP | Graphics.LEFT);
            }
        }
        if (type == 4)
        {   
            // Type 4 alternates between frames[6] and frames[7] on each paint and advances frame
            // here, because move leaves it alone.
            int stage =
                    frame % 2;
                    
                    g.drawImage(frames[6 + stage], x / 10,y / 10, Graphics.TOP | Graphics.LEFT);
                    frame++;
        }
    }

}

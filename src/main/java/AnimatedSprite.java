/*
 * Holds a screen sprite whose position, origin offset and hit box are kept in tenths of a pixel:
 * the constructor multiplies each pixel argument by 10 and every screen check divides by 10, so 12
 * becomes 120 and reads back as 12. move shifts the sprite against the world scroll, collides
 * compares an Actor's box with the hit box, and paint shows the frame images in turn.
 */
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public class AnimatedSprite
{

    int x;
    int y;
    int originX;
    int originY;
    int hitWidth;
    int hitHeight;
    public int stackIndex;
    Image frames[];
    int frame;
    public int frameCount;
    public boolean visible;
    Graphics graphics;

    public AnimatedSprite(int _x, int _y, Image _frames[], int _originX, int _originY,
            int _hitWidth, int _hitHeight, int _frameCount, int _stackIndex)
    {
        stackIndex = -1;
        visible = true;
        frameCount = 0;
        frames = _frames;
        x = _x * 10;
        y = _y * 10;
        originX = _originX * 10;
        originY = _originY * 10;
        hitWidth = _hitWidth * 10;
        hitHeight = _hitHeight * 10;
        stackIndex = _stackIndex;
        frameCount = _frameCount;
    }

    public boolean collides(Actor _actor)
    {
        boolean status = false;
        // Only a sprite whose left edge lies in pixel columns 0 to 128 can collide; x = 1300 gives
        // column 130 and is skipped.
        if((x / 10 <= 128) && (x / 10 >= 0))
        {
            if(visible)
            {
                if(_actor.alive)
                {
                    // The boxes overlap when the actor's left edge is no more than its width left
                    // of the sprite and no more than hitWidth right of it, and likewise
                    // vertically; actor coordinates are compared directly with the scaled x and y.
                    if((-_actor.width <= _actor.x - x) &&
                       (_actor.x - x <= hitWidth) &&
                       (-_actor.height <= _actor.y - y) &&
                       (_actor.y - y <= hitHeight))
                    {
                        status = true;
                    }
                }
            }
        }
        return(status);
    }

    public void move(int _worldX, int _worldY)
    {
        // The origin offset is added and the world displacement subtracted on every call, so a
        // call with _worldX equal to originX leaves x unchanged.
        x += originX - _worldX;
        y += originY - _worldY;
    }

    public void paint(Graphics g)
    {
        // Unlike collides, this also paints a sprite that is partly off the left edge, as long as
        // some of its hit width is still on screen.
        if((x / 10 <= 128) && ((x + hitWidth) / 10 >= 0))
        {
            if(visible)
            {
                graphics = g;
                // frameCount divides here, so it must not be 0; frame grows by one on each paint,
                // so 3 frames at frame 7 show index 1.
                int imageIndex = frame % frameCount;
                g.drawImage(frames[imageIndex], x / 10, y / 10, Graphics.TOP | Graphics.LEFT);
                frame++;
            }
        }
    }

}

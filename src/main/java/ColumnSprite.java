/*
 * Models a scrolling row of columns, decoded from a pair of bit masks, that an actor can land on
 * or collide with. Positions are kept in tenths of a pixel and divided by 10 for drawing and
 * screen tests against a 128-pixel-wide view. setPattern fills the per-column solid and mark
 * arrays that collides and paint then read. Collision starts a mark's countdown and paint finishes
 * it. move recycles the sprite from the shared static tables once it leaves the screen.
 */
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public class ColumnSprite extends AnimatedSprite {
    public boolean active = false;
    public static int maxMoveCount = 29;

    public boolean[] solid;
    // per-column mark state: maxLevel while untouched, counts down once hit, 0 when gone
    public int[] marks;
    public static int maxLevel = 50;
    public int columnWidth = 17;
    public int columnCount;
    public int hitIndex;

    private boolean landed;

    /**
     * Shared tables indexed by stackIndex. move reads one entry of each when repositioning the
     * sprite.
     */
    public static int[] xOffsets;
    public static int[] yOffsets;
    public static int[] solidMasks;
    public static int[] markMasks;

    // column placement modes
    public static short modeUp = 0;
    public static short modeHanging = 1;
    private short mode;

    public int tailCount = 2;

    public ColumnSprite(int x, int y, Image[] frames, int drawOffsetX, int drawOffsetY, int height,
                           int solidPattern, int markPattern, int colWidth, int tailCount, int index) {
        // The mode is modeUp while setPattern runs here, so a later setMode does not change
        // hitWidth until the next setPattern.
        super(x, y, frames, drawOffsetX, drawOffsetY, 0, height, 1, index);
        landed = false;
        mode = ColumnSprite.modeUp;
        this.tailCount = tailCount;
        this.columnWidth = colWidth;
        setPattern(solidPattern, markPattern);
    }

    // divide solid, mark pattern into parts
    public void setPattern(int solid, int mark) {
        // Bits are read from the lowest upward, and the loop ends when no set bits remain in
        // solid. So columnCount is the position of the highest set bit plus one, and mark bits
        // above that are dropped. Solid must fit in the 16 array slots.
        int count = 0;
        boolean[] s = new boolean[16];
        boolean[] m = new boolean[16];
        this.solid = new boolean[16];
        this.marks = new int[16];

        while(solid != 0) {
            if ((solid & 1) == 1)
                s[count] = true;
            else
                s[count] = false;
            if ((mark & 1) == 1)
                m[count] = true;
            else
                m[count] = false;
            count++;
            solid = solid >> 1;
            mark = mark >> 1;
        }
        columnCount = count;
        // Reversing makes the highest bit column 0, the leftmost. For example, solid 5 (binary
        // 101) with mark 2 (binary 010) gives columns solid, hole, solid, with column 1 marked at
        // maxLevel.
        for(int i = 0; i < columnCount; i++) {
            this.solid[columnCount - (i + 1)] = s[i];
            if (m[i])
                marks[columnCount - (i + 1)] = maxLevel;
            else
                marks[columnCount - (i + 1)] = 0;
        }
        // Width per column includes the tail. With 3 columns of width 17 and tailCount 2: 3 * 20 *
        // 10 = 600 tenths, or 60 pixels.
        this.hitWidth = columnCount * (columnWidth + tailCount + 1) * 10;
        if (tailCount == 1) {
            this.hitWidth = columnCount * (columnWidth + tailCount + 2) * 10;
        }
        if (mode == ColumnSprite.modeHanging) {
            this.hitWidth = columnCount * (columnWidth + tailCount) * 10;
        }
    }

    public boolean collides(Actor n) {
        int offset = 0;
        boolean col = false;
        // Only tests while part of the sprite lies within the 0 to 128 pixel screen span.
        if ((x / 10 <= 128 && (x + hitWidth) / 10 >= 0)) {
            if (visible && n.alive && -n.width - 100 <= n.x - x + 100 &&
                    n.x - x <= hitWidth && -n.height <= n.y - y &&
                        n.y - y + n.height - hitHeight <= hitHeight) {
                int i = 0;
                landed = false;
                if (mode == ColumnSprite.modeUp) {
                    // Maps the actor's x to a column counted from the right edge of hitWidth. With
                    // 3 columns, hitWidth 600, x 0 and n.x 300: 3 - 300 / 170 = 2.
                    i = columnCount - (hitWidth + x - n.x) / (this.columnWidth * 10);
                    if (i < -1 || i > 7)
                        return false;
                }
                if (mode == ColumnSprite.modeHanging) {
                    i = (columnCount - 1) - (hitWidth + x - n.x) / (this.columnWidth * 10);
                    // horiz offset within a particular block
                    offset = (columnCount - 1) - (hitWidth + x - n.x) % (this.columnWidth * 10);
                }
                if (i >= 0 && i < columnCount) {
                    // Landing happens only on a hole, meaning a column neither solid nor marked.
                    if (solid[i] || marks[i] != 0)
                        landed = false;
                    else {
                        landed = true;
                    }
                    // A hit moves an untouched mark below maxLevel, which makes paint start
                    // counting it down.
                    if (marks[i] == maxLevel && marks[i] != 0) {
                        marks[i]--;
                    }
                }
                // The index is stored even when it lies outside the columns, so hanging mode can
                // treat positions past the left end as landed.
                hitIndex = i;
                if (mode == ColumnSprite.modeHanging &&
                        (hitIndex < -1 || (hitIndex == -1 && offset < -145))) {
                    landed = true;
                }
                col = true;
            }
        }
        return col;
    }

    public boolean getLanded(){
        return landed;
    }

    public void move(int dx, int dy) {
        super.move(dx, dy);
        // After leaving the left edge, the sprite jumps four entries ahead in the tables, up to
        // maxMoveCount. After leaving the right edge, it steps four entries back, never below 0.
        if ((this.x + hitWidth) / 10 < 0 && dx > 0) {
            if ((this.stackIndex + 4) < ColumnSprite.maxMoveCount) {
                this.stackIndex += 4;
                this.x = (LevelScreen.scrollX + ColumnSprite.xOffsets[stackIndex]) * 10;
                this.y = (LevelScreen.groundY + ColumnSprite.yOffsets[stackIndex]) * 10;
                setPattern(ColumnSprite.solidMasks[stackIndex],
                        ColumnSprite.markMasks[stackIndex]);
            }
        } else if (this.x / 10 > 128 && dx < 0) {
            if ((this.stackIndex - 4) >= 0) {
                this.stackIndex -= 4;
                this.x = (LevelScreen.scrollX + ColumnSprite.xOffsets[stackIndex]) * 10;
                this.y = (LevelScreen.groundY + ColumnSprite.yOffsets[stackIndex]) * 10;
                setPattern(ColumnSprite.solidMasks[stackIndex],
                        ColumnSprite.markMasks[stackIndex]);
            }
        }
    }

  public void paint(Graphics g) {
    int xoffset = 0;
    if (this.visible) {
        this.graphics = g;
        for(int i = 0; i < columnCount; i++) {
          if (marks[i] != 0) {
            if (mode == ColumnSprite.modeUp) {
                if (marks[i] == maxLevel)
                    g.drawImage(frames[0], x / 10 + xoffset, y / 10, 20);
                else {
                    // A hit mark shakes by 0 to 3 pixels and loses one level per paint. At 0 the
                    // column is drawn as solid or as a hole.
                    int jitter = marks[i] & 3;
                    g.drawImage(frames[0], x / 10 + xoffset, y / 10 + jitter, 20);
                    marks[i]--;
                }
            } else if (mode == ColumnSprite.modeHanging) {
                if(marks[i] == maxLevel)
                    g.drawImage(frames[0], x / 10 + xoffset, y / 10 - 7, 20);
                else {
                    int jitter = marks[i] & 3;
                    g.drawImage(frames[0], x / 10 + xoffset, y / 10 + jitter - 10, 20);
                    marks[i]--;
                }
            }
          }
          // no mark but solid
          else if (solid[i]) {
            // Column 7 is not drawn as solid in modeUp.
            if (mode == ColumnSprite.modeUp && i != 7) {
                g.drawImage(frames[0], x / 10 + xoffset, y / 10, 20);
            }
            if (mode == ColumnSprite.modeHanging)
                g.drawImage(frames[0], x / 10 + xoffset, y / 10 - 7, 20);
          }
          // none of the above just show hole
          else {
            if (mode == ColumnSprite.modeUp) {
                g.setColor(173,138,99);
                // A hole is shown as two colored strips, each 17 pixels wide.
                g.fillRect(x / 10 + xoffset, y / 10 + 1, 17, 2);
                g.setColor(206, 174, 115);
                g.fillRect(x / 10 + xoffset + 1, y / 10 + 6, 17, 2);
            }
          }
          xoffset += columnWidth;
        }
        // Tail images are drawn to the left of x, one columnWidth apart.
        if (mode == ColumnSprite.modeUp)
            for(int i = 0; i < tailCount; i++)
                g.drawImage(frames[0], x / 10 - (columnWidth * (i + 1)), y / 10, 20);
    }
  }

    public void setMode(short mode) {
        this.mode = mode;
    }
}

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.lang.reflect.Field;

import org.junit.Test;

public class Level3Test {

	/** Level 3 is won past 1720 px: up the ladders to the top floor, jumping its holes. */
	@Test
	public void escapingOverTheFloorsWinsTheLevel() throws Exception {
		LevelScreen game = Phone.startLevel(3);
		// each item's hit box is as tall as its own type's: 30, 100, 100, 40 and 30 px
		Field items = LevelScreen.class.getDeclaredField("items");
		items.setAccessible(true);
		// Ten times the pixel heights named above, which is how hitHeight is kept.
		int[] heights = { 300, 1000, 1000, 400, 300 };
		for (int i = 0; i < heights.length; i++)
			assertEquals(heights[i], ((PatrolSprite[]) items.get(game))[i].hitHeight);

		// Scroll positions of the holes to jump on the top floor.
		Phone.playRight(1188, 1400, 1660);
		assertEquals(4, Engine.mode);
		assertEquals(4, GameSettings.getLevel());
		assertTrue(GameSettings.getScore() > 0);
	}

	/** A piece that scrolls off to the left takes over a slot of type 1: its height, and its band. */
	@Test
	public void aPieceTakingOverASlotOfTypeOneMovesInItsBand() {
		// Six slots: five of type 3 and the last of type 1 and 100 px, the one the piece takes
		// over.
		PatrolSprite.savedXs = new int[6];
		PatrolSprite.savedYs = new int[6];
		PatrolSprite.savedTypes = new int[] { 3, 3, 3, 3, 3, 1 };
		PatrolSprite.savedHeights = new int[] { 30, 30, 30, 30, 30, 100 };
		PatrolSprite.stackLimit = 6;
		LevelScreen.scrollX = 0;
		PatrolSprite piece = new PatrolSprite(0, 0, null, 0, 0, 22, 30, 3, 0);
		// one step of type 3's cycle leaves frame odd
		piece.move(0, 0);
		// A move of 500 takes the piece off to the left, so it takes over the type 1 slot.
		piece.move(500, 0);
		assertEquals(1, piece.type);
		// The slot's 100 px, kept as 1000.
		assertEquals(1000, piece.hitHeight);
		for (int i = 0; i < 100; i++) {
			piece.move(0, 0);
			// Type 1's band ends at frame 71; an odd frame left from type 3 must not carry it past
			// that.
			assertTrue(piece.frame <= 71);
		}
	}
}

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;

import org.junit.Test;

public class PickupsTest {

	private static final int BOX = 0xb2b207;

	/**
	 * In level 2: each pickup gives 100; the boost shows its hint and makes 5 then 1 a high jump;
	 * water shows its hint once and puts out one fire; health fills the bar again.
	 */
	@Test
	public void boostWaterAndHealthDoWhatTheirHintsSay() {
		LevelScreen game = Phone.startLevel(2);
		Player player = game.player;
		// a potion and the boost
		Phone.playRightTo(132);
		// Two pickups at 100 each.
		assertEquals(200, GameSettings.getScore());
		assertEquals(BOX, Phone.pixel(6, 20));
		// 5 closes the hint; 1 then sets the high jump's speeds before any tick.
		Phone.key('5');
		Phone.key('1');
		assertEquals(-80, player.velocityX);
		assertEquals(60, player.velocityY);
		Phone.tick(13);
		// Thirteen ticks of the jump move the view 36 px.
		assertEquals(-36, LevelScreen.scrollX);

		// two potions on the bridge, then the water and its hint
		Phone.playRightTo(410);
		assertEquals(500, GameSettings.getScore());
		assertEquals(BOX, Phone.pixel(6, 20));
		// the fire goes out and costs 2
		Phone.playRightTo(476);
		// 47 minus the fire's 2.
		assertEquals(45, player.health);
		Phone.playRightTo(560);
		// The health pickup fills the bar back to 47.
		assertEquals(47, player.health);
		// the next water shows no hint
		Phone.playRightTo(930);
		assertNotEquals(BOX, Phone.pixel(6, 20));
	}
}

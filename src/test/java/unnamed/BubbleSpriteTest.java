/*
 * Drives a lone player sprite, placed facing down at (10, 50), through update, layout and
 * overlaps. The tests check the restored turn, the counted timed state, wing flapping, the end of
 * a shake and the point in front.
 */
package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

public class BubbleSpriteTest {

	private static BubbleSprite player(byte state) {
		BubbleSprite player = new BubbleSprite((byte) 0);
		player.place((byte) 0, 10, 50);
		player.state = state;
		return player;
	}

	@Test
	public void updateRestoresTheTurnAndEndsTheTimedState() {
		BubbleSprite player = player((byte) 4);
		player.targetDirection = 3;
		player.targetIndex = 1;
		// With tickCounter at 2, the timed state 7 outlasts one more update and ends on the next
		// one.
		player.tickCounter = 2;
		player.update();
		assertEquals(3, player.direction);
		assertEquals(0, player.state);
		assertEquals(-1, player.targetIndex);

		player.state = 7;
		player.update();
		assertEquals(7, player.state);
		player.update();
		assertEquals("the counter ends the timed state", 0, player.state);
	}

	@Test
	public void wingsFlapOnEvenFramesAndWrap() {
		BubbleSprite player = player((byte) 0);
		player.flapping = true;
		player.wingFrame = 3;
		// wingFrame advances only on even frame counts, wrapping from 3 to 0.
		Frame.count = 1;
		player.update();
		assertEquals(3, player.wingFrame);
		Frame.count = 2;
		player.update();
		assertEquals(0, player.wingFrame);
	}

	@Test
	public void aShakeEndsWithBothOffsetsBackAtZero() {
		BubbleSprite player = player((byte) 0);
		player.autoMove = 0;
		player.autoMoveSeconds = 0;
		player.update();
		player.update();
		assertEquals(-1, player.autoMove);
		assertEquals(0, player.dy);
	}

	@Test
	public void layoutPutsThePointInFrontForEachDirection() {
		BubbleSprite player = player((byte) 0);
		// Tile 0 is 16 by 16 and posY is the bottom edge, so the point sits 6 px past the facing
		// edge and is centred on the other axis: down gives (10+8, 50+6), and up gives y 50-16-6 =
		// 28.
		int[][] expected = { { 18, 56 }, { 18, 28 }, { 4, 42 }, { 32, 42 } };
		for (byte direction = 0; direction < 4; direction++) {
			player.direction = direction;
			player.layout();
			assertEquals("x for " + direction, expected[direction][0], player.screenX);
			assertEquals("y for " + direction, expected[direction][1], player.screenY);
		}
	}

	@Test
	public void overlapsIncludesTheBounds() {
		BubbleSprite player = player((byte) 0);
		Navigator npc = new Navigator((byte) 1, (byte) 0, 20, 60, 0, (byte) 2, (byte) 1, true, null, (byte) 0, true, null);
		// The 16-pixel NPC at (20, 60) spans x 20..36 and y 44..60, bounds included; each outside
		// point lies one pixel past an edge.
		int[][] inside = { { 20, 60 }, { 36, 44 } };
		int[][] outside = { { 19, 50 }, { 37, 50 }, { 30, 43 }, { 30, 61 } };
		for (int i = 0; i < inside.length; i++) {
			player.screenX = inside[i][0];
			player.screenY = inside[i][1];
			assertTrue(player.overlaps(npc));
		}
		for (int i = 0; i < outside.length; i++) {
			player.screenX = outside[i][0];
			player.screenY = outside[i][1];
			assertFalse(player.overlaps(npc));
		}
	}
}

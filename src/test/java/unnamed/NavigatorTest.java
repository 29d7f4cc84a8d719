/*
 * Exercises NPC movement on hand-built worlds, where every NPC stands at y 100. One tile of each
 * movement type walks, waits on a blocking entity, resumes and respawns. Collision is filtered by
 * activity and mask bits, a turn ends facing its saved direction, the grid is kept, and a timed
 * auto move ends.
 */
package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

public class NavigatorTest {

	// One tile of each movement branch: 1, 0, 2 and 4.
	private static final byte[] TILES = { 1, 2, 3, 4 };
	// Ticks from the last step to the respawn for those tiles; type 0 comes one tick later.
	private static final int[] RESPAWN_TICKS = { 2, 3, 2, 2 };

	private static Navigator navigator(byte tile, byte direction, int x, int steps, byte state) {
		return new Navigator(tile, direction, x, 100, steps, (byte) 2, (byte) 1, true, null, state, true, null);
	}

	private static void world(Entity[] entities) {
		// A fresh World with its list replaced, so collision sees only the given entities;
		// Entity.world is static and shared by all tests.
		Entity.world = new World();
		Entity.world.entities = entities;
	}

	@Test
	public void eachBranchWalksWaitsWhileBlockedResumesAndRespawns() {
		for (int i = 0; i < TILES.length; i++) {
			byte tile = TILES[i];
			String type = "tile " + tile;
			Navigator walker = navigator(tile, (byte) 3, 0, 2, (byte) 1);
			// Just beyond the first step: the second step would overlap it.
			Navigator wall = navigator(tile, (byte) 0, TileInfo.getWidth(tile) + 7, 0, (byte) 6);
			// The null slot makes the collision scan meet an empty entry.
			world(new Entity[] { walker, null, wall });

			walker.tick();
			assertEquals(type, 4, walker.getX());
			walker.tick();
			assertEquals(type, 5, walker.state);
			walker.tick();
			walker.tick();
			assertEquals(type + " waits while the way is blocked", 5, walker.state);
			assertEquals(type, 4, walker.getX());

			// Moving the wall away lets the walker resume after two ticks, still facing right.
			wall.posX = 100;
			walker.tick();
			walker.tick();
			assertEquals(type + " resumes", 1, walker.state);
			assertEquals(type, 3, walker.direction);
			walker.tick();
			// Two steps, to 4 and then 8, use up stepsLeft; the respawn returns the walker to x 0
			// and its first state.
			assertEquals(type, 8, walker.getX());
			for (int t = 1; t < RESPAWN_TICKS[i]; t++) {
				walker.tick();
				assertEquals(type + " holds before the respawn", 8, walker.getX());
			}
			walker.tick();
			assertEquals(type + " respawns", 0, walker.getX());
			assertEquals(type, 1, walker.state);
			walker.tick();
			assertEquals(type + " walks its steps again", 4, walker.getX());
		}
	}

	@Test
	public void onlyActiveEntitiesSharingAMaskBitBlock() {
		Navigator walker = navigator((byte) 1, (byte) 3, 0, 5, (byte) 1);
		// The bird has mask 2 against the walker's 1, and hidden was built with its active flag
		// false, so neither one blocks.
		Navigator bird = navigator((byte) 4, (byte) 0, 16, 0, (byte) 6);
		Navigator hidden = new Navigator((byte) 1, (byte) 0, 16, 100, 0, (byte) 2, (byte) 1, true, null, (byte) 6, false, null);
		world(new Entity[] { walker, bird, hidden });

		assertEquals(-1, walker.intersect((byte) 1, walker));
		assertEquals(-1, walker.intersect((byte) 1, bird));
		assertEquals(-1, walker.intersect((byte) 1, hidden));
		// With mask 2 the bird does overlap: x 4..20 against 16..28, and y 84..100 against
		// 88..100.
		assertEquals(4, walker.intersect((byte) 2, bird));
		walker.tick();
		walker.tick();
		assertEquals(1, walker.state);
		assertEquals(8, walker.getX());
	}

	@Test
	public void aTurnEndsFacingTargetDirectionInEachBranch() {
		for (int i = 0; i < TILES.length; i++) {
			Navigator npc = navigator(TILES[i], (byte) 0, 0, 0, (byte) 4);
			world(new Entity[] { npc });
			npc.targetDirection = 2;
			// targetIndex 2 counts down to 1 on the first tick and ends the turn on the second.
			npc.targetIndex = 2;
			npc.tick();
			assertEquals("tile " + TILES[i], 4, npc.state);
			npc.tick();
			assertEquals("tile " + TILES[i], 0, npc.state);
			assertEquals("tile " + TILES[i], 2, npc.direction);
			assertEquals("tile " + TILES[i], -1, npc.targetIndex);
		}
	}

	@Test
	public void keepsTheGridItIsGiven() {
		String[][] grid = { { "a" } };
		assertSame(grid, new Navigator((byte) 1, (byte) 0, 0, 0, 0, (byte) 2, (byte) 1, true, grid, (byte) 0, true, null).getGrid());
	}

	@Test
	public void autoMoveEndsAfterItsSeconds() throws InterruptedException {
		Navigator npc = navigator((byte) 1, (byte) 0, 0, 0, (byte) 6);
		world(new Entity[] { npc });
		npc.autoMove = 2;
		npc.autoMoveSeconds = 1;
		npc.tick();
		npc.tick();
		assertEquals(2, npc.autoMove);
		assertEquals(4, Math.abs(npc.dx));
		Thread.sleep(1000);
		npc.tick();
		assertEquals(-1, npc.autoMove);
		assertEquals(0, npc.dx);
		assertEquals(0, npc.dy);
		assertTrue(npc.autoMoveStart < 0);
	}
}

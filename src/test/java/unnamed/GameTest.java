/*
 * Runs the real game in a headless emulator inside the test process and waits for the intro to
 * open and close. The tests then check the running loop and key handling through the static
 * Game.screen and Entity.world. All tests share one running game, so their key presses change the
 * same player.
 */
package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;

import javax.microedition.lcdui.Canvas;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.microemu.MIDletBridge;

/**
 * Starts the game in MicroEmulator's Headless, in this process, as the start command does.
 */
public class GameTest {

	private static Game game;

	@BeforeClass
	public static void startGame() {
		// The system class loader makes the MIDlet's static fields the same ones that this test
		// reads.
		org.microemu.app.Headless.main(new String[] { "--rms", "memory", "--appclassloader", "system", "unnamed.Game" });
		game = (Game) MIDletBridge.getCurrentMIDlet();
		long end = System.currentTimeMillis() + 5000;
		while (Game.screen == null && System.currentTimeMillis() < end) {
			sleep(20);
		}
		assertTrue("the intro opens at the start", Game.screen.popupOpen);
		// The intro has two pages of two seconds each.
		waitFor(15000, "the intro closes");
	}

	@AfterClass
	public static void stopGame() {
		game.destroyApp(true);
	}

	// Waits until the popup has closed; fails after the given time.
	private static void waitFor(long millis, String what) {
		long end = System.currentTimeMillis() + millis;
		while (Game.screen == null || Game.screen.popupOpen) {
			assertTrue("timed out waiting until " + what, System.currentTimeMillis() < end);
			sleep(20);
		}
	}

	private static void sleep(long millis) {
		try {
			Thread.sleep(millis);
		} catch (InterruptedException e) {
			throw new RuntimeException(e);
		}
	}

	@Test
	public void startShowsTheScreenAndTheWorldMoves() {
		assertTrue(Game.screen.isShown());
		int frames = Frame.count;
		String positions = positions();
		sleep(500);
		// 500 ms at 50 ms a frame gives about ten frames; the test requires more than three.
		assertTrue(Frame.count > frames + 3);
		assertNotEquals("the navigators move", positions, positions());
	}

	private static String positions() {
		StringBuffer s = new StringBuffer();
		for (int i = 0; i < Entity.world.entities.length; i++) {
			s.append(Entity.world.entities[i].getX()).append(',').append(Entity.world.entities[i].getY()).append(' ');
		}
		return s.toString();
	}

	@Test
	public void fireTalksToTheNavigatorInFrontAndPagesUntilTheBoxCloses() {
		Screen screen = Game.screen;
		Navigator talker = (Navigator) Entity.world.entities[1];
		// The player stands at (80, 110) and the talker just below at (80, 130), so facing up
		// finds nobody.
		screen.keyPressed(screen.getKeyCode(Canvas.UP));
		screen.keyPressed(screen.getKeyCode(Canvas.FIRE));
		assertFalse("nobody stands above the player", screen.popupOpen);

		screen.keyPressed(screen.getKeyCode(Canvas.DOWN));
		screen.keyPressed(screen.getKeyCode(Canvas.FIRE));
		assertTrue(screen.popupOpen);
		assertEquals(4, talker.state);
		// Facing down is 0, and 0 ^ 1 gives 1.
		assertEquals("faces the player", 1, talker.direction);
		for (int page = 0; page < talker.getNames().length; page++) {
			assertTrue("page " + page + " is open", screen.popupOpen);
			// Waits until the box is fully open, because FIRE does not page it before then.
			sleep(800);
			screen.keyPressed(screen.getKeyCode(Canvas.FIRE));
		}
		waitFor(3000, "the box closes");
		sleep(500);
		assertEquals("the world ticks again and the turn ends", 0, talker.state);
		// 2 is the direction the talker was placed with.
		assertEquals(2, talker.direction);
	}

	@Test
	public void poundTogglesDebug() {
		boolean debug = Screen.debug;
		// Passes the raw key code, because the pound key is matched by its code, not by a game
		// action.
		Game.screen.keyPressed(Canvas.KEY_POUND);
		assertEquals(!debug, Screen.debug);
	}
}

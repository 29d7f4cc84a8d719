/*
 * Wall-clock milliseconds that the game loop uses to time its frames.
 */
package unnamed;

public final class Time {

	public static long now() {
		return System.currentTimeMillis();
	}
}

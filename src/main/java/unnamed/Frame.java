package unnamed;

public final class Frame {

	/**
	 * 시작 후 그린 프레임 수.
	 */
	public static int count = 0;
}

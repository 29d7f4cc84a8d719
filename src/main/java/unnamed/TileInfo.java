package unnamed;

/**
 * tileId별 정적 표. 행: 0 주인공, 1 걷는 사람, 2 느린 사람, 3 보초, 4 새.
 */
public final class TileInfo {

	// 이동 타입: Navigator.tick과 BubbleSprite.update의 분기.
	private static final byte[] TYPE = { 1, 1, 0, 2, 4 };
	// 애니메이션 프레임 사이의 틱 수.
	private static final byte[] FRAME_DELAY = { 3, 2, 3, 1, 2 };
	private static final int[] WIDTH = { 16, 16, 16, 16, 12 };
	private static final int[] HEIGHT = { 16, 16, 16, 20, 12 };
	// 같은 비트가 있는 것끼리 부딪힌다.
	private static final byte[] COLLISION_MASK = { 1, 1, 1, 1, 2 };

	public static byte getType(byte tileId) {
		return TYPE[tileId];
	}

	public static byte getFrameDelay(byte tileId) {
		return FRAME_DELAY[tileId];
	}

	public static int getWidth(byte tileId) {
		return WIDTH[tileId];
	}

	public static int getHeight(byte tileId) {
		return HEIGHT[tileId];
	}

	public static byte getCollisionMask(byte tileId) {
		return COLLISION_MASK[tileId];
	}
}

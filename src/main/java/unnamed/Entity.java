package unnamed;

import javax.microedition.lcdui.Graphics;

/**
 * 월드에 놓이는 모든 캐릭터의 공통 부분: 위치, 방향, 상태, 애니메이션 프레임과 충돌.
 */
public class Entity {

	/**
	 * 지금 돌고 있는 월드. 충돌 검사가 이 엔티티 목록을 본다.
	 */
	public static World world;

	/**
	 * 한 번의 step이 움직이는 픽셀 수.
	 */
	public static final int STEP = 4;
	// 방향별로 한 걸음의 x, y 변화.
	private static final int[] STEP_X = { 0, 0, -STEP, STEP };
	private static final int[] STEP_Y = { STEP, -STEP, 0, 0 };

	// TileInfo의 행.
	public byte tileId;

	// posY는 아래쪽 경계.
	public int posX, posY;

	// 0: 아래, 1: 위, 2: 왼쪽, 3: 오른쪽.
	public byte direction;

	// 0: 대기, 1: 걷기, 4: 돌아봄, 5: 막혀서 기다림, 6: 정지, 7: BubbleSprite의 시간제한 상태.
	public byte state;
	public byte initialState;

	/**
	 * 놓였을 때 활성화되는지.
	 */
	public boolean initialFlag = true;

	public int stepsLeft;

	public byte frame;
	public byte frameTimer;

	// 이미지 프레임 번호. 4와 5는 거꾸로 도는 대기 애니메이션이 오가는 짝.
	public byte[] frames = { 0, 1, 2, 3, 4, 5 };
	// 이동 타입 4가 쓰는 프레임.
	public byte[] altFrames = { 0, 1, 2, 3 };

	// 상태 4가 끝나면 바라볼 방향과 남은 틱 수(-1: 없음).
	public byte targetDirection;
	public byte targetIndex = -1;

	public byte waitTimer;

	public boolean flapping = false;
	public byte wingFrame;

	// 자동이동 모드(-1: 꺼짐)와 그리기 오프셋.
	public byte autoMove = -1;
	public byte dx, dy;
	public long autoMoveStart = -1;
	public int autoMoveSeconds = -1;

	private boolean active = false;

	private byte spawnDirection;
	private int spawnX, spawnY;

	public Entity(byte tileId) {
		this.tileId = tileId;
	}

	public final boolean isActive() {
		return active;
	}

	public final int getX() {
		return posX;
	}

	public final int getY() {
		return posY;
	}

	public final byte getTileId() {
		return tileId;
	}

	/**
	 * 방향과 위치를 정하고 그 자리를 되살아날 곳으로 기억한다.
	 */
	public final void place(byte direction, int x, int y) {
		this.direction = direction;
		this.posX = x;
		this.posY = y;
		spawnDirection = direction;
		spawnX = x;
		spawnY = y;
		active = initialFlag;
	}

	public static void respawn(Entity e) {
		e.direction = e.spawnDirection;
		e.posX = e.spawnX;
		e.posY = e.spawnY;
		e.state = e.initialState;
	}

	public final void step() {
		posX += STEP_X[direction];
		posY += STEP_Y[direction];
	}

	/**
	 * targetIndex를 하나 줄이고, 다 되었으면 true.
	 */
	public final boolean finishTransition() {
		return --targetIndex <= 0;
	}

	/**
	 * 한 걸음 앞으로 간 자리가 other와 겹치면 other의 tileId, 아니면 -1.
	 */
	public final byte intersect(byte mask, Entity other) {
		if (other == this || !other.isActive() || (mask & TileInfo.getCollisionMask(other.tileId)) == 0) {
			return -1;
		}
		int x = posX + STEP_X[direction], y = posY + STEP_Y[direction];
		if (x < other.posX + TileInfo.getWidth(other.tileId) && other.posX < x + TileInfo.getWidth(tileId)
				&& y - TileInfo.getHeight(tileId) < other.posY && other.posY - TileInfo.getHeight(other.tileId) < y) {
			return other.tileId;
		}
		return -1;
	}

	/**
	 * 자리표시 그림: 타일 크기의 사각형, 그 안에 프레임 번호, 날개짓 중이면 양옆에 날개.
	 */
	public void paint(Graphics g, int xOffset, int yOffset) {
		if (!active) {
			return;
		}
		int w = TileInfo.getWidth(tileId);
		int h = TileInfo.getHeight(tileId);
		int x = posX + dx + xOffset;
		int top = posY + dy + yOffset - h;

		// 타일마다 다른 밝은 색.
		g.setColor(0xa0a0a0 + (tileId * 0x132a41 & 0x5f5f5f));
		g.fillRect(x, top, w, h);
		if (flapping) {
			int span = 2 + wingFrame * 2;
			g.fillRect(x - span, top + 2, span, 3);
			g.fillRect(x + w, top + 2, span, 3);
		}
		g.setColor(0);
		byte[] table = (TileInfo.getType(tileId) == 4) ? altFrames : frames;
		g.drawString(String.valueOf(table[frame]), x + w / 2, top, Graphics.TOP | Graphics.HCENTER);
	}
}

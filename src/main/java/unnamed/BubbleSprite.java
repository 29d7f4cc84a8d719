/*
 * Entity subclass that, on each update, clears a timed state 7, steps its tile animation by tile
 * type and state, cycles a wing frame, and applies a timed back-and-forth offset through dx and
 * dy. layout() turns the position, direction and tile size into a single point, which overlaps()
 * tests against another entity's tile box and paint() marks in debug mode. screenX and screenY
 * change only in layout(), so overlaps() sees the point from the most recent layout() call.
 */
package unnamed;

import javax.microedition.lcdui.Graphics;

public final class BubbleSprite extends Entity {
	
	/**
	 * 0에 도달할 때 상태가 7이면 기본 상태(0)로 되돌리는 카운터.
	 */
	public byte tickCounter = 0;
	
	// 표시 좌표.
	public int screenX, screenY;
	
	// 방향별 글자여백.
	private byte margin = 6;
	
	public BubbleSprite(byte kind) {
		super(kind);
	}
	
	public final void paint(Graphics g, int xOffset, int yOffset) {
		super.paint(g, xOffset, yOffset);
    	
    	if (Screen.debug) {
    		if (isActive()) {
    			g.fillRect(xOffset + screenX, yOffset + screenY, 2, 2);
    		}
    	}
	}
	
	
	public final void update() {
		if (!isActive()){
			return;
		}
		
		// 상태 7 해제.
		if (tickCounter-- == 0) {
			if (state == 7) {
				state = 0;
				frame = 0;
			}
		}
		
		// 프레임 애니메이션.
		byte tileType = TileInfo.getType(tileId);
		byte frameDelay = TileInfo.getFrameDelay(tileId);
		
		switch (tileType) {
			case 0:
				switch(state) {
					case 4:
					if (finishTransition()) {
						direction = targetDirection;
						state = 0;
						targetIndex = -1;
						
						Audio.update();
						
						if (frame != 0) frame = 0;
					}
					// Case 4 has no break, so a finished or ongoing transition also runs this
					// stepping; frames go 0 to frames.length-1 and wrap to 0, and with frameDelay
					// above 1 only every frameDelay-th tick advances.
					case 7:
					
					if (frameDelay > 1) {
						if (--frameTimer <= 0) {
							frame = (++frame < frames.length)?frame:0;
							frameTimer = frameDelay;
						}
					} else frame = (++frame < frames.length)?frame:0;
					
				}
			break;
			case 1:
				switch(state) {
					case 0:
					if (frameDelay > 1) {
						if (--frameTimer <= 0) {
							// Runs backward between frames 4 and 5: from 5, --frame gives 4; from
							// 4 it gives 3, which is not above 3, so it resets to 5.
							frame = (--frame > 3)?frame:5;
							frameTimer = frameDelay;
						}
					} else frame = (--frame > 3)?frame:5;
				    break;

					case 4:
					if (finishTransition()) {
						direction = targetDirection;
						state = 0;
						targetIndex = -1;
						
						Audio.update();
						
						if (frame != 0) frame = 0;
					}
					case 7:
					
					if (frameDelay > 1) {
						if (--frameTimer <= 0) {
							frame = (++frame < frames.length)?frame:0;
							frameTimer = frameDelay;
						}
					} else frame = (++frame < frames.length)?frame:0;
					
				}
			break;
		}
		
		// 날개짓.
		if (flapping 
				&& Frame.count % 2 == 0
				) {
			
			// Advances only on even frame counts, cycling 0 to 3.
			wingFrame = (++wingFrame<4)?wingFrame:0;
		}
		
		// 일정시간 자동이동
		switch (autoMove) {
			// 상하
			case 0:
			case 1:
				dy = (Frame.count % 2 == 0)?(byte)4:(byte)-4;
				break;
			// 좌우
			case 2:
			case 3:
				dx = (Frame.count % 2 == 0)?(byte)4:(byte)-4;
				break;
			// 모두.
			case 4:
			case 5:
				// Over four consecutive frame counts this sets dy to 4, dx to 4, dy to -4, dx to
				// -4, leaving the other offset at its last value.
				switch (Frame.count%4) {
					case 0:
						dy = 4;
					break;
					case 1:
						dx = 4;
					break;
					case 2:
						dy=-4;
					break;
					case 3:
						dx=-4;
					break;
				}
				break;
		}
		
		// The clock starts on the first update that sees autoMove set; for example, 3 seconds
		// expires once 3000 ms have passed.
		if (autoMove > -1) {
			if (autoMoveStart < 0) {
				autoMoveStart = Time.now();
			} else if (Time.now() - autoMoveStart >= autoMoveSeconds*1000) {
				Audio.update();
				// On expiry, both offsets go back to 0.
				autoMove = -1;
				dx = 0;
				dy=0;
				autoMoveStart = -1;
				autoMoveSeconds = -1;
			}
		}
	}
	
	/**
	 * 방향에 따라 표시 좌표를 갱신한다.
	 */
	public final void layout() {
		// Directions 0 and 1 center the point horizontally on the tile, and 2 and 3 center it
		// vertically, each pushed margin pixels beyond the tile edge on its side.
		switch (direction) {
			case 0:
			screenX = posX + TileInfo.getWidth(tileId)/2;
			screenY = posY + margin;
			break;
			
			case 1:
			screenX = posX + TileInfo.getWidth(tileId)/2;
			screenY = posY - TileInfo.getHeight(tileId) - margin;
			break;
			
			case 2:
			screenX = posX - margin;
			screenY = posY - TileInfo.getHeight(tileId)/2;
			break;
			
			case 3:
			screenX = posX + TileInfo.getWidth(tileId) + margin;
			screenY = posY - TileInfo.getHeight(tileId)/2;
			break;
		}
	}
	
	public final boolean overlaps(Entity ent) {
		 // Tests only the single layout() point against a box spanning getX to getX plus tile
		 // width, and getY minus tile height up to getY, edges included.
		 if ((screenX >= ent.getX() && screenX <= ent.getX() + TileInfo.getWidth(ent.getTileId())) 
				&& (screenY <= ent.getY() && screenY >= ent.getY() - TileInfo.getHeight(ent.getTileId()))) {
			return true;
		}
		 
		 return false;
	}
	
}

/*
 * Full-screen canvas that runs the game: a thread ticks every Navigator and then the player about
 * every 50 ms, then repaints all entities with the popup on top. World ticks and key handling lock
 * the same monitor, so a key never lands in the middle of a tick. While popupOpen is set, the
 * world freezes and only FIRE reaches the popup; Game.onPopupClosed clears it.
 */
package unnamed;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;

public final class Screen extends Canvas implements Runnable {

	public static int width, height, centerX, centerY;
	public static boolean debug = false;

	// 초당 약 20프레임.
	private static final int FRAME_MILLIS = 50;
	// 시작할 때 한 쪽에 몇 초씩 저절로 넘어가는 소개.
	private static final String[] INTRO = { "A quiet morning in the village.", "Arrows turn, FIRE talks to whoever stands in front of you." };
	private static final int INTRO_SECONDS = 2;
	// 말을 건 상대가 돌아보고 있는 틱 수.
	private static final byte TURN_TICKS = 3;

	private final TextPopup popup = new TextPopup();
	private final Font font = Font.getFont(Font.FACE_SYSTEM, Font.STYLE_PLAIN, Font.SIZE_SMALL);

	// 말풍선이 열려 있는 동안 키는 말풍선으로 가고 월드는 멈춘다.
	volatile boolean popupOpen = false;
	private volatile boolean running = false;

	public Screen() {
		setFullScreenMode(true);
		sizeChanged(getWidth(), getHeight());
		// The intro opens here, so the world stays frozen until its pages, each shown for
		// INTRO_SECONDS, have run out.
		openPopup(INTRO_SECONDS, INTRO);
	}

	protected void sizeChanged(int w, int h) {
		width = w;
		height = h;
		centerX = w / 2;
		centerY = h / 2;
	}

	public final void start() {
		running = true;
		new Thread(this).start();
	}

	public final void stop() {
		running = false;
	}

	public void run() {
		while (running) {
			long begin = Time.now();
			synchronized (this) {
				if (!popupOpen) {
					Entity[] entities = Entity.world.entities;
					for (int i = 0; i < entities.length; i++) {
						// instanceof also skips null slots.
						if (entities[i] instanceof Navigator) {
							((Navigator) entities[i]).tick();
						}
					}
					Entity.world.player.update();
					// layout refreshes the point in front of the player, which talk tests against.
					Entity.world.player.layout();
				}
			}
			Frame.count++;
			repaint();
			// A tick that takes 12 ms leaves a 38 ms sleep; a tick that overruns still sleeps 1
			// ms.
			long rest = FRAME_MILLIS - (Time.now() - begin);
			try {
				Thread.sleep(rest > 0 ? rest : 1);
			} catch (InterruptedException e) {
			}
		}
	}

	protected void paint(Graphics g) {
		g.setColor(0xffffff);
		g.fillRect(0, 0, width, height);
		Entity[] entities = Entity.world.entities;
		for (int i = 0; i < entities.length; i++) {
			if (entities[i] != null) {
				entities[i].paint(g, 0, 0);
			}
		}
		if (popupOpen) {
			popup.draw(g);
		}
	}

	protected synchronized void keyPressed(int keyCode) {
		int action = getGameAction(keyCode);
		// While the popup is open, FIRE pages it and every other key is dropped.
		if (popupOpen) {
			if (action == FIRE) {
				popup.tick();
			}
			return;
		}
		BubbleSprite player = Entity.world.player;
		if (keyCode == KEY_POUND) {
			debug = !debug;
		} else if (action == UP) {
			player.direction = 1;
		} else if (action == DOWN) {
			player.direction = 0;
		} else if (action == LEFT) {
			player.direction = 2;
		} else if (action == RIGHT) {
			player.direction = 3;
		} else if (action == FIRE) {
			talk(player);
		}
	}

	/**
	 * 주인공 앞에 선 첫 번째 말할 수 있는 Navigator가 돌아보고 그 말이 열린다.
	 */
	private void talk(BubbleSprite player) {
		// Recomputed here so that a direction set by an arrow key since the last tick counts.
		player.layout();
		Entity[] entities = Entity.world.entities;
		for (int i = 0; i < entities.length; i++) {
			if (entities[i] instanceof Navigator) {
				Navigator npc = (Navigator) entities[i];
				if (npc.isEnabled() && npc.getNames() != null && player.overlaps(npc)) {
					// Saved so that the turn state can face back this way after TURN_TICKS ticks.
					npc.targetDirection = npc.direction;
					// 0과 1, 2와 3이 서로 반대 방향.
					npc.direction = (byte) (player.direction ^ 1);
					npc.state = 4;
					npc.targetIndex = TURN_TICKS;
					openPopup(0, npc.getNames());
					return;
				}
			}
		}
	}

	private void openPopup(int seconds, String[] pages) {
		// The pages are set before popupOpen, so paint never draws the popup before they exist.
		popup.show(font, seconds, pages);
		popupOpen = true;
	}
}

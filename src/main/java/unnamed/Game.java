/*
 * MIDlet entry: the first startApp builds the shared World before the Screen, whose thread and
 * paint read it, and then starts that thread; later calls only show the screen again.
 */
package unnamed;

import javax.microedition.lcdui.Display;
import javax.microedition.midlet.MIDlet;

public final class Game extends MIDlet {

	static Screen screen;

	protected void startApp() {
		if (screen == null) {
			Entity.world = new World();
			screen = new Screen();
			screen.start();
		}
		Display.getDisplay(this).setCurrent(screen);
	}

	protected void pauseApp() {
	}

	protected void destroyApp(boolean unconditional) {
		screen.stop();
	}

	/**
	 * TextPopup이 닫히면 부른다: 키를 주인공에게 돌려주고 월드를 다시 움직인다.
	 */
	public static void onPopupClosed() {
		screen.popupOpen = false;
	}
}

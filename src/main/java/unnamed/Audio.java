package unnamed;

import javax.microedition.media.Manager;
import javax.microedition.media.MediaException;

public final class Audio {

	/**
	 * 짧은 효과음(가운데 C 위의 E, 100ms)을 낸다.
	 */
	public static void update() {
		try {
			Manager.playTone(64, 100, 60);
		} catch (MediaException e) {
			// 소리를 못 내는 기기에서는 조용히 넘어간다.
		}
	}
}

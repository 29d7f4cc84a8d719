/*
 * Checks the popup's wrapping, clipping and paging against a fixed 176 by 220 screen. A headless
 * emulator supplies real fonts, and a Graphics subclass records only the strings that are drawn.
 */
package unnamed;

import static org.junit.Assert.assertEquals;

import java.util.Vector;

import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;

import org.junit.BeforeClass;
import org.junit.Test;

public class TextPopupTest {

	// Records the strings that a draw writes.
	private static final class Recorder extends Graphics {
		final Vector lines = new Vector();

		public void drawString(String str, int x, int y, int anchor) {
			lines.addElement(str);
		}

		public void setColor(int rgb) {
		}

		public void setFont(Font font) {
		}

		public void fillRect(int x, int y, int width, int height) {
		}
	}

	private static Font font;
	private static int charsPerLine;

	@BeforeClass
	public static void device() {
		org.microemu.app.Headless.main(new String[] { "--rms", "memory" });
		font = Font.getDefaultFont();
		Screen.width = 176;
		Screen.height = 220;
		Screen.centerX = 88;
		Screen.centerY = 110;
		// A line holds the width less 2 px divided by a wide character's width plus 1; a 12 px
		// character gives 174 / 13 = 13 characters.
		charsPerLine = (176 - 2) / (font.charWidth('\u56fd') + 1);
	}

	// Draws until the box is fully open and returns the lines of the first full draw.
	private static Vector open(TextPopup popup) {
		// The box opens over several draws and writes no text until it is full, so up to 40 draws
		// are tried.
		for (int i = 0; i < 40; i++) {
			Recorder g = new Recorder();
			popup.draw(g);
			if (!g.lines.isEmpty()) {
				return g.lines;
			}
		}
		throw new AssertionError("the box never opened");
	}

	private static String text(int length) {
		StringBuffer s = new StringBuffer();
		for (int i = 0; i < length; i++) {
			s.append((char) ('a' + i % 26));
		}
		return s.toString();
	}

	@Test
	public void aLongTextWrapsAndOneLongerThanTheScreenIsCut() {
		TextPopup popup = new TextPopup();
		// Three characters more than a line gives one full line and a 3-character second line.
		String text = text(charsPerLine + 3);
		popup.show(font, 0, new String[] { text });
		Vector lines = open(popup);
		assertEquals(2, lines.size());
		assertEquals(text.substring(0, charsPerLine), lines.elementAt(0));
		assertEquals(text.substring(charsPerLine), lines.elementAt(1));

		popup = new TextPopup();
		popup.show(font, 0, new String[] { text(5000) });
		lines = open(popup);
		int drawn = 0;
		for (int i = 0; i < lines.size(); i++) {
			drawn += ((String) lines.elementAt(i)).length();
		}
		// The rows that fit are the height less 2 × 4 px divided by the character width plus 4; a
		// 12 px character gives 212 / 16 = 13 rows, each one full, with the rest cut.
		int rows = (220 - 2 * 4) / (font.charWidth('\u56fd') + 4);
		assertEquals(rows, lines.size());
		assertEquals(rows * charsPerLine, drawn);
	}

	@Test
	public void timedPagesAdvanceAfterTheirSeconds() throws InterruptedException {
		TextPopup popup = new TextPopup();
		popup.show(font, 1, new String[] { "first", "second" });
		assertEquals("first", open(popup).elementAt(0));
		Recorder g = new Recorder();
		popup.draw(g);
		assertEquals("first", g.lines.elementAt(0));
		Thread.sleep(1100);
		// Once the 1-second page has expired, this draw advances it, and the next draw shows the
		// new page.
		popup.draw(new Recorder());
		g = new Recorder();
		popup.draw(g);
		assertEquals("second", g.lines.elementAt(0));
	}

	@Test
	public void tickPagesOnlyOnceTheBoxIsFullyOpen() {
		TextPopup popup = new TextPopup();
		popup.show(font, 0, new String[] { "first", "second" });
		// A tick before the box is fully open is ignored, so the first page still shows.
		popup.tick();
		assertEquals("first", open(popup).elementAt(0));
		popup.tick();
		Recorder g = new Recorder();
		popup.draw(g);
		assertEquals("second", g.lines.elementAt(0));
	}
}

/*
 * Shows a centered black text box that opens in two stages, a 4-pixel line widening across the
 * screen and then a band growing to the text height, holds one or more pages, and then closes in
 * reverse order before calling Game.onPopupClosed(). show() sizes a character grid from the font
 * and screen and loads the first page. draw() both paints and advances the state from 1 through 3,
 * so it has to run every frame. Pages change by elapsed time inside draw(), or by tick() calls
 * when no display time was given.
 */
package unnamed;

import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;

public final class TextPopup {

	private boolean paged = false;

	private long durationMs = 0;
	

	private String[] pages;
	private int pageIndex = 0;
	private String currentText;
	private long pageStartTime = 0;
	
	private Font font;
	
	/**
	 * 한 글자의 폭.
	 */
	private int charWidth = 0;
	/**
	 * 글자 사이 가로 간격.
	 */
	private int spacingX = 1;
	private int padding = 4;
	/**
	 * 줄당 최대 글자 수.
	 */
	private byte charsPerLine = 0;
	/**
	 * 화면에 들어가는 최대 줄 수.
	 */
	private byte rowCount = 0;
	private int maxChars = 0;
	/**
	 * 까만 텍스트 박스의 높이를 구하려 쓴다.
	 */
	private byte lineCount = 0;
	
	// 0: 숨김, 1: 나타나는 중, 2: 표시됨, 3: 사라지는 중.
	private byte state = 0;
	
	private int expandHeight = 0;
	private int expandWidth = 0;
	
	private int boxHeight = 0;
	
	private int textColor = 0xffffff;

	public final void show(Font popupFont, int seconds, String[] strs) {
		if (strs.length > 1) this.paged = true;
		else this.paged = false;
	    this.pages = strs;
		this.font = popupFont;
		// Zero or negative seconds leave durationMs non-positive, so pages then advance only
		// through tick().
		this.durationMs = seconds*1000;
		
		charWidth = this.font.charWidth('\u56fd');
		// For example, a 240x320 screen with 12-pixel glyphs gives (240-2)/13 = 18 chars per line
		// and (320-8)/16 = 19 rows, so maxChars is 342.
		charsPerLine = (byte) ((Screen.width-2*spacingX)/(charWidth+spacingX));
		rowCount = (byte) ((Screen.height-2*padding)/(charWidth + padding));
		maxChars = charsPerLine*rowCount;
		// pageIndex is not reset here; it is 0 only from its initializer or from the reset at
		// close.
		setText(pages[pageIndex]);
		
		expandHeight = 0;
		expandWidth = 0;
		boxHeight = lineCount*(charWidth+padding)+2*padding;
		
		state = 1;
	}
	
	private void setText(String str) {
		// Text beyond one screenful of characters is cut off, not carried to another page.
		if (str.length() > this.maxChars) {
			currentText = str.substring(0, maxChars);
		} else {
			currentText = str;
		}
		
		// Ceiling division: 40 chars at 18 per line gives 2 full lines plus a remainder of 4, so 3
		// lines and, with 12-pixel glyphs, a box of 3*16+8 = 56 pixels.
		lineCount = (byte)(((currentText.length())/charsPerLine));
		if (((currentText.length())%charsPerLine) > 0) {
			lineCount++;
		}
		boxHeight = lineCount*(charWidth+padding)+2*padding;
	}
	
	private void nextPage() {
		pageIndex++;
		
		if (pageIndex < this.pages.length) {
			this.setText(this.pages[pageIndex]);
			this.pageStartTime = Time.now();
		} else {
			// Past the last page, the popup starts closing.
			state = 3;
		}
	}

	public final void draw(Graphics g) {
		g.setColor(0);
		g.setFont(this.font);
		
		switch (state) {
			case 1: // 표시되는 도중.
				
			// Width grows by 32 and height by 16 from 0, so they can overshoot the target, but
			// closing steps them back to exactly 0.
			if (expandWidth < Screen.width) {
				expandWidth += 32;
				g.fillRect((Screen.width - expandWidth)/2, Screen.centerY, expandWidth, 4);
				break;
			} else if (expandHeight < boxHeight) {
				expandHeight += 16;
				g.fillRect(0, (Screen.height - expandHeight)/2, Screen.width, expandHeight);
				break;
			} else {
				state = 2;
				
				// The page timer starts only once the box is fully open.
				if (this.durationMs > 0) {
					pageStartTime = Time.now();
					break;
				}
				break;
			}
			case 2:
			g.fillRect(0, (Screen.height - boxHeight)/2, Screen.width, boxHeight);
			g.setColor(textColor);
			
			if (lineCount != 1) {
				for(byte i = 0; i < lineCount; i++) {
					// Line i starts at i*charsPerLine; with 40 chars and 18 per line, the lines
					// are 0-18, 18-36 and the last 4 from 36.
					if ((currentText.length() - i*charsPerLine) > charsPerLine) {
						g.drawString(currentText.substring((i*charsPerLine), (i*charsPerLine)+charsPerLine), Screen.centerX, (Screen.height - boxHeight)/2 + padding + i*(charWidth+padding), Graphics.TOP|Graphics.HCENTER);
					} else {
						g.drawString(currentText.substring((i*charsPerLine)),Screen.centerX,(Screen.height - boxHeight)/2 + padding + i*(charWidth+padding), Graphics.TOP|Graphics.HCENTER);
					}
				}
			} else {
				g.drawString(currentText, Screen.centerX, (Screen.height - boxHeight)/2 + padding, Graphics.TOP|Graphics.HCENTER);
			}
			
			if (this.durationMs > 0) {
				if ((Time.now() - pageStartTime) > this.durationMs) {
					if (paged) {
						nextPage();
						break;
					}
					else {
						state = 3;
						break;
					}
				} else break;
			} else break;
			case 3:
			
			// Closing shrinks the band first, then the line.
			if (expandHeight > 0) {
				expandHeight -= 16;
				g.fillRect(0, (Screen.height - expandHeight)/2, Screen.width, expandHeight);
				break;
			} else if (expandWidth > 0) {
				expandWidth -= 32;
				g.fillRect((Screen.width - expandWidth)/2, Screen.centerY, expandWidth, 4);
				break;
			} else {
				// 재사용을 위해 초기화하고 리소스를 해제.
				paged = false;
				pages = null;
				state = 0;
				durationMs = 0;
				pageIndex = 0;
				font = null;

				// The page array and font are already dropped and the state set to 0 before the
				// game is notified, so show() can run again.
				Game.onPopupClosed();
				System.gc();
				break;
			}
		}
	}

	public final void tick() {
		switch (state) {
			case 2:
				// 표시 시간이 없으면 호출될 때마다 다음 페이지로 넘긴다.
				if (this.durationMs <= 0) {
					if (paged) {
						nextPage();
						break;
					} else {
						state = 3;
						break;
					}
				}
		}
	}
	
}

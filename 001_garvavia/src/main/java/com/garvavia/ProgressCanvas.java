/*
 * Draws a busy indicator: a white screen with an optional centred title, a row of nine square dots
 * in which the dot at activeIndex and the two before it get a red outline and halo, and a status
 * line below. One shared instance is created on the first getInstance call. start schedules an
 * AnimationTask, given this canvas, on a java.util.Timer every 150 ms from now, and stop cancels
 * it. The static helpers expose the index and the dot count to the package.
 */
package com.garvavia;

import java.util.Timer;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;

public final class ProgressCanvas extends Canvas {

	private int activeIndex = 0;

	private int dotCount = 9;

	private String statusText = null;

	private String title = null;

	private Timer timer = null;

	private int dotSize = 8;

	private int startX = 8;

	private int period = 150;

	private int screenWidth = this.getWidth();

	private int screenHeight = this.getHeight();

	private Font font = null;

	private static ProgressCanvas instance = null;

	private ProgressCanvas() {
		// Each dot takes 1.5 × dotSize px, so the row is 9*8*3/2 = 108 px wide; on a 240 px screen
		// startX = (240-108)/2 = 66, which centres the row.
		startX = (screenWidth - dotCount * dotSize * 3 / 2) / 2;
		font = Font.getDefaultFont();
		statusText = "处理中...";
	}
	
	public final void start() {
		if (timer == null) {
			timer = new Timer();
			timer.schedule(new AnimationTask(this), 0, period);
		}
	}
	
	public final void stop() {
		if (timer != null) {
			timer.cancel();
			// A cancelled Timer cannot schedule again, so the field is cleared and the next start
			// builds a new one.
			timer = null;
		}
	}

	public final void setTitle(String title) {
		this.title = title;
	}

	public final void paint(Graphics g) {
		g.setColor(255, 255, 255);
		g.fillRect(0, 0, screenWidth, screenHeight);
		g.setColor(0, 0, 255);

		// Painting the title
		if (title != null) {
			g.drawString(title, screenWidth / 2, screenHeight / 2 - font.getHeight() - 2, Graphics.HCENTER | Graphics.TOP);
		}

		// Painting the animation points
		int header = this.activeIndex;
		// At activeIndex 0 these are -1 and -2, which match no dot, so only one dot is
		// highlighted.
		int trailer = this.activeIndex - 1;
		int tail = this.activeIndex - 2;

		for (int i = 0; i < dotCount; i++) {
			if (i == header || i == trailer || i == tail) {
				// set the highlight color
				g.setColor(255, 113, 113);
				g.drawRect(startX + i * 3 * dotSize / 2 - 1, screenHeight / 2 - 1, dotSize + 2, dotSize + 2);
				g.setColor(255, 0, 0);
			} else {
				g.setColor(0, 0, 255);
			}
			g.drawRect(startX + i * 3 * dotSize / 2, screenHeight / 2, dotSize, dotSize);

			// set fill color
			g.setColor(36, 255, 162);
			g.fillRect(startX + i * 3 * dotSize / 2 + 1, screenHeight / 2 + 1, dotSize - 1, dotSize - 1);
		}

		// Painting the status
		if (statusText != null) {
			g.setColor(255, 110, 0);
			g.drawString(statusText, screenWidth / 2, screenHeight / 2 + font.getHeight() + 2 + dotSize, Graphics.HCENTER
					| Graphics.BOTTOM);
		}
	}

	public static ProgressCanvas getInstance() {
		if (instance == null) {
			instance = new ProgressCanvas();
		}

		return instance;
	}

	static int setActiveIndex(ProgressCanvas o, int i) {
		return o.activeIndex = i;
	}

	static int getActiveIndex(ProgressCanvas pc) {
		return pc.activeIndex;
	}

	static int getDotCount(ProgressCanvas pc) {
		return pc.dotCount;
	}
	
}

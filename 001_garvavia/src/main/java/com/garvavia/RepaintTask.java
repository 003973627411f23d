/*
 * Timer task that repaints its SplashCanvas each time the timer fires.
 */
package com.garvavia;

import java.util.TimerTask;

final class RepaintTask extends TimerTask {
	private SplashCanvas canvas;
	public RepaintTask(SplashCanvas canvas) {
		this.canvas = canvas;
	}
	public final void run() {
		canvas.repaint();
	}
};

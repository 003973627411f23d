/*
 * Shows a full-screen splash with the logo centred on a white background, drawn only on the first
 * paint. Each paint call lowers countdown from 100 and calls cancelTimer on the lltbus object when
 * it reaches 0, so the countdown moves only as often as paint runs.
 */
package com.garvavia;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

final class SplashCanvas extends Canvas {
    private lltbus app;
    private int countdown;
    private Image logoImage;

    public SplashCanvas(lltbus midlet) {
        this.app = midlet;
        this.countdown = 100;
        try {
            // If loading fails, the stack trace is printed and logoImage stays null.
            this.logoImage = Image.createImage("/logo.png");
        } catch (Exception e) {
            e.printStackTrace();
        }
        super.setFullScreenMode(true);
    }

    protected final void paint(Graphics graphics) {
        if (this.countdown == 100) {
            graphics.setFont(Font.getDefaultFont());
            graphics.setColor(255, 255, 255);
            graphics.fillRect(0, 0, getWidth(), getHeight());
            // The anchor centres the image on the screen.
            graphics.drawImage(this.logoImage, getWidth() / 2, getHeight() / 2, Graphics.HCENTER | Graphics.VCENTER);
        } else if (this.countdown == 0) {
            // countdown keeps falling below 0, so cancelTimer runs on exactly one paint, the
            // 101st.
            this.app.cancelTimer();
        }
        this.countdown--;
    }
}

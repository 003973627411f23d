/*
 * Shows one shared progress screen: a centred row of dotCount outlined squares, with three of them
 * highlighted as a trail ending at frame, plus an optional title and a fixed message.
 * startAnimation schedules an AnimationTask on a Timer every interval milliseconds, handing it
 * this canvas. The static accessors give package code access to frame and dotCount. Forms show
 * getInstance() before a query and call stopAnimation afterwards.
 */
package com.garvavia;

import java.util.Timer;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;

/**
 * 查询进度界面
 * 
 *  
 */
public final class WaitCanvas extends Canvas {

    private String message = null;

    private String title = null;

    private Timer timer = null;

    /**
     * 方块大小
     */
    private int dotSize = 8;

    /**
     * Index of the leading highlighted square; paint also highlights frame-1 and frame-2. With 9
     * dots and frame 10, only square 8 is highlighted.
     */
    private int frame;

    private int dotCount;

    private int interval;

    private int width, height;

    /**
     * Replaced by the centred value in the constructor.
     */
    private int startX = dotSize;

    private Font font = null;

    private static WaitCanvas instance = null;

    private WaitCanvas() {
        super();

        frame = 0;
        dotCount = 9;
        interval = 150;
        // The size is read once, and paint uses these stored values.
        width = getWidth();
        height = getHeight();

        /* 居中 */
        startX = (width - dotCount * dotSize * 3 / 2) / 2;

        font = Font.getDefaultFont();

        message = "处理中...";
    }

    /**
     * Schedules a timer only when none is running, so repeated calls never add a second timer.
     */
    public void startAnimation() {
        if (timer == null) {
            timer = new Timer();
            timer.schedule(new AnimationTask(this), 0, interval);
        }
    }

    /**
     * The cancelled Timer is dropped so the next start creates a new one; a cancelled Timer cannot
     * take new tasks.
     */
    public void stopAnimation() {
        if (timer != null) {
            timer.cancel();
            timer = null;
        }
    }

    /**
     * The stored title is drawn by paint, above the squares.
     */
    public void setTitle(String title) {
        this.title = title;
    }

    public void paint(final Graphics g) {
        /* clean the screen */
        g.setColor(0xffffff);
        g.fillRect(0, 0, width, height);

        g.setColor(0, 0, 255);

        if (title != null) {
            g.drawString(title, width / 2, height / 2 - font.getHeight() - 2,
                    Graphics.TOP | Graphics.HCENTER);
        }

        // Negative indices simply match no square, so frame 0 highlights only square 0.
        int curFrame = frame;
        int last1Frame = frame - 1;
        int last2Frame = last1Frame - 1;

        for (int i = 0; i < dotCount; i++) {
            if (i == curFrame || i == last1Frame || i == last2Frame) {
                g.setColor(0xff7171);
                // A highlight outline one pixel larger on each side surrounds the square.
                g.drawRect(startX + i * 3 * dotSize / 2 - 1, height / 2 - 1,
                        dotSize + 2, dotSize + 2);

                g.setColor(0xff0000);
            } else {
                g.setColor(0, 0, 255);
            }

            g.drawRect(startX + i * 3 * dotSize / 2, height / 2, dotSize,
                    dotSize);

            g.setColor(0x24ffa2);
            g.fillRect(startX + i * 3 * dotSize / 2 + 1, height / 2 + 1,
                    dotSize - 1, dotSize - 1);
        }

        if (message != null) {
            g.setColor(0xff6e00);
            g.drawString(message, width / 2, height / 2 + font.getHeight() + 2
                    + dotSize, Graphics.BOTTOM | Graphics.HCENTER);
        }
    }

    /**
     * Creates the canvas on the first call. Every caller shares it, so a stop from one form ends
     * the animation that all forms see.
     */
    public static WaitCanvas getInstance() {
        if (instance == null) {
            instance = new WaitCanvas();
        }

        return instance;
    }

    /**
     * Returns the value just stored.
     */
    static int setFrame(WaitCanvas canvas, int i) {
        return canvas.frame = i;
    }

    static int getFrame(WaitCanvas canvas) {
        return canvas.frame;
    }

    static int getDotCount(WaitCanvas canvas) {
        return canvas.dotCount;
    }

}

/*
 * Timer task that moves a ProgressCanvas's active index up by one, wrapping at dot count plus two,
 * then repaints it.
 */
package com.garvavia;

import java.util.TimerTask;

final class AnimationTask extends TimerTask {
    private final ProgressCanvas target;

    AnimationTask(ProgressCanvas c) {
        target = c;
    }

    public final void run() {
        ProgressCanvas.setActiveIndex(target, (ProgressCanvas.getActiveIndex(target) + 1) % (ProgressCanvas.getDotCount(target) + 2));
        target.repaint();
    }
}

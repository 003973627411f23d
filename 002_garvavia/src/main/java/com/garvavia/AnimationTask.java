package com.garvavia;

import java.util.TimerTask;

final class AnimationTask extends TimerTask
{
  private final WaitCanvas canvas;
  
  AnimationTask(WaitCanvas canvas)
  {
    this.canvas = canvas;
  }
  
  public final void run()
  {
    // The frame cycles from 0 to dotCount+1. With dotCount 3, it runs 0,1,2,3,4, then back to 0.
    WaitCanvas.setFrame(this.canvas, (WaitCanvas.getFrame(this.canvas) + 1) % (WaitCanvas.getDotCount(this.canvas) + 2));
    canvas.repaint();
  }
}

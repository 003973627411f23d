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
    // The dot count cycles from 0 to dotSize+1. With dotSize 3, it runs 0,1,2,3,4, then back to 0.
    WaitCanvas.setDotCount(this.canvas, (WaitCanvas.getDotCount(this.canvas) + 1) % (WaitCanvas.getDotSize(this.canvas) + 2));
    canvas.repaint();
  }
}

package com.garvavia;

import java.util.TimerTask;

/**
 * Timer task that repaints the main canvas. lltbus schedules it every 10 ms.
 */
final class RepaintTask extends TimerTask
{
  private MainCanvas canvas;
  
  
  public RepaintTask(MainCanvas ca)
  {
    super();
    this.canvas = ca;
  }

  final public void run()
  {
    canvas.repaint();
  }
}

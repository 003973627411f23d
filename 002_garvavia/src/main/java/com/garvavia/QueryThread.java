/*
 * Runs TransferQueryForm.runQuery for the given form on its own thread once started.
 */
package com.garvavia;

final class QueryThread extends Thread
{
  private final TransferQueryForm query;
  
  QueryThread(TransferQueryForm query)
  {
    this.query = query;
  }
  
  public final void run()
  {
    TransferQueryForm.runQuery(query);
  }
}

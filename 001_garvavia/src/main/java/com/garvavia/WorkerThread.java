/*
 * Runs RouteForm.runQuery for the given RouteForm on a separate thread.
 */
package com.garvavia;

final class WorkerThread extends Thread {

	private final RouteForm worker;

	WorkerThread(RouteForm wr) {
		this.worker = wr;
	}

	public final void run() {
		RouteForm.runQuery(worker);
	}
	
}

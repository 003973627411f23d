/*
 * Calls lltbus.switchCity for its owner on a separate thread.
 */
package com.garvavia;

final class LoadThread extends Thread {
    private final lltbus owner;

    LoadThread(lltbus m) {
        owner = m;
    }

    public void run() {
        lltbus.switchCity(owner);
    }
}

/*
 * Calls lltbus.requestNextPage for its owner on a separate thread.
 */
package com.garvavia;

final class SearchThread extends Thread {
    private final lltbus owner;

    SearchThread(lltbus m) {
        owner = m;
    }

    public void run() {
        lltbus.requestNextPage(owner);
    }
}

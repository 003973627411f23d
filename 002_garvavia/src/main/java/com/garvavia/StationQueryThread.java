package com.garvavia;

final class StationQueryThread extends Thread {
    private final StationQueryForm form;

    StationQueryThread(final StationQueryForm parent) {
        super();
        this.form = parent;
    }

    /**
     * Runs the station lookup off the event thread so WaitCanvas can keep painting.
     */
    public final void run() {
        form.doQuery();
    }

}

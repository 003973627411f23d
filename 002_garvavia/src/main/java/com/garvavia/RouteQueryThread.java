/*
 * Runs the given form's doQuery on its own thread each time it is started.
 */
package com.garvavia;

final class RouteQueryThread extends Thread {
    private final RouteQueryForm form;

    RouteQueryThread(final RouteQueryForm parent) {
        super();
        this.form = parent;
    }

    public final void run() {
        form.doQuery();
    }
}

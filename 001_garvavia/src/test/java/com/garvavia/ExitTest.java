/*
 * Checks that the exit soft key on the main list ends the MIDlet.
 */
package com.garvavia;

import static org.junit.Assert.assertTrue;

import org.junit.Test;

public class ExitTest {
    @Test
    public void exitEndsTheMidlet() throws Exception {
        Phone.home();
        Phone.press("退出");
        assertTrue(Phone.exited());
    }
}

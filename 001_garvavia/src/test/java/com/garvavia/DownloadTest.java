/*
 * Opens the recommended-download list from the main menu and checks its entry count. It then
 * highlights one entry and presses the download key, and checks that the MIDlet exits after
 * printing that entry's link. Subclasses may set the three fields in their constructor.
 */
package com.garvavia;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.io.ByteArrayOutputStream;

import org.junit.Test;

public class DownloadTest {
    /** The number of entries, the one chosen and the link it opens; part 002 sets its own. */
    protected int entries = 9;
    protected String entry = "KC免费注册拨打全球电话";
    protected String url = "http://wap.transitapp.example/kc.asp";

    @Test
    public void downloadOpensTheChosenLinkAndExits() throws Exception {
        Phone.home();
        Phone.choose("推荐下载");
        Phone.waitFor("欢迎免费下载精品手机软件:");
        assertEquals(entries, Phone.items().size());
        Phone.select(entry);
        ByteArrayOutputStream output = Phone.watchOutput();
        Phone.press("下载");
        assertTrue(Phone.exited());
        // exited() only waits for the MIDlet context to go, so the host gets a moment to finish
        // printing.
        Thread.sleep(500);
        assertTrue(output.toString("UTF-8").contains("the following URL: " + url));
    }
}

package com.garvavia;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.io.ByteArrayOutputStream;

import org.junit.Test;

public class DownloadTest {
    @Test
    public void downloadOpensTheChosenLinkAndExits() throws Exception {
        Phone.home();
        Phone.choose("推荐下载");
        Phone.waitFor("欢迎免费下载精品手机软件:");
        assertEquals(9, Phone.items().size());
        assertEquals("最新UC浏览器快速省流量", Phone.items().get(0));
        Phone.select("KC免费注册拨打全球电话");
        ByteArrayOutputStream output = Phone.watchOutput();
        Phone.press("下载");
        assertTrue(Phone.exited());
        Thread.sleep(500);
        assertTrue(output.toString("UTF-8").contains("the following URL: http://wap.transitapp.example/kc.asp"));
    }
}

package com.garvavia;

/** Runs part 001's 推荐下载 test against part 002's MIDlet, with its six entries and links. */
public class DownloadPart2Test extends DownloadTest {
    public DownloadPart2Test() {
        entries = 6;
        entry = "手机邮箱:用手机收邮件";
        url = "http://wap.uc123.com/m.asp?id=2&sid=PARTNER_ID";
    }
}

/*
 * Pages through the line browser: the first page holds 100 lines and the second the remaining 18.
 * Pressing next page on the last page wraps back to the first.
 */
package com.garvavia;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.util.List;

import org.junit.Test;

public class LineBrowseTest {
    @Test
    public void pagesGoRoundAndTheChosenLineShowsItsDetail() throws Exception {
        Phone.home();
        Phone.choose("线路浏览");
        Phone.waitFor("线路汇总");
        List<String> first = Phone.items();
        assertEquals(100, first.size());
        assertEquals("1路a", first.get(0));
        Phone.press("下一页");
        List<String> second = Phone.items();
        assertEquals(18, second.size());
        assertEquals("机场专线b", second.get(17));
        Phone.choose("机场专线b");
        Phone.waitFor("查看结果:共4个车站");
        assertEquals("火车站东", Phone.items().get(3));
        Phone.press("详情");
        Phone.waitFor("详情");
        assertTrue(Phone.text().startsWith("线路:机场专线b\n"));
        // The first back leaves the detail and the second leaves the stop list, returning to the
        // second page of lines.
        Phone.press("返回");
        Phone.press("返回");
        // Next page on the last page goes round, so the items must equal the first page exactly.
        Phone.press("下一页");
        assertEquals(first, Phone.items());
    }
}

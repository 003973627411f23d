/*
 * Exercises line search: a partial name lists the matching lines, and a chosen line lists its
 * stops. The detail key shows an alert with times, type and notes. An empty or unknown name is
 * refused with an alert.
 */
package com.garvavia;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.util.Arrays;

import org.junit.Test;

public class LineQueryTest {
    /**
     * Opens the line search form from the main list, fills its one text field and submits.
     */
    private static void query(String line) throws Exception {
        Phone.home();
        Phone.choose("线路查询");
        Phone.waitFor("线路查询");
        Phone.type(line);
        Phone.press("查询");
    }

    @Test
    public void aChosenLineShowsItsStopsAndDetail() throws Exception {
        query("机场");
        Phone.waitFor("请选择线路");
        assertEquals(Arrays.asList("机场专线a", "机场专线b"), Phone.items());
        Phone.choose("机场专线b");
        Phone.waitFor("查询结果:4站");
        assertEquals(Arrays.asList("机场", "解放大桥", "汽车站", "火车站东"), Phone.items());
        Phone.press("详情");
        String detail = Phone.alert();
        assertTrue(detail, detail.startsWith("线路:机场专线b\n首班:05:30\n末班:23:00\n类型:专线\n\n备注:票价10元下行"));
    }

    @Test
    public void emptyAndUnknownLinesAreRefused() throws Exception {
        query("");
        assertEquals("请输入线路", Phone.alert());
        // Dismissing brings the search form back, so the next type and press act on it.
        Phone.dismiss();
        Phone.type("999路");
        Phone.press("查询");
        assertEquals("线路999路不存在！", Phone.alert());
    }
}

/*
 * Runs station search: a name lists the matching stations, and the chosen station lists the lines
 * through it. A chosen line lists its stops, and its detail screen shows times and type. An empty
 * or unknown name gets a refusal alert and leaves the search form showing.
 */
package com.garvavia;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.util.Arrays;

import org.junit.Test;

public class StationQueryTest {
    @Test
    public void aStationShowsItsLinesTheirStopsAndDetail() throws Exception {
        Phone.home();
        Phone.choose("车站查询");
        Phone.waitFor("车站查询");
        Phone.type("火车站");
        Phone.press("查询");
        Phone.waitFor("请选择车站");
        Phone.choose("火车站");
        Phone.waitFor("火车站共4辆车");
        assertEquals(Arrays.asList("1路a", "1路b", "快1路a", "快1路b"), Phone.items());
        Phone.choose("快1路b");
        Phone.waitFor("查看结果:共2辆车");
        assertEquals(Arrays.asList("科技园", "火车站"), Phone.items());
        Phone.press("详情");
        Phone.waitFor("详情");
        assertTrue(Phone.text().startsWith("线路:快1路b\n首班:07:00\n末班:19:00\n类型:快线"));
    }

    @Test
    public void emptyAndUnknownStationsAreRefused() throws Exception {
        Phone.home();
        Phone.choose("车站查询");
        Phone.waitFor("车站查询");
        Phone.type("");
        Phone.press("查询");
        assertEquals("请输入车站", Phone.alert());
        Phone.dismiss();
        Phone.type("火星");
        Phone.press("查询");
        assertEquals("站点火星不存在！", Phone.alert());
        Phone.dismiss();
        // After dismissing, the search form is back rather than the main list.
        assertEquals("车站查询", Phone.screen().getTitle());
    }
}

/*
 * Runs station-to-station search. The start is resolved first, with a choice list when several
 * stations match. Direct lines come fewest stops first; without one, one-transfer routes are
 * listed, and each opens a text spelling out both legs. Empty or unknown names raise refusal
 * alerts.
 */
package com.garvavia;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.util.Arrays;

import org.junit.Test;

public class StationToStationTest {
    static void query(String from, String to) throws Exception {
        Phone.home();
        Phone.choose("站站查询");
        Phone.waitFor("站站查询");
        Phone.type(from, to);
        Phone.press("查询");
    }

    @Test
    public void directLinesComeByStopsWithTheirStopsAndDetail() throws Exception {
        query("火车站", "科技园");
        Phone.waitFor("请选择出发站");
        assertEquals(Arrays.asList("火车站", "火车站东"), Phone.items());
        Phone.choose("火车站");
        Phone.waitFor("火车站至科技园共2辆车");
        assertEquals(Arrays.asList("快1路a,1站", "1路a,6站"), Phone.items());
        Phone.choose("1路a,6站");
        Phone.waitFor("查看结果:共8站");
        assertEquals("科技园", Phone.items().get(7));
        Phone.press("详情");
        Phone.waitFor("查看结果");
        assertTrue(Phone.text().startsWith("线路:1路a\n首班:06:00\n末班:22:00\n类型:普通"));
    }

    @Test
    public void withoutADirectLineATransferRouteIsShown() throws Exception {
        // The partial names are completed to the full station names, as the result title shows.
        query("人民医", "幸福");
        Phone.waitFor("人民医院至幸福小区共5辆车");
        // The entry names the first line, the changing station, the second line and the stop
        // count.
        Phone.choose("1路a,解放路口,2路a,4站");
        Phone.waitFor("查看结果");
        assertEquals("乘坐1路a至解放路口换乘2路a。具体线路如下:\n\n"
                + "1路a:\n人民医院-中山公园-解放路口\n\n"
                + "2路a:\n解放路口-光明小区-幸福小区", Phone.text());
    }

    @Test
    public void aTransferFromALoopLineCountsItsStopsAndRunsFromTheStart() throws Exception {
        // The loop line is in the second city's data; finally switches back so later tests see the
        // first city.
        SettingsTest.switchCity(1, "海城");
        try {
            query("观潮亭", "灯塔");
            Phone.waitFor("观潮亭至灯塔共1辆车");
            Phone.choose("观潮专线,海洋馆,海1路b,3站");
            Phone.waitFor("查看结果");
            // The first leg is printed from the loop line's start up to the changing station.
            assertEquals("乘坐观潮专线至海洋馆换乘海1路b。具体线路如下:\n\n"
                    + "观潮专线:\n观潮亭-海洋馆\n\n"
                    + "海1路b:\n海洋馆-渔港-灯塔", Phone.text());
        } finally {
            SettingsTest.switchCity(0, "江城");
        }
    }

    /**
     * Types both fields of the form still showing, expects the given alert, then dismisses it back
     * to the form.
     */
    private static void refused(String from, String to, String alert) throws Exception {
        Phone.type(from, to);
        Phone.press("查询");
        assertEquals(alert, Phone.alert());
        Phone.dismiss();
    }

    @Test
    public void emptyAndUnknownStationsAreRefused() throws Exception {
        query("", "科技园");
        assertEquals("请输入起始站", Phone.alert());
        Phone.dismiss();
        refused("火星", "科技园", "站点火星不存在！");
        refused("科技园", "", "请输入目的站");
        refused("科技园", "冥王星", "站点冥王星不存在！");
        // The last query resolved the start 科技园; once edited, the start is looked up again.
        refused("火星", "科技园", "站点火星不存在！");
        // With several matches the start is asked for first, and the unknown destination is
        // refused only after that choice.
        Phone.type("火车站", "冥王星");
        Phone.press("查询");
        Phone.waitFor("请选择出发站");
        Phone.choose("火车站");
        assertEquals("站点冥王星不存在！", Phone.alert());
        Phone.dismiss();
        assertEquals("站站查询", Phone.screen().getTitle());
    }
}

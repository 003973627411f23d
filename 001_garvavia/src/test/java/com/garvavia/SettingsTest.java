/*
 * Drives the settings form. Switching city shows a success alert, brings the main list back under
 * the new city's title, and stores the choice. Confirming the current city only returns. The
 * fuzzy-query tick box is stored on confirm but not on back, and once ticked, station-to-station
 * search accepts partial names.
 */
package com.garvavia;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import java.util.Arrays;

import javax.microedition.lcdui.ChoiceGroup;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.Form;

import org.junit.Test;

public class SettingsTest {
    static Form settings() throws Exception {
        Phone.home();
        Phone.press("设置");
        return (Form) Phone.waitFor("设置:");
    }

    /** Picks another city in 设置 and waits through the switch's alert to the main list. */
    static void switchCity(int city, String name) throws Exception {
        Form form = settings();
        for (int i = 0; i < form.size(); i++) {
            // Finds the city choice by its label, not by its position in the form.
            if ("选择城市".equals(form.get(i).getLabel())) {
                ((ChoiceGroup) form.get(i)).setSelectedIndex(city, true);
            }
        }
        Phone.press("确定");
        assertEquals("切换城市成功!", Phone.alert());
        // Dismissing the switch alert brings back the retitled main list.
        Phone.dismiss();
        Phone.waitFor("巴士通[" + name + "]");
    }

    @Test
    public void anotherCityIsLoadedAndStored() throws Exception {
        switchCity(1, "海城");
        assertEquals(1, SettingStore.getInstance().getCity());
        Phone.press("关于");
        assertTrue(Phone.text().contains("当前城市: 海城\n数据日期: 2010-10-15\n作者: 海城测试组"));
        // Switching back keeps later tests on the first city's data.
        switchCity(0, "江城");
        assertEquals(0, SettingStore.getInstance().getCity());
    }

    @Test
    public void theSameCityOnlyReturnsAndTheFlagIsStored() throws Exception {
        Displayable main = Phone.home();
        ((ChoiceGroup) settings().get(0)).setSelectedIndex(0, true);
        Phone.press("确定");
        // Confirming the same city returns to the very same main list, with no switch alert.
        assertSame(main, Phone.screen());
        assertTrue(SettingStore.getInstance().getFlag());
        ((ChoiceGroup) settings().get(0)).setSelectedIndex(0, false);
        // Back leaves without storing, so the flag stays set although the box was cleared.
        Phone.press("返回");
        assertSame(main, Phone.screen());
        assertTrue(SettingStore.getInstance().getFlag());
        settings();
        // The form still has the box cleared, so confirming now stores false.
        Phone.press("确定");
        assertFalse(SettingStore.getInstance().getFlag());
        assertEquals(0, SettingStore.getInstance().getCity());
    }

    @Test
    public void fuzzyQueryTickedHereFindsTheLines() throws Exception {
        ((ChoiceGroup) settings().get(0)).setSelectedIndex(0, true);
        Phone.press("确定");
        try {
            StationToStationTest.query("幸福", "西湖公");
            Phone.waitFor("幸福小区至西湖公园共1辆车");
            assertEquals(Arrays.asList("2路a,1站"), Phone.items());
            Phone.press("返回");
            Phone.type("西湖公园", "幸福小区");
            Phone.press("查询");
            Phone.waitFor("西湖公园至幸福小区共1辆车");
            assertEquals(Arrays.asList("2路b,1站"), Phone.items());
        } finally {
            // Clears the stored flag even on failure, so other tests query with exact names.
            SettingStore.getInstance().setFlag(false);
        }
    }
}

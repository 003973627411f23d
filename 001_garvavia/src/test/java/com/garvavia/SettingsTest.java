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

    @Test
    public void anotherCityIsLoadedAndStored() throws Exception {
        ((ChoiceGroup) settings().get(1)).setSelectedIndex(1, true);
        Phone.press("确定");
        Phone.waitFor("巴士通[海城]");
        assertEquals(1, SettingStore.getInstance().getCity());
        Phone.press("关于");
        assertTrue(Phone.text().contains("当前城市: 海城\n数据日期: 2010-10-15\n作者: 海城测试组"));
        ((ChoiceGroup) settings().get(1)).setSelectedIndex(0, true);
        Phone.press("确定");
        Phone.waitFor("巴士通[江城]");
        assertEquals(0, SettingStore.getInstance().getCity());
    }

    @Test
    public void theSameCityOnlyReturnsAndTheFlagIsStored() throws Exception {
        Displayable main = Phone.home();
        ((ChoiceGroup) settings().get(0)).setSelectedIndex(0, true);
        Phone.press("确定");
        assertSame(main, Phone.screen());
        assertTrue(SettingStore.getInstance().getFlag());
        ((ChoiceGroup) settings().get(0)).setSelectedIndex(0, false);
        Phone.press("返回");
        assertSame(main, Phone.screen());
        assertTrue(SettingStore.getInstance().getFlag());
        settings();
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
            SettingStore.getInstance().setFlag(false);
        }
    }
}

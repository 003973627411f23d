/*
 * Checks the main list at start: its title carries the stored city, and it has five menu items and
 * five soft keys in a fixed order. The help screen and the about screen show their texts, and the
 * about screen carries the city's index data.
 */
package com.garvavia;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.util.Arrays;

import org.junit.Test;

public class MainMenuTest {
    @Test
    public void startShowsTheStoredCityAndTheMenu() throws Exception {
        assertEquals("巴士通[江城]", Phone.home().getTitle());
        assertEquals(Arrays.asList("站站查询", "线路查询", "车站查询", "线路浏览", "推荐下载"), Phone.items());
        assertEquals(Arrays.asList("确定", "退出", "设置", "帮助", "关于"), Phone.commands());
    }

    @Test
    public void helpAndAboutShowTheirTexts() throws Exception {
        Phone.home();
        Phone.press("帮助");
        Phone.waitFor("帮助");
        assertTrue(Phone.text().contains("线路分a、b两种类型"));
        // Back returns to the main list, where the about key is pressed next.
        Phone.press("返回");
        Phone.press("关于");
        Phone.waitFor("关于巴士通");
        String about = Phone.text();
        assertTrue(about, about.contains("\n当前城市: 江城\n数据日期: 2010-11-01\n作者: 江城公交数据组\n备注: 江城市区公交线路\n"));
    }
}

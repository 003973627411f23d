/*
 * Checks the settings form and the wait animation. Confirming the stored city again leaves the
 * settings form showing until back returns to the main list. An animation task moves the canvas
 * one frame per run and wraps after frame ten.
 */
package com.garvavia;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;

import javax.microedition.lcdui.ChoiceGroup;
import javax.microedition.lcdui.Displayable;

import org.junit.Test;

public class SettingsPart2Test {
    private static ChoiceGroup cities() throws Exception {
        return (ChoiceGroup) SettingsTest.settings().get(0);
    }

    @Test
    public void anotherCityIsLoadedAndTheSameCityStays() throws Exception {
        SettingsTest.switchCity(1, "海城");
        assertEquals(1, SettingStore.getInstance().getCity());
        // Opens the settings form with the just-stored city selected, so confirming changes
        // nothing.
        cities();
        Displayable settings = Phone.screen();
        Phone.press("确定");
        assertSame(settings, Phone.screen());
        Phone.press("返回");
        assertEquals("巴士通[海城]", Phone.screen().getTitle());
    }

    @Test
    public void theWaitCanvasStepsThroughTwoMoreFramesThanDots() throws Exception {
        Phone.home();
        WaitCanvas canvas = WaitCanvas.getInstance();
        AnimationTask task = new AnimationTask(canvas);
        WaitCanvas.setFrame(canvas, 0);
        for (int frame = 1; frame <= 10; frame++) {
            task.run();
            assertEquals(frame, WaitCanvas.getFrame(canvas));
        }
        // The eleventh run wraps the frame back to 0.
        task.run();
        assertEquals(0, WaitCanvas.getFrame(canvas));
    }
}

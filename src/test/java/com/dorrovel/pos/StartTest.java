package com.dorrovel.pos;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class StartTest {
    @Test
    public void mainActivityStartsWithTheBridgeAndAnswersTheWebLayer() throws Exception {
        WebLayer web = new WebLayer();
        assertEquals(R.style.AppTheme_NoActionBarLaunch, (int) shadowOf(web.activity).callGetThemeResId());
        assertNotNull(web.activity.getBridge().getPlugin("InjazHardware"));
        JSONObject answer = web.call("getSecurityPosture", "{}");
        assertTrue(answer.getBoolean("success"));
        assertTrue(answer.getJSONObject("data").getBoolean("releaseHardened"));
    }
}

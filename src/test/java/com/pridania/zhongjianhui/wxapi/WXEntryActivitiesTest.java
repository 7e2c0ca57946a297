/*
 * Checks that both WeChat callback activities are exported, can be opened from an explicit intent
 * naming the app package, and finish during setup. The pay activity must also leave
 * RESULT_CANCELED as its result.
 */
package com.pridania.zhongjianhui.wxapi;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;

import com.pridania.zhongjianhui.BuildConfig;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class WXEntryActivitiesTest {

    /** Opens the activity as WeChat does, by the app's name for it, and checks that it is exported. */
    private static Activity openFromWeChat(Class<? extends Activity> activity) {
        Intent intent = new Intent().setClassName(BuildConfig.APPLICATION_ID, activity.getName());
        // resolveActivity gives null when the manifest declares no such activity, so an undeclared
        // one fails here with a NullPointerException rather than an assertion message.
        assertTrue(RuntimeEnvironment.getApplication().getPackageManager().resolveActivity(intent, 0).activityInfo.exported);
        return Robolectric.buildActivity(activity, intent).setup().get();
    }

    @Test
    public void entryActivityCloses() {
        assertTrue(openFromWeChat(WXEntryActivity.class).isFinishing());
    }

    @Test
    public void payEntryActivityAnswersUnpaidAndCloses() {
        Activity activity = openFromWeChat(WXPayEntryActivity.class);
        assertTrue(activity.isFinishing());
        assertEquals(Activity.RESULT_CANCELED, shadowOf(activity).getResultCode());
    }
}

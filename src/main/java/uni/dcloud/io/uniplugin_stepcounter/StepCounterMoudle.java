/*
 * Exposes the step counter to Weex pages, with each method running on the UI thread and delegating
 * to the SetpCounterManager singleton. Pages call initialize and wait for the StepCounter_Ready
 * global event before querying. The record methods turn the service's string reply into a JSON
 * array. When that reply is null or empty they return an empty array instead, so pages never
 * receive null from them.
 */
package uni.dcloud.io.uniplugin_stepcounter;

import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.taobao.weex.annotation.JSMethod;
import com.taobao.weex.bridge.JSCallback;
import com.taobao.weex.common.WXModule;

public class StepCounterMoudle extends WXModule {

    /**
     * 初始化
     */
    @JSMethod(uiThread = true)
    public void initialize() {
        // Passes this module's page instance, which is the page that will later receive
        // StepCounter_Ready.
        SetpCounterManager.getInstance().initialize(mWXSDKInstance);
    }

    /**
     * 获取当前时刻的总步数
     */
    @JSMethod(uiThread = true)
    public void getCurrentTimeSportStep(JSCallback callback) {
        // The count is -1 when the service is not bound or the remote call failed.
        callback.invoke(SetpCounterManager.getInstance().getCurrentTimeSportStep());
    }

    /**
     * 获取当天的传感器记录
     */
    @JSMethod(uiThread = true)
    public void getTodaySportStepArray(JSCallback callback) {
        String step = SetpCounterManager.getInstance().getTodaySportStepArray();
        if (TextUtils.isEmpty(step)) {
            callback.invoke(new JSONArray());
        } else {
            // JSON.parseArray throws when the string is not a JSON array, and nothing here catches
            // that.
            callback.invoke(JSON.parseArray(step));
        }
    }

    /**
     * 获取指定时间的传感器记录
     */
    @JSMethod(uiThread = true)
    public void getTodaySportStepArrayByDate(String date, JSCallback callback) {
        String step = SetpCounterManager.getInstance().getTodaySportStepArrayByDate(date);
        if (TextUtils.isEmpty(step)) {
            callback.invoke(new JSONArray());
        } else {
            callback.invoke(JSON.parseArray(step));
        }
    }

    /**
     * 获取指定时间的传感器记录
     */
    @JSMethod(uiThread = true)
    public void getTodaySportStepArrayByStartDateAndDays(String startDate, int numDays, JSCallback callback) {
        String step = SetpCounterManager.getInstance().getTodaySportStepArrayByStartDateAndDays(startDate, numDays);
        if (TextUtils.isEmpty(step)) {
            callback.invoke(new JSONArray());
        } else {
            callback.invoke(JSON.parseArray(step));
        }
    }

}

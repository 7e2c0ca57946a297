/*
 * Runs at application creation. It initializes TodayStepManager with the Application, then
 * registers StepCounterMoudle under the name DC-StepCounter so pages can call it. A registration
 * WXException is only printed.
 */
package uni.dcloud.io.uniplugin_stepcounter;

import android.app.Application;

import com.taobao.weex.WXSDKEngine;
import com.taobao.weex.common.WXException;
import com.today.step.lib.TodayStepManager;

import io.dcloud.weex.AppHookProxy;

public class StepCounterHookProxy implements AppHookProxy {
    @Override
    public void onCreate(Application application) {

        try {
            //初始化
            TodayStepManager.init(application);
            //注册module
            WXSDKEngine.registerModule("DC-StepCounter", StepCounterMoudle.class);
        } catch (WXException e) {
            e.printStackTrace();
        }

    }
}

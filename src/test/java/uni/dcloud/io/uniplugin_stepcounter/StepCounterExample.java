/*
 * Runs the step-counter plug-in end to end under Robolectric, standing in for the app runtime, the
 * device, a page and WeChat, and prints each answer; StepCounterMoudleTest reuses its helpers.
 * startApp must run first. A module is then made for a page, initialized with the main looper
 * idled, and given readings before any query. The system properties steps, date and days replace
 * the default readings, the query date and the day count.
 */
package uni.dcloud.io.uniplugin_stepcounter;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.hardware.Sensor;
import android.hardware.SensorManager;
import android.os.Looper;

import com.pridania.zhongjianhui.wxapi.WXEntryActivity;
import com.pridania.zhongjianhui.wxapi.WXPayEntryActivity;
import com.taobao.weex.WXSDKEngine;
import com.taobao.weex.WXSDKInstance;
import com.taobao.weex.bridge.JSCallback;
import com.today.step.lib.TodayStepService;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.SensorEventBuilder;
import org.robolectric.shadows.ShadowSensor;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;
import java.util.function.Consumer;

/**
 * The start: runs the plug-in under Robolectric, playing the host (the app runtime, Android, the
 * step sensor, a page and WeChat), and prints what each job answers.
 * mvn test -Dtest=StepCounterExample [-Dsteps=a,b,c] [-Ddate=yyyy-MM-dd] [-Ddays=n]
 */
@RunWith(RobolectricTestRunner.class)
public class StepCounterExample {

    /** As the app runtime and Android: starts the app on a device with a step sensor. */
    static Sensor startApp() {
        Application app = RuntimeEnvironment.getApplication();
        Sensor sensor = ShadowSensor.newInstance(Sensor.TYPE_STEP_COUNTER);
        // The sensor is added before the service is created because TodayStepService.onCreate
        // registers its listener only if a default step counter exists.
        shadowOf(app.getSystemService(SensorManager.class)).addSensor(sensor);
        new StepCounterHookProxy().onCreate(app);
        Intent started = shadowOf(app).getNextStartedService();
        TodayStepService service = Robolectric.buildService(TodayStepService.class, started).create().get();
        // Hands later bindService calls for this component the created service's binder, so a
        // bound module queries the same service that gets the sensor events.
        shadowOf(app).setComponentNameAndServiceForBindService(started.getComponent(), service.onBind(started));
        return sensor;
    }

    /** As the device: sends the step counter's cumulative readings. */
    static void send(Sensor sensor, float... counts) {
        SensorManager sensorManager = RuntimeEnvironment.getApplication().getSystemService(SensorManager.class);
        for (float count : counts) {
            // Each value is the sensor's running total, not a step delta; the service turns
            // successive totals into rises.
            shadowOf(sensorManager).sendSensorEventToListeners(SensorEventBuilder.newBuilder(sensor, new float[]{count}).build());
        }
    }

    /** As the page: makes DC-StepCounter, from the engine's registry, for the page's instance. */
    static StepCounterMoudle module(WXSDKInstance instance) throws Exception {
        // Looked up through the registry as the runtime would, so this fails if the hook has not
        // registered DC-StepCounter.
        StepCounterMoudle module = (StepCounterMoudle) WXSDKEngine.getModule("DC-StepCounter").getDeclaredConstructor().newInstance();
        module.mWXSDKInstance = instance;
        return module;
    }

    /** What a call hands its callback. */
    static Object answer(Consumer<JSCallback> call) {
        Object[] answer = new Object[1];
        // The lambda keeps the last value given to it, and the array is read as soon as the call
        // returns, so an answer delivered later is missed and null comes back.
        call.accept(data -> answer[0] = data);
        return answer[0];
    }

    @Test
    public void run() throws Exception {
        Sensor sensor = startApp();
        WXSDKInstance page = new WXSDKInstance(Robolectric.buildActivity(Activity.class).setup().get());
        page.addEventListener("StepCounter_Ready", data -> System.out.println("StepCounter_Ready"));
        StepCounterMoudle module = module(page);
        module.initialize();
        shadowOf(Looper.getMainLooper()).idle();
        // With the default readings, 1000 only sets the baseline, then 12 and 18 steps are added,
        // so today's count is 30.
        for (String count : System.getProperty("steps", "1000,1012,1030").split(",")) {
            send(sensor, Float.parseFloat(count));
        }
        // Today in the default time zone, in the service's day-key format, so the date queries
        // find the records just made.
        String date = System.getProperty("date", new SimpleDateFormat("yyyy-MM-dd", Locale.US).format(new Date()));
        int days = Integer.parseInt(System.getProperty("days", "1"));
        System.out.println("getCurrentTimeSportStep: " + answer(module::getCurrentTimeSportStep));
        System.out.println("getTodaySportStepArray: " + answer(module::getTodaySportStepArray));
        System.out.println("getTodaySportStepArrayByDate(" + date + "): "
                + answer(callback -> module.getTodaySportStepArrayByDate(date, callback)));
        System.out.println("getTodaySportStepArrayByStartDateAndDays(" + date + ", " + days + "): "
                + answer(callback -> module.getTodaySportStepArrayByStartDateAndDays(date, days, callback)));

        Activity entry = Robolectric.buildActivity(WXEntryActivity.class).setup().get();
        System.out.println("WXEntryActivity closed: " + entry.isFinishing());
        Activity pay = Robolectric.buildActivity(WXPayEntryActivity.class).setup().get();
        System.out.println("WXPayEntryActivity closed: " + pay.isFinishing() + ", payment "
                + (shadowOf(pay).getResultCode() == Activity.RESULT_CANCELED ? "unpaid" : "paid"));
    }
}

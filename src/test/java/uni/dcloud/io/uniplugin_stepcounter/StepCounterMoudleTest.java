/*
 * Checks the module against the step service: registration by the hook, when initialize binds and
 * fires StepCounter_Ready, what each query answers before binding and after the readings 1000,
 * 1012 and 1030, and how counts carry over a service restart. Each test first clears
 * SetpCounterManager's static instance so that state from an earlier test in the same process is
 * not reused.
 */
package uni.dcloud.io.uniplugin_stepcounter;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;
import static uni.dcloud.io.uniplugin_stepcounter.StepCounterExample.answer;
import static uni.dcloud.io.uniplugin_stepcounter.StepCounterExample.send;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.hardware.Sensor;
import android.hardware.SensorManager;
import android.os.Looper;

import com.alibaba.fastjson.JSONArray;
import com.taobao.weex.WXSDKEngine;
import com.taobao.weex.WXSDKInstance;
import com.today.step.lib.ISportStepInterface;
import com.today.step.lib.TodayStepService;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowSensor;

import java.lang.reflect.Field;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;

@RunWith(RobolectricTestRunner.class)
public class StepCounterMoudleTest {
    private final Application app = RuntimeEnvironment.getApplication();
    private final List<Object> readyEvents = new ArrayList<>();
    private final SimpleDateFormat day = new SimpleDateFormat("yyyy-MM-dd", Locale.US);

    @Before
    public void forgetEarlierBinding() throws Exception {
        // SetpCounterManager is a process-wide singleton.
        Field instance = SetpCounterManager.class.getDeclaredField("mInstance");
        instance.setAccessible(true);
        // The field is static, so set takes null as its target object.
        instance.set(null, null);
    }

    private StepCounterMoudle page(Context context) throws Exception {
        WXSDKInstance instance = new WXSDKInstance(context);
        // Every page made here adds to the one readyEvents list, so a count is the total over all
        // of a test's pages.
        instance.addEventListener("StepCounter_Ready", readyEvents::add);
        return StepCounterExample.module(instance);
    }

    private StepCounterMoudle initialize(StepCounterMoudle module) {
        module.initialize();
        shadowOf(Looper.getMainLooper()).idle();
        return module;
    }

    private Activity activity() {
        return Robolectric.buildActivity(Activity.class).setup().get();
    }

    /** Today's records after the readings 1000, 1012 and 1030. */
    private StepCounterMoudle countedPage() throws Exception {
        Sensor sensor = StepCounterExample.startApp();
        StepCounterMoudle module = initialize(page(activity()));
        // 1000 only sets the baseline, and 1012 and 1030 add 12 and 18, so today holds two records
        // with running totals 12 and 30.
        send(sensor, 1000, 1012, 1030);
        return module;
    }

    private static List<Integer> steps(Object records) {
        List<Integer> steps = new ArrayList<>();
        for (int i = 0; i < ((JSONArray) records).size(); i++) {
            steps.add(((JSONArray) records).getJSONObject(i).getIntValue("steps"));
        }
        return steps;
    }

    @Test
    public void hookStartsStepServiceAndRegistersModule() {
        new StepCounterHookProxy().onCreate(app);
        assertEquals(StepCounterMoudle.class, WXSDKEngine.getModule("DC-StepCounter"));
        // getNextStartedService removes and returns the oldest recorded start, so this checks the
        // first service started by the hook.
        assertEquals(TodayStepService.class.getName(), shadowOf(app).getNextStartedService().getComponent().getClassName());
    }

    @Test
    public void initializeBindsOnlyForActivityAndFiresReadyOnEachCall() throws Exception {
        StepCounterExample.startApp();
        // The Application context is used here; the checks below expect no service start and no
        // ready event from it.
        initialize(page(app));
        assertNull(shadowOf(app).getNextStartedService());
        assertEquals(0, readyEvents.size());

        // Two pages ask before the first connection: one binding, and each page gets the event.
        StepCounterMoudle module = page(activity());
        StepCounterMoudle other = page(activity());
        // There is no idling between the two calls, so the second page initializes before the
        // first connection callback can run.
        module.initialize();
        initialize(other);
        assertEquals(1, shadowOf(app).getBoundServiceConnections().size());
        assertEquals(2, readyEvents.size());
        initialize(module);
        assertEquals(3, readyEvents.size());
    }

    @Test
    public void currentStepsAreTheDaysRisesAndMinusOneBeforeBinding() throws Exception {
        Sensor sensor = StepCounterExample.startApp();
        StepCounterMoudle module = page(activity());
        // Asked before this page's initialize, while the service is already running.
        assertEquals(-1, answer(module::getCurrentTimeSportStep));
        assertEquals(new JSONArray(), answer(module::getTodaySportStepArray));

        initialize(module);
        send(sensor, 1000, 1012, 1030);
        assertEquals(30, answer(module::getCurrentTimeSportStep));
    }

    @Test
    public void todaysRecordsComeInOrder() throws Exception {
        assertEquals(List.of(12, 30), steps(answer(countedPage()::getTodaySportStepArray)));
    }

    @Test
    public void recordsByDateAreThatDaysAndNoneForAnUnparsableDate() throws Exception {
        StepCounterMoudle module = countedPage();
        String today = day.format(new Date());
        assertEquals(List.of(12, 30), steps(answer(callback -> module.getTodaySportStepArrayByDate(today, callback))));
        // The service answers an empty string for a date it cannot parse, which the module is
        // expected to turn into an empty JSONArray.
        assertEquals(new JSONArray(), answer(callback -> module.getTodaySportStepArrayByDate("abc", callback)));
    }

    @Test
    public void recordsFromStartDateCoverTheDays() throws Exception {
        StepCounterMoudle module = countedPage();
        String yesterday = day.format(new Date(System.currentTimeMillis() - 24 * 60 * 60 * 1000));
        // From yesterday, two days reach today's records, while one day covers yesterday alone,
        // which has none.
        assertEquals(List.of(12, 30),
                steps(answer(callback -> module.getTodaySportStepArrayByStartDateAndDays(yesterday, 2, callback))));
        assertEquals(new JSONArray(),
                answer(callback -> module.getTodaySportStepArrayByStartDateAndDays(yesterday, 1, callback)));
    }

    @Test
    public void lowerCountRestartsFromZeroAndNewServiceGoesOnFromStoredSteps() throws Exception {
        Sensor sensor = ShadowSensor.newInstance(Sensor.TYPE_STEP_COUNTER);
        shadowOf(app.getSystemService(SensorManager.class)).addSensor(sensor);
        // Services are built directly, without the hook, a module or a binding; create registers
        // the listener because the sensor was already added.
        ServiceController<TodayStepService> first = Robolectric.buildService(TodayStepService.class).create();
        // 1000 is the baseline and 1030 adds 30. Then 5, lower than 1030, is taken as 5 steps
        // after a restart from zero, so today reaches 35.
        send(sensor, 1000, 1030, 5);
        first.destroy();
        // With the first service destroyed and its listener unregistered, the new one starts at
        // lastCount -1 but reads today's stored records: 50 only sets the baseline and 53 adds 3
        // to 35, giving 38.
        TodayStepService second = Robolectric.buildService(TodayStepService.class).create().get();
        send(sensor, 50, 53);
        // The service ignores onBind's intent, so null works here, and asInterface returns the
        // local Stub without a bind.
        assertEquals(38, ISportStepInterface.Stub.asInterface(second.onBind(null)).getCurrentTimeSportStep());
    }
}

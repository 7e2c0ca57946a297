/*
 * Keeps one process-wide connection to TodayStepService and forwards step queries to it through
 * the ISportStepInterface received when the bind completes. initialize must run first. The first
 * page with an Activity context starts and binds the service. Pages that call before the
 * connection arrives are queued, and each queued page gets StepCounter_Ready once the connection
 * is made. The query methods read the shared iSportStepInterface field. They return -1 or null
 * while it is unset or when a remote call throws, so callers cannot tell a missing result from a
 * real one by type alone.
 */
package uni.dcloud.io.uniplugin_stepcounter;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.IBinder;
import android.os.RemoteException;

import com.taobao.weex.WXSDKInstance;
import com.today.step.lib.ISportStepInterface;
import com.today.step.lib.TodayStepService;

import java.util.ArrayList;
import java.util.List;

public class SetpCounterManager {

    /**
     * Created on the first getInstance call and then reused by every caller.
     */
    private static SetpCounterManager mInstance;
    /**
     * Stays null until onServiceConnected runs, and each query method checks it before calling
     * out.
     */
    private ISportStepInterface iSportStepInterface;
    /**
     * Set only on connection and never reset, because onServiceDisconnected does nothing.
     */
    private boolean isInitialize = false;
    /**
     * Pages that called initialize while the one binding was still connecting.
     */
    private final List<WXSDKInstance> waitingInstances = new ArrayList<>();

    public static SetpCounterManager getInstance() {
        if (mInstance == null) {
            mInstance = new SetpCounterManager();
        }
        return mInstance;
    }

    /**
     * Starts and binds the service only when the context is an Activity; with any other context
     * nothing happens and no ready event fires. Calls before the connection wait for its
     * StepCounter_Ready; once connected, later calls just fire StepCounter_Ready again.
     */
    public void initialize(final WXSDKInstance instance) {
        if (instance != null) {
            //是否已经初始化
            if (!isInitialize) {
                if (instance.getContext() instanceof Activity) {
                    waitingInstances.add(instance);
                    // Only the first queued page goes on to start and bind. For example, if two
                    // pages call before the connection, the second sees size 2 and returns,
                    // relying on the first page's pending bind.
                    if (waitingInstances.size() > 1) {
                        return;
                    }
                    Intent service = new Intent(instance.getContext(), TodayStepService.class);
                    // The service is started as well as bound, so it keeps running even if the
                    // binding is later dropped.
                    instance.getContext().startService(service);
                    // Bound on the application context, as the one binding outlives the page.
                    instance.getContext().getApplicationContext().bindService(service, new ServiceConnection() {
                        @Override
                        public void onServiceConnected(ComponentName name, IBinder iBinder) {
                            // Turns the raw binder into the typed interface that all query methods
                            // use.
                            iSportStepInterface = ISportStepInterface.Stub.asInterface(iBinder);
                            isInitialize = true;
                            //触发初始化完成，可以调取接口了
                            for (WXSDKInstance waiting : waitingInstances) {
                                // The event carries no data, so pages act on the event name alone.
                                waiting.fireGlobalEventCallback("StepCounter_Ready", null);
                            }
                            // Emptied after firing so the pages are no longer held and are not
                            // notified a second time.
                            waitingInstances.clear();
                        }

                        @Override
                        public void onServiceDisconnected(ComponentName name) {

                        }
                    }, Context.BIND_AUTO_CREATE);
                }
            } else {
                if (iSportStepInterface != null) {
                    //触发初始化完成，可以调取接口了
                    instance.fireGlobalEventCallback("StepCounter_Ready", null);
                }
            }
        }
    }

    //获取当前时刻的总步数
    public int getCurrentTimeSportStep() {
        if (iSportStepInterface != null) {
            try {
                return iSportStepInterface.getCurrentTimeSportStep();
            } catch (RemoteException e) {
                e.printStackTrace();
            }
        }
        return -1;
    }

    //获取当天的传感器记录
    public String getTodaySportStepArray() {
        if (iSportStepInterface != null) {
            try {
                // The raw string is returned unparsed; it is null when unbound or after a
                // RemoteException.
                return iSportStepInterface.getTodaySportStepArray();
            } catch (RemoteException e) {
                e.printStackTrace();
            }
        }
        return null;
    }

    //获取指定时间的传感器记录
    public String getTodaySportStepArrayByDate(String date) {
        if (iSportStepInterface != null) {
            try {
                // date is passed through without checks, so its format is whatever the service
                // accepts.
                return iSportStepInterface.getTodaySportStepArrayByDate(date);
            } catch (RemoteException e) {
                e.printStackTrace();
            }
        }
        return null;
    }

    //获取指定时间的传感器记录
    public String getTodaySportStepArrayByStartDateAndDays(String startDate, int numDays) {
        if (iSportStepInterface != null) {
            try {
                return iSportStepInterface.getTodaySportStepArrayByStartDateAndDays(startDate, numDays);
            } catch (RemoteException e) {
                e.printStackTrace();
            }
        }
        return null;
    }
}

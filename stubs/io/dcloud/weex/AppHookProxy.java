// Stand-in for uni-app's app hook: the app runtime calls onCreate of each registered hook at
// application start.
package io.dcloud.weex;

import android.app.Application;

public interface AppHookProxy {
    void onCreate(Application application);
}

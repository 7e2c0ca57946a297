// Replacement for the step library's entry point: starts the step service with the app.
package com.today.step.lib;

import android.app.Application;
import android.content.Intent;

public class TodayStepManager {
    public static void init(Application application) {
        application.startService(new Intent(application, TodayStepService.class));
    }
}

// Replacement for the step library's service: counts the day's steps from the step-counter
// sensor and keeps, for each day, a record of every reading that changed them.
package com.today.step.lib;

import android.app.Service;
import android.content.Intent;
import android.content.SharedPreferences;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;
import android.os.IBinder;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Locale;

public class TodayStepService extends Service implements SensorEventListener {
    private final SimpleDateFormat day = new SimpleDateFormat("yyyy-MM-dd", Locale.US);
    /** Records of each day, as JSON array text under the day. */
    private SharedPreferences records;
    /** The sensor's last cumulative count; -1 until the first reading after the start. */
    private int lastCount = -1;

    @Override
    public void onCreate() {
        super.onCreate();
        records = getSharedPreferences("today_step_records", MODE_PRIVATE);
        SensorManager sensorManager = (SensorManager) getSystemService(SENSOR_SERVICE);
        Sensor sensor = sensorManager.getDefaultSensor(Sensor.TYPE_STEP_COUNTER);
        if (sensor != null) {
            sensorManager.registerListener(this, sensor, SensorManager.SENSOR_DELAY_NORMAL);
        }
    }

    @Override
    public void onDestroy() {
        ((SensorManager) getSystemService(SENSOR_SERVICE)).unregisterListener(this);
        super.onDestroy();
    }

    @Override
    public void onSensorChanged(SensorEvent event) {
        int count = (int) event.values[0];
        // A count lower than the last one restarted from zero with the device.
        int rise = lastCount < 0 ? 0 : count < lastCount ? count : count - lastCount;
        lastCount = count;
        if (rise > 0) {
            long now = System.currentTimeMillis();
            String today = day.format(now);
            JSONArray dayRecords = recordsOf(today);
            JSONObject record = new JSONObject();
            record.put("time", now);
            record.put("steps", stepsOf(dayRecords) + rise);
            dayRecords.add(record);
            records.edit().putString(today, dayRecords.toJSONString()).apply();
        }
    }

    @Override
    public void onAccuracyChanged(Sensor sensor, int accuracy) {
    }

    private JSONArray recordsOf(String date) {
        return JSON.parseArray(records.getString(date, "[]"));
    }

    private static int stepsOf(JSONArray dayRecords) {
        return dayRecords.isEmpty() ? 0 : dayRecords.getJSONObject(dayRecords.size() - 1).getIntValue("steps");
    }

    @Override
    public IBinder onBind(Intent intent) {
        return new ISportStepInterface.Stub() {
            @Override
            public int getCurrentTimeSportStep() {
                return stepsOf(recordsOf(day.format(System.currentTimeMillis())));
            }

            @Override
            public String getTodaySportStepArray() {
                return getTodaySportStepArrayByDate(day.format(System.currentTimeMillis()));
            }

            @Override
            public String getTodaySportStepArrayByDate(String date) {
                return getTodaySportStepArrayByStartDateAndDays(date, 1);
            }

            @Override
            public String getTodaySportStepArrayByStartDateAndDays(String startDate, int numDays) {
                Calendar calendar = Calendar.getInstance();
                try {
                    calendar.setTime(day.parse(startDate));
                } catch (ParseException e) {
                    return "";
                }
                JSONArray all = new JSONArray();
                for (int i = 0; i < numDays; i++, calendar.add(Calendar.DATE, 1)) {
                    all.addAll(recordsOf(day.format(calendar.getTime())));
                }
                return all.toJSONString();
            }
        };
    }
}

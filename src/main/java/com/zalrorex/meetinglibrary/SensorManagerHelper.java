package com.zalrorex.meetinglibrary;

import android.content.Context;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;
import android.os.SystemClock;

/**
 * Watches the accelerometer from its creation on: SensorKey is 1 while the phone shakes (a
 * reading moved from the one before by more than SHAKE, or did so less than HOLD_MS ago), else 0.
 */
public class SensorManagerHelper implements SensorEventListener {
    public static int SensorKey = 0;
    private static final float SHAKE = 3f;
    private static final long HOLD_MS = 1000;
    private float[] last;
    private long lastShake = -HOLD_MS;

    public SensorManagerHelper(Context context) {
        SensorManager manager = (SensorManager) context.getSystemService(Context.SENSOR_SERVICE);
        Sensor sensor = manager.getDefaultSensor(Sensor.TYPE_ACCELEROMETER);
        if (sensor != null) {
            manager.registerListener(this, sensor, SensorManager.SENSOR_DELAY_GAME);
        }
    }

    @Override
    public void onSensorChanged(SensorEvent event) {
        long now = SystemClock.uptimeMillis();
        float[] v = event.values;
        if (last != null && Math.abs(v[0] - last[0]) + Math.abs(v[1] - last[1]) + Math.abs(v[2] - last[2]) > SHAKE) {
            lastShake = now;
        }
        last = new float[]{v[0], v[1], v[2]};
        SensorKey = now - lastShake < HOLD_MS ? 1 : 0;
    }

    @Override
    public void onAccuracyChanged(Sensor sensor, int accuracy) {
    }
}

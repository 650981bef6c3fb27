/*
 * Receives ambient light readings and forwards them to a callback at most once per 200 ms, and
 * only when the level is at or below 45 lux or at least 100 lux. This class never registers itself
 * with the SensorManager. The listener field must be assigned before any reading is forwarded.
 */
package light.feedback;

import android.content.Context;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;

public final class LightSensorListener implements SensorEventListener {

    public final boolean enabled;
    public final SensorManager sensorManager;
    public final Sensor lightSensor;
    public long lastTriggerTime;
    public LightCallback listener;

    public LightSensorListener(Context context) {
        sensorManager = (SensorManager) context.getSystemService(Context.SENSOR_SERVICE);
        // getDefaultSensor returns null when the device has no light sensor.
        lightSensor = sensorManager.getDefaultSensor(Sensor.TYPE_LIGHT);
        enabled = true;
    }

    @Override
    public final void onSensorChanged(SensorEvent sensorEvent) {
        if (enabled) {
            long now = System.currentTimeMillis();
            // Readings within 200 ms of the last accepted one are dropped. The timestamp still
            // advances when no listener is set or the lux falls in the 45–100 gap, so a 70 lux
            // reading restarts the 200 ms window.
            if (now - lastTriggerTime < 200) {
                return;
            }
            lastTriggerTime = now;
            if (listener != null) {
                float lux = sensorEvent.values[0];
                // Notify only when the light is dark or bright enough
                if ((lux <= 45.0F)
                        || (lux >= 100.0F)) {
                    listener.onSensorChanged(lux <= 45.0F, lux);
                }
            }
        }
    }

    @Override
    public final void onAccuracyChanged(Sensor sensor, int accuracy) {
    }

    public interface LightCallback {
        // dark: at or below 45 lux; otherwise the light is bright (100 lux or more)
        void onSensorChanged(boolean dark, float lux);
    }

}

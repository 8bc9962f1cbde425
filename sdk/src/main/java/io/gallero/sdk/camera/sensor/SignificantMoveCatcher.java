package io.gallero.sdk.camera.sensor;

import android.content.Context;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;

/**
 * The {@code SignificantMoveCatcher} listens to the accelerometer sensor and handles the current significant move.
 * A significant move is defined as a smoothed acceleration change greater than the threshold returned by the registered {@code SignificantMoveListener}.
 */
public class SignificantMoveCatcher implements SensorEventListener {

    /**
     * Listener notified when a significant move happens.
     */
    private SignificantMoveListener moveListener = null;

    private float acceleration, currentAcceleration, lastAcceleration;

    private SensorManager sensorManager;
    private Sensor accelerometer;

    private float[] gravity; // an array to store the latest accelerometer values

    /**
     * The sensor may be absent on some devices. getDefaultSensor then returns null, and
     * registration is skipped later without any error.
     */
    public SignificantMoveCatcher(Context context) {
        sensorManager = (SensorManager) context.getSystemService(Context.SENSOR_SERVICE);
        accelerometer = sensorManager.getDefaultSensor(Sensor.TYPE_ACCELEROMETER);

        acceleration = 0.00f;
        // Both magnitudes start at standard gravity. A device at rest then gives a first delta
        // near zero instead of about 9.8, which would exceed either preset threshold.
        currentAcceleration = SensorManager.GRAVITY_EARTH;
        lastAcceleration = SensorManager.GRAVITY_EARTH;
    }

    private void registerSensorListener() {
        if (accelerometer != null) {
            sensorManager.registerListener(this, accelerometer, SensorManager.SENSOR_DELAY_UI);
        }
    }

    private void unregisterSensorListener() {
        sensorManager.unregisterListener(this);
    }

    /**
     * Register for significant moves.
     *
     * @param moveListener the significant move listener
     */
    public void registerSignificantMoveListener(SignificantMoveListener moveListener) {
        // Passing null, or the listener already set, changes nothing and does not register with
        // the sensor a second time.
        if (moveListener != null && this.moveListener != moveListener) {
            this.moveListener = moveListener;
            registerSensorListener();
        }
    }

    /**
     * Unregister from significant moves.
     *
     * @param moveListener the significant move listener
     */
    public void unregisterSignificantMoveListener(SignificantMoveListener moveListener) {
        this.moveListener = null;
        unregisterSensorListener();
    }

    @Override
    public void onSensorChanged(SensorEvent sensorEvent) {

        if (sensorEvent.sensor.getType() == Sensor.TYPE_ACCELEROMETER) {
            // copy new accelerometer data into gravity
            gravity = sensorEvent.values.clone();

            float x = gravity[0];
            float y = gravity[1];
            float z = gravity[2];
            lastAcceleration = currentAcceleration;
            // This is the vector magnitude with gravity included, so it stays near 9.81 while the
            // device is still, whatever its orientation.
            currentAcceleration = (float) Math.sqrt((double) (x * x + y * y + z * z));
            float delta = currentAcceleration - lastAcceleration;
            // Each event keeps 90% of the old value and adds the new change. Example: a reading of
            // magnitude 12.0 at rest gives 0 * 0.9 + 2.19 = 2.19. A second reading of 12.0 gives
            // 1.97.
            acceleration = acceleration * 0.9f + delta;

            if (moveListener != null) {
                // Only positive build-ups fire. A falling magnitude makes the value negative, and
                // that never triggers.
                if (acceleration > moveListener.getSignificantMoveThreshold()) {
                    moveListener.onSignificantMove();
                }
            }
        }

    }

    @Override
    public void onAccuracyChanged(Sensor sensor, int i) {}

}

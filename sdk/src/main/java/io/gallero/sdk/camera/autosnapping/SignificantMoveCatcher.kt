/*
 * Turns accelerometer samples into a significant-move signal for a single held listener. Each
 * sample's rise in magnitude over the previous one feeds a sum that loses a tenth per sample, and
 * the listener fires on every sample while that sum exceeds its moveThreshold. Registering a
 * listener starts the sensor; unregistering clears it and stops the sensor.
 */
package io.gallero.sdk.camera.autosnapping

import android.content.Context
import android.hardware.Sensor
import android.hardware.SensorEvent
import android.hardware.SensorEventListener
import android.hardware.SensorManager
import kotlin.math.sqrt

private const val SENSOR_SAMPLE_FREQUENCY = SensorManager.SENSOR_DELAY_UI

class SignificantMoveCatcher(context: Context) : SensorEventListener {

    private val sensorManager: SensorManager = context.getSystemService(Context.SENSOR_SERVICE) as SensorManager
    private val accelerometer = sensorManager.getDefaultSensor(Sensor.TYPE_ACCELEROMETER)

    private var moveAccumulator: Float = 0F
    /**
     * Starting at gravity keeps a resting device's first delta near zero.
     */
    private var currentMagnitude: Float = SensorManager.GRAVITY_EARTH
    private var previousMagnitude: Float = SensorManager.GRAVITY_EARTH

    private var listener: SignificantMoveListener? = null

    private fun registerSensor() {
        accelerometer?.also { sensor ->
            sensorManager.registerListener(this, sensor, SENSOR_SAMPLE_FREQUENCY)
        }
    }

    private fun unregisterSensor() {
        sensorManager.unregisterListener(this)
    }

    fun registerSignificantMoveListener(listener: SignificantMoveListener?) {
        // Re-registering the held listener returns before registerSensor runs again.
        if (listener == null || this.listener === listener) {
            return
        }

        this.listener = listener
        registerSensor()
    }

    fun unregisterSignificantMoveListener(listener: SignificantMoveListener?) {
        // The argument is ignored; whichever listener is held is cleared.
        this.listener = null
        unregisterSensor()
    }

    override fun onSensorChanged(event: SensorEvent) {
        with(event.sensor) {
            when (type) {
                Sensor.TYPE_ACCELEROMETER -> {
                    val (axisX, axisY, axisZ) = event.values.clone()
                    previousMagnitude = currentMagnitude
                    currentMagnitude = sqrt(axisX * axisX + axisY * axisY + axisZ * axisZ)
                    // Drops clamp to zero. Example: magnitude 9.8 then 10.6 gives delta 0.8, sum
                    // 0.8, above THRESHOLD_LOW 0.6.
                    val currentDelta = (currentMagnitude - previousMagnitude).coerceAtLeast(0f)
                    // Decaying sum of the magnitude changes
                    moveAccumulator = moveAccumulator * 0.9f + currentDelta

                    listener?.also {
                        if (moveAccumulator > it.moveThreshold) {
                            it.onSignificantMove()
                        }
                    }
                }
            }
        }
    }

    override fun onAccuracyChanged(sensor: Sensor, accuracy: Int) {
    }
}

/*
 * Drives ShakePauseController through Robolectric's sensor manager and system clock. check is
 * expected to be true with no recent movement. A strong accelerometer reading while the controller
 * is resumed makes it false until more than delayAfterMove milliseconds have passed. After
 * onPause, readings leave it true.
 */
package io.gallero.example.ui

import android.content.Context
import android.hardware.Sensor
import android.hardware.SensorManager
import androidx.test.core.app.ApplicationProvider
import io.gallero.sdk.ui.view.interactor.ShakePauseController
import java.time.Duration
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.SensorEventBuilder
import org.robolectric.shadows.ShadowSensor
import org.robolectric.shadows.ShadowSystemClock

/** The text/VIN/licence-plate screens pause autosnapping while the phone is shaken (accelerometer → ShakePauseController.check). */
@RunWith(RobolectricTestRunner::class)
class ShakePauseControllerTest {

    private val context = ApplicationProvider.getApplicationContext<Context>()
    private val sensorManager = context.getSystemService(Context.SENSOR_SERVICE) as SensorManager

    private fun shake() {
        val accelerometer = sensorManager.getDefaultSensor(Sensor.TYPE_ACCELEROMETER)
        // An x value of 30 is about three times standard gravity, 9.81, and the test treats it as
        // a shake.
        shadowOf(sensorManager).sendSensorEventToListeners(
            SensorEventBuilder.newBuilder(accelerometer, floatArrayOf(30f, 0f, 0f)).build()
        )
    }

    @Test
    fun aShakeWhileResumedPausesForTheDelayAndNoLongerAfterOnPause() {
        // The accelerometer is registered with the shadow before the controller is built, so one
        // exists whenever it is looked up.
        shadowOf(sensorManager).addSensor(ShadowSensor.newInstance(Sensor.TYPE_ACCELEROMETER))
        val controller = ShakePauseController(context).apply { delayAfterMove = 500 }
        // The clock is moved 600 ms forward, past the 500 ms delay, before the first check; with
        // no shake yet, the check is expected to be true.
        ShadowSystemClock.advanceBy(Duration.ofMillis(600))
        assertTrue(controller.check())

        controller.onResume()
        shake()
        assertFalse(controller.check())
        // 501 ms is 1 ms beyond the 500 ms delay after the shake, so the pause is expected to be
        // over.
        ShadowSystemClock.advanceBy(Duration.ofMillis(501))
        assertTrue(controller.check())

        controller.onPause()
        // The same shake as before, sent after onPause, is expected to leave check true.
        shake()
        assertTrue(controller.check())
    }
}

package io.gallero.example.camera

import android.content.Context
import android.hardware.Sensor
import android.hardware.SensorManager
import androidx.test.core.app.ApplicationProvider
import io.gallero.sdk.camera.CaptureInfo
import io.gallero.sdk.camera.PictureCallback
import io.gallero.sdk.camera.autosnapping.BaseAutoSnappingController
import io.gallero.sdk.camera.autosnapping.IAutoSnappingController
import io.gallero.sdk.image.ImageRef
import java.util.concurrent.CopyOnWriteArrayList
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowSensor
import org.robolectric.shadows.SensorEventBuilder

/**
 * Auto-snapping on the mock camera: the picture is taken only once the device has been still
 * (shake predicate) and the capture interval has run down.
 */
@RunWith(RobolectricTestRunner::class)
class AutoSnappingTest {

    private val camera = MockCameraFixture()
    private val sensorManager =
        ApplicationProvider.getApplicationContext<Context>().getSystemService(Context.SENSOR_SERVICE) as SensorManager

    @Before
    fun setUp() {
        camera.configure()
        shadowOf(sensorManager).addSensor(ShadowSensor.newInstance(Sensor.TYPE_ACCELEROMETER))
    }

    @After
    fun tearDown() = camera.reset()

    private fun shake() {
        val accelerometer = sensorManager.getDefaultSensor(Sensor.TYPE_ACCELEROMETER)
        shadowOf(sensorManager).sendSensorEventToListeners(
            SensorEventBuilder.newBuilder(accelerometer, floatArrayOf(30f, 0f, 0f)).build()
        )
    }

    @Test
    fun snapsWhenStillAndTheIntervalHasRunDown() {
        val view = camera.open()
        val countdowns = CopyOnWriteArrayList<Long>()
        val pictures = CopyOnWriteArrayList<CaptureInfo>()
        view.addPictureCallback(object : PictureCallback() {
            override fun onPictureTaken(image: ImageRef, captureInfo: CaptureInfo) {
                pictures.add(captureInfo)
            }
        })
        val controller = object : BaseAutoSnappingController<Unit>(view) {
            override fun detach() = Unit
        }
        controller.stateListener = object : IAutoSnappingController.AutoSnappingStateListener {
            override fun onAutoSnappingIn(ms: Long) {
                countdowns.add(ms)
            }
            override fun onAutoSnappingCanceled() = Unit
        }
        camera.idle(2500)
        assertTrue(controller.isResumed.get())

        // shaken a second ago: no countdown, no picture
        shake()
        camera.idle(1000)
        controller.trySnap()
        assertTrue(countdowns.isEmpty())

        // still for over two seconds: the countdown starts (default sensitivity: about 1020 ms)
        camera.idle(1100)
        controller.trySnap()
        assertEquals(1, countdowns.size)
        assertTrue(countdowns.single() in 1000L..1020L)
        controller.trySnap()
        camera.idle(300)
        assertTrue(pictures.isEmpty())

        // the interval has run down: the picture is taken
        camera.idle(800)
        controller.trySnap()
        camera.runUntil { pictures.isNotEmpty() }
        assertEquals(1, pictures.size)
    }
}

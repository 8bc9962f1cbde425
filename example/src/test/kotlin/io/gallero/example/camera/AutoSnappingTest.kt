package io.gallero.example.camera

import android.content.Context
import android.hardware.Sensor
import android.hardware.SensorManager
import android.os.SystemClock
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleRegistry
import androidx.test.core.app.ApplicationProvider
import io.gallero.sdk.camera.CaptureInfo
import io.gallero.sdk.camera.FrameHandler
import io.gallero.sdk.camera.PictureCallback
import io.gallero.sdk.camera.autosnapping.BaseAutoSnappingController
import io.gallero.sdk.camera.autosnapping.IAutoSnappingController
import io.gallero.sdk.image.ImageRef
import java.time.Duration
import java.util.concurrent.CopyOnWriteArrayList
import java.util.concurrent.atomic.AtomicInteger
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.SensorEventBuilder
import org.robolectric.shadows.ShadowSensor
import org.robolectric.shadows.ShadowSystemClock

/**
 * Auto-snapping on the mock camera's live frames: a frame handler asks the controller to snap on
 * each frame; the picture is taken only once the device has been still for two seconds (shake
 * predicate) and the capture interval has run down.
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

    private var shakes = 0

    /** Each shake is stronger than the last, so each one counts as a significant move. */
    private fun shake() {
        shakes++
        val accelerometer = sensorManager.getDefaultSensor(Sensor.TYPE_ACCELEROMETER)
        shadowOf(sensorManager).sendSensorEventToListeners(
            SensorEventBuilder.newBuilder(accelerometer, floatArrayOf(30f * shakes, 0f, 0f)).build()
        )
    }

    @Test
    fun snapsOnFramesOnceStillAndTheIntervalHasRunDown() {
        val view = camera.open()
        val countdowns = CopyOnWriteArrayList<Long>()
        val pictures = CopyOnWriteArrayList<Pair<Long, CaptureInfo>>()
        view.addPictureCallback(object : PictureCallback() {
            override fun onPictureTaken(image: ImageRef, captureInfo: CaptureInfo) {
                pictures.add(SystemClock.elapsedRealtime() to captureInfo)
            }
        })
        val controller = object : BaseAutoSnappingController<Unit>(view) {
            override fun detach() = Unit
        }
        controller.stateListener = object : IAutoSnappingController.AutoSnappingStateListener {
            override fun onAutoSnappingIn(ms: Long) {
                countdowns.add(SystemClock.elapsedRealtime())
            }
            override fun onAutoSnappingCanceled() = Unit
        }
        val frames = CopyOnWriteArrayList<Long>()
        // frames are handled under this lock, so none is half way through the predicates when the test shakes
        val lock = Any()
        view.addFrameHandler(object : FrameHandler() {
            override fun handleFrame(previewFrame: Frame): Boolean = synchronized(lock) {
                frames.add(SystemClock.elapsedRealtime())
                controller.trySnap()
                false
            }
        })
        // kept moving until frames come, however long they take on a busy machine
        camera.runUntil { synchronized(lock) { shake() }; frames.isNotEmpty() }
        assertTrue(controller.isResumed.get())

        val shakenAt = synchronized(lock) {
            assertTrue(countdowns.isEmpty())
            shake()
            SystemClock.elapsedRealtime()
        }
        camera.runUntil { pictures.isNotEmpty() }

        // the countdown starts two seconds after the shake, the picture about a second later
        assertTrue(countdowns.first() - shakenAt >= 2000)
        assertTrue(pictures.single().first - countdowns.first() >= 1000)
        assertTrue(pictures.single().second.isCapturedAutomatically)
        assertEquals(1, pictures.size)
    }

    @Test
    fun aSnapQueuedWhenTheCameraPausesIsNotTaken() {
        val view = camera.open()
        val controller = object : BaseAutoSnappingController<Unit>(view) {
            override fun detach() = Unit
        }
        controller.setShakeDetectionEnabled(false)
        controller.setSensitivity(1f)
        val snaps = AtomicInteger()
        controller.setAutoSnappingCallback(object : IAutoSnappingController.Callback {
            override fun onAutoSnapping(): Boolean {
                snaps.incrementAndGet()
                return true
            }
        })
        controller.trySnap()
        ShadowSystemClock.advanceBy(Duration.ofMillis(10))
        // the countdown has run down, so this one queues the snap on the main thread
        controller.trySnap()
        (view.lifecycleOwner!!.lifecycle as LifecycleRegistry).currentState = Lifecycle.State.CREATED
        camera.idle(100)
        assertEquals(0, snaps.get())
    }
}

package io.gallero.example.camera

import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.os.Looper
import androidx.activity.ComponentActivity
import io.gallero.multipleobjectsscanner.MultipleObjectsDetector
import io.gallero.sdk.SdkLicenseError
import io.gallero.sdk.camera.CameraModule
import io.gallero.sdk.camera.FrameHandler
import io.gallero.sdk.camera.FrameHandlerResult
import io.gallero.sdk.image.ImageRef
import io.gallero.sdk.multipleobjects.MultipleObjectsFrameHandler
import io.gallero.sdk.security.SapSingleton
import io.gallero.sdk.ui.camera.util.CameraImageUtils
import io.gallero.sdk.ui.multipleobjects.MultiplePolygonsView
import org.junit.Assert.assertArrayEquals
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

/** The multiple-objects frame handler and its polygons view on a frame that shows two cards on a dark table. */
@RunWith(RobolectricTestRunner::class)
class MultipleObjectsFrameHandlerTest {

    @Test
    fun twoObjectsGiveTwoPolygonsBehindTheLicenceCheck() {
        SapSingleton.initializeSapManager(RuntimeEnvironment.getApplication(), null)
        val bitmap = Bitmap.createBitmap(400, 600, Bitmap.Config.ARGB_8888).apply { eraseColor(Color.rgb(30, 30, 30)) }
        Canvas(bitmap).apply {
            drawRect(60f, 80f, 340f, 260f, Paint().apply { color = Color.WHITE })
            drawRect(100f, 340f, 300f, 520f, Paint().apply { color = Color.WHITE })
        }
        val frame = FrameHandler.Frame(ImageRef.fromBitmap(bitmap), 400, 600, 0, null, null, 0, 0, CameraModule.BACK, false)
        val activity = Robolectric.buildActivity(ComponentActivity::class.java).setup().get()
        val view = MultiplePolygonsView(activity).also { activity.setContentView(it) }

        // the licence stand-in refuses: the result handlers hear of it, the frame goes on to the next handlers
        val results = mutableListOf<FrameHandlerResult<MultipleObjectsFrameHandler.DetectedData, SdkLicenseError>>()
        val handler = MultipleObjectsFrameHandler(MultipleObjectsDetector()).apply {
            addResultHandler(view.multipleObjectDetectorHandler)
            addResultHandler(object : MultipleObjectsFrameHandler.ResultHandler {
                override fun handle(result: FrameHandlerResult<MultipleObjectsFrameHandler.DetectedData, SdkLicenseError>): Boolean {
                    results += result
                    return true
                }
            })
        }
        assertFalse(handler.processFrame(frame))
        assertTrue((results.single() as FrameHandlerResult.Failure).error is SdkLicenseError)

        // just behind the check: the engine on the frame's NV21, its data to the polygons view
        val polygons = MultipleObjectsDetector().detectOnNV21(CameraImageUtils.bitmapToNv21(bitmap, 400, 600), 400, 600, 0)
        view.multipleObjectDetectorHandler.handle(FrameHandlerResult.Success(MultipleObjectsFrameHandler.DetectedData(0, 400, 600, polygons)))
        shadowOf(Looper.getMainLooper()).idle()

        assertEquals(2, view.lines.size)
        // the first card's outline, clockwise from its top left, over the view as the frame covers it
        val card = floatArrayOf(60f, 80f, 338f, 80f, 338f, 80f, 338f, 258f, 338f, 258f, 60f, 258f, 60f, 258f, 60f, 80f)
        val expected = FloatArray(16) { i -> card[i] * if (i % 2 == 0) view.width / 400f else view.height / 600f }
        assertArrayEquals(expected, view.lines[0], 3f)
    }
}

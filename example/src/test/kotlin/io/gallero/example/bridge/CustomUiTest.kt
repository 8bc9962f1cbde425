package io.gallero.example.bridge

import android.os.Looper
import androidx.activity.ComponentActivity
import io.gallero.example.recognizers.Rendered
import io.gallero.sdk.camera.CameraModule
import io.gallero.sdk.camera.FrameHandler
import io.gallero.sdk.check.CheckScannerFrameHandler
import io.gallero.sdk.check.CheckScanningResult
import io.gallero.sdk.check.entity.USACheck
import io.gallero.sdk_wrapper.custom_ui.check.CheckCustomUi
import io.gallero.sdk_wrapper.custom_ui.interfaces.ScannerViewCallbacks
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

/** An embeddable scanner view hands the results of its camera's frames to the host's callbacks. */
@RunWith(RobolectricTestRunner::class)
class CustomUiTest {

    @Test
    fun checkViewDeliversTheCheckOfACameraFrameThroughItsCallbacks() {
        val activity = Robolectric.buildActivity(ComponentActivity::class.java).setup().get()
        val view = CheckCustomUi(activity)
        val results = mutableListOf<CheckScanningResult>()
        val errors = mutableListOf<Throwable>()
        view.scannerViewCallbacks = object : ScannerViewCallbacks<CheckScanningResult> {
            override fun onSuccessResult(result: CheckScanningResult) { results += result }
            override fun onError(error: Throwable) { errors += error }
        }
        // No CameraX device runs here, so the view stays unattached (attaching opens its camera); the
        // host switching frame processing off and on starts its scanning as attaching does.
        view.frameProcessingEnabled = false
        view.frameProcessingEnabled = true

        // a frame as the view's camera hands it to the frame handler the view attached to it
        val handler = CheckCustomUi::class.java.getDeclaredMethod("getScannerFrameHandler")
            .apply { isAccessible = true }.invoke(view) as CheckScannerFrameHandler
        val image = Rendered.image("A021000021A 123456789C 1001")
        val info = image.info().getOrThrow()
        handler.processFrame(FrameHandler.Frame(image, info.width, info.height, 0, null, null, 0, 0, CameraModule.BACK, false))
        shadowOf(Looper.getMainLooper()).idle()

        assertTrue(errors.toString(), errors.isEmpty())
        assertEquals("021000021", USACheck(results.single().check!!).transitNumber.value.text)

        // once the host stops frame processing, frames bring no more results
        view.frameProcessingEnabled = false
        handler.processFrame(FrameHandler.Frame(image, info.width, info.height, 0, null, null, 0, 0, CameraModule.BACK, false))
        shadowOf(Looper.getMainLooper()).idle()
        assertEquals(1, results.size)
    }
}

/*
 * Drives the plug-in's barcode entry end to end on a mock camera. A QR code is rendered and saved
 * as a PNG, which the mock camera serves as its frames. The entry then starts
 * BarcodeScannerActivity for a result from a bare host activity, and the screen runs until it
 * finishes. Its result code and intent go to SBWrapperOperations.onActivityResult, which reaches
 * the entry through the private barcodeScannerV2 field set here by reflection. The Promise
 * delegate records the reply; camera.configure() runs at the start of the test and camera.reset()
 * after it.
 */
package io.gallero.example.bridge

import android.Manifest
import android.app.Activity
import android.app.Application
import android.graphics.Bitmap
import android.os.Looper
import androidx.test.core.app.ApplicationProvider
import com.google.zxing.BarcodeFormat as ZxingFormat
import io.gallero.example.barcode.barcodeImage
import io.gallero.example.camera.MockCameraFixture
import io.gallero.sdk.camera.CameraViewType
import io.gallero.sdk.camera.GalleroCameraViewConfigurationProvider
import io.gallero.sdk.camera.MockCameraResourceProvider
import io.gallero.sdk.ui_v2.barcode.BarcodeScannerActivity
import io.gallero.sdk_wrapper.barcode.SBWrapperOperations
import io.gallero.sdk_wrapper.barcode.ui.SBWrapperRtuBarcodeScannerV2
import io.gallero.sdk_wrapper.interfaces.SBWrapperResultDelegate
import java.io.File
import org.json.JSONObject
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

/**
 * The plug-in's barcode screen entry opens the ui_v2 barcode screen, and SBWrapperOperations.onActivityResult resolves the
 * plug-in's promise with its result.
 */
@RunWith(RobolectricTestRunner::class)
class BarcodeBridgeTest {
    private val camera = MockCameraFixture()
    private val app = ApplicationProvider.getApplicationContext<Application>()

    /**
     * Keeps each resolve and reject in call order; the test expects exactly one resolve and reads
     * it with single().
     */
    private class Promise : SBWrapperResultDelegate {
        val resolved = mutableListOf<JSONObject>()
        val rejected = mutableListOf<JSONObject>()
        override fun didResolvePromise(resultAsJSON: JSONObject) { resolved += resultAsJSON }
        override fun didRejectPromise(errorAsJSON: JSONObject) { rejected += errorAsJSON }
    }

    @After
    fun tearDown() = camera.reset()

    @Test
    fun theScreenEntryOpensTheBarcodeScreenAndResolvesThePromiseWithItsResult() {
        camera.configure()
        val code = barcodeImage(400, 600, Triple(ZxingFormat.QR_CODE, "PLUGIN-0815", 100 to 200))
        // The bitmap is written as PNG so the mock camera can load it from a file path.
        val frame = File(app.cacheDir, "plugin-qr.png").apply { outputStream().use { code.compress(Bitmap.CompressFormat.PNG, 100, it) } }
        GalleroCameraViewConfigurationProvider.setCameraViewType(CameraViewType.Mock(
            object : MockCameraResourceProvider {
                override fun getFrameImagePath() = frame.absolutePath
                override fun getCapturedImagePath() = "file://" + frame.absolutePath
            },
            tryHideFinderView = false,
            delayBetweenFramesMs = 20,
        ))
        shadowOf(app).grantPermissions(Manifest.permission.CAMERA)

        val host = Robolectric.buildActivity(Activity::class.java).setup().get()
        val promise = Promise()
        val entry = SBWrapperRtuBarcodeScannerV2(JSONObject(), BarcodeScannerActivity.ResultContract(), promise)
        entry.createIntentAndStartActivity(host)
        // what SBWrapperOperations.startBarcodeScannerV2 keeps behind its licence check
        SBWrapperOperations::class.java.getDeclaredField("barcodeScannerV2").apply { isAccessible = true }.set(null, entry)

        // Robolectric records the startActivityForResult call made by createIntentAndStartActivity
        // instead of launching anything, so the intent and request code can be checked here.
        val started = shadowOf(host).nextStartedActivityForResult
        assertEquals(BarcodeScannerActivity::class.java.name, started.intent.component!!.className)
        assertEquals(entry.requestCode, started.requestCode)

        // The recorded intent builds the screen by hand, and runUntil advances the mock camera
        // until a scan has made the screen finish.
        val screen = Robolectric.buildActivity(BarcodeScannerActivity::class.java, started.intent).setup().get()
        camera.runUntil { screen.isFinishing }
        // True means the request code matched the stored entry and the entry took the result; the
        // identical second call returns false.
        assertTrue(SBWrapperOperations.onActivityResult(started.requestCode, shadowOf(screen).resultCode, shadowOf(screen).resultIntent))
        // the entry delivers one result only
        assertFalse(SBWrapperOperations.onActivityResult(started.requestCode, shadowOf(screen).resultCode, shadowOf(screen).resultIntent))
        // Idling the main looper lets any reply posted there run before the promise is read.
        shadowOf(Looper.getMainLooper()).idle()

        val reply = promise.resolved.single()
        assertEquals("OK", reply.getString("status"))
        // The reply's data.items array must hold exactly one entry, whose barcode.text is the
        // string encoded in the QR image.
        val items = reply.getJSONObject("data").getJSONArray("items")
        assertEquals(1, items.length())
        assertEquals("PLUGIN-0815", items.getJSONObject(0).getJSONObject("barcode").getString("text"))
    }
}

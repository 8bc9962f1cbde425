/*
 * Drives MrzScannerActivity from its ResultContract against the mock camera. Before each test, a
 * PNG with two MRZ lines becomes the mock camera's frame and captured image, and the camera
 * permission is granted. The contract builds the launch intent, and Robolectric starts the
 * activity from it. When the screen finishes, the contract parses the result code and intent back
 * into a Result. One test expects the scanned MRZ in that result; the other calls forceClose from
 * outside and expects a cancellation.
 */
package io.gallero.example.uiv2

import android.Manifest
import android.app.Activity
import android.app.Application
import android.graphics.Bitmap
import androidx.test.core.app.ApplicationProvider
import io.gallero.common.Result
import io.gallero.example.camera.MockCameraFixture
import io.gallero.example.recognizers.Rendered
import io.gallero.sdk.camera.CameraViewType
import io.gallero.sdk.camera.GalleroCameraViewConfigurationProvider
import io.gallero.sdk.camera.MockCameraResourceProvider
import io.gallero.sdk.genericdocument.fieldByTypeName
import io.gallero.sdk.ui_v2.mrz.MrzScannerActivity
import io.gallero.sdk.ui_v2.mrz.configuration.MrzScannerScreenConfiguration
import java.io.File
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

/** The MRZ scanner screen, started from its contract, reads the MRZ on the mock camera's frames and returns it. */
@RunWith(RobolectricTestRunner::class)
class MrzScannerScreenTest {
    private val camera = MockCameraFixture()
    private val app = ApplicationProvider.getApplicationContext<Application>()
    private val contract = MrzScannerActivity.ResultContract()

    @Before
    fun setUp() {
        camera.configure()
        // the preview frames show a passport's MRZ
        val mrz = Rendered.bitmap(listOf(
            "P<UTOERIKSSON<<ANNA<MARIA<<<<<<<<<<<<<<<<<<<",
            "L898902C36UTO7408122F1204159ZE184226B<<<<<10",
        ), textSize = 40f)
        // The mock camera takes file paths, so the rendered MRZ is stored as a PNG in the app's
        // cache directory.
        val frame = File(app.cacheDir, "mrz.png").apply { outputStream().use { mrz.compress(Bitmap.CompressFormat.PNG, 100, it) } }
        // Sets the mock camera globally, with a 20 ms gap between frames.
        GalleroCameraViewConfigurationProvider.setCameraViewType(CameraViewType.Mock(
            object : MockCameraResourceProvider {
                override fun getFrameImagePath() = frame.absolutePath
                override fun getCapturedImagePath() = "file://" + frame.absolutePath
            },
            tryHideFinderView = false,
            delayBetweenFramesMs = 20,
        ))
        shadowOf(app).grantPermissions(Manifest.permission.CAMERA)
    }

    @After
    fun tearDown() = camera.reset()

    private fun start(): Activity {
        // The success overlay timeout is set to 100 before the contract packs the configuration
        // into the intent.
        val intent = contract.createIntent(app, MrzScannerScreenConfiguration().apply { successOverlay.timeout = 100 })
        // setup takes the activity through creation to the resumed state, so scanning can begin as
        // the fixture runs.
        return Robolectric.buildActivity(MrzScannerActivity::class.java, intent).setup().get()
    }

    /**
     * Turns the activity's recorded result code and intent into a Result through the contract that
     * started it.
     */
    private fun resultOf(activity: Activity) = contract.parseResult(shadowOf(activity).resultCode, shadowOf(activity).resultIntent)

    @Test
    fun scansTheMrzOnCameraFramesAndReturnsIt() {
        val screen = start()
        // The screen finishes on its own after a scan, so the test advances the camera until
        // finishing is true.
        camera.runUntil { screen.isFinishing }

        // A successful parse carries the MRZ data, with both the raw text and the parsed document.
        val result = resultOf(screen)
        assertTrue("$result", result is Result.Success)
        val scanned = (result as Result.Success).data
        assertTrue(scanned.rawMRZ, scanned.rawMRZ.contains("L898902C3"))
        assertEquals("ERIKSSON", scanned.mrzDocument!!.fieldByTypeName("Surname")!!.value!!.text)
    }

    @Test
    fun forceCloseFromTheHostClosesTheScreenWithoutAResult() {
        val screen = start()
        // Called with the application context instead of the activity, so the close reaches the
        // running screen from outside it.
        MrzScannerActivity.forceClose(app)
        camera.runUntil { screen.isFinishing }

        // The activity records RESULT_CANCELED.
        assertEquals(Activity.RESULT_CANCELED, shadowOf(screen).resultCode)
        // The contract turns that cancellation into OperationCanceledError.
        assertTrue(resultOf(screen) is Result.OperationCanceledError)
    }
}

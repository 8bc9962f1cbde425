/*
 * Checks that the VIN screen reads a VIN from camera frames and returns it as a validated result.
 * setUp configures the camera fixture and grants the camera permission, and tearDown resets the
 * fixture. The test writes a rendered VIN as a JPEG into the app's cache directory and sets a mock
 * camera view type that serves that file. It then launches the screen through its result contract
 * and drives the camera until a result code is set. Finally it checks that the code is RESULT_OK
 * and that the returned raw text matches the rendered VIN with validation passed.
 */
package io.gallero.example.classic

import android.Manifest
import android.app.Activity
import android.app.Application
import android.graphics.Bitmap
import androidx.test.core.app.ApplicationProvider
import io.gallero.example.camera.MockCameraFixture
import io.gallero.example.recognizers.Rendered
import io.gallero.sdk.camera.CameraViewType
import io.gallero.sdk.camera.GalleroCameraViewConfigurationProvider
import io.gallero.sdk.camera.MockCameraResourceProvider
import io.gallero.sdk.ui.view.vin.VinScannerActivity
import io.gallero.sdk.ui.view.vin.configuration.VinScannerConfiguration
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

/** The classic VIN screen, started from its contract (the example app has started the SDK). */
@RunWith(RobolectricTestRunner::class)
class VinScreenTest {
    private val app = ApplicationProvider.getApplicationContext<Application>()
    private val camera = MockCameraFixture()

    @Before
    fun setUp() {
        camera.configure()
        shadowOf(app).grantPermissions(Manifest.permission.CAMERA)
    }

    @After
    fun tearDown() = camera.reset()

    /** The mock camera shows a VIN: the screen's frame handler reads it and the screen returns it. */
    @Test
    fun vinOnTheCameraFramesComesBackAsTheScreensResult() {
        val frame = File(app.cacheDir, "vin.jpg")
        // The stream is closed by use before the file's path is handed to the camera, so the JPEG
        // (quality 95) is complete when the frames are read.
        frame.outputStream().use { Rendered.bitmap(listOf("1M8GDM9AXKP042788")).compress(Bitmap.CompressFormat.JPEG, 95, it) }
        // This is set inside the test, after the fixture's configure(), so this file-backed camera
        // type is the one in place when the screen is built below.
        GalleroCameraViewConfigurationProvider.setCameraViewType(
            CameraViewType.Mock(
                object : MockCameraResourceProvider {
                    // Frames come from the plain absolute path.
                    override fun getFrameImagePath() = frame.absolutePath
                    override fun getCapturedImagePath() = "file://" + frame.absolutePath
                },
                tryHideFinderView = false,
                delayBetweenFramesMs = 20,
            )
        )
        val intent = VinScannerActivity.ResultContract().createIntent(app, VinScannerConfiguration())
        val screen = Robolectric.buildActivity(VinScannerActivity::class.java, intent).setup().get()

        // A result code of 0 is RESULT_CANCELED, the value before the screen sets any result. Any
        // set result ends the wait, and the assertion below then tells success apart from a
        // failure.
        camera.runUntil { shadowOf(screen).resultCode != 0 }

        val result = VinScannerActivity.extractResult(shadowOf(screen).resultCode, shadowOf(screen).resultIntent)
        assertEquals(Activity.RESULT_OK, result.resultCode)
        assertEquals("1M8GDM9AXKP042788", result.result!!.rawText)
        // Checks both the raw text and that validation succeeded, so a read that returns the text
        // without passing validation still fails the test.
        assertTrue(result.result!!.validationSuccessful)
    }
}

/*
 * Follows the same flow as the text pattern test, but for the VIN scanner. setUp writes a rendered
 * VIN into a PNG in the app cache, feeds it to the mock camera and grants the camera permission.
 * The test starts the VIN scanner activity from its result contract, runs the camera until the
 * activity finishes, and checks both the returned text and its validation.
 */
package io.gallero.example.uiv2

import android.Manifest
import android.app.Application
import android.graphics.Bitmap
import androidx.test.core.app.ApplicationProvider
import io.gallero.common.Result
import io.gallero.example.camera.MockCameraFixture
import io.gallero.example.recognizers.Rendered
import io.gallero.sdk.camera.CameraViewType
import io.gallero.sdk.camera.GalleroCameraViewConfigurationProvider
import io.gallero.sdk.camera.MockCameraResourceProvider
import io.gallero.sdk.ui_v2.vin.VinScannerActivity
import io.gallero.sdk.ui_v2.vin.configuration.VinScannerScreenConfiguration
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

/** The VIN scanner screen, started from its contract, reads the VIN on the mock camera's frames and returns it. */
@RunWith(RobolectricTestRunner::class)
class VinScannerScreenTest {
    private val camera = MockCameraFixture()
    private val app = ApplicationProvider.getApplicationContext<Application>()
    private val contract = VinScannerActivity.ResultContract()

    @Before
    fun setUp() {
        camera.configure()
        val vin = Rendered.bitmap(listOf("1M8GDM9AXKP042788"))
        // The file is rewritten on each setUp, and both mock paths below point to it.
        val frame = File(app.cacheDir, "vin.png").apply { outputStream().use { vin.compress(Bitmap.CompressFormat.PNG, 100, it) } }
        GalleroCameraViewConfigurationProvider.setCameraViewType(CameraViewType.Mock(
            object : MockCameraResourceProvider {
                override fun getFrameImagePath() = frame.absolutePath
                override fun getCapturedImagePath() = "file://" + frame.absolutePath
            },
            tryHideFinderView = false,
            delayBetweenFramesMs = 20,
        ))
        // Without this grant, Robolectric reports the camera permission to the screen as denied.
        shadowOf(app).grantPermissions(Manifest.permission.CAMERA)
    }

    @After
    fun tearDown() = camera.reset()

    @Test
    fun readsTheVinOnCameraFramesAndReturnsIt() {
        // The configuration travels in the intent the contract builds, and only the success
        // overlay's timeout differs from the defaults.
        val intent = contract.createIntent(app, VinScannerScreenConfiguration().apply { successOverlay.timeout = 100 })
        val screen = Robolectric.buildActivity(VinScannerActivity::class.java, intent).setup().get()
        camera.runUntil { screen.isFinishing }

        // Reads the code and intent the activity set before finishing, and turns them back into a
        // Result with the contract that built the intent.
        val result = contract.parseResult(shadowOf(screen).resultCode, shadowOf(screen).resultIntent)
        assertTrue("$result", result is Result.Success)
        val scanned = (result as Result.Success).data
        assertEquals("1M8GDM9AXKP042788", scanned.textResult.rawText)
        // Reading the text is not enough: the result must also report that the VIN passed
        // validation.
        assertTrue(scanned.textResult.validationSuccessful)
    }
}

/*
 * Runs the credit card scanner activity end to end under Robolectric on a mock camera. setUp
 * renders card text into a bitmap, stores it as a PNG in the cache directory, points the mock
 * camera at that file and grants the camera permission. The test launches the activity through its
 * result contract, lets the camera fixture deliver frames until the activity finishes, and parses
 * the result back through the same contract. tearDown resets the camera fixture after each test.
 */
package io.gallero.example.uiv2

import android.Manifest
import android.app.Application
import android.graphics.Bitmap
import android.graphics.Typeface
import androidx.test.core.app.ApplicationProvider
import io.gallero.common.Result
import io.gallero.example.camera.MockCameraFixture
import io.gallero.example.recognizers.Rendered
import io.gallero.sdk.camera.CameraViewType
import io.gallero.sdk.camera.GalleroCameraViewConfigurationProvider
import io.gallero.sdk.camera.MockCameraResourceProvider
import io.gallero.sdk.creditcard.CreditCardScanningStatus
import io.gallero.sdk.creditcard.entity.CreditCard
import io.gallero.sdk.ui_v2.creditcard.CreditCardScannerActivity
import io.gallero.sdk.ui_v2.creditcard.configuration.CreditCardScannerScreenConfiguration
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

/** The credit card scanner screen, started from its contract, reads the card on the mock camera's frames and returns it. */
@RunWith(RobolectricTestRunner::class)
class CreditCardScannerScreenTest {
    /**
     * Configured in setUp before frames are needed and reset in tearDown after each test.
     */
    private val camera = MockCameraFixture()
    private val app = ApplicationProvider.getApplicationContext<Application>()
    private val contract = CreditCardScannerActivity.ResultContract()

    @Before
    fun setUp() {
        camera.configure()
        // the preview frames show a payment card
        val card = Rendered.bitmap(listOf("4111 1111 1111 1111", "12/29", "JOHN SMITH"), typeface = Typeface.DEFAULT_BOLD)
        // PNG is lossless, so the rendered glyphs reach the recognizer unchanged.
        val frame = File(app.cacheDir, "card.png").apply { outputStream().use { card.compress(Bitmap.CompressFormat.PNG, 100, it) } }
        GalleroCameraViewConfigurationProvider.setCameraViewType(CameraViewType.Mock(
            object : MockCameraResourceProvider {
                override fun getFrameImagePath() = frame.absolutePath
                // The captured picture is given as a file URI, while frames use a plain path.
                override fun getCapturedImagePath() = "file://" + frame.absolutePath
            },
            tryHideFinderView = false,
            delayBetweenFramesMs = 20,
        ))
        // Granted on the shadow application, so the screen finds the camera permission already
        // held.
        shadowOf(app).grantPermissions(Manifest.permission.CAMERA)
    }

    @After
    fun tearDown() = camera.reset()

    @Test
    fun scansTheCardOnCameraFramesAndReturnsIt() {
        // A short success-overlay timeout lets the screen finish soon after the scan instead of
        // waiting on the overlay.
        val intent = contract.createIntent(app, CreditCardScannerScreenConfiguration().apply { successOverlay.timeout = 100 })
        val screen = Robolectric.buildActivity(CreditCardScannerActivity::class.java, intent).setup().get()
        // Frames are pumped only while runUntil loops, so this drives the camera until the
        // activity has called finish.
        camera.runUntil { screen.isFinishing }

        val result = contract.parseResult(shadowOf(screen).resultCode, shadowOf(screen).resultIntent)
        assertTrue("$result", result is Result.Success)
        val scanned = (result as Result.Success).data
        assertEquals(CreditCardScanningStatus.SUCCESS, scanned.recognitionStatus)
        // The expected number has no spaces, so the returned card number is compared without the
        // spacing drawn on the frame.
        assertEquals("4111111111111111", CreditCard(scanned.creditCard!!).cardNumber.value.text)
    }
}

/*
 * Renders the line "HELLO 2024" into a PNG in the app cache, points the mock camera at it for both
 * the preview frames and the captured image, and grants the camera permission. All of this happens
 * in setUp, before the test builds the screen. The test starts the text pattern scanner activity
 * with an intent from its result contract and runs the mock camera until the activity is
 * finishing. It then parses the activity's result with the same contract and checks the raw text
 * and its words, and tearDown resets the camera fixture.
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
import io.gallero.sdk.ui_v2.textpattern.TextPatternScannerActivity
import io.gallero.sdk.ui_v2.textpattern.configuration.TextPatternScannerScreenConfiguration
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

/** The text pattern scanner screen, started from its contract, reads the line on the mock camera's frames and returns it. */
@RunWith(RobolectricTestRunner::class)
class TextPatternScannerScreenTest {
    private val camera = MockCameraFixture()
    private val app = ApplicationProvider.getApplicationContext<Application>()
    private val contract = TextPatternScannerActivity.ResultContract()

    @Before
    fun setUp() {
        camera.configure()
        // the preview frames show a line of text
        val line = Rendered.bitmap(listOf("HELLO 2024"))
        val frame = File(app.cacheDir, "line.png").apply { outputStream().use { line.compress(Bitmap.CompressFormat.PNG, 100, it) } }
        GalleroCameraViewConfigurationProvider.setCameraViewType(CameraViewType.Mock(
            object : MockCameraResourceProvider {
                override fun getFrameImagePath() = frame.absolutePath
                // The captured image is given as a file URI, while the frame path stays a plain
                // path.
                override fun getCapturedImagePath() = "file://" + frame.absolutePath
            },
            tryHideFinderView = false,
            delayBetweenFramesMs = 20,
        ))
        // Robolectric treats permissions as denied until they are granted, so this grant lets the
        // screen use the camera.
        shadowOf(app).grantPermissions(Manifest.permission.CAMERA)
    }

    @After
    fun tearDown() = camera.reset()

    @Test
    fun readsTheLineOnCameraFramesAndReturnsIt() {
        val intent = contract.createIntent(app, TextPatternScannerScreenConfiguration().apply { successOverlay.timeout = 100 })
        // setup() takes the activity through create, start and resume before returning it.
        val screen = Robolectric.buildActivity(TextPatternScannerActivity::class.java, intent).setup().get()
        // Pumps the mock camera until the activity has called finish.
        camera.runUntil { screen.isFinishing }

        val result = contract.parseResult(shadowOf(screen).resultCode, shadowOf(screen).resultIntent)
        // The message is the result's text, so a failed run shows which error came back.
        assertTrue("$result", result is Result.Success)
        val scanned = (result as Result.Success).data
        assertEquals("HELLO 2024", scanned.rawText)
        assertEquals(listOf("HELLO", "2024"), scanned.wordBoxes.map { it.text })
    }
}

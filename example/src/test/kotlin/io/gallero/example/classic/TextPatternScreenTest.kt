/*
 * Checks that the text pattern screen, launched through its result contract with one step, reads
 * the step's pattern from the frames the camera fixture shows and returns only the matching text.
 * Before each test, setUp configures the fixture, puts a rendered two-line image on the camera and
 * grants the camera permission. tearDown resets the fixture afterwards. The test builds the
 * screen, drives the camera until the screen sets RESULT_OK, then decodes the result from the
 * shadow's result code and intent.
 */
package io.gallero.example.classic

import android.Manifest
import android.app.Activity
import android.app.Application
import androidx.test.core.app.ApplicationProvider
import io.gallero.example.camera.MockCameraFixture
import io.gallero.example.recognizers.Rendered
import io.gallero.sdk.ui.view.textpattern.TextPatternScannerActivity
import io.gallero.sdk.ui.view.textpattern.configuration.TextPatternScannerConfiguration
import io.gallero.sdk.ui.view.textpattern.entity.TextPatternScannerStep
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

/** The classic text pattern screen, started from its contract with one step, reads the step's pattern on the mock camera's frames. */
@RunWith(RobolectricTestRunner::class)
class TextPatternScreenTest {
    private val app = ApplicationProvider.getApplicationContext<Application>()
    private val camera = MockCameraFixture()

    @Before
    fun setUp() {
        camera.configure()
        // Only the second line fits the step's pattern "[A-Z]{2} [0-9]{5}": "METER" has five
        // letters and no digits, so a single result, "AB 20245", is expected.
        showOnMockCamera(Rendered.bitmap(listOf("METER", "AB 20245")))
        shadowOf(app).grantPermissions(Manifest.permission.CAMERA)
    }

    @After
    fun tearDown() = camera.reset()

    @Test
    fun stepsPatternIsReadOnTheFramesAndReturned() {
        val step = TextPatternScannerStep("meter", "Meter", "Scan the meter number", pattern = "[A-Z]{2} [0-9]{5}")
        val intent = TextPatternScannerActivity.ResultContract().createIntent(app, TextPatternScannerConfiguration(step))
        val screen = Robolectric.buildActivity(TextPatternScannerActivity::class.java, intent).setup().get()

        // The wait ends only on RESULT_OK, so the screen closing with any other code does not end
        // it.
        camera.runUntil { shadowOf(screen).resultCode == Activity.RESULT_OK }

        val result = TextPatternScannerActivity.extractResult(shadowOf(screen).resultCode, shadowOf(screen).resultIntent)
        // the step travels as JSON, which carries no tag
        assertEquals("AB 20245", result.result!!.single().text)
    }
}

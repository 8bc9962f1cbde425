package io.gallero.example.classic

import android.Manifest
import android.app.Activity
import android.app.Application
import androidx.lifecycle.ViewModelProvider
import androidx.test.core.app.ApplicationProvider
import io.gallero.example.camera.MockCameraFixture
import io.gallero.example.documentdata.Nv21Frame
import io.gallero.example.recognizers.Rendered
import io.gallero.sdk.camera.FrameHandlerResult
import io.gallero.sdk.ui.generictext.R
import io.gallero.sdk.ui.view.generictext.TextDataCameraView
import io.gallero.sdk.ui.view.generictext.TextDataScannerActivity
import io.gallero.sdk.ui.view.generictext.TextDataScannerCameraViewModel
import io.gallero.sdk.ui.view.generictext.configuration.TextDataScannerConfiguration
import io.gallero.sdk.ui.view.generictext.entity.TextDataScannerStep
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

/** The classic text data screen, started from its contract with one step (the example app has started the SDK). */
@RunWith(RobolectricTestRunner::class)
class TextDataScreenTest {
    private val app = ApplicationProvider.getApplicationContext<Application>()
    private val camera = MockCameraFixture()
    private val step = TextDataScannerStep("meter", "Meter", "Scan the meter number", pattern = "[A-Z]{2} [0-9]{5}")

    @Before
    fun setUp() {
        camera.configure()
        showOnMockCamera(Rendered.bitmap(listOf("AB 20245")))
        shadowOf(app).grantPermissions(Manifest.permission.CAMERA)
    }

    @After
    fun tearDown() = camera.reset()

    private fun intent() =
        TextDataScannerActivity.ResultContract().createIntent(app, TextDataScannerActivity.InputParams(TextDataScannerConfiguration(), step))

    /** The text line recognizer's frame handler checks the licence on each frame: the stand-in refuses, the screen closes with 501. */
    @Test
    fun screenClosesWithTheLicenceCodeOnTheCameraFrames() {
        val screen = Robolectric.buildActivity(TextDataScannerActivity::class.java, intent()).setup().get()

        camera.runUntil { shadowOf(screen).resultCode != 0 }

        assertTrue(TextDataScannerActivity.extractResult(shadowOf(screen).resultCode, shadowOf(screen).resultIntent).isLicenseInvalid)
    }

    /** Just behind the check: the screen's recognizer, set up for the step, reads the frames and the screen returns the step's text. */
    @Test
    fun stepsTextIsReadAndReturned() {
        // created only: the camera opens on start, so no refused frames come in
        val screen = Robolectric.buildActivity(TextDataScannerActivity::class.java, intent()).create().get()
        val scanner = ViewModelProvider(screen, screen.factory)[TextDataScannerCameraViewModel::class.java].scanner
        val view = screen.findViewById<TextDataCameraView>(R.id.genericTextCameraView)!!
        val frame = Nv21Frame(listOf("AB 20245"))
        camera.idle(10)

        // the same text on two frames validates it
        repeat(2) { view.handle(FrameHandlerResult.Success(scanner.scanNv21(frame.nv21, frame.width, frame.height, 0, null)!!)) }
        camera.idle(10)

        val result = TextDataScannerActivity.extractResult(shadowOf(screen).resultCode, shadowOf(screen).resultIntent)
        assertEquals(Activity.RESULT_OK, result.resultCode)
        assertEquals("AB 20245", result.result!!.single().text)
    }
}

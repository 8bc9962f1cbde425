package io.gallero.example.ui

import android.Manifest
import android.app.Activity
import android.app.Application
import androidx.test.core.app.ApplicationProvider
import io.gallero.example.camera.MockCameraFixture
import io.gallero.example.recognizers.Rendered
import io.gallero.sdk.camera.FrameHandlerResult
import io.gallero.sdk.ehicscanner.EuropeanHealthInsuranceCardRecognitionResult.Field.FieldType
import io.gallero.sdk.hicscanner.DefaultHealthInsuranceCardScanner
import io.gallero.sdk.ui.ehic.R
import io.gallero.sdk.ui.view.hic.HealthInsuranceCardCameraView
import io.gallero.sdk.ui.view.hic.HealthInsuranceCardScannerActivity
import io.gallero.sdk.ui.view.hic.configuration.HealthInsuranceCardScannerConfiguration
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

/** The classic health insurance card screen, started from its contract (the example app has started the SDK). */
@RunWith(RobolectricTestRunner::class)
class HealthInsuranceCardScreenTest {
    private val app = ApplicationProvider.getApplicationContext<Application>()
    private val camera = MockCameraFixture()

    @Before
    fun setUp() {
        camera.configure()
        shadowOf(app).grantPermissions(Manifest.permission.CAMERA)
    }

    @After
    fun tearDown() = camera.reset()

    private fun intent() = HealthInsuranceCardScannerActivity.ResultContract().createIntent(app, HealthInsuranceCardScannerConfiguration())

    /** The licence stand-in refuses: the screen's frame handler reports it on the mock frames and the screen closes with 501. */
    @Test
    fun screenClosesWithTheLicenceCodeOnTheCameraFrames() {
        val screen = Robolectric.buildActivity(HealthInsuranceCardScannerActivity::class.java, intent()).setup().get()

        camera.runUntil { shadowOf(screen).resultCode != 0 }

        val result = HealthInsuranceCardScannerActivity.extractResult(shadowOf(screen).resultCode, shadowOf(screen).resultIntent)
        assertTrue(result.isLicenseInvalid)
        assertTrue(screen.isFinishing)
    }

    /** Just behind the check: a card recognized by the frame handler reaches the screen, which returns it. */
    @Test
    fun recognizedCardComesBackAsTheScreensResult() {
        // created only: the camera opens on start, so no refused frames come in
        val screen = Robolectric.buildActivity(HealthInsuranceCardScannerActivity::class.java, intent()).create().get()
        val card = DefaultHealthInsuranceCardScanner().recognizeBitmap(Rendered.bitmap(listOf(
            "EUROPEAN HEALTH INSURANCE CARD DE",
            "3. MUSTERMANN",
            "4. ERIKA",
            "5. 12/08/1964",
            "6. 1234567890",
            "7. 109500969 - AOK",
            "8. 80276001234567890123",
            "9. 31/12/2030",
        )), 0)!!

        screen.findViewById<HealthInsuranceCardCameraView>(R.id.hicCameraView)!!.handle(FrameHandlerResult.Success(card))
        camera.runUntil { shadowOf(screen).resultCode == Activity.RESULT_OK }

        val result = HealthInsuranceCardScannerActivity.extractResult(shadowOf(screen).resultCode, shadowOf(screen).resultIntent)
        assertEquals("MUSTERMANN", result.result!!.fields.single { it.type == FieldType.SURNAME }.value)
    }
}

/*
 * Runs the medical certificate scanner activity under Robolectric. In the first test a certificate
 * is rendered to a JPEG in the cache directory and set as the frame source for the mock camera
 * view type. The activity is launched through its result contract and the main thread is pumped
 * until a result code is set. The test then checks the form type and the patient's last name in
 * the parsed result. The second test only inflates the screen and reads the layout ratio of its
 * inner finder view. setUp configures the shared mock camera fixture and grants camera permission
 * before each test; tearDown resets the fixture after each test.
 */
package io.gallero.example.classic

import android.Manifest
import android.app.Activity
import android.app.Application
import android.graphics.Bitmap
import android.view.View
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.test.core.app.ApplicationProvider
import io.gallero.example.camera.MockCameraFixture
import io.gallero.example.recognizers.Rendered
import io.gallero.sdk.camera.CameraViewType
import io.gallero.sdk.camera.GalleroCameraViewConfigurationProvider
import io.gallero.sdk.camera.MockCameraResourceProvider
import io.gallero.sdk.medicalcertificate.MedicalCertificateFormType
import io.gallero.sdk.medicalcertificate.MedicalCertificatePatientInfoFieldType
import io.gallero.sdk.ui.mc.R
import io.gallero.sdk.ui.view.mc.MedicalCertificateScannerActivity
import io.gallero.sdk.ui.view.mc.configuration.MedicalCertificateScannerConfiguration
import io.gallero.sdk.ui.view.mc.configuration.json.MedicalCertificateScannerJsonConfiguration
import java.io.File
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

/** The classic medical certificate screen, started from its contract (the example app has started the SDK). */
@RunWith(RobolectricTestRunner::class)
class MedicalCertificateScreenTest {
    private val app = ApplicationProvider.getApplicationContext<Application>()
    /**
     * One fixture per test instance: configure in setUp, runUntil to drive frames until a
     * condition holds, and reset in tearDown.
     */
    private val camera = MockCameraFixture()

    @Before
    fun setUp() {
        camera.configure()
        shadowOf(app).grantPermissions(Manifest.permission.CAMERA)
    }

    @After
    fun tearDown() = camera.reset()

    /** The mock camera shows a certificate: the screen's frame handler reads it and the screen returns it. */
    @Test
    fun certificateOnTheCameraFramesComesBackAsTheScreensResult() {
        // A fixed name in the app's cache directory, so each run overwrites the previous file.
        val frame = File(app.cacheDir, "certificate.jpg")
        val certificate = listOf(
            "Ausfertigung zur Vorlage beim Arbeitgeber",
            "Name: Mustermann",
            "Vorname: Erika",
            "X Erstbescheinigung",
            "arbeitsunfaehig seit 03.02.2025",
        )
        // Text size 40 renders larger glyphs than the default; JPEG quality 95 keeps compression
        // artefacts low on the small text.
        frame.outputStream().use { Rendered.bitmap(certificate, textSize = 40f).compress(Bitmap.CompressFormat.JPEG, 95, it) }
        GalleroCameraViewConfigurationProvider.setCameraViewType(
            CameraViewType.Mock(
                object : MockCameraResourceProvider {
                    override fun getFrameImagePath() = frame.absolutePath
                    override fun getCapturedImagePath() = "file://" + frame.absolutePath
                },
                tryHideFinderView = false,
                delayBetweenFramesMs = 20,
            )
        )
        // recognizePatientInfo is switched on because the LAST_NAME assertion below reads from
        // patientInfoBox.
        val configuration = MedicalCertificateScannerConfiguration(MedicalCertificateScannerJsonConfiguration(recognizePatientInfo = true))
        val intent = MedicalCertificateScannerActivity.ResultContract().createIntent(app, configuration)
        val screen = Robolectric.buildActivity(MedicalCertificateScannerActivity::class.java, intent).setup().get()

        // RESULT_CANCELED is 0 and RESULT_OK is -1, so the loop stops as soon as the screen sets
        // any result other than cancel.
        camera.runUntil { shadowOf(screen).resultCode != 0 }

        val result = MedicalCertificateScannerActivity.extractResult(shadowOf(screen).resultCode, shadowOf(screen).resultIntent)
        assertEquals(Activity.RESULT_OK, result.resultCode)
        assertEquals(MedicalCertificateFormType.FORM_1B, result.result!!.formType)
        // associate maps each field type to its value; if a type appears twice, the later value
        // wins.
        val patient = result.result!!.patientInfoBox.fields.associate { it.type to it.value }
        assertEquals("Mustermann", patient[MedicalCertificatePatientInfoFieldType.LAST_NAME])
    }

    /** In portrait the inner finder is 3 wide by 4 high, as the finder overlay's ratio (ConstraintLayout reads width:height). */
    @Test
    fun innerFinderTakesTheFinderOverlaysShape() {
        // An empty JSON configuration, so the finder uses the screen's own defaults.
        val configuration = MedicalCertificateScannerConfiguration(MedicalCertificateScannerJsonConfiguration())
        val intent = MedicalCertificateScannerActivity.ResultContract().createIntent(app, configuration)
        val screen = Robolectric.buildActivity(MedicalCertificateScannerActivity::class.java, intent).setup().get()

        val innerFinder = screen.findViewById<View>(R.id.innerFinder)!!
        // The ratio string is width:height, so an inner finder 300 px wide would be laid out 400
        // px high.
        assertEquals("3.0:4.0", (innerFinder.layoutParams as ConstraintLayout.LayoutParams).dimensionRatio)
    }
}

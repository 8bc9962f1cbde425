/*
 * Runs the pay form, MRZ and medical certificate frame handlers on one camera frame with no
 * licence, each over a stub scanner given the licence singleton. It checks that each reports
 * SdkLicenseError and doesn't take the frame. The medical certificate handler and its
 * auto-snapping controller are attached to a view opened from a mock camera fixture. The fixture
 * is reset in finally, so a failed assertion doesn't leave the camera configured for later tests.
 * Detaching the controller must also remove the handler from the view.
 */
package io.gallero.example.documentdata

import io.gallero.example.camera.MockCameraFixture
import io.gallero.example.recognizers.Rendered
import io.gallero.sdk.SdkLicenseError
import io.gallero.sdk.camera.CameraModule
import io.gallero.sdk.camera.FrameHandler
import io.gallero.sdk.camera.FrameHandlerResult
import io.gallero.sdk.core.payformscanner.DetectionResult
import io.gallero.mrzscanner.model.MRZGenericDocument
import io.gallero.sdk.mc.MedicalCertificateAutoSnappingController
import io.gallero.sdk.mc.MedicalCertificateFrameHandler
import io.gallero.sdk.mc.StubMedicalCertificateScanner
import io.gallero.sdk.medicalcertificate.MedicalCertificateScanningResult
import io.gallero.sdk.mrzscanner.MRZScannerFrameHandler
import io.gallero.sdk.mrzscanner.StubMRZScanner
import io.gallero.sdk.payformscanner.PayFormScannerFrameHandler
import io.gallero.sdk.payformscanner.StubPayFormScanner
import io.gallero.sdk.security.SapSingleton
import io.gallero.sdk.image.ImageRef
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

/** 098's pay form, 094's MRZ and 086's medical certificate frame handlers (with 086's auto-snapping controller) on camera frames, without a licence. */
@RunWith(RobolectricTestRunner::class)
class OlderNv21FrameHandlersTest {
    @Test
    fun withoutALicenceTheHandlersReportTheRefusalAndNothingIsSnapped() {
        // The stub scanners are built with getInstance, so the singleton has to be set up with the
        // null licence before them.
        SapSingleton.initializeSapManager(RuntimeEnvironment.getApplication(), null)
        val bitmap = Rendered.bitmap(listOf("IBAN DE89 3704 0044 0532 0130 00"))
        val frame = FrameHandler.Frame(ImageRef.fromBitmap(bitmap), bitmap.width, bitmap.height, 0, null, null, 0, 0, CameraModule.BACK, false)
        val handlerErrors = mutableListOf<Any?>()
        val certificateErrors = mutableListOf<Any?>()

        val payForm = PayFormScannerFrameHandler(StubPayFormScanner(SapSingleton.getInstance()))
        payForm.addResultHandler(object : PayFormScannerFrameHandler.ResultHandler {
            override fun handle(result: FrameHandlerResult<DetectionResult, SdkLicenseError>): Boolean {
                handlerErrors += (result as FrameHandlerResult.Failure).error
                return true
            }
        })
        val mrz = MRZScannerFrameHandler(StubMRZScanner(SapSingleton.getInstance()))
        mrz.addResultHandler(object : MRZScannerFrameHandler.ResultHandler {
            override fun handle(result: FrameHandlerResult<MRZGenericDocument, SdkLicenseError>): Boolean {
                handlerErrors += (result as FrameHandlerResult.Failure).error
                return true
            }
        })
        // configure comes before open, and the try ensures reset runs however the body ends.
        val camera = MockCameraFixture().apply { configure() }
        try {
            val view = camera.open()
            // attach registers the handler on the view, which is where getAttachedFrameHandler
            // looks for it at the end.
            val certificate = MedicalCertificateFrameHandler.attach(view, StubMedicalCertificateScanner(SapSingleton.getInstance()))
            val controller = MedicalCertificateAutoSnappingController.attach(view, certificate)
            certificate.addResultHandler(object : MedicalCertificateFrameHandler.ResultHandler {
                override fun handle(result: FrameHandlerResult<MedicalCertificateScanningResult, SdkLicenseError>): Boolean {
                    certificateErrors += (result as FrameHandlerResult.Failure).error
                    return true
                }
            })

            // the frame isn't taken from the following handlers, whatever the result handlers answer
            assertFalse(payForm.processFrame(frame))
            assertFalse(mrz.processFrame(frame))
            assertFalse(certificate.processFrame(frame))
            // Exactly two errors are expected, both SdkLicenseError; the !! fails the test on a
            // null error.
            assertEquals(listOf(SdkLicenseError::class.java, SdkLicenseError::class.java), handlerErrors.map { it!!.javaClass })
            // The certificate handler is checked more loosely, for at least one error and no error
            // of another type.
            assertTrue(certificateErrors.isNotEmpty() && certificateErrors.all { it is SdkLicenseError })
            // attached by the controller: its detach takes the frame handler off the camera
            controller.detach()
            // null means no MedicalCertificateFrameHandler is left attached to the view once the
            // controller has detached.
            assertEquals(null, view.getAttachedFrameHandler(MedicalCertificateFrameHandler::class.java))
        } finally {
            camera.reset()
        }
    }
}

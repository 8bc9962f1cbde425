/*
 * Runs each live frame handler on hand-made frames, or on the mock camera's frames, and checks
 * that results reach the registered result handlers. A handler is built around a scanner and given
 * result handlers. Each processFrame call runs the scanner and passes the Result and the frame to
 * those handlers, whose Boolean replies feed into processFrame's return value. isEnabled gates the
 * whole step. attach ties a handler to a camera view so the camera supplies the frames.
 */
package io.gallero.example.recognizers

import io.gallero.common.Result
import io.gallero.example.camera.MockCameraFixture
import io.gallero.sdk.camera.CameraModule
import io.gallero.sdk.camera.FrameHandler
import io.gallero.sdk.check.CheckScannerFactory
import io.gallero.sdk.check.CheckScannerFrameHandler
import io.gallero.sdk.check.CheckScanningResult
import io.gallero.sdk.creditcard.CreditCardScannerFactory
import io.gallero.sdk.creditcard.CreditCardScannerFrameHandler
import io.gallero.sdk.creditcard.CreditCardScanningResult
import io.gallero.sdk.creditcard.CreditCardScanningStatus
import io.gallero.sdk.image.ImageRef
import io.gallero.sdk.mc.McScannerFactory
import io.gallero.sdk.medicalcertificate.MedicalCertificateScannerFrameHandler
import io.gallero.sdk.mrz.MrzScannerFactory
import io.gallero.sdk.mrz.MrzScannerFrameHandler
import io.gallero.sdk.mrz.MrzScannerResult
import io.gallero.sdk.textpattern.TextPatternScannerFactory
import io.gallero.sdk.textpattern.TextPatternScannerFrameHandler
import io.gallero.sdk.vin.VinScannerFactory
import io.gallero.sdk.vin.VinScannerFrameHandler
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/** The live frame handlers run their scanner on each camera frame and hand the result on. */
@RunWith(RobolectricTestRunner::class)
class FrameHandlersTest {
    /**
     * Wraps an image in a Frame that uses the image's own width and height; the remaining
     * arguments are fixed, with CameraModule.BACK as the camera module.
     */
    private fun frameOf(image: ImageRef): FrameHandler.Frame {
        val info = image.info().getOrThrow()
        return FrameHandler.Frame(image, info.width, info.height, 0, null, null, 0, 0, CameraModule.BACK, false)
    }

    @Test
    fun mrzHandlerDeliversEachFramesResultToEveryHandler() {
        val handler = MrzScannerFrameHandler(MrzScannerFactory().create().getOrThrow())
        val results = mutableListOf<Result<MrzScannerResult>>()
        // The first result handler records each result and returns true; the second returns false.
        handler.addResultHandler { result, _ -> results += result; true }
        handler.addResultHandler { _, _ -> false }
        // A two-line MRZ whose first line starts with P<, as on passports, drawn large enough to
        // read.
        val frame = frameOf(Rendered.image(
            "P<UTOERIKSSON<<ANNA<MARIA<<<<<<<<<<<<<<<<<<<",
            "L898902C36UTO7408122F1204159ZE184226B<<<<<10",
            textSize = 40f,
        ))
        // the first handler takes the frame: true stops the camera's chain
        assertTrue(handler.processFrame(frame))
        // One frame gives exactly one result to the recording handler, and that result reports
        // success.
        assertTrue(results.single().getOrThrow().success)

        // While disabled, the handler skips the frame: processFrame returns false and no result
        // handler runs, so the count stays at 1.
        handler.isEnabled = false
        assertFalse(handler.processFrame(frame))
        assertEquals(1, results.size)
    }

    @Test
    fun textPatternMedicalCertificateAndCheckHandlersDeliverResults() {
        val text = TextPatternScannerFrameHandler(TextPatternScannerFactory().create().getOrThrow())
        var rawText: String? = null
        // The result handlers from here on return false, so each frame's result is only observed.
        text.addResultHandler { result, _ -> rawText = result.getOrThrow().rawText; false }
        text.processFrame(frameOf(Rendered.image("HELLO 2024")))
        assertEquals("HELLO 2024", rawText)

        val certificate = MedicalCertificateScannerFrameHandler(McScannerFactory().create().getOrThrow())
        var name: String? = null
        // The patient name is the value of the first field in the patient info box. firstOrNull
        // leaves name null when no field was found, and the assertion then fails.
        certificate.addResultHandler { result, _ -> name = result.getOrThrow().patientInfoBox.fields.firstOrNull()?.value; false }
        certificate.processFrame(frameOf(Rendered.image("Name: Mustermann")))
        assertEquals("Mustermann", name)

        val check = CheckScannerFrameHandler(CheckScannerFactory().create().getOrThrow())
        var checkResult: Result<CheckScanningResult>? = null
        // The check handler gets an explicit ResultHandler object; handle takes the result and the
        // frame and returns a Boolean, like the lambdas above.
        check.addResultHandler(object : CheckScannerFrameHandler.ResultHandler {
            override fun handle(result: Result<CheckScanningResult>, frame: FrameHandler.Frame): Boolean {
                checkResult = result
                return false
            }
        })
        check.processFrame(frameOf(Rendered.image("A021000021A 123456789C 1001")))
        // The check number is the last field of the scanned check, as 1001 is last on the MICR
        // line.
        assertEquals("1001", checkResult!!.getOrThrow().check!!.fields.last().value!!.text)

    }

    @Test
    fun anAttachedHandlerGetsTheCamerasFrames() {
        // the mock camera's frames are blank: the card and VIN scanners run on them and find nothing
        val camera = MockCameraFixture().apply { configure() }
        // camera.reset in finally runs even when an assertion fails, so the fixture is left clean
        // for the next test.
        try {
            val view = camera.open()
            // attach links the handler to the opened view so the camera feeds it frames; the VIN
            // handler below is attached to the same view.
            val card = CreditCardScannerFrameHandler.attach(view, CreditCardScannerFactory().create().getOrThrow())
            var cardResult: Result<CreditCardScanningResult>? = null
            card.addResultHandler(object : CreditCardScannerFrameHandler.ResultHandler {
                override fun handle(result: Result<CreditCardScanningResult>, frame: FrameHandler.Frame): Boolean {
                    cardResult = result
                    return false
                }
            })
            val vin = VinScannerFrameHandler.attach(view, VinScannerFactory().create().getOrThrow())
            var vinText: String? = null
            vin.addResultHandler { result, _ -> vinText = result.getOrThrow().textResult.rawText; false }
            // Runs the camera until both handlers have received at least one result. Both return
            // false, so neither keeps a frame from reaching the other.
            camera.runUntil { cardResult != null && vinText != null }
            assertEquals(CreditCardScanningStatus.ERROR_NOTHING_FOUND, cardResult!!.getOrThrow().scanningStatus)
            // On a blank frame the VIN scanner reports an empty raw text rather than a failure.
            assertEquals("", vinText)
        } finally {
            camera.reset()
        }
    }
}

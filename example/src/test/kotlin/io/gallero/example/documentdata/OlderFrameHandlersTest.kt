/*
 * Runs four older live frame handlers on one camera frame with no licence, then checks that a
 * result handler can remove itself during dispatch. Each handler wraps a scanner and passes every
 * result handler a FrameHandlerResult. Without a licence each result must be a Failure carrying
 * SdkLicenseError, and processFrame must return false. The file suppression lets the test
 * construct the internal text recognizer.
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")

package io.gallero.example.documentdata

import io.gallero.example.recognizers.Rendered
import io.gallero.sdk.SdkLicenseError
import io.gallero.sdk.camera.CameraModule
import io.gallero.sdk.camera.FrameHandler
import io.gallero.sdk.camera.FrameHandlerResult
import io.gallero.sdk.ehicscanner.EuropeanHealthInsuranceCardRecognitionResult
import io.gallero.sdk.generictext.DefaultGenericTextRecognizer
import io.gallero.sdk.generictext.GenericTextRecognitionResult
import io.gallero.sdk.generictext.GenericTextRecognizerFrameHandler
import io.gallero.sdk.hicscanner.DefaultHealthInsuranceCardScanner
import io.gallero.sdk.exceptions.idcard.IdCardScannerConfigurationException
import io.gallero.sdk.hicscanner.HealthInsuranceCardScannerFrameHandler
import io.gallero.sdk.idcardscanner.DefaultIdCardScanner
import io.gallero.sdk.idcardscanner.IdCardScannerFrameHandler
import io.gallero.sdk.image.ImageRef
import io.gallero.sdk.licenseplate.DefaultLicensePlateScanner
import io.gallero.sdk.licenseplate.LicensePlateScanResult
import io.gallero.sdk.licenseplate.LicensePlateScannerFrameHandler
import io.gallero.sdk.security.SapSingleton
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertThrows
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

/** The classic screens' live handlers (HIC 147, licence plate 149, text 143, ID card 131) on camera frames, without a licence. */
@RunWith(RobolectricTestRunner::class)
class OlderFrameHandlersTest {
    @Test
    fun withoutALicenceTheHandlersReportTheRefusalAndReadNothing() {
        // The null licence must be set before the handlers process frames, since every refusal
        // asserted below comes from it.
        SapSingleton.initializeSapManager(RuntimeEnvironment.getApplication(), null)
        val bitmap = Rendered.bitmap(listOf("B MW 1234"))
        // The frame's size is the bitmap's own, and the remaining arguments are fixed values
        // passed as they stand.
        val frame = FrameHandler.Frame(ImageRef.fromBitmap(bitmap), bitmap.width, bitmap.height, 0, null, null, 0, 0, CameraModule.BACK, false)
        // One list gathers the errors of all four handlers; the final count expects four licence
        // errors in total.
        val errors = mutableListOf<Any?>()

        val hic = HealthInsuranceCardScannerFrameHandler(DefaultHealthInsuranceCardScanner())
        hic.addResultHandler(object : HealthInsuranceCardScannerFrameHandler.ResultHandler {
            override fun handle(result: FrameHandlerResult<EuropeanHealthInsuranceCardRecognitionResult, SdkLicenseError>): Boolean {
                // The cast throws if a Success arrives, so a handler that reads the frame fails
                // the test instead of being skipped.
                errors += (result as FrameHandlerResult.Failure).error
                return true
            }
        })
        val plate = LicensePlateScannerFrameHandler(DefaultLicensePlateScanner(blobManager()))
        plate.addResultHandler(object : LicensePlateScannerFrameHandler.ResultHandler {
            override fun handle(result: FrameHandlerResult<LicensePlateScanResult, SdkLicenseError>): Boolean {
                errors += (result as FrameHandlerResult.Failure).error
                return true
            }
        })
        val text = GenericTextRecognizerFrameHandler(DefaultGenericTextRecognizer(blobManager()))
        text.addResultHandler(object : GenericTextRecognizerFrameHandler.ResultHandler {
            override fun handle(result: FrameHandlerResult<GenericTextRecognitionResult, SdkLicenseError>): Boolean {
                errors += (result as FrameHandlerResult.Failure).error
                return true
            }
        })

        // the ID card handler wants a sharpness threshold first
        val idScanner = DefaultIdCardScanner(blobManager())
        // Construction checks the scanner's configuration, so the sharpness score must be set
        // before the handler is built; this first attempt shows that the order matters.
        assertThrows(IdCardScannerConfigurationException::class.java) { IdCardScannerFrameHandler(idScanner) }
        idScanner.acceptedSharpnessScore = 80f
        val idCard = IdCardScannerFrameHandler(idScanner)
        // A lambda serves as the result handler here, in place of the object expressions used for
        // the other three.
        idCard.addResultHandler { result -> errors += (result as FrameHandlerResult.Failure).error; true }

        // the frame isn't taken from the following handlers, whatever the result handlers answer
        assertFalse(hic.processFrame(frame))
        assertFalse(plate.processFrame(frame))
        assertFalse(text.processFrame(frame))
        assertFalse(idCard.processFrame(frame))
        // filterIsInstance counts only SdkLicenseError values, so a null or another error type
        // leaves the count below four.
        assertEquals(4, errors.filterIsInstance<SdkLicenseError>().size)
    }

    @Test
    fun aResultHandlerCanRemoveItselfWhileTheOthersStillGetTheResult() {
        SapSingleton.initializeSapManager(RuntimeEnvironment.getApplication(), null)
        val bitmap = Rendered.bitmap(listOf("B MW 1234"))
        val frame = FrameHandler.Frame(ImageRef.fromBitmap(bitmap), bitmap.width, bitmap.height, 0, null, null, 0, 0, CameraModule.BACK, false)
        val hic = HealthInsuranceCardScannerFrameHandler(DefaultHealthInsuranceCardScanner())
        val calls = mutableListOf<String>()
        // This handler removes itself from inside handle, while the handler list is being walked
        // for the same result.
        hic.addResultHandler(object : HealthInsuranceCardScannerFrameHandler.ResultHandler {
            override fun handle(result: FrameHandlerResult<EuropeanHealthInsuranceCardRecognitionResult, SdkLicenseError>): Boolean {
                calls += "once"
                hic.removeResultHandler(this)
                return false
            }
        })
        hic.addResultHandler(object : HealthInsuranceCardScannerFrameHandler.ResultHandler {
            override fun handle(result: FrameHandlerResult<EuropeanHealthInsuranceCardRecognitionResult, SdkLicenseError>): Boolean {
                calls += "always"
                return false
            }
        })

        hic.processFrame(frame)
        hic.processFrame(frame)
        // Handlers run in the order they were added: on the first frame the self-removing one
        // runs, then the other; on the second frame only the other remains.
        assertEquals(listOf("once", "always", "always"), calls)
    }
}

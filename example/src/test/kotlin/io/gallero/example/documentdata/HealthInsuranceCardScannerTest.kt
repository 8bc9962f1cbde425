package io.gallero.example.documentdata

import io.gallero.example.recognizers.Rendered
import io.gallero.sdk.SdkLicenseError
import io.gallero.sdk.camera.CameraModule
import io.gallero.sdk.camera.FrameHandler
import io.gallero.sdk.camera.FrameHandlerResult
import io.gallero.sdk.documentdata.EuropeanHealthInsuranceCardIssuingCountry
import io.gallero.sdk.ehicscanner.EuropeanHealthInsuranceCardRecognitionResult
import io.gallero.sdk.ehicscanner.EuropeanHealthInsuranceCardRecognitionResult.Field.FieldType
import io.gallero.sdk.ehicscanner.EuropeanHealthInsuranceCardRecognitionResult.RecognitionStatus
import io.gallero.sdk.ehicscanner.EuropeanHealthInsuranceCardRecognizerConfiguration
import io.gallero.sdk.hicscanner.DefaultHealthInsuranceCardScanner
import io.gallero.sdk.hicscanner.HealthInsuranceCardScannerFrameHandler
import io.gallero.sdk.image.ImageRef
import io.gallero.sdk.security.SapSingleton
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

@RunWith(RobolectricTestRunner::class)
class HealthInsuranceCardScannerTest {
    private val card = Rendered.bitmap(listOf(
        "EUROPEAN HEALTH INSURANCE CARD DE",
        "3. MUSTERMANN",
        "4. ERIKA",
        "5. 12/08/1964",
        "6. 1234567890",
        "7. 109500969 - AOK",
        "8. 80276001234567890123",
        "9. 31/12/2030",
    ))

    @Test
    fun cardFieldsAreReadAndCheckedAgainstTheParameters() {
        // the screen and the bridge get this scanner once the licence allows it; the test stands in its place
        val scanner = DefaultHealthInsuranceCardScanner()
        val result = scanner.recognizeBitmap(card, 0)!!
        assertEquals(RecognitionStatus.SUCCESS, result.status)
        val fields = result.fields.associate { it.type to it.value }
        assertEquals("MUSTERMANN", fields[FieldType.SURNAME])
        assertEquals("12/08/1964", fields[FieldType.DATE_OF_BIRTH])
        assertEquals("109500969", fields[FieldType.INSTITUTION_NUMBER])
        assertEquals("AOK", fields[FieldType.INSTITUTION_NAME])
        assertEquals("DE", fields[FieldType.COUNTRY])

        // a card from a country the screen doesn't accept, or born before the allowed years, doesn't pass
        scanner.setLiveDetectionParameters(EuropeanHealthInsuranceCardRecognizerConfiguration(
            allowedCountries = listOf(EuropeanHealthInsuranceCardIssuingCountry.AUSTRIA), minBirthYear = 1970,
        ))
        val refused = scanner.recognizeBitmap(card, 0)!!
        assertEquals(RecognitionStatus.INCOMPLETE_VALIDATION, refused.status)
        assertEquals(setOf(FieldType.COUNTRY, FieldType.DATE_OF_BIRTH), refused.fields.filter {
            it.validationStatus == EuropeanHealthInsuranceCardRecognitionResult.Field.ValidationStatus.FAILURE
        }.map { it.type }.toSet())

        assertEquals(RecognitionStatus.FAILED_DETECTION, scanner.recognizeBitmap(Rendered.bitmap(listOf(" ")), 0)!!.status)
    }

    @Test
    fun theLiveHandlerReportsTheMissingLicence() {
        SapSingleton.initializeSapManager(RuntimeEnvironment.getApplication(), null)
        val handler = HealthInsuranceCardScannerFrameHandler(DefaultHealthInsuranceCardScanner())
        val results = mutableListOf<FrameHandlerResult<EuropeanHealthInsuranceCardRecognitionResult, SdkLicenseError>>()
        handler.addResultHandler(object : HealthInsuranceCardScannerFrameHandler.ResultHandler {
            override fun handle(result: FrameHandlerResult<EuropeanHealthInsuranceCardRecognitionResult, SdkLicenseError>): Boolean {
                results += result
                return true
            }
        })
        val image = ImageRef.fromBitmap(card)
        val frame = FrameHandler.Frame(image, card.width, card.height, 0, null, null, 0, 0, CameraModule.BACK, false)
        // no licence: the card isn't read, the handlers hear why
        assertFalse(handler.processFrame(frame))
        assertTrue(results.single() is FrameHandlerResult.Failure)
    }
}

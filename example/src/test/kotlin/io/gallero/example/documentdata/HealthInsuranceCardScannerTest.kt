/*
 * Checks the health insurance card scanner on a rendered card: reading its fields, validating them
 * against live detection parameters, and failing on an image with no text. One scanner instance
 * serves every call, so the parameters set midway apply to all later scans.
 */
package io.gallero.example.documentdata

import io.gallero.example.recognizers.Rendered
import io.gallero.sdk.documentdata.EuropeanHealthInsuranceCardIssuingCountry
import io.gallero.sdk.ehicscanner.EuropeanHealthInsuranceCardRecognitionResult
import io.gallero.sdk.ehicscanner.EuropeanHealthInsuranceCardRecognitionResult.Field.FieldType
import io.gallero.sdk.ehicscanner.EuropeanHealthInsuranceCardRecognitionResult.RecognitionStatus
import io.gallero.sdk.ehicscanner.EuropeanHealthInsuranceCardRecognizerConfiguration
import io.gallero.sdk.hicscanner.DefaultHealthInsuranceCardScanner
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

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
        // associate keeps the last value if a field type repeats, so each lookup gives a single
        // string.
        val fields = result.fields.associate { it.type to it.value }
        assertEquals("MUSTERMANN", fields[FieldType.SURNAME])
        assertEquals("12/08/1964", fields[FieldType.DATE_OF_BIRTH])
        // The line holding a number, a dash and a name is expected to come back as two fields,
        // institution number and institution name.
        assertEquals("109500969", fields[FieldType.INSTITUTION_NUMBER])
        assertEquals("AOK", fields[FieldType.INSTITUTION_NAME])
        assertEquals("DE", fields[FieldType.COUNTRY])

        // a card from a country the screen doesn't accept, or born before the allowed years, doesn't pass
        scanner.setLiveDetectionParameters(EuropeanHealthInsuranceCardRecognizerConfiguration(
            allowedCountries = listOf(EuropeanHealthInsuranceCardIssuingCountry.AUSTRIA), minBirthYear = 1970,
        ))
        val refused = scanner.recognizeBitmap(card, 0)!!
        // With INCOMPLETE_VALIDATION the fields still come back, each with its own validation
        // status, and exactly these two are FAILURE.
        assertEquals(RecognitionStatus.INCOMPLETE_VALIDATION, refused.status)
        assertEquals(setOf(FieldType.COUNTRY, FieldType.DATE_OF_BIRTH), refused.fields.filter {
            it.validationStatus == EuropeanHealthInsuranceCardRecognitionResult.Field.ValidationStatus.FAILURE
        }.map { it.type }.toSet())

        // A single space draws nothing readable, so detection fails rather than validation.
        assertEquals(RecognitionStatus.FAILED_DETECTION, scanner.recognizeBitmap(Rendered.bitmap(listOf(" ")), 0)!!.status)
    }
}

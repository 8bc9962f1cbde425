/*
 * Checks the classic ID card scanner on rendered text: an ID card front read from labelled lines,
 * a passport page read from its MRZ with check digits, and the filter on accepted document types.
 * The scanner is shared by all three scans, so the accepted types set last affect only the final
 * scan.
 */
package io.gallero.example.documentdata

import io.gallero.example.recognizers.Rendered
import io.gallero.mrzscanner.model.MRZFieldName
import io.gallero.sdk.idcardscanner.DefaultIdCardScanner
import io.gallero.sdk.idcardscanner.IdScanResult
import io.gallero.sdk.idcardscanner.IdScanResult.DocumentType
import io.gallero.sdk.idcardscanner.IdScanResult.RecognitionStatus
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class IdCardScannerTest {
    @Test
    fun cardFrontAndPassportAreReadAndTheAcceptedTypesDecide() {
        // the classic ID card screen (131) gets this scanner from the DI module once the licence allows it
        val scanner = DefaultIdCardScanner(blobManager())
        val front = scanner.scanBitmap(Rendered.bitmap(listOf(
            "Surname: MUSTERMANN", "Given names: ERIKA", "Date of birth: 12.08.1983", "Nationality: DEUTSCH",
        )))!!
        assertEquals(RecognitionStatus.Success, front.status)
        assertEquals(DocumentType.DeIdFront, front.documentType)
        val fields = front.fields.associate { it.type to it.text }
        assertEquals("MUSTERMANN", fields[IdScanResult.Field.Type.Surname])
        assertEquals("12.08.1983", fields[IdScanResult.Field.Type.BirthDate])

        val passport = Rendered.bitmap(listOf(
            "P<UTOERIKSSON<<ANNA<MARIA<<<<<<<<<<<<<<<<<<<",
            "L898902C36UTO7408122F1204159ZE184226B<<<<<10",
        ), textSize = 40f)
        val page = scanner.scanBitmap(passport)!!
        assertEquals(DocumentType.DePassport, page.documentType)
        // single fails unless exactly one MRZ field is the last name.
        assertEquals("ERIKSSON", page.mrzFields.single { it.name == MRZFieldName.LastName }.value)
        // isNotEmpty is needed because all on an empty list is true, which would let a page with
        // no check digits pass.
        assertTrue(page.mrzCheckDigits.isNotEmpty() && page.mrzCheckDigits.all { it.successfullyValidated })

        // a card of a type the screen doesn't accept counts as nothing found
        scanner.acceptedDocumentTypes = listOf(DocumentType.DePassport)
        assertEquals(RecognitionStatus.ErrorNothingFound, scanner.scanBitmap(Rendered.bitmap(listOf(
            "Surname: MUSTERMANN", "Given names: ERIKA",
        )))!!.status)
    }
}

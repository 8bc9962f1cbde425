package io.gallero.example.recognizers

import io.gallero.sdk.genericdocument.FieldValidationStatus
import io.gallero.sdk.genericdocument.GenericDocument
import io.gallero.sdk.genericdocument.fieldByTypeName
import io.gallero.sdk.mrz.GalleroSdkMrzParser
import io.gallero.sdk.mrz.MrzIncompleteResultHandling
import io.gallero.sdk.mrz.MrzParserConfiguration
import io.gallero.sdk.mrz.MrzScannerFactory
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class MrzScannerTest {
    private val passport = listOf(
        "P<UTOERIKSSON<<ANNA<MARIA<<<<<<<<<<<<<<<<<<<",
        "L898902C36UTO7408122F1204159ZE184226B<<<<<10",
    )
    private val idCard = listOf(
        "I<UTOD231458907<<<<<<<<<<<<<<<",
        "7408122F1204159UTO<<<<<<<<<<<6",
        "ERIKSSON<<ANNA<MARIA<<<<<<<<<<",
    )

    private fun GenericDocument.text(name: String) = fieldByTypeName(name)!!.value!!.text
    private fun GenericDocument.status(name: String) = fieldByTypeName(name)!!.validationStatus

    @Test
    fun scannerReadsTheMrzOfARenderedPassport() {
        val scanner = MrzScannerFactory().create().getOrThrow()
        val result = scanner.run(Rendered.image(*passport.toTypedArray(), textSize = 40f)).getOrThrow()
        assertTrue(result.success)
        val mrz = result.document!!
        assertEquals("MRZ", mrz.type.name)
        assertEquals("L898902C3", mrz.text("DocumentNumber"))
        assertEquals("ERIKSSON", mrz.text("Surname"))
        assertEquals("ANNA MARIA", mrz.text("GivenNames"))
        assertEquals("740812", mrz.text("BirthDate"))
        assertEquals("PASSPORT", mrz.text("DocumentType"))

        val nothing = scanner.run(Rendered.blank()).getOrThrow()
        assertFalse(nothing.success)
        assertNull(nothing.document)
    }

    @Test
    fun parserReadsTd1TextAndMarksAWrongCheckDigit() {
        val parser = GalleroSdkMrzParser.create().getOrThrow()
        val card = parser.parse(idCard.joinToString("\n")).getOrThrow().document!!
        assertEquals("D23145890", card.text("DocumentNumber"))
        assertEquals("ID_CARD", card.text("DocumentType"))
        assertEquals(FieldValidationStatus.VALID, card.status("CheckDigitGeneral"))

        // birth date 740812 with check digit 3 instead of 2: accepted by default, marked invalid
        val wrong = passport[1].replaceRange(19, 20, "3")
        val accepted = parser.parse(passport[0] + "\n" + wrong).getOrThrow()
        assertEquals(FieldValidationStatus.INVALID, accepted.document!!.status("CheckDigitBirthDate"))

        parser.setConfiguration(MrzParserConfiguration(MrzIncompleteResultHandling.REJECT)).getOrThrow()
        val rejected = parser.parse(passport[0] + "\n" + wrong).getOrThrow()
        assertFalse(rejected.success)
        assertNull(rejected.document)
    }
}

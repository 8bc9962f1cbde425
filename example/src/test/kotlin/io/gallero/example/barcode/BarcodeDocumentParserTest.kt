/*
 * Runs the document parser from BarcodeDocumentParserFactory over hand-written texts in many
 * barcode document formats and checks the GenericDocument tree it returns: top-level fields, child
 * documents looked up by type, and children nested two deep. The parse helper requires a document,
 * and value returns a field's text by type name or null, so each assertion is one lookup. The
 * second test narrows the accepted formats, replaces them with setConfiguration, and checks two
 * kinds of check-digit failure. A bad GS1 check digit is kept as a child validation document,
 * while a bad HIBC check character gives no document.
 */
package io.gallero.example.barcode

import io.gallero.sdk.barcode.BarcodeDocumentFormat
import io.gallero.sdk.barcode.BarcodeDocumentFormats
import io.gallero.sdk.barcode.BarcodeDocumentParserFactory
import io.gallero.sdk.genericdocument.GenericDocument
import io.gallero.sdk.genericdocument.childByDocumentType
import io.gallero.sdk.genericdocument.childrenByDocumentType
import io.gallero.sdk.genericdocument.fieldByTypeName
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class BarcodeDocumentParserTest {
    /**
     * JUnit builds a new test instance per test, so each test gets its own parser accepting every
     * format; getOrThrow fails the test at construction if the factory cannot build it.
     */
    private val parser = BarcodeDocumentParserFactory().create(BarcodeDocumentFormats.all).getOrThrow()

    /**
     * The !! makes a text that yields no document fail here, at the parse, rather than at a later
     * field lookup.
     */
    private fun parse(text: String): GenericDocument = parser.parse(text).getOrThrow().parsedDocument!!
    /**
     * Gives null when the field is absent or has no text, which is what the assertNull checks on
     * fields rely on.
     */
    private fun GenericDocument.value(name: String) = fieldByTypeName(name)?.value?.text

    @Test
    fun parsesEachDocumentFormatFromItsText() {
        // The subfile body: type "DL", then data elements each ended by a line feed, with a
        // carriage return after the last. Its length (14 + 10 + 8 + 12 + 6 = 50) goes into the
        // header.
        val dl = "DLDAQD1234562\nDCSPUBLIC\nDACJOHN\nDBB01311970\nDAJCA\r"
        // The header is "@", line feed, record separator and carriage return, then "ANSI ", the
        // six-digit issuer number and three two-digit fields. That is 21 characters, and with the
        // 10-character subfile designator the body starts at offset 31, hence "0031". The length
        // is padded to four digits, "0050".
        val aamva = parse("@\n\u001e\rANSI 636014080101DL0031" + dl.length.toString().padStart(4, '0') + dl)
        assertEquals("AAMVA", aamva.type.name)
        // The issuer number is read from the header onto the top document, while the licence
        // fields sit on its DriverLicense child.
        assertEquals("636014", aamva.value("IssuerIdentificationNumber"))
        val license = aamva.childByDocumentType("DriverLicense")!!
        assertEquals("PUBLIC", license.value("CustomerFamilyName"))
        assertEquals("01311970", license.value("DateOfBirth"))
        assertEquals("D1234562", license.value("CustomerIdNumber"))

        // The lines are the service tag, version, character set, transfer type, BIC, name, IBAN
        // and amount, then two empty lines, then the remittance text. The amount is kept with its
        // currency prefix.
        val sepa = parse("BCD\n002\n1\nSCT\nBFSWDE33BER\nWikimedia Foerdergesellschaft\nDE33100205000001194700\nEUR123.45\n\n\nSpende")
        assertEquals("SEPA", sepa.type.name)
        assertEquals("DE33100205000001194700", sepa.value("ReceiverIBAN"))
        assertEquals("EUR123.45", sepa.value("Amount"))
        assertEquals("Spende", sepa.value("Remittance"))

        // The seven empty strings after the first "CH" are the whole ultimate-payee block. Because
        // it is left empty, FinalPayeeName comes back null rather than as an empty string.
        val swiss = parse(listOf("SPC", "0200", "1", "CH4431999123000889012", "S", "Robert Schneider AG", "Rue du Lac",
            "1268", "2501", "Biel", "CH", "", "", "", "", "", "", "", "1949.75", "CHF", "S", "Pia-Maria Rutschmann",
            "Grosse Marktgasse", "28", "9400", "Rorschach", "CH", "QRR", "210000000003139471430009017", "Order of 15 June", "EPD")
            .joinToString("\n"))
        assertEquals("SwissQR", swiss.type.name)
        assertEquals("Robert Schneider AG", swiss.value("PayeeName"))
        assertEquals("Rorschach", swiss.value("DebtorPlace"))
        assertEquals("1949.75", swiss.value("Amount"))
        assertNull(swiss.value("FinalPayeeName"))

        // Each vCard property becomes a child document of its own type, and a TEL parameter list
        // is kept as one TypeModifier value.
        val vCard = parse("BEGIN:VCARD\nVERSION:3.0\nN:Doe;John;;;\nFN:John Doe\nTEL;TYPE=work,voice:+49 30 1234\nEND:VCARD")
        assertEquals("VCard", vCard.type.name)
        assertEquals("3.0", vCard.childByDocumentType("Version")!!.value("Value"))
        assertEquals("work,voice", vCard.childByDocumentType("TelephoneNumber")!!.value("TypeModifier"))
        assertEquals("John Doe", vCard.childByDocumentType("FormattedName")!!.value("Value"))

        // Each parenthesised application identifier becomes an Element child, in text order, so
        // children[1] is the (10) element.
        val gs1 = parse("(01)09521234543213(10)ABC123(17)250101")
        assertEquals(listOf("01", "10", "17"), gs1.childrenByDocumentType("Element").map { it.value("ApplicationIdentifier") })
        assertEquals("ABC123", gs1.children[1].value("RawValue"))

        // Fixed-width layout: the name field is space-padded, and the flight data goes to a Leg
        // child rather than the top document.
        val pass = parse("M1DESMARAIS/LUC       EABC123 YULFRAAC 0834 326J001A0025 100")
        assertEquals("DESMARAIS/LUC", pass.value("PassengerName"))
        val leg = pass.childByDocumentType("Leg")!!
        assertEquals("YUL", leg.value("DepartureAirportCode"))
        assertEquals("001A", leg.value("SeatNumber"))

        // The code is read as: flag "+", labeler code, product number plus a one-digit unit of
        // measure, "/" before the secondary data, "$$3" marking an expiry date from which the
        // month is taken, and the lot. The final "G" is the check character that the second test
        // changes.
        val hibc = parse("+A123BJC5D6E71/\$\$3251231LOT42G")
        assertEquals("A123", hibc.value("LabelerIdentificationCode"))
        assertEquals("BJC5D6E7", hibc.value("LabelersProductOrCatalogNumber"))
        assertEquals("12", hibc.value("ExpiryDateMonth"))
        assertEquals("LOT42", hibc.value("LotNumber"))

        // The medication plan is XML. The patient (P) and doctor (A) elements become child
        // documents, and M inside S becomes a Medicine child of a Subheading child.
        val plan = parse("<MP v=\"026\" U=\"02BD2867FB024401A590D59D94E1FFAE\" l=\"de-DE\"><P g=\"Jürgen\" f=\"Wernersen\" " +
            "b=\"19400324\"/><A n=\"Praxis Dr. Müller\" lanr=\"123456789\" z=\"10555\" c=\"Berlin\"/><S><M p=\"230272\" m=\"1\"/></S></MP>")
        assertEquals("Wernersen", plan.childByDocumentType("Patient")!!.value("LastName"))
        assertEquals("123456789", plan.childByDocumentType("Doctor")!!.value("DoctorNumber"))
        assertEquals("230272", plan.childByDocumentType("Subheading")!!.childByDocumentType("Medicine")!!.value("PharmaceuticalNumber"))

        // The text is three card tracks. The spaces repeated 14 and 16 times hold later fields at
        // their fixed positions, so changing those counts would shift every field after them.
        val bc = parse("%BCVICTORIA^SPECIMEN,\$TEST CARD^910 GOVERNMENT ST\$VICTORIA BC  V8W 3Y8^?;6360289999999=270919700101?" +
            "_%0AV8W3Y8     5 " + " ".repeat(14) + "M185095BRNBLU9876543210" + " ".repeat(16) + "ABCDEF12345?")
        assertEquals("SPECIMEN", bc.value("LastName"))
        assertEquals("TEST CARD", bc.value("GivenNames"))
        assertEquals("9999999", bc.value("CardNumber"))
        assertEquals("19700101", bc.value("BirthDate"))
        assertEquals("V8W3Y8", bc.value("PostalCode"))
        assertEquals("BLU", bc.value("EyeColor"))
        assertEquals("9876543210", bc.value("PersonalHealthNumber"))

        // a text of no known format gives no document
        val wrong = parser.parse("just some text").getOrThrow()
        // A text in no known format still comes back as a successful Result, so getOrThrow does
        // not throw; the failure shows only in success and a null document.
        assertFalse(wrong.success)
        assertNull(wrong.parsedDocument)
    }

    @Test
    fun readsOnlyTheAcceptedFormatsAndFlagsAWrongCheckDigit() {
        // This parser accepts SEPA alone, so a well-formed vCard yields a null document rather
        // than an error.
        val sepaOnly = BarcodeDocumentParserFactory().create(listOf(BarcodeDocumentFormat.SEPA)).getOrThrow()
        assertNull(sepaOnly.parse("BEGIN:VCARD\nVERSION:3.0\nFN:John Doe\nEND:VCARD").getOrThrow().parsedDocument)
        // setConfiguration replaces the accepted list rather than adding to it: afterwards only
        // VCARD is reported, and vCard text parses.
        sepaOnly.setConfiguration(listOf(BarcodeDocumentFormat.VCARD)).getOrThrow()
        assertEquals(listOf(BarcodeDocumentFormat.VCARD), sepaOnly.copyCurrentAcceptedFormats())
        assertEquals("VCard", sepaOnly.parse("BEGIN:VCARD\nVERSION:3.0\nFN:John Doe\nEND:VCARD").getOrThrow().parsedDocument!!.type.name)

        // a GTIN whose check digit is wrong is still read, with a validation error on the element
        val element = parse("(01)09521234543214").children.single()
        assertEquals("Wrong check digit", element.childByDocumentType("ValidationError")!!.value("Reason"))
        // single() also asserts that exactly one element was read.
        assertNull(parse("(01)09521234543213").children.single().childByDocumentType("ValidationError"))
        // a HIBC code with a wrong check character is no document
        assertNull(parser.parse("+A123BJC5D6E71/\$\$3251231LOT42H").getOrThrow().parsedDocument)
    }
}

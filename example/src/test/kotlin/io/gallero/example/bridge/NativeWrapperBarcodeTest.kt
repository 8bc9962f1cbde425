/*
 * Calls SBNWBarcodeOperations directly, after the wrapper has been initialised, and checks how
 * detected barcodes and the documents parsed from them are laid out in the returned maps. Each
 * test draws codes with barcodeImage into PNG files in the cache directory and passes their file
 * URIs. It then walks the nested result lists with maps(). detectBarcodesOnImages answers with a
 * results list holding one entry per image URI, each with that image's barcodeResults, while
 * detectBarcodesOnImage answers with a barcodes list.
 */
package io.gallero.example.bridge

import android.graphics.Bitmap
import io.gallero.example.barcode.barcodeImage
import io.gallero.sdk.sdk_native_wrapper.SBNWOperations
import io.gallero.sdk.sdk_native_wrapper.wrapper.operations.SBNWBarcodeOperations
import java.io.File
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import com.google.zxing.BarcodeFormat as Z

/** The native wrapper's barcode operations, run from just behind SBNWOperations' licence check. */
@RunWith(RobolectricTestRunner::class)
class NativeWrapperBarcodeTest {
    private val app = RuntimeEnvironment.getApplication()

    @Before
    fun initializeTheWrapper() {
        SBNWOperations.initializeSdk(app, mapOf(), NativeDelegate())
    }

    private fun file(name: String, bitmap: Bitmap): String {
        val file = File(app.cacheDir, name).apply { outputStream().use { bitmap.compress(Bitmap.CompressFormat.PNG, 100, it) } }
        return "file://" + file.absolutePath
    }

    /**
     * The cast checks only that the value is a List. A wrong element type shows up as a
     * ClassCastException later, when an element is read as a map.
     */
    @Suppress("UNCHECKED_CAST")
    private fun Any?.maps() = this as List<Map<String, Any?>>

    @Test
    fun detectsTheBarcodesOfEachImageWithTheDocumentsTheyHold() {
        // The QR payload is a SEPA transfer, which the wrapper is expected to parse into typed
        // fields; the second image holds an EAN-13.
        val sepa = file("sepa.png", barcodeImage(300, 300, Triple(Z.QR_CODE,
            "BCD\n002\n1\nSCT\nBFSWDE33BER\nWikimedia Foerdergesellschaft\nDE33100205000001194700\nEUR123.45\n\n\nSpende", 50 to 50)))
        val ean = file("ean.png", barcodeImage(400, 200, Triple(Z.EAN_13, "9521234543213", 20 to 40)))

        val results = SBNWBarcodeOperations.detectBarcodesOnImages(mapOf("imageFileUris" to listOf(sepa, ean),
            "barcodeFormats" to listOf("QR_CODE", "EAN_13")))["results"].maps()

        // Results come back in the order of imageFileUris, each tagged with the URI it came from.
        assertEquals(listOf(sepa, ean), results.map { it["imageFileUri"] })
        val qr = results[0]["barcodeResults"].maps().single()
        assertEquals("QR_CODE", qr["type"])
        assertEquals(true, qr["parsedSuccessful"])
        @Suppress("UNCHECKED_CAST") val document = qr["formattedResult"] as Map<String, Any?>
        assertEquals("SEPA", document["documentFormat"])
        val fields = document["fields"].maps()
        assertTrue(fields.toString(), mapOf("type" to "RECEIVER_IBAN", "value" to "DE33100205000001194700") in fields)
        assertTrue(fields.toString(), mapOf("type" to "AMOUNT", "value" to "EUR123.45") in fields)
        val product = results[1]["barcodeResults"].maps().single()
        // The EAN-13 carries no document, so parsedSuccessful is false while type and text are
        // still filled in.
        assertEquals(listOf("EAN_13", "9521234543213", false), listOf(product["type"], product["text"], product["parsedSuccessful"]))

        // the accepted formats of the options: the EAN is not read when only QR codes are
        assertEquals(emptyList<Any>(), SBNWBarcodeOperations.detectBarcodesOnImage(mapOf("imageFileUri" to ean,
            "barcodeFormats" to listOf("QR_CODE")))["barcodes"])
    }

    @Test
    fun convertsTheBoardingPassVCardAndAamvaDocuments() {
        val dl = "DLDAQD1234562\nDCSPUBLIC\nDACJOHN\nDBB01311970\nDAJCA\r"
        // The header ends with the subfile's length, padded to four digits. dl is 50 characters
        // including the final carriage return, so "0050" comes right before the subfile itself.
        val aamva = "@\n\u001e\rANSI 636014080101DL0031" + dl.length.toString().padStart(4, '0') + dl
        val images = listOf(
            file("pass.png", barcodeImage(700, 300, Triple(Z.PDF_417, "M1DESMARAIS/LUC       EABC123 YULFRAAC 0834 326J001A0025 100", 40 to 40))),
            file("card.png", barcodeImage(300, 300, Triple(Z.QR_CODE, "BEGIN:VCARD\nVERSION:3.0\nFN:John Doe\nTEL;TYPE=work,voice:+49 30 1234\nEND:VCARD", 50 to 50))),
            file("licence.png", barcodeImage(700, 300, Triple(Z.PDF_417, aamva, 40 to 40))),
        )

        // No barcodeFormats option is given here. Each image holds one code, so single() picks its
        // result and only the parsed document is kept.
        val documents = SBNWBarcodeOperations.detectBarcodesOnImages(mapOf("imageFileUris" to images))["results"].maps()
            .map { @Suppress("UNCHECKED_CAST") (it["barcodeResults"].maps().single()["formattedResult"] as Map<String, Any?>) }

        val pass = documents[0]
        // The boarding-pass string must yield the passenger name, one leg and the
        // electronic-ticket flag.
        assertEquals(listOf("BOARDING_PASS", "DESMARAIS/LUC", 1, true), listOf(pass["documentFormat"], pass["name"], pass["numberOfLegs"], pass["electronicTicket"]))
        val leg = pass["legs"].maps().single()["fields"].maps()
        assertTrue(leg.toString(), mapOf("type" to "SEAT_NUMBER", "value" to "001A") in leg)
        assertTrue(leg.toString(), mapOf("type" to "DEPARTURE_AIRPORT_CODE", "value" to "YUL") in leg)

        val card = documents[1]
        assertEquals("VCARD", card["documentFormat"])
        val phone = card["fields"].maps().single { it["type"] == "TELEPHONE_NUMBER" }
        // The TEL parameters split into two type modifiers, and the number is kept whole, spaces
        // included.
        assertEquals(listOf(listOf("work", "voice"), listOf("+49 30 1234")), listOf(phone["typeModifiers"], phone["values"]))
        assertEquals(listOf("John Doe"), card["fields"].maps().single { it["type"] == "FIRST_NAME" }["values"])

        val licence = documents[2]
        // The issuer number is taken from the header, and the single entry matches the one DL
        // subfile appended.
        assertEquals(listOf("AAMVA", "636014", 1), listOf(licence["documentFormat"], licence["issuerIdentificationNumber"], licence["numberOfEntries"]))
        val subfile = licence["subfiles"].maps().single()
        assertEquals("DriverLicense", subfile["subFileType"])
        // Each field carries both the mapped type and the raw element name, next to its value and
        // raw value.
        assertTrue(subfile.toString(), mapOf("type" to "FAMILY_NAME", "typeString" to "CustomerFamilyName", "value" to "PUBLIC", "rawValue" to "PUBLIC")
            in subfile["fields"].maps())
    }
}

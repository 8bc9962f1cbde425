/*
 * Checks barcode filters, JSON round trips and document-only scanning. item builds a BarcodeItem
 * whose raw bytes are the text's bytes and whose geometry lists hold one zero point each, so
 * filters judge it by format, text, bytes and extension alone. The second test sends a
 * configuration with three format subclasses, and a scan result carrying a vCard document, through
 * toJson and back. The third scans one image twice: once keeping only codes with documents, then
 * with document extraction turned off.
 */
package io.gallero.example.barcode

import android.graphics.Point
import android.graphics.PointF
import io.gallero.sdk.barcode.BarcodeDocumentFormat
import io.gallero.sdk.barcode.BarcodeEanUpcNoExtensionsFilter
import io.gallero.sdk.barcode.BarcodeExtensionsFilter
import io.gallero.sdk.barcode.BarcodeFilter
import io.gallero.sdk.barcode.BarcodeFormat
import io.gallero.sdk.barcode.BarcodeFormatJapanPostConfiguration
import io.gallero.sdk.barcode.BarcodeFormatPharmaCodeConfiguration
import io.gallero.sdk.barcode.BarcodeFormatQrCodeConfiguration
import io.gallero.sdk.barcode.BarcodeItem
import io.gallero.sdk.barcode.BarcodeRegexFilter
import io.gallero.sdk.barcode.BarcodeScannerConfiguration
import io.gallero.sdk.barcode.BarcodeScannerEngineMode
import io.gallero.sdk.barcode.BarcodeScannerFactory
import io.gallero.sdk.barcode.BarcodeScannerResult
import io.gallero.sdk.image.ImageRef
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import com.google.zxing.BarcodeFormat as Z

@RunWith(RobolectricTestRunner::class)
class BarcodeRulesTest {
    /**
     * toByteArray encodes as UTF-8, so two items with the same text have equal bytes, which
     * shouldAdd compares.
     */
    private fun item(format: BarcodeFormat, text: String, extension: String = "") = BarcodeItem(format, text,
        text.toByteArray(), emptyList(), null, listOf(Point(0, 0)), listOf(PointF(0f, 0f)), listOf(Point(0, 0)),
        listOf(PointF(0f, 0f)), upcEanExtension = extension, extractedDocument = null)

    @Test
    fun filtersJudgeExtensionsTextAndRepeats() {
        val plain = item(BarcodeFormat.EAN_13, "4006381333931")
        val extended = item(BarcodeFormat.EAN_13, "4006381333931", "12")
        val qr = item(BarcodeFormat.QR_CODE, "hello 42")
        // The extensions filter rejects an EAN-13 without an extension but accepts the QR code.
        // The no-extensions filter on 537 and 538 gives the opposite answers for EAN.
        assertFalse(BarcodeExtensionsFilter().acceptsBarcode(plain))
        assertTrue(BarcodeExtensionsFilter().acceptsBarcode(extended))
        assertTrue(BarcodeExtensionsFilter().acceptsBarcode(qr))
        assertTrue(BarcodeEanUpcNoExtensionsFilter().acceptsBarcode(plain))
        assertFalse(BarcodeEanUpcNoExtensionsFilter().acceptsBarcode(extended))
        // the regex sees the text with its extension
        assertTrue(BarcodeRegexFilter("1 12$").acceptsBarcode(extended))
        assertFalse(BarcodeRegexFilter("^\\d+$").acceptsBarcode(qr))
        // a barcode already added (same format, bytes and extension) is not added again
        val filter = BarcodeFilter()
        // This new item equals qr in format, bytes and extension, so it counts as a repeat.
        assertFalse(filter.shouldAdd(item(BarcodeFormat.QR_CODE, "hello 42"), listOf(qr)))
        // extended differs from plain only by its extension, which is enough for it to be added.
        assertTrue(filter.shouldAdd(extended, listOf(plain, qr)))
    }

    @Test
    fun configurationAndResultSurviveTheirJsonForm() {
        // Three different configuration subclasses in one list check that the JSON form brings
        // each back as its own type.
        val configuration = BarcodeScannerConfiguration(
            barcodeFormatConfigurations = listOf(BarcodeFormatQrCodeConfiguration(microQr = true),
                BarcodeFormatJapanPostConfiguration(regexFilter = "^1"), BarcodeFormatPharmaCodeConfiguration(minimumValue = 20)),
            extractedDocumentFormats = listOf(BarcodeDocumentFormat.BRITISH_COLUMBIA_DRIVER_LICENSE),
            engineMode = BarcodeScannerEngineMode.LEGACY)
        val back = BarcodeScannerConfiguration(configuration.toJson())
        assertEquals(configuration.barcodeFormatConfigurations, back.barcodeFormatConfigurations)
        // _type holds the subclass's simple name, which is how the second list entry comes back as
        // a JapanPost configuration.
        assertEquals("BarcodeFormatJapanPostConfiguration", back.barcodeFormatConfigurations[1]._type)
        assertEquals(listOf(BarcodeDocumentFormat.BRITISH_COLUMBIA_DRIVER_LICENSE), back.extractedDocumentFormats)
        assertEquals(BarcodeScannerEngineMode.LEGACY, back.engineMode)

        // a found barcode with its document goes through JSON and back (document children included)
        val scanner = BarcodeScannerFactory().create().getOrThrow()
        // The 200x200 QR at (100, 50) fits in 400x300.
        val image = barcodeImage(400, 300, Triple(Z.QR_CODE, "BEGIN:VCARD\nVERSION:3.0\nFN:Jane Roe\nEND:VCARD", 100 to 50))
        val result = ImageRef.fromBitmap(image).use { scanner.run(it).getOrThrow() }
        val again = BarcodeScannerResult(result.toJson())
        assertEquals(result.barcodes.single().text, again.barcodes.single().text)
        // Arrays are compared as lists because array equals compares identity, not contents.
        assertEquals(result.barcodes.single().rawBytes.toList(), again.barcodes.single().rawBytes.toList())
        // The extracted document must compare equal after JSON, child documents included.
        assertEquals(result.barcodes.single().extractedDocument, again.barcodes.single().extractedDocument)
        assertEquals("VCard", again.barcodes.single().extractedDocument!!.type.name)
    }

    @Test
    fun scannerKeepsOnlyDocumentsWhenAskedTo() {
        // Both 200x200 QR codes fit side by side in 800x300: one ends at x 240, the other starts
        // at x 480.
        val image = barcodeImage(800, 300,
            Triple(Z.QR_CODE, "BCD\n002\n1\nSCT\nBFSWDE33BER\nWikimedia\nDE33100205000001194700\nEUR1.00", 40 to 40),
            Triple(Z.QR_CODE, "no document here", 480 to 40))
        // With onlyAcceptDocuments, the plain-text QR is dropped and only the SEPA code survives.
        val scanner = BarcodeScannerFactory().create(BarcodeScannerConfiguration(onlyAcceptDocuments = true)).getOrThrow()
        val only = ImageRef.fromBitmap(image).use { scanner.run(it).getOrThrow() }.barcodes.single()
        assertEquals("SEPA", only.extractedDocument!!.type.name)

        // The new configuration replaces the old one as a whole, and onlyAcceptDocuments is not
        // passed here. With no extracted formats, both codes come back and neither has a document.
        scanner.setConfiguration(BarcodeScannerConfiguration(extractedDocumentFormats = emptyList())).getOrThrow()
        val all = ImageRef.fromBitmap(image).use { scanner.run(it).getOrThrow() }.barcodes
        assertEquals(2, all.size)
        assertTrue(all.all { it.extractedDocument == null })
    }
}

/*
 * Scans one generated 1000x700 image holding two QR codes, a Code 128 and an EAN-13, and checks
 * every format and text, one code's position and its raw bytes. It then replaces the configuration
 * with the common formats minus EAN-13 and checks that only that code disappears.
 */
package io.gallero.example.barcode

import io.gallero.sdk.barcode.BarcodeFormat
import io.gallero.sdk.barcode.BarcodeFormatCommonConfiguration
import io.gallero.sdk.barcode.BarcodeFormats
import io.gallero.sdk.barcode.BarcodeScannerConfiguration
import io.gallero.sdk.barcode.BarcodeScannerFactory
import io.gallero.sdk.image.ImageRef
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import com.google.zxing.BarcodeFormat as Z

@RunWith(RobolectricTestRunner::class)
class BarcodeScannerTest {
    /**
     * Placement: the QR codes are 200x200 at x 40 and x 700, and the linear codes are 360x120 at y
     * 400. The EAN-13 ends at (920, 520), inside the image, and no codes overlap.
     */
    private val image = barcodeImage(
        1000, 700,
        Triple(Z.QR_CODE, "https://example.com/qr", 40 to 40),
        Triple(Z.QR_CODE, "second code", 700 to 40),
        Triple(Z.CODE_128, "CODE128-42", 40 to 400),
        Triple(Z.EAN_13, "4006381333931", 560 to 400),
    )

    @Test
    fun findsSeveralFormatsAndCodesOnOneImageAndHonoursTheFormatFilter() {
        val scanner = BarcodeScannerFactory().create(BarcodeScannerConfiguration()).getOrThrow()
        val found = ImageRef.fromBitmap(image).use { scanner.run(it).getOrThrow() }
        assertTrue(found.success)
        assertEquals(
            setOf(BarcodeFormat.QR_CODE to "https://example.com/qr", BarcodeFormat.QR_CODE to "second code",
                BarcodeFormat.CODE_128 to "CODE128-42", BarcodeFormat.EAN_13 to "4006381333931"),
            found.barcodes.map { it.format to it.text }.toSet())
        val qr = found.barcodes.first { it.text == "second code" }
        // The second QR spans x 700 to 900 and y 40 to 240, so each corner of its quad has x of at
        // least 700 and y below 300.
        assertTrue(qr.quad.all { it.x >= 700 && it.y < 300 })
        assertEquals("second code", String(qr.rawBytes))

        // a configuration without EAN-13: the scanner takes it and no longer reports that code
        val withoutEan = BarcodeScannerConfiguration(barcodeFormatConfigurations = listOf(
            BarcodeFormatCommonConfiguration(formats = BarcodeFormats.common - BarcodeFormat.EAN_13)))
        scanner.setConfiguration(withoutEan).getOrThrow()
        val filtered = ImageRef.fromBitmap(image).use { scanner.run(it).getOrThrow() }
        assertEquals(setOf(BarcodeFormat.QR_CODE, BarcodeFormat.CODE_128), filtered.barcodes.map { it.format }.toSet())
        // The set has only two formats, so the size of 3 (two QR codes and one Code 128) shows
        // both QR codes survive the new configuration.
        assertEquals(3, filtered.barcodes.size)
    }
}

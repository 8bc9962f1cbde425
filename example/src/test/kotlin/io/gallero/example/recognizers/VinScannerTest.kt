package io.gallero.example.recognizers

import io.gallero.sdk.vin.VinBarcodeExtractionStatus
import io.gallero.sdk.vin.VinScannerFactory
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class VinScannerTest {
    @Test
    fun scannerReadsARenderedVinAndChecksItsCheckDigit() {
        val scanner = VinScannerFactory().create().getOrThrow()
        val result = scanner.run(Rendered.image("1M8GDM9AXKP042788")).getOrThrow()
        assertEquals("1M8GDM9AXKP042788", result.textResult.rawText)
        assertTrue(result.textResult.validationSuccessful)
        assertEquals(VinBarcodeExtractionStatus.BARCODE_EXTRACTION_DISABLED, result.barcodeResult.status)

        // the same VIN with 5 in place of its check digit X
        val wrong = scanner.run(Rendered.image("1M8GDM9A5KP042788")).getOrThrow()
        assertFalse(wrong.textResult.validationSuccessful)

        val nothing = scanner.run(Rendered.blank()).getOrThrow()
        assertEquals("", nothing.textResult.rawText)
        assertFalse(nothing.textResult.validationSuccessful)
    }
}

package io.gallero.example.recognizers

import android.graphics.Bitmap
import android.graphics.Color
import com.google.zxing.BarcodeFormat
import com.google.zxing.oned.Code39Writer
import io.gallero.sdk.image.ImageRef
import io.gallero.sdk.vin.VinBarcodeExtractionStatus
import io.gallero.sdk.vin.VinScannerConfiguration
import io.gallero.sdk.vin.VinScannerFactory
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class VinBarcodeTest {
    @Test
    fun scannerTakesTheVinFromABarcodeWhenAsked() {
        val matrix = Code39Writer().encode("1M8GDM9AXKP042788", BarcodeFormat.CODE_39, 800, 160)
        val bitmap = Bitmap.createBitmap(matrix.width, matrix.height, Bitmap.Config.ARGB_8888)
        for (x in 0 until matrix.width) for (y in 0 until matrix.height) {
            bitmap.setPixel(x, y, if (matrix.get(x, y)) Color.BLACK else Color.WHITE)
        }
        val scanner = VinScannerFactory().create(VinScannerConfiguration(extractVINFromBarcode = true)).getOrThrow()
        val result = scanner.run(ImageRef.fromBitmap(bitmap)).getOrThrow()
        assertEquals(VinBarcodeExtractionStatus.SUCCESS, result.barcodeResult.status)
        assertEquals("1M8GDM9AXKP042788", result.barcodeResult.extractedVIN)

        assertEquals(VinBarcodeExtractionStatus.NO_BARCODE_FOUND, scanner.run(Rendered.blank()).getOrThrow().barcodeResult.status)
    }
}

// Stand-in for the natives of io.gallero.sdk.vin.GalleroSdkVinScanner (README, "Stand-ins"): reads
// the image with the OCR stand-in (VIN characters only) and takes the first 17-character VIN, valid
// when its ISO 3779 check digit (position 9) holds. With extractVINFromBarcode on, barcodes are read
// with ZXing where it is on the class path (the barcode stand-in brings it; looked up by name, so this
// stand-in works without it and then finds no barcode).
package io.gallero.stubs.recognizers

import android.graphics.Bitmap
import io.gallero.common.Result
import io.gallero.sdk.image.ImageRef
import io.gallero.sdk.vin.GalleroSdkVinScanner
import io.gallero.sdk.vin.VinScannerConfiguration
import io.gallero.sdk.vin.VinScannerResult
import io.gallero.stubs.ocr.TextReader
import org.robolectric.annotation.Implementation
import org.robolectric.annotation.Implements
import org.robolectric.annotation.RealObject

@Implements(GalleroSdkVinScanner::class)
class ShadowGalleroSdkVinScanner {
    @RealObject
    private lateinit var scanner: GalleroSdkVinScanner
    private var configuration = VinScannerConfiguration()

    @Implementation
    fun initNative(configuration: VinScannerConfiguration): Result<Unit> {
        this.configuration = configuration.clone()
        Engine.markInitialized(scanner)
        return Result.Success.UNIT
    }

    @Implementation
    fun runNative(image: ImageRef): Result<VinScannerResult> {
        val bitmap = Engine.bitmapOf(image).let { if (it is Result.Failure) return it else it.getOrThrow() }
        val words = TextReader.words(bitmap, characters = CHARACTERS)
        val vin = words.firstOrNull { it.text.length == 17 }
        val textResult = mapOf(
            "rawText" to (vin?.text ?: ""),
            "wordBoxes" to listOfNotNull(vin).map {
                mapOf(
                    "text" to it.text,
                    "boundingRect" to mapOf("x" to it.box.left, "y" to it.box.top, "width" to it.box.width(), "height" to it.box.height()),
                    "recognitionConfidence" to it.confidence.toDouble(),
                )
            },
            "symbolBoxes" to emptyList<Any?>(),
            "confidence" to (vin?.confidence?.toDouble() ?: 0.0),
            "validationSuccessful" to (vin != null && checkDigitHolds(vin.text)),
        )
        val barcode = if (configuration.extractVINFromBarcode) Barcodes.read(bitmap) else null
        val barcodeVin = barcode?.first?.let { VIN.find(it)?.value }
        val barcodeResult = mapOf(
            "extractedVIN" to (barcodeVin ?: ""),
            "rectangle" to (barcode?.second ?: emptyList()),
            "status" to when {
                !configuration.extractVINFromBarcode -> "BARCODE_EXTRACTION_DISABLED"
                barcode == null -> "NO_BARCODE_FOUND"
                barcodeVin == null -> "BARCODE_WITHOUT_VIN"
                else -> "SUCCESS"
            },
        )
        return Result.Success(VinScannerResult(mapOf("textResult" to textResult, "barcodeResult" to barcodeResult)))
    }

    @Implementation
    fun cleanRecognitionQueueNative() {
    }

    @Implementation
    fun disposeNative() {
    }

    companion object {
        /** The characters of a VIN: digits and capitals without I, O and Q. */
        const val CHARACTERS = "0123456789ABCDEFGHJKLMNPRSTUVWXYZ"
        private val VIN = Regex("[0-9A-HJ-NPR-Z]{17}")
        /** The values of A to Z (I, O and Q have none). */
        private const val LETTERS = "12345678.12345.7.923456789"
        private val WEIGHTS = intArrayOf(8, 7, 6, 5, 4, 3, 2, 10, 0, 9, 8, 7, 6, 5, 4, 3, 2)

        /** ISO 3779: letters transliterated to digits, weighted, summed modulo 11 (10 is X), at position 9. */
        fun checkDigitHolds(vin: String): Boolean {
            val sum = vin.mapIndexed { i, c ->
                val value = if (c.isDigit()) c - '0' else LETTERS.getOrNull(c - 'A')?.digitToIntOrNull() ?: return false
                value * WEIGHTS[i]
            }.sum() % 11
            return vin[8] == if (sum == 10) 'X' else '0' + sum
        }
    }
}

/** Barcode reading with ZXing, looked up by name: the text and corner points of a barcode, or null. */
private object Barcodes {
    fun read(bitmap: Bitmap): Pair<String, List<Map<String, Any?>>>? {
        val pixels = IntArray(bitmap.width * bitmap.height)
        bitmap.getPixels(pixels, 0, bitmap.width, 0, 0, bitmap.width, bitmap.height)
        return try {
            val source = Class.forName("com.google.zxing.RGBLuminanceSource")
                .getConstructor(Int::class.java, Int::class.java, IntArray::class.java)
                .newInstance(bitmap.width, bitmap.height, pixels)
            val binarizer = Class.forName("com.google.zxing.common.HybridBinarizer")
                .getConstructor(Class.forName("com.google.zxing.LuminanceSource")).newInstance(source)
            val binary = Class.forName("com.google.zxing.BinaryBitmap")
                .getConstructor(Class.forName("com.google.zxing.Binarizer")).newInstance(binarizer)
            val reader = Class.forName("com.google.zxing.MultiFormatReader").getConstructor().newInstance()
            val result = reader.javaClass.getMethod("decode", binary.javaClass).invoke(reader, binary)
            val text = result.javaClass.getMethod("getText").invoke(result) as String
            val points = (result.javaClass.getMethod("getResultPoints").invoke(result) as Array<*>).filterNotNull().map {
                Engine.point(
                    (it.javaClass.getMethod("getX").invoke(it) as Float).toInt(),
                    (it.javaClass.getMethod("getY").invoke(it) as Float).toInt(),
                )
            }
            text to points
        } catch (e: ClassNotFoundException) {
            null
        } catch (e: java.lang.reflect.InvocationTargetException) {
            // ZXing's NotFoundException: no barcode in the image
            null
        }
    }
}

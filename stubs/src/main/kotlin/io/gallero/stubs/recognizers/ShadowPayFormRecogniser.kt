// Stand-in for the native half of io.gallero.sdk.core.payformscanner.PayFormRecogniser (README, "Stand-ins"):
// reads the form's text with Tesseract. The pre-check finds the form as the box around the text it reads, valid
// when a line holds an IBAN whose check digits hold; the recognition gives the IBAN, the BIC (on a line naming
// it) and the amount (a number with two decimals) it reads. An image with no text gives no form, and no fields.
package io.gallero.stubs.recognizers

import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.graphics.PointF
import android.graphics.Rect
import io.gallero.sdk.core.payformscanner.DetectionResult
import io.gallero.sdk.core.payformscanner.Form
import io.gallero.sdk.core.payformscanner.PayFormRecogniser
import io.gallero.sdk.core.payformscanner.model.FieldType
import io.gallero.sdk.core.payformscanner.model.PayFormRecognitionResult
import io.gallero.sdk.core.payformscanner.model.RecognizedField
import io.gallero.stubs.image.Pixels
import io.gallero.stubs.ocr.TextReader
import java.math.BigInteger
import org.robolectric.annotation.Implementation
import org.robolectric.annotation.Implements

@Implements(PayFormRecogniser::class)
class ShadowPayFormRecogniser {

    @Implementation
    protected fun ctorNative(ocrDataPath: String, banksDataPath: String): Long = 1L

    @Implementation
    protected fun recognizeFormNative(p: Long, nv21: ByteArray, width: Int, height: Int, orientation: Int) =
        recognize(Nv21.toBitmap(nv21, width, height, orientation))

    @Implementation
    protected fun recognizeFormBGRNative(p: Long, bgr: ByteArray, width: Int, height: Int, orientation: Int) =
        recognize(Nv21.upright(Pixels.fromBgr(bgr, width, height), orientation))

    @Implementation
    protected fun recognizeFormJPEGNative(p: Long, jpeg: ByteArray, width: Int, height: Int, orientation: Int) =
        BitmapFactory.decodeByteArray(jpeg, 0, jpeg.size)?.let { recognize(Nv21.upright(it, orientation)) }

    @Implementation
    protected fun preVerifyFormNative(p: Long, nv21: ByteArray, width: Int, height: Int, orientation: Int) =
        preVerify(Nv21.toBitmap(nv21, width, height, orientation))

    @Implementation
    protected fun preVerifyFormBGRNative(p: Long, bgr: ByteArray, width: Int, height: Int, orientation: Int) =
        preVerify(Nv21.upright(Pixels.fromBgr(bgr, width, height), orientation))

    private fun preVerify(image: Bitmap): DetectionResult {
        val lines = TextReader.lines(image)
        if (lines.isEmpty()) return DetectionResult(null)
        val box = Rect(lines.first().box).apply { lines.forEach { union(it.box) } }
        val w = image.width.toFloat()
        val h = image.height.toFloat()
        val polygon = listOf(
            PointF(box.left / w, box.top / h), PointF(box.right / w, box.top / h),
            PointF(box.right / w, box.bottom / h), PointF(box.left / w, box.bottom / h),
        )
        return DetectionResult(Form(polygon, lines.any { ibanIn(it.text) != null }))
    }

    private fun recognize(image: Bitmap): PayFormRecognitionResult {
        val fields = mutableListOf<RecognizedField>()
        for (line in TextReader.lines(image)) {
            val text = line.text.uppercase()
            val iban = ibanIn(text)
            when {
                iban != null -> fields += RecognizedField(FieldType.IBAN, iban)
                "BIC" in text -> BIC.find(text.substringAfter("BIC"))?.let { fields += RecognizedField(FieldType.BIC, it.value) }
                else -> AMOUNT.find(text)?.let { fields += RecognizedField(FieldType.AMOUNT, it.value) }
            }
        }
        return PayFormRecognitionResult(fields)
    }

    /** The first IBAN on the line (spaces dropped) whose check digits hold, or null. */
    private fun ibanIn(line: String): String? {
        for (start in IBAN_START.findAll(line.uppercase())) {
            val chars = line.uppercase().substring(start.range.first).filter { it != ' ' }
                .takeWhile { it.isLetterOrDigit() }
            for (length in minOf(chars.length, 34) downTo 15) {
                val candidate = chars.substring(0, length)
                if (checkDigitsHold(candidate)) return candidate
            }
        }
        return null
    }

    private fun checkDigitsHold(iban: String): Boolean {
        val moved = iban.substring(4) + iban.substring(0, 4)
        val digits = moved.map { if (it.isDigit()) it.toString() else (it - 'A' + 10).toString() }.joinToString("")
        return BigInteger(digits).mod(BigInteger.valueOf(97)) == BigInteger.ONE
    }


    private companion object {
        val IBAN_START = Regex("(?<![A-Z0-9])[A-Z]{2}\\d{2}")
        val BIC = Regex("[A-Z]{6}[A-Z0-9]{2}(?:[A-Z0-9]{3})?")
        val AMOUNT = Regex("\\d+[,.]\\d{2}(?!\\d)")
    }
}

// Stand-in for the natives of io.gallero.sdk.creditcard.GalleroSdkCreditCardScanner (README,
// "Stand-ins"): reads the card's text with the OCR stand-in and takes from it the card number (13 to
// 19 digits that pass the Luhn check), the expiry date (MM/YY) and the cardholder's name (a line of
// letters only), as a "CreditCard" generic document.
package io.gallero.stubs.recognizers

import android.graphics.Rect
import io.gallero.common.Result
import io.gallero.sdk.creditcard.CreditCardScannerConfiguration
import io.gallero.sdk.creditcard.CreditCardScanningResult
import io.gallero.sdk.creditcard.GalleroSdkCreditCardScanner
import io.gallero.sdk.image.ImageRef
import io.gallero.stubs.ocr.TextReader
import org.json.JSONObject
import org.robolectric.annotation.Implementation
import org.robolectric.annotation.Implements
import org.robolectric.annotation.RealObject

@Implements(GalleroSdkCreditCardScanner::class)
class ShadowGalleroSdkCreditCardScanner {
    @RealObject
    private lateinit var scanner: GalleroSdkCreditCardScanner
    private var configuration = CreditCardScannerConfiguration()

    @Implementation
    fun initNative(configuration: CreditCardScannerConfiguration): Result<Unit> {
        this.configuration = configuration.clone()
        Engine.markInitialized(scanner)
        return Result.Success.UNIT
    }

    @Implementation
    fun runNative(image: ImageRef): Result<CreditCardScanningResult> {
        val bitmap = Engine.bitmapOf(image).let { if (it is Result.Failure) return it else it.getOrThrow() }
        val lines = TextReader.lines(bitmap)
        val number = lines.firstNotNullOfOrNull { line -> cardNumber(line.text)?.let { it to line } }
        val expiry = lines.firstNotNullOfOrNull { EXPIRY.find(it.text)?.value }
        val name = lines.filter { it !== number?.second }.map { it.text.trim() }
            .firstOrNull { NAME.matches(it) && it.none { c -> c.isLowerCase() } }
        val fields = buildList {
            number?.let { add(Engine.field(TYPE, "CardNumber", it.first, it.second.confidence.toDouble())) }
            name?.let { add(Engine.field(TYPE, "CardholderName", it, commonType = "NAME")) }
            expiry?.let { add(Engine.field(TYPE, "ExpiryDate", it, commonType = "EXPIRY_DATE")) }
        }
        val complete = number != null &&
            (expiry != null || !configuration.requireExpiryDate) &&
            (name != null || !configuration.requireCardholderName)
        val box = lines.map { it.box }.takeIf { number != null }
            ?.reduce { a, b -> Rect(a).apply { union(b) } }
        return Result.Success(
            CreditCardScanningResult(
                mapOf(
                    "detectionStatus" to if (box != null) "OK" else "ERROR_NOTHING_DETECTED",
                    "scanningStatus" to when {
                        number == null -> "ERROR_NOTHING_FOUND"
                        complete -> "SUCCESS"
                        else -> "INCOMPLETE"
                    },
                    "creditCard" to if (number != null) Engine.document(TYPE, fields) else JSONObject.NULL,
                    "quad" to (box?.let { Engine.corners(it) } ?: emptyList()),
                    "quadNormalized" to (box?.let { b ->
                        Engine.corners(b).map { Engine.point((it["x"] as Int).toFloat() / bitmap.width, (it["y"] as Int).toFloat() / bitmap.height) }
                    } ?: emptyList()),
                )
            )
        )
    }

    @Implementation
    fun clearResultNative() {
    }

    @Implementation
    fun disposeNative() {
    }

    companion object {
        private const val TYPE = "CreditCard"
        private val EXPIRY = Regex("\\b(0[1-9]|1[0-2])/\\d{2}\\b")
        private val NAME = Regex("[A-Za-z]+( [A-Za-z.]+)+")

        /** The digits of a card number in [text] (groups split by spaces) that pass the Luhn check. */
        fun cardNumber(text: String): String? = Regex("\\d[\\d ]{11,22}\\d").findAll(text)
            .map { it.value.replace(" ", "") }
            .firstOrNull { it.length in 13..19 && luhn(it) }

        fun luhn(digits: String): Boolean = digits.reversed().mapIndexed { i, c ->
            val d = c - '0'
            if (i % 2 == 1) (d * 2).let { if (it > 9) it - 9 else it } else d
        }.sum() % 10 == 0
    }
}

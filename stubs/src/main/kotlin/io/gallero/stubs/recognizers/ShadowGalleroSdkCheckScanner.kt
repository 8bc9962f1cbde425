// Stand-in for the natives of io.gallero.sdk.check.GalleroSdkCheckScanner (README, "Stand-ins"):
// reads the MICR line with the OCR stand-in, its symbols written as MICR fonts map them to letters
// (A transit, B amount, C on-us, D dash), and takes a US check's fields from it: transit (routing)
// number between the transit symbols, checked with the ABA 3-7-1 checksum, account number before the
// on-us symbol, check number after it. Other check standards are not read; no document detection.
package io.gallero.stubs.recognizers

import io.gallero.common.Result
import io.gallero.sdk.check.CheckScannerConfiguration
import io.gallero.sdk.check.CheckScanningResult
import io.gallero.sdk.check.CheckStandard
import io.gallero.sdk.check.GalleroSdkCheckScanner
import io.gallero.sdk.image.ImageRef
import io.gallero.stubs.ocr.TextReader
import org.json.JSONObject
import org.robolectric.annotation.Implementation
import org.robolectric.annotation.Implements
import org.robolectric.annotation.RealObject

@Implements(GalleroSdkCheckScanner::class)
class ShadowGalleroSdkCheckScanner {
    @RealObject
    private lateinit var scanner: GalleroSdkCheckScanner
    private var configuration = CheckScannerConfiguration()

    @Implementation
    fun initNative(configuration: CheckScannerConfiguration): Result<Unit> {
        this.configuration = configuration.clone()
        Engine.markInitialized(scanner)
        return Result.Success.UNIT
    }

    @Implementation
    fun runNative(image: ImageRef): Result<CheckScanningResult> {
        val bitmap = Engine.bitmapOf(image).let { if (it is Result.Failure) return it else it.getOrThrow() }
        val usa = configuration.acceptedCheckStandards.let { it.isEmpty() || CheckStandard.USA in it }
        val line = TextReader.lines(bitmap, characters = CHARACTERS).map { it.text.replace(" ", "") }
            .firstNotNullOfOrNull { MICR_USA.find(it) }
            ?.takeIf { usa }
        val result = if (line == null) {
            mapOf("status" to "ERROR_NOTHING_FOUND", "check" to JSONObject.NULL, "documentDetectionResult" to JSONObject.NULL)
        } else {
            val (transit, account, number) = line.destructured
            val valid = routingNumberHolds(transit)
            val status = if (valid) "VALID" else "INVALID"
            val fields = listOf(
                Engine.field(TYPE, "RawString", line.value),
                Engine.field(TYPE, "TransitNumber", transit, validationStatus = status, commonType = "ROUTING_NUMBER"),
                Engine.field(TYPE, "AccountNumber", account, commonType = "ACCOUNT_NUMBER"),
                Engine.field(TYPE, "CheckNumber", number),
            )
            mapOf(
                "status" to if (valid) "SUCCESS" else "INCOMPLETE_VALIDATION",
                "check" to Engine.document(TYPE, fields),
                "documentDetectionResult" to JSONObject.NULL,
            )
        }
        return Result.Success(CheckScanningResult(result))
    }

    @Implementation
    fun clearResultNative() {
    }

    @Implementation
    fun disposeNative() {
    }

    companion object {
        private const val TYPE = "USACheck"
        const val CHARACTERS = "0123456789ABCD "

        /** Transit number between transit symbols, account number and on-us symbol, check number. */
        private val MICR_USA = Regex("A(\\d{9})A(\\d{4,17})C(\\d{1,8})")

        /** The ABA checksum: digits weighted 3, 7, 1 in turn sum to a multiple of 10. */
        fun routingNumberHolds(number: String): Boolean =
            number.mapIndexed { i, c -> (c - '0') * intArrayOf(3, 7, 1)[i % 3] }.sum() % 10 == 0
    }
}

package io.gallero.sdk.barcode

import androidx.annotation.CheckResult
import io.gallero.common.Result
import io.gallero.core.SelfDisposable

/**
 * Parser for the raw string that is returned by the BarcodeScanner.
 *
 *
 * use setConfiguration() to change the configuration during runtime
 * if the method returns an error the current configuration will stay unchanged
 *
 * @see BarcodeScanner
 */
class GalleroSdkBarcodeDocumentParser private constructor(acceptedFormats: List<BarcodeDocumentFormat>) : SelfDisposable(), BarcodeDocumentParser {

    /**
     * Accepted formats for parsing the raw string.
     */
    private var acceptedFormats: List<BarcodeDocumentFormat>

    init {
        // Copies the list so later changes to the caller's list do not alter the formats stored
        // here.
        this.acceptedFormats = ArrayList(acceptedFormats)
    }

    @CheckResult(suggest = "#getOrNull or #getOrThrow or #errorOrNull, #onSuccess or #onFailure")
    private external fun initNative(acceptedFormats: List<BarcodeDocumentFormat>): Result<Unit>

    @CheckResult(suggest = "#getOrNull or #getOrThrow or #errorOrNull, #onSuccess or #onFailure")
    private external fun parseNative(rawString: String): Result<BarcodeDocumentParserResult>

    override fun copyCurrentAcceptedFormats(): List<BarcodeDocumentFormat> {
        // Returns a new list each time, so callers cannot modify the stored formats through it.
        return ArrayList(this.acceptedFormats)
    }

    /**
     * set the configuration for the parser
     * if the configuration has errors the method will return a error with
     * the issue and the current configuration will stay unchanged
     *
     * @param acceptedFormats List of accepted formats
     * @return returns Result.Success.UNIT in successcase Result.Failure if an error occured
     */
    @CheckResult(suggest = "#getOrNull or #getOrThrow or #errorOrNull, #onSuccess or #onFailure")
    @Synchronized
    override fun setConfiguration(acceptedFormats: List<BarcodeDocumentFormat>): Result<Unit> {
        // Native init runs first, and the stored formats are replaced only after it succeeds, so a
        // failure leaves the previous configuration in place.
        val initResult = initNative(acceptedFormats)
        if (initResult is Result.Failure) {
            return initResult
        }
        this.acceptedFormats = ArrayList(acceptedFormats)

        // Reached only after a successful init, the same order used in create.
        startDisposingTimer()
        return Result.Success.UNIT
    }

    /**
     * Initializes the parser using the current configuration.
     *
     * @return a [Result] indicating success or failure.
     */

    public override fun init(): Result<Unit> {
        // Reapplies the formats already stored; the Result is passed back unchanged for the caller
        // to check.
        return initNative(acceptedFormats)
    }

    /**
     * Parses the raw string of a scanned barcode.
     *
     * @param rawString raw barcode string
     * @return the parsing result
     */
    @CheckResult(suggest = "#getOrNull or #getOrThrow or #errorOrNull, #onSuccess or #onFailure")
    @Synchronized
    override fun parse(rawString: String): Result<BarcodeDocumentParserResult> {
        // The whole parse holds this instance's lock, so it cannot interleave with
        // setConfiguration.
        return runDisposing { parseNative(rawString) }
    }

    companion object {

        /**
         * Create the object of the GalleroSdkBarcodeDocumentParser with the current configuration.
         *
         * @param acceptedFormats List of accepted formats
         * @return the object
         */
        @JvmStatic
        @CheckResult(suggest = "#getOrNull or #getOrThrow or #errorOrNull, #onSuccess or #onFailure")
        fun create(acceptedFormats: List<BarcodeDocumentFormat> = BarcodeDocumentFormats.all): Result<GalleroSdkBarcodeDocumentParser> {
            val parser = GalleroSdkBarcodeDocumentParser(acceptedFormats)

            // The constructor only stores the formats; native setup happens here, and on failure
            // the Failure is returned and the parser is not handed out.
            val initResult = parser.initNative(acceptedFormats)
            if (initResult is Result.Failure) {
                return initResult
            }

            // Started only after init has succeeded.
            parser.startDisposingTimer()
            return Result.Success(parser)
        }
    }

    public override external fun disposeNative()
}

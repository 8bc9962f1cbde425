package io.gallero.sdk.barcode

import androidx.annotation.CheckResult
import io.gallero.common.Result

interface BarcodeDocumentParser {

    /**
     * Sets the configuration of the [BarcodeDocumentParser] with the specified list of [BarcodeDocumentFormat]s.
     */
    @CheckResult(suggest = "#getOrNull or #getOrThrow or #errorOrNull, #onSuccess or #onFailure")
    fun setConfiguration(acceptedFormats: List<BarcodeDocumentFormat> = BarcodeDocumentFormats.all): Result<Unit>

    /**
     * Getter for the list of accepted [BarcodeDocumentFormat] formats.
     */
    fun copyCurrentAcceptedFormats(): List<BarcodeDocumentFormat>

    /**
     * Tries to parse the specified [rawString] using the current BarcodeDocumentParser configuration.
     */
    @CheckResult(suggest = "#getOrNull or #getOrThrow or #errorOrNull, #onSuccess or #onFailure")
    fun parse(rawString: String): Result<BarcodeDocumentParserResult>
}

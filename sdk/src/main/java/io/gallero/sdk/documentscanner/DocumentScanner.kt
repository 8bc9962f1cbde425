package io.gallero.sdk.documentscanner

import androidx.annotation.CheckResult
import io.gallero.common.Result
import io.gallero.sdk.image.ImageRef

/** [DocumentScanner] provides functionality for document detection and document scanning. */
interface DocumentScanner {

    companion object {
        /** The SDK's document scanner with [configuration]. */
        @JvmStatic
        @CheckResult(suggest = "#getOrNull or #getOrThrow or #errorOrNull, #onSuccess or #onFailure")
        fun create(configuration: DocumentScannerConfiguration = DocumentScannerConfiguration()): Result<DocumentScanner> =
            GalleroSdkDocumentScanner.create(configuration)
    }

    /** Updates the configuration of the document scanner. */
    @CheckResult(suggest = "#getOrNull or #getOrThrow or #errorOrNull, #onSuccess or #onFailure")
    fun setConfiguration(configuration: DocumentScannerConfiguration = DocumentScannerConfiguration()): Result<Unit>

    /** Returns a copy of the currently used configuration */
    fun copyCurrentConfiguration(): DocumentScannerConfiguration

    /**
     * Performs a detection process. Returns a detection result.
     */
    @CheckResult(suggest = "#getOrNull or #getOrThrow or #errorOrNull, #onSuccess or #onFailure")
    fun run(image: ImageRef): Result<DocumentDetectionResult>

    /**
     * Performs a scanning process. Returns a scanning result.
     */
    @CheckResult(suggest = "#getOrNull or #getOrThrow or #errorOrNull, #onSuccess or #onFailure")
    fun scan(image: ImageRef): Result<DocumentScanningResult>

    /**
     * Clears the result of the last performed detection.
     */
    fun clearResult()
}

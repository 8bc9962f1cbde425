/*
 * Wraps any Throwable and exposes it as a numeric code plus a message, which toString and toJson
 * report. The nested classes are the wrapper's own errors. Most of them extend one of the open
 * bases ArgumentError, OperationError or ResultError, and they inherit that base's code. Result
 * errors from the common library get codes 1 to 12, and the wrapper's own errors get 100 to 104.
 */
package io.gallero.sdk_wrapper.exceptions

import androidx.annotation.Keep
import io.gallero.common.Result
import org.json.JSONObject

@Keep
class SBWrapperError(internal val throwable: Throwable) {
    /**
     * Branches are tried in order, so a subclass takes its parent's code. For example, InvalidPath
     * extends InvalidUri, which extends ArgumentError, so it maps to 101, and PdfNotCreated maps
     * to 104. Any throwable not listed gets 199.
     */
    val code: Int = when (throwable) {
        is Result.UnknownError -> 1
        is Result.InvalidLicenseError -> 2
        is Result.NullPointerError -> 3
        is Result.InvalidArgumentError -> 4
        is Result.InvalidImageRefError -> 5
        is Result.ComponentUnavailableError -> 6
        is Result.IllegalStateError -> 7
        is Result.IoError -> 8
        is Result.InvalidDataError -> 9
        is Result.OperationCanceledError -> 10
        is Result.OutOfMemoryError -> 11
        is Result.TimeoutError -> 12
        is ApplicationNotSet -> 100
        is ArgumentError -> 101
        is OperationError -> 103
        is ResultError -> 104
        else -> 199
    }

    /**
     * Every nested class passes a non-null message, so this fallback is only used for throwables
     * from elsewhere.
     */
    val message = throwable.message ?: "Unknown error"

    class ImageProcessingFailed(functionName: String) :
        OperationError(functionName, "Image processing failed")

    class PdfNotCreated(documentUuid: String) :
        ResultError(message = "Cannot create PDF from the given document with ID: $documentUuid.")

    class TiffNotCreated(documentUuid: String) :
        ResultError(message = "Cannot create TIFF from the given document with ID: $documentUuid.")

    class ApplicationNotSet :
        Throwable("Gallero SDK is not initialized. You must initialize the Gallero SDK before usage.")

    class FailedToMovePage(fromIndex: Int, toIndex: Int) :
        ResultError(message = "Failed to move page from index $fromIndex to index $toIndex.")

    class NoImageForLegacyPage(operation: String, pageId: String) :
        OperationError(operation, message = "No image found for page with id: $pageId.")

    class LegacyPagesNotFound : ArgumentError(message = "Legacy pages not found.")

    open class ArgumentError(message: String) : Throwable(message = message)

    /**
     * A null uri or message becomes empty, and trim drops the leftover trailing space. For
     * example, InvalidUri(null) yields "Invalid URI: []."
     */
    open class InvalidUri(uri: String?, message: String? = null) : ArgumentError(
        message = "Invalid URI: [${uri.orEmpty()}]. ${message.orEmpty()}".trim()
    )

    /**
     * For example, ImageProcessingFailed("crop") produces "Unable to complete [crop]: Image
     * processing failed."
     */
    open class OperationError(operation: String, message: String) :
        Throwable(message = "Unable to complete [$operation]: $message.")

    open class ResultError(message: String) : Throwable(message = message)

    class NoImages : ArgumentError(message = "Please set at least one image.")

    class InvalidPageID(uuid: String) : ArgumentError(message = "Invalid Page Uuid: [$uuid].")

    class InvalidPath(uri: String) : InvalidUri(uri = uri, message = "Path not found.")

    class DecodingError(message: String) :
        ArgumentError(message = "Failed to decode $message.".trim())

    class OcrEngineConfigurationEmptyLanguages :
        ArgumentError(message = "Could not configure OCREngine: Language array has to be defined and not empty when using TESSERACT engineMode.")

    override fun toString(): String {
        return "code: $code, message: $message"
    }

    fun toJson(): JSONObject {
        return JSONObject().apply {
            put("code", code)
            put("message", message)
        }
    }
}

package io.gallero.sdk.ui_v2.document.configuration

import android.os.Parcelable
import androidx.compose.runtime.Immutable
import io.gallero.common.toMap
import io.gallero.sdk.common.ToJsonConfiguration
import io.gallero.sdk.imageprocessing.ParametricFilter
import kotlinx.parcelize.Parcelize
import org.json.JSONObject

/**
 * Absent keys in the map constructor fall back to the same defaults as the primary constructor.
 * Change both together so a partial map and default() agree.
 */
@Parcelize @Immutable
data class DocumentScannerOutputSettings(
    /**
     * Maximum number of pages which can be scanned at once.
     * If this limit is exceeded, the scanner closes
     * and the user gets a notification with information about the error.
     *
     * The value 0 (zero) means no limits.
     */
    var pagesScanLimit: Int = 0,

    /**
     * Max image size limit (both the width and height values).
     * If you scan many documents in one session, the `UI.Result` can be quite large. This can cause memory problems.
     * In this situation, we recommend limiting the maximum image size.
     * The value 0 (zero) means no limits.
     */
    var documentImageSizeLimit: Int = 0,

    /**
     * Defines different approaches for processing the scanned document "under the hood".
     * 1. For "photo documents", like drivers license, ID cards, rectangular documents - please use the option `UNFILTERED_DOCUMENT`
     *    (the "unfiltered" corresponds to a "photo-look"!)
     * 2. For text/table based documents like A4 size, letter formats:
     *    a) Use the `GRAY_DOCUMENT` mode, if you want to have grayscale images as a result. Consider, that this mode will apply
     *       an image enhancement filter, aka clean up.
     *    b) Use the `BINARIZED_BLACK_AND_WHITE_DOCUMENT` mode, if you want to have binarized images as a result,
     *       i.e. with only two colors -- black & white. Consider, that in this case transparency mask is used.
     *       Thus, it is recommended to use .PNG format when saving `PageResult.document` to a file,
     *       for example by using `GalleroSDK.imageIO` methods, to preserve the semi-transparent effects.
     *
     * ! Note: Please do not use the `BINARIZED_BLACK_AND_WHITE_DOCUMENT` mode to reduce file size,
     * as in most of the cases it will not.
     */
    var documentAnalysisMode: DocumentAnalysisMode = DocumentAnalysisMode.UNFILTERED_DOCUMENT,

    /**
     * Set here the default Filter, which will be applied on the export results.
     *
     * **Available filters:**
     *
     * **Filters using the given document analysis mode:**
     *
     * - `DocumentAnalyzerFilter`: Document analyzation filter. Depending on the analysis mode,
     *   it might leave the image not changed or converting it to a binarized image.
     *
     * - `GrayscaleFilter`: Grayscale filter converts color images to grayscale images.
     *
     * - `BinarizedFilter`: A binarized image is a two-colored image with only two colors:
     *   black and white.
     *
     * **Low-level filters:**
     *
     * - `ColorDocumentFilter`: This filter is used to improve uneven light. This filter is most useful for
     *   images or documents with high light gradients from upper to lower regions.
     *
     * - `ColorPageFilter`: This filter is used to improve uneven light. This filter is most
     *   useful for images or documents with high light gradients from upper to lower regions.
     *
     * - `ColorEnhancingFilter`: Color enhancing by removing light reflections. Taking a picture
     *   of e.g. a blank screen may result in unwanted light reflections. Using this filter,
     *   these light reflections will be removed.
     *
     * - `GrayscaleAdaptiveBlackAndWhiteFilter`: Adaptive image binarization.
     *   This filter is useful for images/documents with a bad ("linear") brightness structure.
     *
     * - `BitonalTwoDeviationsFilter`: This is a filter for gray-scaled images.
     *   It leads to a (not linear) brightening of lighter areas and darkening of darker areas.
     *   For this, the average gray value and the standard deviation are used.
     */
    var defaultFilter: ParametricFilter? = null
) : Parcelable {

    /**
     * Creates a new instance from a map; present keys must hold non-null values.
     */
    @Suppress("UNCHECKED_CAST")
    public constructor(source: Map<String, Any?>) : this(
        pagesScanLimit = if (source.containsKey("pagesScanLimit")) (source["pagesScanLimit"] as Number).toInt() else 0,
        documentImageSizeLimit = if (source.containsKey("documentImageSizeLimit")) (source["documentImageSizeLimit"] as Number).toInt() else 0,
        documentAnalysisMode = if (source.containsKey("documentAnalysisMode")) DocumentAnalysisMode.fromJson(source["documentAnalysisMode"] as String)
            else DocumentAnalysisMode.UNFILTERED_DOCUMENT,
        defaultFilter = if (source.containsKey("defaultFilter")) {
            // A key holding JSONObject.NULL, which toJson writes for a missing filter (null once the
            // JSON is read as a map), yields null. Any other present value must be a map, or the cast throws.
            if (source["defaultFilter"] != null && source["defaultFilter"] != JSONObject.NULL) ParametricFilter(source["defaultFilter"] as Map<String, Any?>) else null
        } else null
    )

    /**
     * Creates a new instance from JSON.
     */
    public constructor(json: JSONObject) : this(json.toMap())

    /**
     * Creates a new instance with default values.
     */
    companion object {
        // JvmStatic lets Java callers use DocumentScannerOutputSettings.default() without going
        // through Companion.
        @JvmStatic
        fun default(): DocumentScannerOutputSettings {
            return DocumentScannerOutputSettings()
        }
    }

    /**
     * Serializes this object to JSON.
     */
    public fun toJson(config: ToJsonConfiguration = ToJsonConfiguration.default()): JSONObject {
        return JSONObject().apply {
            // These are written as plain Ints. The map constructor accepts any Number and
            // truncates it with toInt, so 3.9 read back becomes 3. Zero means no limit for both.
            put("pagesScanLimit", pagesScanLimit)
            put("documentImageSizeLimit", documentImageSizeLimit)
            put("documentAnalysisMode", documentAnalysisMode.toJson())
            // A null filter is written as JSONObject.NULL instead of leaving the key out. The key
            // is then always present, and the map constructor reads it back as null.
            put("defaultFilter", defaultFilter?.toJson(config) ?: JSONObject.NULL)
        }
    }

    /**
     * copy() alone is shallow and would leave both instances sharing one mutable filter. The
     * filter is cloned so that edits to one instance never reach the other. The enum and the Ints
     * need no copying.
     */
    fun clone(): DocumentScannerOutputSettings {
        return copy(
            defaultFilter = defaultFilter?.clone()
        )
    }
}

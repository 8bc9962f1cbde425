package io.gallero.sdk.pdfgeneration

import android.os.Parcelable
import io.gallero.common.toMap
import io.gallero.sdk.common.ToJsonConfiguration
import io.gallero.sdk.imageprocessing.ParametricFilter
import kotlinx.parcelize.Parcelize
import org.json.JSONObject

/**
 * PDF configuration
 *
 * @property attributes PDF attributes
 * @property pageSize page size (default A4)
 * @property pageDirection page direction (default Portrait)
 * @property pageFit page fit type (default FIT_IN)
 * @property dpi image DPI (72 by default)
 * @property jpegQuality image 'JPEG' compression quality (80 by default)
 * @property jpegOptimize whether additional 'JPEG' optimization is applied (false by default)
 * @property resamplingMethod page re-sampling method (default NONE)
 * @property binarizationFilter binarization filter applied to the page (null by default)
 */
@Parcelize
data class PdfConfiguration(
        var attributes: PdfAttributes = PdfAttributes(),
        var pageSize: PageSize = PageSize.A4,
        var pageDirection: PageDirection = PageDirection.PORTRAIT,
        var pageFit: PageFit = PageFit.FIT_IN,
        var dpi: Int = 72,
        var jpegQuality: Int = 80,
        var jpegOptimize: Boolean = false,
        var resamplingMethod: ResamplingMethod = ResamplingMethod.NONE,
        var binarizationFilter: ParametricFilter? = null
) : Parcelable {

    companion object {
        /**
         * Lets Java call PdfConfiguration.default() without going through Companion.
         */
        @JvmStatic
        fun default(): PdfConfiguration {
            // Returns a new instance on each call, so changing its var fields never affects other
            // callers.
            return PdfConfiguration()
        }
    }

    /**
     * A missing key falls back to the same default as the primary constructor. A key that is
     * present but holds null or the wrong type throws when cast. Numbers are accepted as any
     * Number and truncated, so 80.9 gives 80.
     */
    @Suppress("UNCHECKED_CAST")
    constructor(source: Map<String, Any?>) : this(
            if (source.containsKey("attributes")) PdfAttributes(source["attributes"] as Map<String, Any?>)
            else PdfAttributes(),
            if (source.containsKey("pageSize")) PageSize.fromJson(source["pageSize"] as String)
            else PageSize.A4,
            if (source.containsKey("pageDirection")) PageDirection.fromJson(source["pageDirection"] as String)
            else PageDirection.PORTRAIT,
            if (source.containsKey("pageFit")) PageFit.fromJson(source["pageFit"] as String)
            else PageFit.FIT_IN,
            if (source.containsKey("dpi")) (source["dpi"] as Number).toInt()
            else 72,
            if (source.containsKey("jpegQuality")) (source["jpegQuality"] as Number).toInt()
            else 80,
            if (source.containsKey("jpegOptimize")) source["jpegOptimize"] as Boolean
            else false,
            if (source.containsKey("resamplingMethod")) ResamplingMethod.fromJson(source["resamplingMethod"] as String)
            else ResamplingMethod.NONE,
            // A missing value and JSONObject.NULL both mean "no filter"
            if (source.containsKey("binarizationFilter") && (source["binarizationFilter"] ?: JSONObject.NULL) != JSONObject.NULL)
                ParametricFilter.Companion(source["binarizationFilter"] as Map<String, Any>)
            else null
    )

    constructor(json: JSONObject) : this(json.toMap())

    fun toJson(config: ToJsonConfiguration = ToJsonConfiguration.default()): JSONObject =
            with(JSONObject()) {
                put("attributes", attributes.toJson(config))
                put("pageSize", pageSize.toJson())
                put("pageDirection", pageDirection.toJson())
                put("pageFit", pageFit.toJson())
                put("dpi", dpi)
                put("jpegQuality", jpegQuality)
                put("jpegOptimize", jpegOptimize)
                put("resamplingMethod", resamplingMethod.toJson())
                // Writes JSONObject.NULL instead of leaving the key out, so the key is always
                // present; the map constructor reads NULL back as no filter, so a null filter
                // survives a round trip.
                put("binarizationFilter", binarizationFilter?.toJson(config) ?: JSONObject.NULL)
                this
            }

    /**
     * Clones the nested attributes and filter, unlike the shallow data-class copy(). Enums and
     * primitives are copied by value.
     */
    fun clone(): PdfConfiguration {
        return PdfConfiguration(
                attributes.clone(),
                pageSize,
                pageDirection,
                pageFit,
                dpi,
                jpegQuality,
                jpegOptimize,
                resamplingMethod,
                binarizationFilter?.clone()
        )
    }
}

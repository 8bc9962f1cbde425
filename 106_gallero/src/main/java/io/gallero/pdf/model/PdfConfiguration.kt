/*
 * Holds the PDF output settings (attributes, page size, direction, fit, dpi, JPEG quality and
 * resampling) as a parcelable data class, and converts them to and from JSON. A JSONObject is
 * first turned into a map. The map constructor then reads each key and falls back to a default.
 * toJson writes the same seven keys back, so a round trip through JSON restores every field.
 */
package io.gallero.pdf.model

import android.os.Parcelable
import io.gallero.common.toMap
import io.gallero.sdk.common.ToJsonConfiguration
import kotlinx.parcelize.Parcelize
import org.json.JSONObject

@Parcelize
data class PdfConfiguration constructor(
    var attributes: PdfAttributes = PdfAttributes(),
    var pageSize: PageSize = PageSize.A4,
    var pageDirection: PageDirection = PageDirection.PORTRAIT,
    var pageFit: PageFit = PageFit.FIT_IN,
    var dpi: Int = 72,
    var jpegQuality: Int = 80,
    var resamplingMethod: ResamplingMethod = ResamplingMethod.NONE
) : Parcelable {
    @Suppress("UNCHECKED_CAST")
    constructor(source: Map<String, Any?>) : this(
        if (source.containsKey("attributes")) PdfAttributes(source["attributes"] as Map<String, Any?>) else PdfAttributes(),
        if (source.containsKey("pageSize")) PageSize.fromJson(source["pageSize"] as String) else PageSize.A4,
        if (source.containsKey("pageDirection")) PageDirection.fromJson(source["pageDirection"] as String) else PageDirection.PORTRAIT,
        if (source.containsKey("pageFit")) PageFit.fromJson(source["pageFit"] as String) else PageFit.FIT_IN,
        if (source.containsKey("dpi")) (source["dpi"] as Number).toInt() else 72,
        if (source.containsKey("jpegQuality")) (source["jpegQuality"] as Number).toInt() else 80,
        if (source.containsKey("resamplingMethod")) ResamplingMethod.fromJson(source["resamplingMethod"] as String) else ResamplingMethod.NONE,
    )

    constructor(json: JSONObject) : this(json.toMap())

    /**
     * Only the attributes get the config; the enums serialize through their own toJson, and the
     * two Ints are written as they are.
     */
    fun toJson(config: ToJsonConfiguration = ToJsonConfiguration.default()): JSONObject {
        val json = JSONObject()
        json.put("attributes", this.attributes.toJson(config))
        json.put("pageSize", this.pageSize.toJson())
        json.put("pageDirection", this.pageDirection.toJson())
        json.put("pageFit", this.pageFit.toJson())
        json.put("dpi", this.dpi)
        json.put("jpegQuality", this.jpegQuality)
        json.put("resamplingMethod", this.resamplingMethod.toJson())
        return json
    }

    /**
     * Unlike the data class copy(), which would share the attributes object, this clones
     * attributes, so edits to the copy's attributes leave the source untouched.
     */
    fun clone(): PdfConfiguration {
        return PdfConfiguration(
            this.attributes.clone(),
            this.pageSize,
            this.pageDirection,
            this.pageFit,
            this.dpi,
            this.jpegQuality,
            this.resamplingMethod
        )
    }

    companion object {
        /**
         * Matches the primary constructor's defaults field by field.
         */
        @JvmStatic
        fun default(): PdfConfiguration {
            return PdfConfiguration(
                PdfAttributes(),
                PageSize.A4,
                PageDirection.PORTRAIT,
                PageFit.FIT_IN,
                72,
                80,
                ResamplingMethod.NONE
            )
        }
    }
}

/*
 * Holds three Double settings and one Int bias with defaults 0.5, 0.5, 1.0 and 0, reads them from
 * a map or JSON object, writes them back as tagged JSON and copies them field by field.
 */
package io.gallero.sdk.imageprocessing

import android.os.Parcelable

import io.gallero.common.toMap
import io.gallero.sdk.common.ToJsonConfiguration

import kotlinx.parcelize.IgnoredOnParcel
import kotlinx.parcelize.Parcelize

import org.json.JSONObject

@Parcelize
data class ColorDocumentFilter(
    var contrastEnhancement: Double = 0.5,
    var colorEnhancement: Double = 0.5,
    var paperWhitening: Double = 1.0,
    var paperWhiteningBias: Int = 0
) : ParametricFilter(), Parcelable {
    /**
     * The type tag is set again on each construction and kept out of the parcel; toJson writes the
     * same string, and the map constructor never reads it.
     */
    @IgnoredOnParcel
    override val _type: String = "ColorDocumentFilter"

    /**
     * Each key falls back to its own default when absent; a present null or non-numeric value
     * makes the cast throw.
     */
    constructor(source: Map<String, Any?>): this(
        contrastEnhancement = if (source.containsKey("contrastEnhancement")) (source["contrastEnhancement"] as Number).toDouble() else 0.5,
        colorEnhancement = if (source.containsKey("colorEnhancement")) (source["colorEnhancement"] as Number).toDouble() else 0.5,
        paperWhitening = if (source.containsKey("paperWhitening")) (source["paperWhitening"] as Number).toDouble() else 1.0,
        paperWhiteningBias = if (source.containsKey("paperWhiteningBias")) (source["paperWhiteningBias"] as Number).toInt() else 0
    )

    constructor(json: JSONObject): this(json.toMap())

    override fun toJson(config: ToJsonConfiguration): JSONObject = JSONObject().apply {
        put("_type", "ColorDocumentFilter")
        put("contrastEnhancement", contrastEnhancement)
        put("colorEnhancement", colorEnhancement)
        put("paperWhitening", paperWhitening)
        put("paperWhiteningBias", paperWhiteningBias)
    }

    companion object {
        @JvmStatic fun default(): ColorDocumentFilter = ColorDocumentFilter()
    }

    override fun clone(): ColorDocumentFilter = ColorDocumentFilter(
        contrastEnhancement = contrastEnhancement,
        colorEnhancement = colorEnhancement,
        paperWhitening = paperWhitening,
        paperWhiteningBias = paperWhiteningBias
    )
}

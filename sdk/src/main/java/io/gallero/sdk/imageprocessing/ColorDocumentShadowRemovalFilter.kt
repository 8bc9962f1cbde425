package io.gallero.sdk.imageprocessing

import android.os.Parcelable
import io.gallero.common.toMap
import io.gallero.sdk.common.ToJsonConfiguration
import kotlinx.parcelize.IgnoredOnParcel
import kotlinx.parcelize.Parcelize
import org.json.JSONObject

@Parcelize
data class ColorDocumentShadowRemovalFilter(

    /**
     *  The level of contrast enhancement, Gallero SDK can apply for processing color documents.
     *
     *  Default value is 0.5
     */
    var contrastEnhancement: Double = 0.5,

    /**
     *  The degree of color enhancement, Gallero SDK can apply for processing color documents.
     *
     *  Default value is 0.5.
     */
    var colorEnhancement: Double = 0.5,

    /**
     *  Predefined paper saturation for the Gallero SDK algorithm to apply color document processing.
     *
     *  Default value is 0.5
     */
    var paperSaturation: Double = 0.5,

    /**
     *  Predefined paper lightness for the Gallero SDK algorithm to apply color document processing.
     *
     *  Default value is 0.5
     */
    var paperLightness: Double = 0.5
) : ParametricFilter(), Parcelable {
    /**
     * Left out of the parcel because it is a constant that every instance sets for itself.
     */
    @IgnoredOnParcel
    override val _type: String = "ColorDocumentShadowRemovalFilter"

    companion object {
        @JvmStatic
        fun default() = ColorDocumentShadowRemovalFilter()
    }

    /**
     * A missing key falls back to 0.5, the same as the defaults. A present value may be any
     * Number, so an Int 1 becomes 1.0. A value of any other type makes the cast throw.
     */
    constructor(source: Map<String, Any?>) : this(
        contrastEnhancement = if(source.containsKey("contrastEnhancement")) { (source["contrastEnhancement"] as Number).toDouble() } else { 0.5 },
        colorEnhancement = if(source.containsKey("colorEnhancement")) { (source["colorEnhancement"] as Number).toDouble() } else { 0.5 },
        paperSaturation = if(source.containsKey("paperSaturation")) { (source["paperSaturation"] as Number).toDouble() } else { 0.5 },
        paperLightness = if(source.containsKey("paperLightness")) { (source["paperLightness"] as Number).toDouble() } else { 0.5 }

    )
    constructor(json: JSONObject) : this(json.toMap())

    /**
     * A field added to the class must also be copied here, written in toJson and read in the map
     * constructor.
     */
    override fun clone(): ColorDocumentShadowRemovalFilter = ColorDocumentShadowRemovalFilter(
        contrastEnhancement = contrastEnhancement,
        colorEnhancement = colorEnhancement,
        paperSaturation = paperSaturation,
        paperLightness = paperLightness
    )

    override fun toJson(config: ToJsonConfiguration): JSONObject {
        return JSONObject().apply {
            // This tag must equal _type and the name matched in ParametricFilter(map), or the JSON
            // cannot be read back into this class.
            put("_type", "ColorDocumentShadowRemovalFilter")
            put("contrastEnhancement", contrastEnhancement)
            put("colorEnhancement", colorEnhancement)
            put("paperSaturation", paperSaturation)
            put("paperLightness", paperLightness)
        }
    }




}

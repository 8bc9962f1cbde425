/*
 * Defines a parcelable intro-image variant with no fields, built empty, from a map or from JSON,
 * and serialized to JSON carrying only its type tag.
 */
package io.gallero.sdk.ui_v2.document.configuration

import android.os.Parcelable
import io.gallero.common.toMap
import kotlinx.parcelize.Parcelize
import org.json.JSONObject

@Parcelize
class DefaultIntroImage() : IntroImage(), Parcelable {

    /**
     * This tag is the only value toJson writes, so it alone marks this variant in the output.
     */
    override val _type: String = "DefaultIntroImage"

    // This image type has no properties, so the source map is not read.
    constructor(source: Map<String, Any?>) : this()

    /**
     * The JSON is turned into a map and then ignored by the map constructor.
     */
    constructor(json: JSONObject) : this(json.toMap())

    companion object {
        @JvmStatic
        fun default_(): DefaultIntroImage {
            return DefaultIntroImage()
        }
    }

    override fun toJson(): JSONObject {
        return JSONObject().apply {
            put("_type", _type)
        }
    }
}

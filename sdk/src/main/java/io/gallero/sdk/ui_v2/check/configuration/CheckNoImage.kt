/*
 * Represents the choice of showing no intro image. Like the default-image variant, its
 * constructors ignore map or JSON input, and toJson writes only the _type tag.
 */
package io.gallero.sdk.ui_v2.check.configuration

import android.os.Parcelable
import io.gallero.common.toMap
import io.gallero.sdk.common.ToJsonConfiguration
import kotlinx.parcelize.Parcelize
import org.json.JSONObject

@Parcelize
class CheckNoImage() : CheckScannerIntroImage(), Parcelable {
    companion object {
        @JvmStatic
        fun default(): CheckNoImage = CheckNoImage()
    }

    constructor(source: Map<String, Any?>) :
            this()
    constructor(json: JSONObject) : this(json.toMap())

    /**
     * This tag is the only key toJson writes, so it alone marks this variant in serialized form.
     */
    override val _type: String = "CheckNoImage"

    override fun toJson(config: ToJsonConfiguration): JSONObject = JSONObject().apply {
        put("_type", _type)
    }

    /**
     * Returns a new instance, since there is no state to copy.
     */
    override fun clone(): CheckNoImage = CheckNoImage()
}

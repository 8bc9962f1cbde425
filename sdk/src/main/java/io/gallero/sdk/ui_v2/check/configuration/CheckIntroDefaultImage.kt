/*
 * An intro-screen image variant with no fields of its own. Its map and JSON constructors read
 * nothing from their input, and its JSON holds only the _type tag.
 */
package io.gallero.sdk.ui_v2.check.configuration

import android.os.Parcelable
import io.gallero.common.toMap
import io.gallero.sdk.common.ToJsonConfiguration
import kotlinx.parcelize.Parcelize
import org.json.JSONObject

@Parcelize
class CheckIntroDefaultImage() : CheckScannerIntroImage(), Parcelable {
    companion object {
        @JvmStatic
        fun default(): CheckIntroDefaultImage = CheckIntroDefaultImage()
    }

    /**
     * Any map, including an empty one, gives the same fieldless instance.
     */
    constructor(source: Map<String, Any?>) :
            this()
    constructor(json: JSONObject) : this(json.toMap())

    override val _type: String = "CheckIntroDefaultImage"

    /**
     * The config argument is not used, because there are no fields to format.
     */
    override fun toJson(config: ToJsonConfiguration): JSONObject = JSONObject().apply {
        put("_type", _type)
    }

    override fun clone(): CheckIntroDefaultImage = CheckIntroDefaultImage()
}

/*
 * Choice that shows no intro image; it keeps no fields, so one instance serves as well as another
 * for JSON, Parcel and clone.
 */
package io.gallero.sdk.ui_v2.textpattern.configuration

import android.os.Parcelable
import io.gallero.common.toMap
import io.gallero.sdk.common.ToJsonConfiguration
import kotlinx.parcelize.IgnoredOnParcel
import kotlinx.parcelize.Parcelize
import org.json.JSONObject

/**
 * No intro image is displayed inside the text pattern scanner.
 */
@Parcelize
class TextPatternIntroNoImage() : TextPatternScannerIntroImage(), Parcelable {

    /**
     * Kept off the Parcel; the class-body initializer restores it when the Parcel is read back.
     */
    @IgnoredOnParcel
    override val _type: String = "TextPatternIntroNoImage"

    constructor(source: Map<String, Any?>) : this()
    constructor(json: JSONObject) : this(json.toMap())

    override fun toJson(config: ToJsonConfiguration) = JSONObject().apply {
        put("_type", "TextPatternIntroNoImage")
    }

    override fun clone(): TextPatternIntroNoImage = TextPatternIntroNoImage()

    companion object {
        @JvmStatic
        fun default() = TextPatternIntroNoImage()
    }
}

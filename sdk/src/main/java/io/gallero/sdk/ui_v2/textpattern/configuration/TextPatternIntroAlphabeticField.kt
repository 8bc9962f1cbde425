/*
 * Marks the alphabetic-field intro image choice for the text pattern scanner; it holds no
 * settings, so its JSON form, its Parcel form and its clones carry only the type tag.
 */
package io.gallero.sdk.ui_v2.textpattern.configuration

import android.os.Parcelable
import io.gallero.common.toMap
import io.gallero.sdk.common.ToJsonConfiguration
import kotlinx.parcelize.IgnoredOnParcel
import kotlinx.parcelize.Parcelize
import org.json.JSONObject

/**
 * Intro image for an alphabetic field.
 */
@Parcelize
class TextPatternIntroAlphabeticField() : TextPatternScannerIntroImage(), Parcelable {

    /**
     * Left out of the Parcel because the initializer sets it again on each new instance.
     */
    @IgnoredOnParcel
    override val _type: String = "TextPatternIntroAlphabeticField"

    constructor(source: Map<String, Any?>) : this()
    constructor(json: JSONObject) : this(json.toMap())

    override fun toJson(config: ToJsonConfiguration) = JSONObject().apply {
        put("_type", "TextPatternIntroAlphabeticField")
    }

    override fun clone(): TextPatternIntroAlphabeticField = TextPatternIntroAlphabeticField()

    companion object {
        @JvmStatic
        fun default() = TextPatternIntroAlphabeticField()
    }
}

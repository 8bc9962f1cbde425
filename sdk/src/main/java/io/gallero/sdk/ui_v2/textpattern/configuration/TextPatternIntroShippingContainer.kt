/*
 * Intro image for a shipping container with no settings; parsing ignores its input and toJson
 * emits only the type tag, so reading that JSON back gives the same choice.
 */
package io.gallero.sdk.ui_v2.textpattern.configuration

import android.os.Parcelable
import io.gallero.common.toMap
import io.gallero.sdk.common.ToJsonConfiguration
import kotlinx.parcelize.IgnoredOnParcel
import kotlinx.parcelize.Parcelize
import org.json.JSONObject

/**
 * Intro image for a shipping container.
 */
@Parcelize
class TextPatternIntroShippingContainer() : TextPatternScannerIntroImage(), Parcelable {

    @IgnoredOnParcel
    override val _type: String = "TextPatternIntroShippingContainer"

    constructor(source: Map<String, Any?>) : this()
    constructor(json: JSONObject) : this(json.toMap())

    override fun toJson(config: ToJsonConfiguration) = JSONObject().apply {
        put("_type", "TextPatternIntroShippingContainer")
    }

    /**
     * A fresh instance serves as the copy, since there is no state to duplicate.
     */
    override fun clone(): TextPatternIntroShippingContainer = TextPatternIntroShippingContainer()

    companion object {
        @JvmStatic
        fun default() = TextPatternIntroShippingContainer()
    }
}

/*
 * Selects the default MRZ intro image; having no fields, it is built the same way from a map, JSON
 * or nothing, and serializes to its type tag.
 */
package io.gallero.sdk.ui_v2.mrz.configuration

import android.os.Parcelable

import io.gallero.common.toMap
import io.gallero.sdk.common.ToJsonConfiguration

import kotlin.jvm.JvmStatic

import kotlinx.parcelize.IgnoredOnParcel
import kotlinx.parcelize.Parcelize

import org.json.JSONObject

@Parcelize
class MrzIntroDefaultImage(): MrzScannerIntroImage(), Parcelable {
    /**
     * The map is ignored, so any map, even an empty one, is accepted.
     */
    constructor(@Suppress("UNUSED_PARAMETER") source: Map<String, Any?>): this()

    constructor(json: JSONObject) : this(json.toMap())

    override fun toJson(config: ToJsonConfiguration): JSONObject = JSONObject().apply {
        put("_type", _type)
    }

    override fun clone(): MrzIntroDefaultImage = MrzIntroDefaultImage()

    companion object { @JvmStatic fun default(): MrzIntroDefaultImage = MrzIntroDefaultImage() }

    @IgnoredOnParcel
    override val _type: String = "MrzIntroDefaultImage"
}

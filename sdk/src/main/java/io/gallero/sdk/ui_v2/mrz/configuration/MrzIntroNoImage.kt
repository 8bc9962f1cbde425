/*
 * Selects no image for the MRZ intro; it holds no fields, so map and JSON input is ignored and
 * JSON output is only the type tag.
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
class MrzIntroNoImage(): MrzScannerIntroImage(), Parcelable {
    constructor(@Suppress("UNUSED_PARAMETER") source: Map<String, Any?>): this()

    constructor(json: JSONObject) : this(json.toMap())

    override fun toJson(config: ToJsonConfiguration): JSONObject = JSONObject().apply {
        put("_type", _type)
    }

    override fun clone(): MrzIntroNoImage = MrzIntroNoImage()

    companion object { @JvmStatic fun default(): MrzIntroNoImage = MrzIntroNoImage() }

    /**
     * Excluded from the parcel; the initializer restores it on every instance.
     */
    @IgnoredOnParcel
    override val _type: String = "MrzIntroNoImage"
}

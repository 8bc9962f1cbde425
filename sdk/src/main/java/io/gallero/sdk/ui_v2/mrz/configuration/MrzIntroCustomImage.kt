/*
 * Describes an MRZ intro image given by a URI string, readable from a map or JSON and writable
 * back as tagged JSON.
 */
package io.gallero.sdk.ui_v2.mrz.configuration

import android.os.Parcelable

import io.gallero.common.toMap
import io.gallero.sdk.common.ToJsonConfiguration

import kotlinx.parcelize.IgnoredOnParcel
import kotlinx.parcelize.Parcelize

import org.json.JSONObject

@Parcelize
data class MrzIntroCustomImage(var uri: String) : MrzScannerIntroImage(), Parcelable {
    /**
     * Throws if the map has no "uri" key or its value is not a String.
     */
    constructor(source: Map<String, Any?>): this(source.getValue("uri") as String)

    constructor(json: JSONObject) : this(json.toMap())

    override fun toJson(config: ToJsonConfiguration): JSONObject = JSONObject().apply {
        put("_type", _type)
        put("uri", uri)
    }

    override fun clone(): MrzIntroCustomImage = MrzIntroCustomImage(uri)

    @IgnoredOnParcel
    override val _type: String = "MrzIntroCustomImage"
}

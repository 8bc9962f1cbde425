/*
 * Holds one contrast value defaulting to 0.0, with map and JSON constructors, a JSON form tagged
 * with its type name and a field-by-field copy for clone.
 */
package io.gallero.sdk.imageprocessing

import android.os.Parcelable

import io.gallero.common.toMap
import io.gallero.sdk.common.ToJsonConfiguration

import kotlinx.parcelize.IgnoredOnParcel
import kotlinx.parcelize.Parcelize

import org.json.JSONObject

@Parcelize
data class ContrastFilter(
    var contrast: Double = 0.0
) : ParametricFilter(), Parcelable {
    @IgnoredOnParcel
    override val _type: String = "ContrastFilter"

    /**
     * An absent key yields 0.0; present values go through Number, so 3 reads as 3.0, and null or
     * text throws.
     */
    constructor(source: Map<String, Any?>): this(
        contrast = if (source.containsKey("contrast")) (source["contrast"] as Number).toDouble() else 0.0
    )

    constructor(json: JSONObject): this(json.toMap())

    override fun toJson(config: ToJsonConfiguration): JSONObject = JSONObject().apply {
        put("_type", "ContrastFilter")
        put("contrast", contrast)
    }

    companion object {
        @JvmStatic fun default(): ContrastFilter = ContrastFilter()
    }

    override fun clone(): ContrastFilter = ContrastFilter(
        contrast = contrast
    )
}

/*
 * Wraps a single integer filter code in the same parcelable, JSON-convertible form as the other
 * parametric filters, with 0 as the default throughout. toJson emits "_type" and filterType, and
 * the map constructor reads filterType back.
 */
package io.gallero.sdk.imageprocessing

import android.os.Parcelable
import io.gallero.common.toMap
import io.gallero.sdk.common.ToJsonConfiguration
import kotlinx.parcelize.Parcelize
import org.json.JSONObject

/**
 * Legacy image filter values.
 * Do not use when developing features but just keep for legacy support and backward compatibility.
 * */
@Suppress("unused")
@Parcelize
data class LegacyFilter(var filterType: Int = 0) : ParametricFilter(), Parcelable {

    @Suppress("unused")
    companion object {
        @JvmStatic fun default(): LegacyFilter = LegacyFilter(filterType = 0)
    }

    override val _type: String = "LegacyFilter"
    override fun clone(): LegacyFilter =
            LegacyFilter(filterType = filterType)
    override fun toJson(config: ToJsonConfiguration): JSONObject =
            JSONObject().apply {
                put("_type", "LegacyFilter")
                put("filterType", this@LegacyFilter.filterType)
            }
    /**
     * An absent key gives 0. A fractional number is truncated by toInt, so 2.9 becomes 2, and a
     * null value fails the cast.
     */
    constructor(source: Map<String, Any?>): this(
            if (source.containsKey("filterType")) (source["filterType"] as Number).toInt() else 0
    )
    constructor(json: JSONObject): this(json.toMap())
}

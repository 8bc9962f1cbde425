/*
 * Holds a year range and a field type name as a parcelable configuration element, built from named
 * arguments, from a string-keyed map, or from a JSONObject turned into a map, and written back to
 * JSON with its type tag.
 */
package io.gallero.documentdata

import android.os.Parcelable
import io.gallero.common.ToJsonConfiguration
import io.gallero.common.toMap
import kotlinx.parcelize.IgnoredOnParcel
import kotlinx.parcelize.Parcelize
import org.json.JSONObject

@Parcelize
data class DateValidationConfiguration(
    var minYear: Int = 0,
    var maxYear: Int = 2999,
    var fieldTypeName: String
) : DocumentDataExtractorConfigurationElement(), Parcelable {

    @IgnoredOnParcel
    override val _type: String = "DateValidationConfiguration"

    /**
     * A missing minYear or maxYear falls back to 0 or 2999, as in the primary constructor. A key
     * that is present but holds null or a non-number makes the cast throw. fieldTypeName is
     * required, so getValue throws when it is absent.
     */
    constructor(source: Map<String, Any?>) : this(
        minYear = if (source.containsKey("minYear")) (source["minYear"] as Number).toInt() else 0,
        maxYear = if (source.containsKey("maxYear")) (source["maxYear"] as Number).toInt() else 2999,
        fieldTypeName = source.getValue("fieldTypeName") as String
    )

    constructor(json: JSONObject) : this(json.toMap())

    override fun toJson(config: ToJsonConfiguration): JSONObject = JSONObject().apply {
        put("_type", "DateValidationConfiguration")
        put("minYear", minYear)
        put("maxYear", maxYear)
        put("fieldTypeName", fieldTypeName)
    }

    override fun clone(): DateValidationConfiguration = DateValidationConfiguration(minYear = this.minYear, maxYear = this.maxYear, fieldTypeName = this.fieldTypeName)
}

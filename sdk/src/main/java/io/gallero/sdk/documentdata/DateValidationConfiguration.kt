package io.gallero.sdk.documentdata

import android.os.Parcelable
import io.gallero.common.toMap
import io.gallero.sdk.common.ToJsonConfiguration
import kotlinx.parcelize.IgnoredOnParcel
import kotlinx.parcelize.Parcelize
import org.json.JSONObject

/**
 * Optional pair of date validation params which are used for document specific sanity checks
 * on dates like date of birth, expiration, issue date. Each time this pair should be set.
 * If maxYear is not set it is automatically set to 2999. The minYear is not set it is automatically set to 0.
 * @param minYear Minimal year in that date range.
 * @param maxYear Maximal year in that date range.
 * @param fieldTypeName Field type which should be checked by this date range.
 */
@Parcelize
data class DateValidationConfiguration(
    var minYear: Int = 0,
    var maxYear: Int = 2999,
    var fieldTypeName: String
) : DocumentDataExtractorConfigurationElement(), Parcelable{

    /**
     * _type is fixed per class, so it is left out of the parcel and the same literal is written by
     * toJson.
     */
    @IgnoredOnParcel
    override val _type = "DateValidationConfiguration"

    /**
     * A missing minYear or maxYear falls back to 0 or 2999, matching the primary defaults. Any
     * Number is accepted and truncated by toInt, so 1990.7 becomes 1990. fieldTypeName is
     * required.
     */
    constructor(map: Map<String, Any?>) : this(
        if (map.containsKey("minYear")) (map["minYear"] as Number).toInt() else 0,
        if (map.containsKey("maxYear")) (map["maxYear"] as Number).toInt() else 2999,
        map.getValue("fieldTypeName") as String
    )

    constructor(json: JSONObject) : this(json.toMap())

    // region ToJsonConfigurable

    override fun toJson(config: ToJsonConfiguration): JSONObject {
        return JSONObject().apply {
            // This tag must stay identical to _type.
            put("_type", "DateValidationConfiguration")
            put("minYear", minYear)
            put("maxYear", maxYear)
            put("fieldTypeName", fieldTypeName)

        }
    }
    // endregion

    // region Cloneable

    public override fun clone(): DateValidationConfiguration = DateValidationConfiguration(
        minYear = this.minYear,
        maxYear = this.maxYear,
        fieldTypeName = this.fieldTypeName
    )
    // endregion

}

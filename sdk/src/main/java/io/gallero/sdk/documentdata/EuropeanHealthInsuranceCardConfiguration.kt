/*
 * Holds an optional expected issuing country for card extraction and converts it to and from JSON,
 * parcels and copies. The JSON constructor turns the object into a map and passes it to the map
 * constructor, and toJson writes a type tag plus the country name or JSON null.
 */
package io.gallero.sdk.documentdata

import android.os.Parcelable
import io.gallero.common.toMap
import io.gallero.sdk.common.ToJsonConfiguration
import kotlinx.parcelize.IgnoredOnParcel
import kotlinx.parcelize.Parcelize
import org.json.JSONObject

@Parcelize
public data class EuropeanHealthInsuranceCardConfiguration(
    public var expectedCountry: EuropeanHealthInsuranceCardIssuingCountry? = null
) : DocumentDataExtractorConfigurationElement(), Parcelable {

    public companion object {
        @JvmStatic
        public fun default_(): EuropeanHealthInsuranceCardConfiguration {
            return EuropeanHealthInsuranceCardConfiguration()
        }
    }


    @IgnoredOnParcel
    override val _type: String = "EuropeanHealthInsuranceCardConfiguration"

    /**
     * A missing key or JSON null also yields null; for example "FRANCE" gives FRANCE, while
     * "france" gives null because the enum name lookup is case-sensitive.
     */
    public constructor (source: Map<String, Any?>) : this(
        expectedCountry = if (source.containsKey("expectedCountry")) {
            // An unparsable country falls back to null
            runCatching {
                source["expectedCountry"]
                    ?.takeUnless { it == JSONObject.NULL }
                    ?.let { EuropeanHealthInsuranceCardIssuingCountry.fromJson(it as String) }
            }.getOrNull()
        } else {
            null
        }
    )

    public constructor(json: JSONObject) : this(toMap(json))

    override fun toJson(config: ToJsonConfiguration): JSONObject = JSONObject().apply {
        put("_type", "EuropeanHealthInsuranceCardConfiguration")
        // Writing JSON null keeps the key present, and the map constructor reads it back as null.
        put("expectedCountry", expectedCountry?.toJson() ?: JSONObject.NULL)
    }

    override fun clone(): EuropeanHealthInsuranceCardConfiguration = EuropeanHealthInsuranceCardConfiguration(
        expectedCountry = expectedCountry
    )

}

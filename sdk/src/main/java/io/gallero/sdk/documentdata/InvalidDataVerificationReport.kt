/*
 * Holds an overall invalid-data flag plus per-field reports, and converts them from a map or
 * JSONObject and back to JSON. The map constructor builds each FieldInvalidDataVerificationReport
 * from a nested map, and toJson writes both keys back.
 */
package io.gallero.sdk.documentdata

import android.os.Parcelable
import io.gallero.common.toMap
import io.gallero.sdk.common.ToJsonConfiguration
import kotlinx.parcelize.Parcelize
import org.json.JSONArray
import org.json.JSONObject

@Parcelize
data class InvalidDataVerificationReport(
    /**
     * Indicates that at least one detail has an invalid data.
     */
    val overallIsInvalid: Boolean,
    /**
     * Field-specific details for invalid data.
     */
    val fieldDetails: List<FieldInvalidDataVerificationReport>
) : Parcelable {

    /**
     * Both keys are required: getValue throws NoSuchElementException when one is absent, and a
     * value of the wrong type fails its cast with ClassCastException.
     */
    @Suppress("UNCHECKED_CAST")
    constructor(source: Map<String, Any?>) : this(
        source.getValue("overallIsInvalid") as Boolean,
        (source.getValue("fieldDetails") as List<Any?>).map {
            FieldInvalidDataVerificationReport(it as Map<String, Any?>)
        }.toList()
    )

    constructor(json: JSONObject) : this(json.toMap())

    fun toJson(config: ToJsonConfiguration = ToJsonConfiguration.default()): JSONObject = JSONObject().apply {
        put("overallIsInvalid", overallIsInvalid)
        put("fieldDetails", JSONArray().apply {
            fieldDetails.forEach {
                put(it.toJson(config))
            }
        })
    }

    /**
     * Builds a new list from each field report's clone(), so the copy does not share this object's
     * list.
     */
    fun clone() = InvalidDataVerificationReport(overallIsInvalid, this.fieldDetails.map { it.clone() })
}

package io.gallero.sdk.documentdata

import android.os.Parcelable
import io.gallero.common.toMap
import io.gallero.sdk.common.ToJsonConfiguration
import kotlinx.parcelize.Parcelize
import org.json.JSONArray
import org.json.JSONObject

/**
 * Consistency verification report for a document.
 *
 * @param overallConsistency Overall consistency of the document
 * @param fieldDetails List of consistency verification reports for each field that was checked.
 */
@Parcelize
data class ConsistencyVerificationReport(
    val overallConsistency: ValueConsistency,
    val fieldDetails: List<FieldConsistencyVerificationReport>
) : Parcelable {

    /**
     * Both keys are required. getValue throws if one is missing, and a value of the wrong type
     * fails its cast.
     */
    @Suppress("UNCHECKED_CAST")
    constructor(map: Map<String, Any?>) : this(
        ValueConsistency.fromJson(map.getValue("overallConsistency") as String),
        (map.getValue("fieldDetails") as List<Any?>).map {
            // Each list element must itself be a map, and it is parsed into its own field report.
            FieldConsistencyVerificationReport(it as Map<String, Any?>)
        }
    )

    /**
     * JSON is flattened to a map first, so both inputs share one parsing path.
     */
    constructor(json: JSONObject) : this(json.toMap())

    // region ToJsonConfigurable

    fun toJson(config: ToJsonConfiguration = ToJsonConfiguration.default()): JSONObject {
        return JSONObject().apply {
            // Written through toJson so that fromJson in the map constructor can read it back.
            put("overallConsistency", overallConsistency.toJson())
            put("fieldDetails", JSONArray().also { arr ->
                fieldDetails.forEach { item -> arr.put(item.toJson(config)) }
            })

        }
    }
    // endregion

    // region Cloneable
    public fun clone(): ConsistencyVerificationReport = ConsistencyVerificationReport(
        overallConsistency = this.overallConsistency,
        fieldDetails = this.fieldDetails.map { it.clone() }
    )
    // endregion

}

/*
 * Records whether suspicious data was found overall, along with one report per field. It reads
 * from a map or JSONObject, writes back to JSON, and can be parcelled.
 */
package io.gallero.sdk.documentdata

import android.os.Parcelable
import io.gallero.common.toMap
import io.gallero.sdk.common.ToJsonConfiguration
import kotlinx.parcelize.Parcelize

@Parcelize
data class SuspiciousDataVerificationReport(
        val overallSuspiciousData: Boolean,
        val fieldDetails: List<FieldSuspiciousDataVerificationReport>,
) : Parcelable {

    /**
     * A missing key or a value that is not a list throws, and each element must be a map. An empty
     * list gives empty fieldDetails.
     */
    constructor(
            source: Map<String, Any?>,
    ) : this(
            overallSuspiciousData = source.getValue("overallSuspiciousData") as Boolean,
            fieldDetails = (source.getValue("fieldDetails") as List<Any?>).map { FieldSuspiciousDataVerificationReport(it as Map<String, Any?>) }.toList(),
    )

    constructor(
            json: org.json.JSONObject,
    ) : this(json.toMap())

    fun toJson(config: ToJsonConfiguration = ToJsonConfiguration.default()): org.json.JSONObject {
        return org.json.JSONObject().apply {
            put("overallSuspiciousData", this@SuspiciousDataVerificationReport.overallSuspiciousData)
            // The fold starts from an empty JSONArray and appends each field's JSON with the same
            // config, keeping list order. An empty list writes an empty array.
            put("fieldDetails", this@SuspiciousDataVerificationReport.fieldDetails.fold(org.json.JSONArray()) { arr, x -> arr.put(x.toJson(config)); arr })
        }
    }

    /**
     * Each field report is copied through its own clone, so the new list shares no elements with
     * this one.
     */
    fun clone(): SuspiciousDataVerificationReport =
            SuspiciousDataVerificationReport(
                    overallSuspiciousData = this.overallSuspiciousData,
                    fieldDetails = this.fieldDetails.map { it.clone() },
            )
}

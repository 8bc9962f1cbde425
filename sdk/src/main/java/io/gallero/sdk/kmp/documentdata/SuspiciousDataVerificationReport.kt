/*
 * Models a suspicious-data report made of an overall flag and a list of per-field
 * FieldSuspiciousDataVerificationReport entries. Text goes through fromJson into a map for the map
 * constructor, and toJson writes the same two keys back.
 */
package io.gallero.sdk.kmp.documentdata

import io.gallero.sdk.kmp.common.ToJsonConfiguration
import io.gallero.sdk.kmp.utils.fromJsonObject
import kotlinx.serialization.encodeToString
import kotlinx.serialization.json.Json
import kotlinx.serialization.json.JsonObject
import kotlinx.serialization.json.JsonPrimitive
import kotlinx.serialization.json.buildJsonArray
import kotlinx.serialization.json.buildJsonObject
import kotlinx.serialization.json.jsonObject

public data class SuspiciousDataVerificationReport(
   public val overallSuspiciousData: Boolean,
   public val fieldDetails: List<FieldSuspiciousDataVerificationReport>) {


    /**
     * fieldDetails must be a list in which every element is a map. A missing key or a non-map
     * element throws, and an empty list gives an empty fieldDetails.
     */
    public constructor(source: Map<String, Any?>): this(
        overallSuspiciousData = source.getValue("overallSuspiciousData") as Boolean,
        fieldDetails = (source.getValue("fieldDetails") as List<Any?>).map { FieldSuspiciousDataVerificationReport(it as Map<String, Any?>) }.toList()
    )      
    public fun toJson(config: ToJsonConfiguration = ToJsonConfiguration.default_()): JsonObject = buildJsonObject {
        put("overallSuspiciousData", JsonPrimitive(overallSuspiciousData))
        // Each entry receives the same configuration and is added in list order, so an empty list
        // is written as [].
        put("fieldDetails", buildJsonArray {
            for (item in fieldDetails) {
                add(item.toJson(config))
            }
        })
    }

    public fun toJsonString(config: ToJsonConfiguration = ToJsonConfiguration.default_()): String {
        return Json.encodeToString(toJson(config))
    }

    public companion object {
        public fun fromJson(jsonString: String): SuspiciousDataVerificationReport {
            val jsonObj = Json.parseToJsonElement(jsonString).jsonObject
            return SuspiciousDataVerificationReport(fromJsonObject(jsonObj))
        }
    } 
}

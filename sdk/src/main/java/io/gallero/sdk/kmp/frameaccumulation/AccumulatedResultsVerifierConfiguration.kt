/*
 * Holds two frame counts used when verifying accumulated scanning results and converts them to and
 * from a string-keyed map and JSON. fromJson parses text into a JsonObject, turns it into a map
 * with the shared fromJsonObject helper and passes that map to the secondary constructor. toJson
 * writes the same two keys back.
 */
package io.gallero.sdk.kmp.frameaccumulation

import io.gallero.sdk.kmp.common.ToJsonConfiguration
import kotlinx.serialization.json.JsonObject
import kotlinx.serialization.json.JsonPrimitive
import kotlinx.serialization.json.buildJsonObject
import kotlinx.serialization.json.jsonObject

data class AccumulatedResultsVerifierConfiguration(
    var maximumNumberOfAccumulatedFrames: Int = 3,
    var minimumNumberOfRequiredFramesWithEqualScanningResult: Int = 2,
) {
    /**
     * Absent keys get the defaults 3 and 2. Present keys must hold non-null Numbers, or the cast
     * throws. toInt truncates, so 2.9 gives 2, and a Long outside Int range wraps.
     */
    constructor(source: Map<String, Any?>) : this(
        maximumNumberOfAccumulatedFrames = if (source.containsKey("maximumNumberOfAccumulatedFrames")) (source["maximumNumberOfAccumulatedFrames"] as Number).toInt() else 3,
        minimumNumberOfRequiredFramesWithEqualScanningResult = if (source.containsKey("minimumNumberOfRequiredFramesWithEqualScanningResult")) (source["minimumNumberOfRequiredFramesWithEqualScanningResult"] as Number).toInt() else 2,
    )

    fun toJson(config: ToJsonConfiguration = ToJsonConfiguration.default()): JsonObject = buildJsonObject {
        put("maximumNumberOfAccumulatedFrames", JsonPrimitive(this@AccumulatedResultsVerifierConfiguration.maximumNumberOfAccumulatedFrames))
        put("minimumNumberOfRequiredFramesWithEqualScanningResult", JsonPrimitive(this@AccumulatedResultsVerifierConfiguration.minimumNumberOfRequiredFramesWithEqualScanningResult))
    }

    /**
     * Encodes with the default Json instance, so the output is compact text with the keys in
     * insertion order.
     */
    fun toJsonString(config: ToJsonConfiguration = ToJsonConfiguration.default()): String = kotlinx.serialization.json.Json.encodeToString(JsonObject.serializer(), toJson(config))
    companion object {
        fun fromJson(jsonString: String): AccumulatedResultsVerifierConfiguration = AccumulatedResultsVerifierConfiguration(io.gallero.sdk.kmp.utils.fromJsonObject(kotlinx.serialization.json.Json.parseToJsonElement(jsonString).jsonObject))

        fun default(): AccumulatedResultsVerifierConfiguration = AccumulatedResultsVerifierConfiguration()
    }
}

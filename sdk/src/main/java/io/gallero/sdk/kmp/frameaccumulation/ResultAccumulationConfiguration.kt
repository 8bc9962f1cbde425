package io.gallero.sdk.kmp.frameaccumulation

import io.gallero.sdk.kmp.common.ToJsonConfiguration
import io.gallero.sdk.kmp.utils.fromJsonObject
import kotlinx.serialization.json.Json
import kotlinx.serialization.json.JsonObject
import kotlinx.serialization.json.JsonPrimitive
import kotlinx.serialization.json.buildJsonObject
import kotlinx.serialization.json.jsonObject

/** Configuration for result accumulation across multiple camera frames. */
data class ResultAccumulationConfiguration(
    /** How field values are matched across frames. */
    var confirmationMethod: ConfirmationMethod = ConfirmationMethod.EXACT,
    /** Minimum number of confirmations before a field is considered stable. */
    var minConfirmations: Int = 3,
    /** Minimum confidence for a stable field. */
    var minConfidenceForStableField: Double = 0.8,
    /** Threshold for automatically clearing accumulated results. */
    var autoClearThreshold: Int = 4,
) {
    /**
     * Deserializes a [ResultAccumulationConfiguration] from a map.
     *
     * @param source Map representing the [ResultAccumulationConfiguration] data.
     */
    constructor(source: Map<String, Any?>) : this(
        confirmationMethod = if (source.containsKey("confirmationMethod"))
            ConfirmationMethod.fromJson(source["confirmationMethod"] as String)
        else ConfirmationMethod.EXACT,
        minConfirmations = if (source.containsKey("minConfirmations"))
            (source["minConfirmations"] as Number).toInt()
        else 3,
        minConfidenceForStableField = if (source.containsKey("minConfidenceForStableField"))
            (source["minConfidenceForStableField"] as Number).toDouble()
        else 0.8,
        autoClearThreshold = if (source.containsKey("autoClearThreshold"))
            (source["autoClearThreshold"] as Number).toInt()
        else 4,
    )

    /** Serializes this object to a JSON-compatible [JsonObject]. */
    fun toJson(config: ToJsonConfiguration = ToJsonConfiguration.default_()): JsonObject =
        buildJsonObject {
            // These keys must match the names the map constructor looks up; a key renamed on only
            // one side is silently read back as its default.
            put("confirmationMethod", confirmationMethod.toJson())
            // If a map supplies a fractional number here or for autoClearThreshold, toInt
            // truncates it on reading, so 3.7 becomes 3.
            put("minConfirmations", JsonPrimitive(minConfirmations))
            put("minConfidenceForStableField", JsonPrimitive(minConfidenceForStableField))
            put("autoClearThreshold", JsonPrimitive(autoClearThreshold))
        }

    /** Serializes this object to a JSON string. */
    fun toJsonString(config: ToJsonConfiguration = ToJsonConfiguration.default_()): String =
        Json.encodeToString(JsonObject.serializer(), toJson(config))

    /**
     * fromJson accepts only a top-level JSON object and throws otherwise; absent keys take the
     * defaults, while a present key of the wrong type fails its cast in the map constructor.
     */
    companion object {
        /** Deserializes a [ResultAccumulationConfiguration] from a JSON string. */
        fun fromJson(jsonString: String): ResultAccumulationConfiguration =
            ResultAccumulationConfiguration(fromJsonObject(Json.parseToJsonElement(jsonString).jsonObject))

        /** Returns a [ResultAccumulationConfiguration] with default values. */
        fun default_(): ResultAccumulationConfiguration = ResultAccumulationConfiguration()
    }
}

/*
 * Holds the MRZ parser settings and converts them to and from JSON. Unlike the filters it writes
 * no `_type` tag, so its JSON holds only the incompleteResultHandling name, and parsing feeds a
 * map into the secondary constructor.
 */
package io.gallero.sdk.kmp.mrz

import io.gallero.sdk.kmp.common.ToJsonConfiguration
import io.gallero.sdk.kmp.utils.fromJsonObject
import kotlinx.serialization.json.Json
import kotlinx.serialization.json.JsonObject
import kotlinx.serialization.json.buildJsonObject
import kotlinx.serialization.json.jsonObject

/**
 * Configuration of the behavior for the MRZ parsing.
 */
public data class MrzParserConfiguration(
    /**
     * The handling of incomplete parsing results. Default: ACCEPT.
     */
    public var incompleteResultHandling: MrzIncompleteResultHandling = MrzIncompleteResultHandling.ACCEPT
) {
    /**
     * An absent key falls back to ACCEPT, matching the primary default, so a map without it yields
     * the default configuration.
     */
    public constructor(source: Map<String, Any?>) : this(
        if ("incompleteResultHandling" in source) MrzIncompleteResultHandling.fromJson(source["incompleteResultHandling"] as String) else MrzIncompleteResultHandling.ACCEPT
    )

    public fun toJson(config: ToJsonConfiguration = ToJsonConfiguration.default_()): JsonObject = buildJsonObject {
        put("incompleteResultHandling", incompleteResultHandling.toJson())
    }

    public fun toJsonString(config: ToJsonConfiguration = ToJsonConfiguration.default_()): String {
        return Json.encodeToString(JsonObject.serializer(), toJson(config))
    }

    public companion object {
        /**
         * Parsing fails if the text is not JSON or its root is not an object.
         */
        public fun fromJson(jsonString: String): MrzParserConfiguration {
            return MrzParserConfiguration(Json.parseToJsonElement(jsonString).jsonObject.fromJsonObject())
        }

        public fun default_(): MrzParserConfiguration = MrzParserConfiguration()
    }
}

/*
 * Holds a custom intro image given by a URI string and converts it between map, JsonObject and
 * JSON text forms. fromJson parses the text as a JSON object and turns it into a map through
 * fromJsonObject. It then passes that map to the map constructor, which reads only "uri".
 */
package io.gallero.sdk.kmp.ui_v2.mrz.configuration

import io.gallero.sdk.kmp.common.ToJsonConfiguration
import io.gallero.sdk.kmp.utils.fromJsonObject
import kotlinx.serialization.encodeToString
import kotlinx.serialization.json.Json
import kotlinx.serialization.json.JsonObject
import kotlinx.serialization.json.JsonPrimitive
import kotlinx.serialization.json.buildJsonObject
import kotlinx.serialization.json.jsonObject

public data class MrzIntroCustomImage(
    public var uri: String,
) : MrzScannerIntroImage() {
    override val _type: String = "MrzIntroCustomImage"

    /**
     * Throws if "uri" is absent or is not a String. Every other key, including "_type", is
     * ignored.
     */
    public constructor (source: Map<String, Any?>) : this(uri = source.getValue("uri") as String)

    override fun toJson(config: ToJsonConfiguration): JsonObject = buildJsonObject {
        put("_type", JsonPrimitive("MrzIntroCustomImage"))
        put("uri", JsonPrimitive(uri))
    }

    public fun toJsonString(config: ToJsonConfiguration): String = Json.encodeToString(toJson(config))

    public companion object {
        public fun fromJson(jsonString: String): MrzIntroCustomImage =
            MrzIntroCustomImage(
                Json.parseToJsonElement(jsonString).jsonObject.fromJsonObject()
            )
    }
}

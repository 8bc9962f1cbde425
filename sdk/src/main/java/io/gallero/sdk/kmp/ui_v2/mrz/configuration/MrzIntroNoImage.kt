/*
 * Represents the choice of showing no intro image. It holds no fields, so the map constructor,
 * fromJson and default_ all yield an equivalent instance. fromJson still parses its text as a JSON
 * object first, so malformed text or a non-object throws before the resulting map is ignored.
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

public class MrzIntroNoImage() : MrzScannerIntroImage() {
    override val _type: String = "MrzIntroNoImage"

    public constructor (source: Map<String, Any?>) : this()

    /**
     * config is not consulted, so the output is the same for every configuration.
     */
    override fun toJson(config: ToJsonConfiguration): JsonObject = buildJsonObject {
        put("_type", JsonPrimitive("MrzIntroNoImage"))
    }

    public fun toJsonString(config: ToJsonConfiguration): String = Json.encodeToString(toJson(config))

    public companion object {
        public fun fromJson(jsonString: String): MrzIntroNoImage =
            MrzIntroNoImage(
                Json.parseToJsonElement(jsonString).jsonObject.fromJsonObject()
            )

        public fun default_(): MrzIntroNoImage = MrzIntroNoImage()
    }
}

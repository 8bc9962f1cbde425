/*
 * Represents the default intro image, which carries no data beyond its type tag. The map
 * constructor, fromJson and default_ all produce an equivalent field-less instance. toJson writes
 * only "_type", so the JSON form is always {"_type":"MrzIntroDefaultImage"}, whatever config is
 * passed.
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

public class MrzIntroDefaultImage() : MrzScannerIntroImage() {
    override val _type: String = "MrzIntroDefaultImage"

    /**
     * The map is never read, so a map naming another type still builds this class.
     */
    public constructor (source: Map<String, Any?>) : this()

    override fun toJson(config: ToJsonConfiguration): JsonObject = buildJsonObject {
        put("_type", JsonPrimitive("MrzIntroDefaultImage"))
    }

    public fun toJsonString(config: ToJsonConfiguration): String = Json.encodeToString(toJson(config))

    public companion object {
        public fun fromJson(jsonString: String): MrzIntroDefaultImage =
            MrzIntroDefaultImage(
                Json.parseToJsonElement(jsonString).jsonObject.fromJsonObject()
            )

        public fun default_(): MrzIntroDefaultImage = MrzIntroDefaultImage()
    }
}

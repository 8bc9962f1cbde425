/*
 * A layout preset for a three-line MRZ finder, holding three text lines and an aspect ratio, each
 * with a default. The map constructor and toJson handle the same four keys plus a _type tag, and
 * fromJson goes through the map constructor. A preset written by toJson therefore reads back with
 * equal values.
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

/**
 * The three text lines are var and can be changed after construction, while the aspect ratio is
 * fixed once built.
 */
data class ThreeLineMrzFinderLayoutPreset(
    var mrzTextLine1: String = "I<USA2342353464<<<<<<<<<<<<<<<",
    var mrzTextLine2: String = "9602300M2904076USA<<<<<<<<<<<2",
    var mrzTextLine3: String = "SMITH<<JACK<<<<<<<<<<<<<<<<<<<",
    val adjustedFinderAspectRatio: Double = 4.3125,
) : MrzFinderLayoutPreset() {
    /**
     * The tag spells MRZ in capitals, unlike the class name, and toJson writes this same literal.
     */
    override val _type: String = "ThreeLineMRZFinderLayoutPreset"

    /**
     * Each key falls back to its default only when it is absent. A key present with a null value
     * fails the String or Number cast instead of defaulting.
     */
    constructor(source: Map<String, Any?>)
: this(
    if (source.containsKey("mrzTextLine1")) source["mrzTextLine1"] as String else "I<USA2342353464<<<<<<<<<<<<<<<",
    if (source.containsKey("mrzTextLine2")) source["mrzTextLine2"] as String else "9602300M2904076USA<<<<<<<<<<<2",
    if (source.containsKey("mrzTextLine3")) source["mrzTextLine3"] as String else "SMITH<<JACK<<<<<<<<<<<<<<<<<<<",
    if (source.containsKey("adjustedFinderAspectRatio")) (source["adjustedFinderAspectRatio"] as Number).toDouble() else 4.3125
)

    override fun toJson(config: ToJsonConfiguration): JsonObject = buildJsonObject {
        put("_type", JsonPrimitive("ThreeLineMRZFinderLayoutPreset"))
        put("mrzTextLine1", JsonPrimitive(this@ThreeLineMrzFinderLayoutPreset.mrzTextLine1))
        put("mrzTextLine2", JsonPrimitive(this@ThreeLineMrzFinderLayoutPreset.mrzTextLine2))
        put("mrzTextLine3", JsonPrimitive(this@ThreeLineMrzFinderLayoutPreset.mrzTextLine3))
        put("adjustedFinderAspectRatio", JsonPrimitive(this@ThreeLineMrzFinderLayoutPreset.adjustedFinderAspectRatio))
    }

    /**
     * config is only forwarded to toJson, which does not read it.
     */
    fun toJsonString(config: ToJsonConfiguration): String = Json.encodeToString<JsonObject>(toJson(config))

    companion object {
        fun default(): ThreeLineMrzFinderLayoutPreset = ThreeLineMrzFinderLayoutPreset()

        fun fromJson(jsonString: String): ThreeLineMrzFinderLayoutPreset = ThreeLineMrzFinderLayoutPreset(fromJsonObject(Json.parseToJsonElement(jsonString).jsonObject))
    }
}

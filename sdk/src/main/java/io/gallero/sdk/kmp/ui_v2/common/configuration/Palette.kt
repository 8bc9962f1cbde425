/*
 * Holds sixteen named theme colors, each with a fixed default, and converts them between Kotlin
 * objects, key-value maps and JSON. Incoming JSON text enters through fromJson, is parsed into a
 * JsonObject, turned into a map and handed to the map constructor, which takes each color by its
 * key or falls back to the default. Outgoing, toJson writes every color under the same key the map
 * constructor reads, and toJsonString encodes that object as text. All properties are var, so any
 * holder of a shared Palette can change it in place.
 */
package io.gallero.sdk.kmp.ui_v2.common.configuration

import io.gallero.sdk.kmp.common.ToJsonConfiguration
import io.gallero.sdk.kmp.ui_v2.common.GalleroColor
import io.gallero.sdk.kmp.utils.fromJsonObject
import kotlinx.serialization.json.Json
import kotlinx.serialization.json.JsonObject
import kotlinx.serialization.json.buildJsonObject
import kotlinx.serialization.json.jsonObject
import kotlinx.serialization.json.put

/**
 * Each default here is repeated as the fallback for the same key in the map constructor, so
 * changing a default means changing it in both places. Being a data class, copy() can replace
 * individual colors while keeping the rest.
 */
data class Palette(
    /**
     * Default: `#C8193C`
     * Property name: `sbColorPrimary`
     */
    var sbColorPrimary: GalleroColor = GalleroColor("#C8193C", false),
    /**
     * Property name: `sbColorPrimaryDisabled`
     */
    var sbColorPrimaryDisabled: GalleroColor = GalleroColor("#F5F5F5", false),
    
    /**
     * Default: `#FF3737`
     * Property name: `sbColorNegative`
     */
    var sbColorNegative: GalleroColor = GalleroColor("#FF3737", false),
    
    /**
     * Default: `#4EFFB4`
     * Property name: `sbColorPositive`
     */
    var sbColorPositive: GalleroColor = GalleroColor("#4EFFB4", false),
    
    /**
     * Default: `#FFCE5C`
     * Property name: `sbColorWarning`
     */
    var sbColorWarning: GalleroColor = GalleroColor("#FFCE5C", false),
    
    /**
     * Default: `#FFEDEE`
     * Property name: `sbColorSecondary`
     */
    var sbColorSecondary: GalleroColor = GalleroColor("#FFEDEE", false),
    
    /**
     * Default: `#F5F5F5`
     * Property name: `sbColorSecondaryDisabled`
     */
    var sbColorSecondaryDisabled: GalleroColor = GalleroColor("#F5F5F5", false),
    
    /**
     * Default: `#FFFFFF`
     * Property name: `sbColorOnPrimary`
     */
    var sbColorOnPrimary: GalleroColor = GalleroColor("#FFFFFF", false),
    
    /**
     * Default: `#C8193C`
     * Property name: `sbColorOnSecondary`
     */
    var sbColorOnSecondary: GalleroColor = GalleroColor("#C8193C", false),
    
    /**
     * Default: `#FFFFFF`
     * Property name: `sbColorSurface`
     */
    var sbColorSurface: GalleroColor = GalleroColor("#FFFFFF", false),
    
    /**
     * Default: `#EFEFEF`
     * Property name: `sbColorOutline`
     */
    var sbColorOutline: GalleroColor = GalleroColor("#EFEFEF", false),
    
    /**
     * Default: `#707070`
     * Property name: `sbColorOnSurfaceVariant`
     */
    var sbColorOnSurfaceVariant: GalleroColor = GalleroColor("#707070", false),
    
    /**
     * Default: `#000000`
     * Property name: `sbColorOnSurface`
     */
    var sbColorOnSurface: GalleroColor = GalleroColor("#000000", false),
    
    /**
     * Default: `#00000026`
     * Property name: `sbColorSurfaceLow`
     */
    var sbColorSurfaceLow: GalleroColor = GalleroColor("#00000026", false),
    
    /**
     * Default: `#0000007A`
     * Property name: `sbColorSurfaceHigh`
     */
    var sbColorSurfaceHigh: GalleroColor = GalleroColor("#0000007A", false),
    
    /**
     * Default: `#000000A3`
     * Property name: `sbColorModalOverlay`
     */
    var sbColorModalOverlay: GalleroColor = GalleroColor("#000000A3", false)
) {

    /**
     * Reads a color only when its key is present, and any other key in the map is ignored. A
     * missing key gets the default. A key that is present but holds null or a non-String value
     * makes the `as String` cast throw instead of falling back. For example,
     * mapOf("sbColorWarning" to "#123456") yields a warning color of #123456 plus the other
     * fifteen defaults. An empty map equals Palette(), while {"sbColorPrimary": null} throws.
     */
    constructor(source: Map<String, Any?>): this(
        sbColorPrimary = if (source.containsKey("sbColorPrimary")) GalleroColor(source["sbColorPrimary"] as String, false) else GalleroColor("#C8193C", false),
        sbColorPrimaryDisabled = if (source.containsKey("sbColorPrimaryDisabled")) GalleroColor(source["sbColorPrimaryDisabled"] as String, false) else GalleroColor("#F5F5F5", false),
        sbColorNegative = if (source.containsKey("sbColorNegative")) GalleroColor(source["sbColorNegative"] as String, false) else GalleroColor("#FF3737", false),
        sbColorPositive = if (source.containsKey("sbColorPositive")) GalleroColor(source["sbColorPositive"] as String, false) else GalleroColor("#4EFFB4", false),
        sbColorWarning = if (source.containsKey("sbColorWarning")) GalleroColor(source["sbColorWarning"] as String, false) else GalleroColor("#FFCE5C", false),
        sbColorSecondary = if (source.containsKey("sbColorSecondary")) GalleroColor(source["sbColorSecondary"] as String, false) else GalleroColor("#FFEDEE", false),
        sbColorSecondaryDisabled = if (source.containsKey("sbColorSecondaryDisabled")) GalleroColor(source["sbColorSecondaryDisabled"] as String, false) else GalleroColor("#F5F5F5", false),
        sbColorOnPrimary = if (source.containsKey("sbColorOnPrimary")) GalleroColor(source["sbColorOnPrimary"] as String, false) else GalleroColor("#FFFFFF", false),
        sbColorOnSecondary = if (source.containsKey("sbColorOnSecondary")) GalleroColor(source["sbColorOnSecondary"] as String, false) else GalleroColor("#C8193C", false),
        sbColorSurface = if (source.containsKey("sbColorSurface")) GalleroColor(source["sbColorSurface"] as String, false) else GalleroColor("#FFFFFF", false),
        sbColorOutline = if (source.containsKey("sbColorOutline")) GalleroColor(source["sbColorOutline"] as String, false) else GalleroColor("#EFEFEF", false),
        sbColorOnSurfaceVariant = if (source.containsKey("sbColorOnSurfaceVariant")) GalleroColor(source["sbColorOnSurfaceVariant"] as String, false) else GalleroColor("#707070", false),
        sbColorOnSurface = if (source.containsKey("sbColorOnSurface")) GalleroColor(source["sbColorOnSurface"] as String, false) else GalleroColor("#000000", false),
        sbColorSurfaceLow = if (source.containsKey("sbColorSurfaceLow")) GalleroColor(source["sbColorSurfaceLow"] as String, false) else GalleroColor("#00000026", false),
        sbColorSurfaceHigh = if (source.containsKey("sbColorSurfaceHigh")) GalleroColor(source["sbColorSurfaceHigh"] as String, false) else GalleroColor("#0000007A", false),
        sbColorModalOverlay = if (source.containsKey("sbColorModalOverlay")) GalleroColor(source["sbColorModalOverlay"] as String, false) else GalleroColor("#000000A3", false)
    )

    /**
     * Builds one entry per property, sixteen in all, keyed by the same names the map constructor
     * looks up. Each value is whatever GalleroColor.toJson returns for that color.
     */
    fun toJson(config: ToJsonConfiguration = ToJsonConfiguration.default()): JsonObject =
        buildJsonObject {
            // JsonObject keeps insertion order, so the order of these puts sets the key order in
            // the output. That order follows the constructor's property order.
            put("sbColorPrimary", sbColorPrimary.toJson())
            put("sbColorPrimaryDisabled", sbColorPrimaryDisabled.toJson())
            put("sbColorNegative", sbColorNegative.toJson())
            put("sbColorPositive", sbColorPositive.toJson())
            put("sbColorWarning", sbColorWarning.toJson())
            put("sbColorSecondary", sbColorSecondary.toJson())
            put("sbColorSecondaryDisabled", sbColorSecondaryDisabled.toJson())
            put("sbColorOnPrimary", sbColorOnPrimary.toJson())
            put("sbColorOnSecondary", sbColorOnSecondary.toJson())
            put("sbColorSurface", sbColorSurface.toJson())
            put("sbColorOutline", sbColorOutline.toJson())
            put("sbColorOnSurfaceVariant", sbColorOnSurfaceVariant.toJson())
            put("sbColorOnSurface", sbColorOnSurface.toJson())
            put("sbColorSurfaceLow", sbColorSurfaceLow.toJson())
            put("sbColorSurfaceHigh", sbColorSurfaceHigh.toJson())
            put("sbColorModalOverlay", sbColorModalOverlay.toJson())
        }

    companion object {
        /**
         * `.jsonObject` throws IllegalArgumentException when the top-level element is an array or
         * primitive, and malformed text already throws inside parseToJsonElement. The object is
         * converted to a map and passed through the map constructor, so omitted keys get defaults.
         */
        fun fromJson(jsonString: String): Palette {
            return Palette(
                Json.parseToJsonElement(jsonString).jsonObject.fromJsonObject()
            )
        }

        /**
         * Returns a new instance on every call, so changing its var properties never affects a
         * palette obtained by another caller.
         */
        fun default(): Palette {
            return Palette()
        }
    }

    /**
     * Passes config through to toJson and encodes the result with the default Json instance. That
     * instance does not pretty-print, so the text is compact with no extra whitespace.
     */
    fun toJsonString(config: ToJsonConfiguration = ToJsonConfiguration.default()): String =
        Json.encodeToString(JsonObject.serializer(), toJson(config))

}

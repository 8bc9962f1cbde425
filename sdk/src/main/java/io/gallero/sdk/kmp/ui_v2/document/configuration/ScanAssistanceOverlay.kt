package io.gallero.sdk.kmp.ui_v2.document.configuration

import io.gallero.sdk.kmp.common.ToJsonConfiguration
import io.gallero.sdk.kmp.ui_v2.common.GalleroColor
import io.gallero.sdk.kmp.utils.fromJsonObject
import kotlinx.serialization.encodeToString
import kotlinx.serialization.json.Json
import kotlinx.serialization.json.JsonObject
import kotlinx.serialization.json.JsonPrimitive
import kotlinx.serialization.json.buildJsonObject
import kotlinx.serialization.json.jsonObject
import kotlinx.serialization.json.put

/**
 * Keys missing from the source map or JSON take these defaults. fromJson of toJsonString output
 * gives back an equal instance only if GalleroColor's toJson writes the string its constructor
 * reads.
 */
data class ScanAssistanceOverlay(
    /**
     * Make scan assistance overlay visible
     */
    var visible: Boolean = true,
    /**
     * Background color.
     */
    var backgroundColor: GalleroColor =
        GalleroColor("?sbColorModalOverlay", false),
    /**
     * Foreground color.
     */
    var foregroundColor: GalleroColor =
        GalleroColor("?sbColorSurface", false)

) {
    /**
     * "visible" must hold a real Boolean; a string such as "true" fails the cast and throws.
     */
    constructor(source: Map<String, Any?>) : this(
        if (source.containsKey("visible")) source["visible"] as Boolean else true,
        if (source.containsKey("backgroundColor")) GalleroColor(source["backgroundColor"] as String, false) else GalleroColor("?sbColorModalOverlay", false),
        if (source.containsKey("foregroundColor")) GalleroColor(source["foregroundColor"] as String, false) else GalleroColor("?sbColorSurface", false)
    )
        
    

    /** Deep conversion of the data class to JSON structure */
    fun toJson(config: ToJsonConfiguration = ToJsonConfiguration.default()): JsonObject = buildJsonObject {
        // config is not used here, because none of these fields takes it.
        put("visible", JsonPrimitive(visible))
        put("backgroundColor", backgroundColor.toJson())
        put("foregroundColor", foregroundColor.toJson())
    }
    
    /** Deep conversion of the data class into a JSON-formatted string */
    fun toJsonString(config: ToJsonConfiguration = ToJsonConfiguration.default()): String {
        val jsonObject = toJson(config)
        return Json.encodeToString(jsonObject)
    }

    companion object {
        /** Creates instance of the data class from JSON-formatted string */
        fun fromJson(jsonString: String): ScanAssistanceOverlay =
            ScanAssistanceOverlay(Json.parseToJsonElement(jsonString).jsonObject.fromJsonObject())

        /** Creates instance of the data class with default values */
        fun default() = ScanAssistanceOverlay()
    }
}

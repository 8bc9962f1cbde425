package io.gallero.sdk.compose.multiplatform.configuration

import io.gallero.sdk.compose.multiplatform.common.GalleroColor
import kotlinx.serialization.json.JsonObject
import kotlinx.serialization.json.JsonPrimitive
import kotlinx.serialization.json.booleanOrNull
import kotlinx.serialization.json.buildJsonObject
import kotlinx.serialization.json.put

/**
 * Presentation configuration of "swipe to delete" thumbnails.
 * */
data class SwipeToDelete(
    /** Enable swipe gestures. When disabled - user will not be able to remove any pages from result. Default is `true`. */
    var enabled: Boolean = true,
    /** Set background color of "Delete" action trigger. */
    var backgroundColor: GalleroColor = GalleroColor("?sbColorNegative", false),
    /** Set icon color of "Delete" action trigger. */
    var iconColor: GalleroColor = GalleroColor("?sbColorOnPrimary", false),
) {
    // A key that is present must hold a non-null value of the expected type.
    constructor(source: Map<String, Any?>) : this(
        enabled = if (source.containsKey("enabled")) source["enabled"] as Boolean else true,
        backgroundColor = if (source.containsKey("backgroundColor")) GalleroColor(source["backgroundColor"] as String, false) else GalleroColor("?sbColorNegative", false),
        iconColor = if (source.containsKey("iconColor")) GalleroColor(source["iconColor"] as String, false) else GalleroColor("?sbColorOnPrimary", false),
    )

    constructor(json: JsonObject) : this(json.mapValues { (_, value) -> (value as? JsonPrimitive)?.let { if (it.isString) it.content else it.booleanOrNull } })

    /**
     * All three keys are always written, including those still holding their defaults.
     */
    fun toJson(): JsonObject = buildJsonObject {
        // Written as a JSON boolean, the type the map constructor casts "enabled" to.
        put("enabled", enabled)
        put("backgroundColor", backgroundColor.toJson())
        put("iconColor", iconColor.toJson())
    }

    /**
     * default_() builds a new instance each time, so mutating the returned object's var fields
     * never alters later defaults.
     */
    companion object {
        /** Default configuration instance of [SwipeToDelete]. */
        fun default_(): SwipeToDelete = SwipeToDelete()
    }
}

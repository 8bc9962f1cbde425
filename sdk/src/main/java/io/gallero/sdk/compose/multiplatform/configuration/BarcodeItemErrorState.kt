/*
 * Holds the title, subtitle and two buttons shown for an error state, and converts that state to
 * and from JSON. The JsonObject constructor copies the object into a map and hands it to the map
 * constructor. That constructor builds each field from its nested map when the key is present, and
 * otherwise uses the same defaults as the primary constructor. toJson writes the fields back under
 * the same four keys, so the output can be read back in.
 */
package io.gallero.sdk.compose.multiplatform.configuration

import io.gallero.sdk.compose.multiplatform.common.ButtonConfiguration
import io.gallero.sdk.compose.multiplatform.common.GalleroColor
import io.gallero.sdk.compose.multiplatform.common.StyledText
import kotlinx.serialization.json.JsonObject
import kotlinx.serialization.json.buildJsonObject

data class BarcodeItemErrorState
/**
 * Error Handling UI Configuration
 */(
    var title: StyledText = StyledText(
        text = "Connection Error!",
        color = GalleroColor(
            "?sbColorOnSurface", false
        )
    ),
    var subtitle: StyledText = StyledText(
        text = "There was an issue and the data requested was not fetched. You could try again or discard this result to start a new scan.",
        color = GalleroColor(
            "?sbColorOnSurfaceVariant", false
        )
    ),
    var retryButton: ButtonConfiguration = ButtonConfiguration(),
    var cancelButton: ButtonConfiguration = ButtonConfiguration()
) {

    companion object {
        /**
         * Each call returns a new instance with every field at its default.
         */
        fun default() = BarcodeItemErrorState()
    }

    // A JsonObject is a Map, so nested objects stay JsonObject values here and pass the Map casts
    // in the map constructor.
    constructor(json: JsonObject) : this(json.toMap())

    // Defaults apply only when a key is absent. A key that is present with a null or non-map value
    // makes its cast throw.
    constructor(source: Map<String, Any?>) : this(
        title = if (source.containsKey("title"))
            StyledText(source["title"] as Map<String, Any?>)
        else StyledText(
            text = "Connection Error!",
            color = GalleroColor(
                "?sbColorOnSurface", false
            )
        ),
        subtitle = if (source.containsKey("subtitle"))
            StyledText(source["subtitle"] as Map<String, Any?>)
        else StyledText(
            text = "There was an issue and the data requested was not fetched. You could try again or discard this result to start a new scan.",
            color = GalleroColor(
                "?sbColorOnSurfaceVariant", false
            )
        ),
        retryButton = if (source.containsKey("retryButton"))
            ButtonConfiguration(source["retryButton"] as Map<String, Any?>)
        else ButtonConfiguration(),
        cancelButton = if (source.containsKey("cancelButton"))
            ButtonConfiguration(source["cancelButton"] as Map<String, Any?>)
        else ButtonConfiguration()
    )


    // Always emits all four keys, defaults included, by calling each nested object's toJson.
    fun toJson(): JsonObject {
        return buildJsonObject {
            put("title", title.toJson())
            put("subtitle", subtitle.toJson())
            put("retryButton", retryButton.toJson())
            put("cancelButton", cancelButton.toJson())
        }
    }
}

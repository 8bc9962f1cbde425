package io.gallero.sdk.kmp.ui_v2.barcode.configuration

import io.gallero.sdk.kmp.common.ToJsonConfiguration
import io.gallero.sdk.kmp.ui_v2.common.configuration.BadgedButton
import io.gallero.sdk.kmp.utils.fromJsonObject
import kotlinx.serialization.json.Json
import kotlinx.serialization.json.JsonObject
import kotlinx.serialization.json.buildJsonObject
import kotlinx.serialization.json.jsonObject

/**
 *  Configuration for the Barcode List Screen toggle button "Show data".
 *
 *  mode: Display mode of the button. If BUTTON - user need tap the button
 *        to open a sheet with barcodes. If COLLAPSED_SHEET - sheet is always
 *        shown, and user may expand it tapping on the "Show data" button.
 *
 *  collapsedVisibleHeight: If [mode] set to COLLAPSED_SHEET - determines height of visible area
 *        of the collapsed sheet.
 *
 *  listButton. Configuration of the "Show data" button.
 */
public data class Sheet(
    var mode: SheetMode = SheetMode.COLLAPSED_SHEET,
    var collapsedVisibleHeight: CollapsedVisibleHeight = CollapsedVisibleHeight.SMALL,
    var listButton: BadgedButton = BadgedButton()
) {
    /**
     * Each key missing from source falls back to the same default as the primary constructor, so
     * keep both in sync. A key that is present but holds null or a value of the wrong type fails
     * its cast and throws.
     */
    internal constructor(source: Map<String, Any?>) : this(
        mode = if (source.containsKey("mode")) {
            // valueOf matches names exactly, so an unknown or differently cased mode throws
            // IllegalArgumentException.
            SheetMode.fromJson(source["mode"] as String)
        } else {
            SheetMode.COLLAPSED_SHEET
        },
        collapsedVisibleHeight = if (source.containsKey("collapsedVisibleHeight")) {
            CollapsedVisibleHeight.fromJson(source["collapsedVisibleHeight"] as String)
        } else {
            CollapsedVisibleHeight.SMALL
        },
        listButton = if (source.containsKey("listButton")) {
            BadgedButton(source["listButton"] as Map<String, Any?>)
        } else {
            BadgedButton()
        }
    )

    /**
     * Writes the same keys that the map constructor reads, with mode written as its enum name.
     */
    public fun toJson(config: ToJsonConfiguration = ToJsonConfiguration.default()): JsonObject {
        return buildJsonObject {
            put("mode", mode.toJson())
            put("collapsedVisibleHeight", collapsedVisibleHeight.toJson())
            put("listButton", listButton.toJson(config))
        }
    }

    public fun toJsonString(config: ToJsonConfiguration = ToJsonConfiguration.default()): String =
        Json.encodeToString(JsonObject.serializer(), toJson(config))


    public companion object {

        // Throws if the string is not valid JSON or if its top level is not an object.
        public fun fromJson(jsonString: String): Sheet = Sheet(
            fromJsonObject(Json.parseToJsonElement(jsonString).jsonObject)
        )

        public fun default(): Sheet = Sheet()
    }

}

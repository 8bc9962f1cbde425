package io.gallero.sdk.compose.multiplatform.configuration

import io.gallero.sdk.compose.multiplatform.common.BadgedButton
import kotlinx.serialization.json.JsonObject
import kotlinx.serialization.json.buildJsonObject
import kotlinx.serialization.json.put

/** Configuration of the bottom sheet. */
data class Sheet(
    /** Initial mode of Bottom Sheet. Default is [SheetMode.COLLAPSED_SHEET]. */
    var mode: SheetMode = SheetMode.COLLAPSED_SHEET,
    /** Height of sheet when collapsed. Default is [CollapsedVisibleHeight.SMALL]. */
    var collapsedVisibleHeight: CollapsedVisibleHeight = CollapsedVisibleHeight.SMALL,
    /** "List" button with badge. */
    var listButton: BadgedButton = BadgedButton(),
) {
    // A key that is present must hold a non-null value of the expected type.
    @Suppress("UNCHECKED_CAST")
    constructor(source: Map<String, Any?>) : this(
        mode = if (source.containsKey("mode")) SheetMode.fromJson(source["mode"] as String) else SheetMode.COLLAPSED_SHEET,
        collapsedVisibleHeight = if (source.containsKey("collapsedVisibleHeight")) CollapsedVisibleHeight.fromJson(source["collapsedVisibleHeight"] as String) else CollapsedVisibleHeight.SMALL,
        listButton = if (source.containsKey("listButton")) BadgedButton(source["listButton"] as Map<String, Any?>) else BadgedButton(),
    )

    constructor(json: JsonObject) : this(json.toMap())

    /**
     * Every key is written on each call, even ones still at their default, so the output never
     * depends on a reader's defaults.
     */
    fun toJson(): JsonObject = buildJsonObject {
        // Written as the constant's name, the form SheetMode.fromJson expects.
        put("mode", mode.toJson())
        put("collapsedVisibleHeight", collapsedVisibleHeight.toJson())
        put("listButton", listButton.toJson())
    }

    /**
     * default_() builds a new Sheet on each call, so changes to one caller's mutable fields never
     * reach another's.
     */
    companion object {
        /** Default configuration instance of [Sheet]. */
        fun default_(): Sheet = Sheet()
    }
}

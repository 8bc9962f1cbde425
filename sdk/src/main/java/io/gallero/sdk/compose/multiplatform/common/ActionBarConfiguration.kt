/*
 * Holds the colours and enabled flags of the action bar's flash, zoom and flip-camera round
 * buttons and converts them to and from JSON. A JsonObject input is first turned into a map with
 * toMap. Each button key found in that map is passed to RoundButton's map constructor, and a
 * missing key falls back to a built-in default. toJson writes the buttons under the same three
 * keys, so output can be read back by the JSON constructor.
 */
package io.gallero.sdk.compose.multiplatform.common

import kotlinx.serialization.json.JsonObject
import kotlinx.serialization.json.buildJsonObject

/** The action bar configuration that allows you to customize the action bar buttons. */
public data class ActionBarConfiguration(
    public var flashButton: RoundButton = RoundButton(
        true,
        foregroundColor = GalleroColor("?sbColorOnPrimary", false),
        backgroundColor = GalleroColor("?sbColorSurfaceHigh", false),
        activeBackgroundColor = GalleroColor("?sbColorWarning", false),
        activeForegroundColor = GalleroColor("#1C1B1F", false)),
    public var zoomButton: RoundButton = RoundButton(
        true,
        foregroundColor = GalleroColor("?sbColorOnPrimary", false),
        backgroundColor = GalleroColor("?sbColorSurfaceHigh", false),
        activeBackgroundColor = GalleroColor("?sbColorSurfaceHigh", false),
        activeForegroundColor = GalleroColor("?sbColorOnPrimary", false)),
    public var flipCameraButton: RoundButton = RoundButton(
        true,
        foregroundColor = GalleroColor("?sbColorOnPrimary", false),
        backgroundColor = GalleroColor("?sbColorSurfaceHigh", false),
        activeBackgroundColor = GalleroColor("?sbColorSurfaceHigh", false),
        activeForegroundColor = GalleroColor("?sbColorOnPrimary", false)),
) {
    /**
     * These fallbacks repeat the primary constructor's defaults. A change to one set must be
     * copied to the other, or configurations built from a map and built with no arguments will
     * differ. Only the flash button's active state uses the warning colour and a fixed hex
     * foreground. A key that is present but holds null or a non-map value fails the cast and
     * throws.
     */
    public constructor(source: Map<String, Any?>) : this(
        flashButton = if (source.containsKey("flashButton")) 
            RoundButton(source.get("flashButton") as Map<String, Any?>) 
        else RoundButton(
            true,
            foregroundColor = GalleroColor("?sbColorOnPrimary", false),
            backgroundColor = GalleroColor("?sbColorSurfaceHigh", false),
            activeBackgroundColor = GalleroColor("?sbColorWarning", false),
            activeForegroundColor = GalleroColor("#1C1B1F", false),
        ),
        zoomButton = if (source.containsKey("zoomButton")) 
            RoundButton(source.get("zoomButton") as Map<String, Any?>) 
        else RoundButton(
            true,
            foregroundColor = GalleroColor("?sbColorOnPrimary", false),
            backgroundColor = GalleroColor("?sbColorSurfaceHigh", false),
            activeBackgroundColor = GalleroColor("?sbColorSurfaceHigh", false),
            activeForegroundColor = GalleroColor("?sbColorOnPrimary", false),
        ),
        flipCameraButton = if (source.containsKey("flipCameraButton")) 
            RoundButton(source.get("flipCameraButton") as Map<String, Any?>) 
        else RoundButton(
            true,
            foregroundColor = GalleroColor("?sbColorOnPrimary", false),
            backgroundColor = GalleroColor("?sbColorSurfaceHigh", false),
            activeBackgroundColor = GalleroColor("?sbColorSurfaceHigh", false),
            activeForegroundColor = GalleroColor("?sbColorOnPrimary", false),
        )
    )

    public constructor(json: JsonObject) : this(json.toMap())

    /**
     * Each value is the nested button's own JSON object, so the result is an object of three
     * objects.
     */
    public fun toJson(): JsonObject = buildJsonObject {
        put("flashButton", flashButton.toJson())
        put("zoomButton", zoomButton.toJson())
        put("flipCameraButton", flipCameraButton.toJson())
    }

    public companion object {
        /**
         * Returns a new instance on each call; the fields are var, so a shared default could be
         * changed through one caller and seen by another.
         */
        public fun default(): ActionBarConfiguration = ActionBarConfiguration()
    }
}

/*
 * Holds the styling of three round camera controls (flash, zoom and flip camera) and converts it
 * to and from maps and JSON objects. A map or JSON object is read key by key, and each nested
 * button map is handed to RoundButton. toJson writes the same three keys back through
 * RoundButton.toJson, so a written object can be read again. The default button styles appear
 * twice, in the primary constructor and in the map constructor, so a change to one must be
 * repeated in the other.
 */
package io.gallero.sdk.ui_v2.common

import io.gallero.sdk.common.ToJsonConfiguration

import android.os.Parcelable
import androidx.compose.runtime.Immutable
import io.gallero.common.toMap
import kotlinx.parcelize.Parcelize
import org.json.JSONObject

/**
 * Parcelize builds the Parcelable code from the three primary constructor properties. All three
 * buttons default to visible with the same resting colors, and only the flash button uses
 * different active colors.
 */
@Immutable
@Parcelize
public data class ActionBarConfiguration(
    public var flashButton: RoundButton = RoundButton(
        visible = true,
        backgroundColor = GalleroColor(
            "?sbColorSurfaceHigh",
            false
        ),
        foregroundColor = GalleroColor(
            "?sbColorOnPrimary",
            false
        ),
        activeBackgroundColor = GalleroColor(
            "?sbColorWarning",
            false
        ),
        activeForegroundColor = GalleroColor(
            "#1C1B1F",
            false
        )
    ),
    public var zoomButton: RoundButton = RoundButton(
        visible = true,
        backgroundColor = GalleroColor(
            "?sbColorSurfaceHigh",
            false
        ),
        foregroundColor = GalleroColor(
            "?sbColorOnPrimary",
            false
        ),
        activeBackgroundColor = GalleroColor(
            "?sbColorSurfaceHigh",
            false
        ),
        activeForegroundColor = GalleroColor(
            "?sbColorOnPrimary",
            false
        )
    ),
    public var flipCameraButton: RoundButton = RoundButton(
        visible = true,
        backgroundColor = GalleroColor(
            "?sbColorSurfaceHigh",
            false
        ),
        foregroundColor = GalleroColor(
            "?sbColorOnPrimary",
            false
        ),
        activeBackgroundColor = GalleroColor(
            "?sbColorSurfaceHigh",
            false
        ),
        activeForegroundColor = GalleroColor(
            "?sbColorOnPrimary",
            false
        )
    )
) : Parcelable {

    // An absent key gets the default button. A present key must hold a Map, because the cast
    // throws for any other value, including null, instead of falling back to the default. Because
    // of erasure, the cast checks only that the value is a Map, not its key and value types.
    public constructor(source: Map<String, Any?>) : this(
        flashButton = if (source.containsKey("flashButton")) RoundButton(source["flashButton"] as Map<String, Any?>) else RoundButton(
            visible = true,
            backgroundColor = GalleroColor(
                "?sbColorSurfaceHigh",
                false
            ),
            foregroundColor = GalleroColor(
                "?sbColorOnPrimary",
                false
            ),
            activeBackgroundColor = GalleroColor(
                "?sbColorWarning",
                false
            ),
            activeForegroundColor = GalleroColor(
                "#1C1B1F",
                false
            )
        ),
        zoomButton = if (source.containsKey("zoomButton")) RoundButton(source["zoomButton"] as Map<String, Any?>) else RoundButton(
            visible = true,
            backgroundColor = GalleroColor(
                "?sbColorSurfaceHigh",
                false
            ),
            foregroundColor = GalleroColor(
                "?sbColorOnPrimary",
                false
            ),
            activeBackgroundColor = GalleroColor(
                "?sbColorSurfaceHigh",
                false
            ),
            activeForegroundColor = GalleroColor(
                "?sbColorOnPrimary",
                false
            )
        ),
        flipCameraButton = if (source.containsKey("flipCameraButton")) RoundButton(source["flipCameraButton"] as Map<String, Any?>) else RoundButton(
            visible = true,
            backgroundColor = GalleroColor(
                "?sbColorSurfaceHigh",
                false
            ),
            foregroundColor = GalleroColor(
                "?sbColorOnPrimary",
                false
            ),
            activeBackgroundColor = GalleroColor(
                "?sbColorSurfaceHigh",
                false
            ),
            activeForegroundColor = GalleroColor(
                "?sbColorOnPrimary",
                false
            )
        )
    )

    // Works only when toMap yields nested objects as maps, because the map constructor casts each
    // button value to Map.
    public constructor(json: JSONObject) : this(json.toMap())

    // Every key is written even when the button equals its default, so the result always has
    // exactly three entries.
    public fun toJson(config: ToJsonConfiguration = ToJsonConfiguration.default()): JSONObject =
        JSONObject().apply {
            put("flashButton", flashButton.toJson())
            put("zoomButton", zoomButton.toJson())
            put("flipCameraButton", flipCameraButton.toJson())
        }

    public companion object {
        /**
         * Lets Java callers write ActionBarConfiguration.default(). Each call returns a new
         * instance, so changing its var fields does not affect later calls.
         */
        @JvmStatic
        public fun default(): ActionBarConfiguration = ActionBarConfiguration()
    }

    /** A copy whose nested configurations are copies too. */
    fun clone(): ActionBarConfiguration = copy(flashButton = flashButton.clone(), zoomButton = zoomButton.clone(), flipCameraButton = flipCameraButton.clone())
}

/*
 * Holds the look and text of a camera-permission screen and moves it between a Parcelable Kotlin
 * object, a string-keyed map and an org.json JSONObject. The JSONObject constructor turns its
 * input into a map and hands it to the map constructor. That constructor reads each key if present
 * and otherwise uses the same defaults as the primary constructor. toJson writes all eight
 * properties back under the same keys. Because every property is a mutable var, clone copies the
 * nested configurations, which a plain data-class copy would share.
 */
package io.gallero.sdk.ui_v2.common

import io.gallero.sdk.common.ToJsonConfiguration

import android.os.Parcelable
import androidx.compose.runtime.Immutable
import io.gallero.common.toMap
import kotlinx.parcelize.Parcelize
import org.json.JSONObject

/**
 * Every property has a default, so a no-argument call gives the default screen. The same default
 * literals are repeated in the map constructor, so changing one without the other makes a missing
 * key produce a different value than the primary constructor.
 */
@Immutable
@Parcelize
data class CameraPermissionScreen(
    var statusBarMode: StatusBarMode = StatusBarMode.DARK,
    var background: GalleroColor = GalleroColor("?sbColorSurface", false),
    var iconBackground: GalleroColor = GalleroColor("?sbColorOutline", false),

    var icon: IconStyle = IconStyle(
        visible = true,
        color = GalleroColor("?sbColorOnSurface", false)
    ),

    var enableCameraButton: ButtonConfiguration = ButtonConfiguration(
        text = "Grant permission",
        background = BackgroundStyle(
            GalleroColor("?sbColorPrimary", false),
            GalleroColor("?sbColorPrimary", false),
            0.0
        ),
        foreground = ForegroundStyle(
            false,
            GalleroColor("?sbColorOnPrimary", false),
            false
        )
    ),

    var closeButton: ButtonConfiguration = ButtonConfiguration(
        text = "Close",
        background = BackgroundStyle(
            GalleroColor("#00000000", false),
            GalleroColor("#00000000", false),
            0.0
        ),
        foreground = ForegroundStyle(
            false,
            GalleroColor("?sbColorPrimary", false),
            false
        )
    ),

    var enableCameraTitle: StyledText = StyledText(
        text = "Camera permission denied!",
        color = GalleroColor("?sbColorOnSurface", false)
    ),

    var enableCameraExplanation: StyledText = StyledText(
        text = "Please allow the usage of the camera to start the scanning process.",
        color = GalleroColor("?sbColorOnSurfaceVariant", false)
    )
) : Parcelable {

    companion object {
        @JvmStatic
        fun default() : CameraPermissionScreen {
            return CameraPermissionScreen()
        }
    }

    // containsKey treats a key mapped to null as present, so that value is cast instead of
    // defaulted, and the cast fails with an exception; a value of the wrong type also fails its
    // cast. For example, a map holding only "background" to "#FF0000" gives
    // GalleroColor("#FF0000", false) for background and the defaults for the other seven
    // properties.
    @Suppress("UNCHECKED_CAST")
    constructor(source: Map<String, Any?>) : this(
        statusBarMode = if (source.containsKey("statusBarMode")) {
            StatusBarMode.fromJson(source["statusBarMode"] as String)
        } else StatusBarMode.DARK,
        background = if (source.containsKey("background")) {
            GalleroColor(source["background"] as String, false)
        } else GalleroColor("?sbColorSurface", false),
        iconBackground = if (source.containsKey("iconBackground")) {
            GalleroColor(source["iconBackground"] as String, false)
        } else GalleroColor("?sbColorOutline", false),
        icon = if (source.containsKey("icon")) {
            // Nested maps go to the map constructor of each nested type, so any defaulting of
            // their inner keys happens there, not here.
            IconStyle(source["icon"] as Map<String, Any?>)
        } else IconStyle(
            visible = true,
            color = GalleroColor("?sbColorOnSurface", false)
        ),
        enableCameraButton = if (source.containsKey("enableCameraButton")) {
            ButtonConfiguration(source["enableCameraButton"] as Map<String, Any?>)
        } else ButtonConfiguration(
            text = "Grant permission",
            background = BackgroundStyle(
                GalleroColor("?sbColorPrimary", false),
                GalleroColor("?sbColorPrimary", false),
                0.0
            ),
            foreground = ForegroundStyle(
                false,
                GalleroColor("?sbColorOnPrimary", false),
                false
            )
        ),
        closeButton = if (source.containsKey("closeButton")) {
            ButtonConfiguration(source["closeButton"] as Map<String, Any?>)
        } else ButtonConfiguration(
            text = "Close",
            background = BackgroundStyle(
                GalleroColor("#00000000", false),
                GalleroColor("#00000000", false),
                0.0
            ),
            foreground = ForegroundStyle(
                false,
                GalleroColor("?sbColorPrimary", false),
                false
            )
        ),
        enableCameraTitle = if (source.containsKey("enableCameraTitle")) {
            StyledText(source["enableCameraTitle"] as Map<String, Any?>)
        } else StyledText(
            text = "Camera permission denied!",
            color = GalleroColor("?sbColorOnSurface", false)
        ),
        enableCameraExplanation = if (source.containsKey("enableCameraExplanation")) {
            StyledText(source["enableCameraExplanation"] as Map<String, Any?>)
        } else StyledText(
            text = "Please allow the usage of the camera to start the scanning process.",
            color = GalleroColor("?sbColorOnSurfaceVariant", false)
        ),
    )

    // Converts the JSONObject with toMap and then parses it as above, so the same rules about
    // present, missing and null keys apply.
    constructor(json: JSONObject) : this(toMap(json))

    // Writes every property whether or not it still has its default value, using the same keys the
    // map constructor reads.
    fun toJson(config: ToJsonConfiguration = ToJsonConfiguration.default()): JSONObject {
        val json = JSONObject()
        json.put("statusBarMode", statusBarMode.toJson())
        json.put("background", background.toJson())
        json.put("iconBackground", iconBackground.toJson())
        json.put("icon", icon.toJson())
        json.put("enableCameraButton", enableCameraButton.toJson())
        json.put("closeButton", closeButton.toJson())
        json.put("enableCameraTitle", enableCameraTitle.toJson())
        json.put("enableCameraExplanation", enableCameraExplanation.toJson())
        return json
    }


    /** A copy whose nested configurations are copies too. */
    fun clone(): CameraPermissionScreen = copy(icon = icon.clone(), enableCameraButton = enableCameraButton.clone(), closeButton = closeButton.clone(), enableCameraTitle = enableCameraTitle.clone(), enableCameraExplanation = enableCameraExplanation.clone())
}

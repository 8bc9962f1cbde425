package io.gallero.sdk.ui_v2.common

import android.os.Parcel
import android.os.Parcelable
import androidx.compose.runtime.Immutable
import io.gallero.sdk.common.toMap
import kotlinx.parcelize.Parcelize
import org.json.JSONObject

@Immutable
@Parcelize
data class CameraPermissionScreen(
    var statusBarMode: StatusBarMode = StatusBarMode.DARK,
    var background: GalleroColor = GalleroColor("?sbColorSurface", false),
    var iconBackground: GalleroColor = GalleroColor("?sbColorOutline", false),

    var icon: IconStyle = IconStyle(
        fill = true,
        color = GalleroColor("?sbColorOnSurface", false)
    ),

    var enableCameraButton: ButtonConfiguration = ButtonConfiguration(
        title = "Grant permission",
        backgroundStyle = BackgroundStyle(
            normalColor = GalleroColor("?sbColorPrimary", false),
            highlightedColor = GalleroColor("?sbColorPrimary", false),
            0.0
        ),
        foregroundStyle = ForegroundStyle(
            false,
            iconColor = GalleroColor("?sbColorOnPrimary", false),
            false
        )
    ),

    var closeButton: ButtonConfiguration = ButtonConfiguration(
        title = "Close",
        backgroundStyle = BackgroundStyle(
            normalColor = GalleroColor("#00000000", false),
            highlightedColor = GalleroColor("#00000000", false),
            0.0
        ),
        foregroundStyle = ForegroundStyle(
            false,
            iconColor = GalleroColor("?sbColorPrimary", false),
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

    // Java callers can use CameraPermissionScreen.default() because of @JvmStatic; it carries
    // exactly the primary constructor's defaults.
    companion object {
        @JvmStatic
        fun default() : CameraPermissionScreen {
            return CameraPermissionScreen()
        }
    }

    // A missing key falls back to the same default as the primary constructor, so the two sets of
    // defaults must be changed together. A key that is present but holds null or the wrong type
    // fails the cast and throws instead of falling back.
    @Suppress("UNCHECKED_CAST")
    constructor(source: Map<String, Any?>) : this(
        statusBarMode = if (source.containsKey("statusBarMode")) {
            // The value must be a String; any other type throws ClassCastException.
            StatusBarMode.fromJson(source["statusBarMode"] as String)
        } else StatusBarMode.DARK,
        background = if (source.containsKey("background")) {
            GalleroColor(source["background"] as String, false)
        } else GalleroColor("?sbColorSurface", false),
        iconBackground = if (source.containsKey("iconBackground")) {
            GalleroColor(source["iconBackground"] as String, false)
        } else GalleroColor("?sbColorOutline", false),
        icon = if (source.containsKey("icon")) {
            // Nested sections are read from their own maps, so a partial map only overrides the
            // keys it lists.
            IconStyle(source["icon"] as Map<String, Any?>)
        } else IconStyle(
            fill = true,
            color = GalleroColor("?sbColorOnSurface", false)
        ),
        enableCameraButton = if (source.containsKey("enableCameraButton")) {
            ButtonConfiguration(source["enableCameraButton"] as Map<String, Any?>)
        } else ButtonConfiguration(
            title = "Grant permission",
            backgroundStyle = BackgroundStyle(
                normalColor = GalleroColor("?sbColorPrimary", false),
                highlightedColor = GalleroColor("?sbColorPrimary", false),
                0.0
            ),
            foregroundStyle = ForegroundStyle(
                false,
                iconColor = GalleroColor("?sbColorOnPrimary", false),
                false
            )
        ),
        closeButton = if (source.containsKey("closeButton")) {
            ButtonConfiguration(source["closeButton"] as Map<String, Any?>)
        } else ButtonConfiguration(
            title = "Close",
            backgroundStyle = BackgroundStyle(
                normalColor = GalleroColor("#00000000", false),
                highlightedColor = GalleroColor("#00000000", false),
                0.0
            ),
            foregroundStyle = ForegroundStyle(
                false,
                iconColor = GalleroColor("?sbColorPrimary", false),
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

    // Converts the JSON object to a map and then follows the same key and default rules as the map
    // constructor.
    constructor(json: JSONObject) : this(json.toMap())

    // Every key is always written, so reading this output back never relies on the defaults.
    fun toJson(): JSONObject {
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

    override fun describeContents(): Int {
        return 0
    }

    // The write order here sets the parcel layout. Any code reading it must read the fields in
    // exactly this order, starting with the status bar mode's enum name.
    override fun writeToParcel(out: Parcel, flags: Int) = with(out) {
        writeString(statusBarMode.name)
        background.writeToParcel(out, flags)
        iconBackground.writeToParcel(out, flags)
        icon.writeToParcel(out, flags)
        enableCameraButton.writeToParcel(out, flags)
        closeButton.writeToParcel(out, flags)
        enableCameraTitle.writeToParcel(out, flags)
        enableCameraExplanation.writeToParcel(out, flags)
        // Returns Unit so the expression body matches writeToParcel's return type.
        Unit
    }
}

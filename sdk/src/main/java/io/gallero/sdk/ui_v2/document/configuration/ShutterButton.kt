/*
 * Describes a shutter button's settings and converts them to and from JSON. The map constructor
 * reads each known key and falls back to the primary constructor's defaults when a key is absent.
 * The JSONObject constructor turns the object into a map with toMap and passes it to the map
 * constructor. toJson writes the four fields back, each color through its own toJson.
 */
package io.gallero.sdk.ui_v2.document.configuration

import android.os.Parcelable
import androidx.compose.runtime.Immutable
import io.gallero.common.toMap
import io.gallero.sdk.common.ToJsonConfiguration
import io.gallero.sdk.ui_v2.common.GalleroColor
import kotlinx.parcelize.Parcelize
import org.json.JSONObject

@Parcelize
@Immutable
data class ShutterButton(
    var enabledInAutoSnappingMode: Boolean = true,
    var accessibilityDescription: String = "?accessibilityDescriptionCameraShutterButton",
    var outerColor: GalleroColor = GalleroColor("?sbColorOnPrimary", false),
    var innerColor: GalleroColor = GalleroColor("?sbColorOnPrimary", false)
) : Parcelable {
    /**
     * Only a missing key yields the default. A key that is present with a null or wrongly typed
     * value makes the cast throw. Colors are built with false as the second argument, matching the
     * defaults.
     */
    constructor(source: Map<String, Any?>) : this(
        enabledInAutoSnappingMode = if (source.containsKey("enabledInAutoSnappingMode")) source["enabledInAutoSnappingMode"] as Boolean else true,
        accessibilityDescription = if (source.containsKey("accessibilityDescription")) source["accessibilityDescription"] as String else "?accessibilityDescriptionCameraShutterButton",
        outerColor = if (source.containsKey("outerColor")) GalleroColor(source["outerColor"] as String, false) else GalleroColor("?sbColorOnPrimary", false),
        innerColor = if (source.containsKey("innerColor")) GalleroColor(source["innerColor"] as String, false) else GalleroColor("?sbColorOnPrimary", false)
    )

    constructor(json: JSONObject) : this(json.toMap())

    companion object {
        // JvmStatic lets Java callers use default_ as a static method on ShutterButton.
        @JvmStatic
        fun default_() = ShutterButton()
    }

    /**
     * The output always holds exactly these four keys, whatever values the fields have.
     */
    fun toJson(config: ToJsonConfiguration = ToJsonConfiguration.default_()): JSONObject {
        val json = JSONObject()
        json.put("enabledInAutoSnappingMode", enabledInAutoSnappingMode)
        json.put("accessibilityDescription", accessibilityDescription)
        json.put("outerColor", outerColor.toJson())
        json.put("innerColor", innerColor.toJson())
        return json
    }

    /**
     * Each new color is built from its value alone, so any other color settings take
     * GalleroColor's defaults instead of being copied.
     */
    fun clone(): ShutterButton = ShutterButton(
        enabledInAutoSnappingMode = this.enabledInAutoSnappingMode,
        accessibilityDescription = this.accessibilityDescription,
        outerColor =  GalleroColor(this.outerColor.value),
        innerColor =  GalleroColor(this.innerColor.value)
    )
}

/*
 * Describes a round button's visibility, accessibility text and four colors, which can be built
 * from a key/value map or a JSONObject and written back to JSON. Both readers go through the map
 * constructor. It reads each key on its own and uses that key's default when the key is missing,
 * so partial input is accepted.
 */
package io.gallero.sdk.ui_v2.common

import android.os.Parcelable
import androidx.compose.runtime.Immutable
import io.gallero.sdk.common.toMap
import kotlinx.parcelize.Parcelize
import org.json.JSONObject

@Immutable
@Parcelize
data class RoundButton(
    var visible: Boolean = true,
    var accessibilityDescription: String = "",
    var backgroundColor: GalleroColor = GalleroColor("#0000007A", false),
    var foregroundColor: GalleroColor = GalleroColor("#FFFFFF", false),
    var activeBackgroundColor: GalleroColor = GalleroColor("#FFCE5C", false),
    var activeForegroundColor: GalleroColor = GalleroColor("#1C1B1F", false),
) : Parcelable {
    /**
     * Each key is checked with containsKey, so a map holding only visible=false gives an invisible
     * button with every other field at its default. A key that is present must hold the cast type:
     * a Boolean for visible and a String for the others.
     */
    constructor(source: Map<String, Any?>) : this(
        visible = if (source.containsKey("visible")) {
            source["visible"] as Boolean
        } else true,
        accessibilityDescription = if (source.containsKey("accessibilityDescription")) {
            source["accessibilityDescription"] as String
        } else "",
        backgroundColor = if (source.containsKey("backgroundColor")) {
            GalleroColor(source["backgroundColor"] as String, false)
        } else GalleroColor("#0000007A", false),
        foregroundColor = if (source.containsKey("foregroundColor")) {
            GalleroColor(source["foregroundColor"] as String, false)
        } else GalleroColor("#FFFFFF", false),
        activeBackgroundColor = if (source.containsKey("activeBackgroundColor")) {
            GalleroColor(source["activeBackgroundColor"] as String, false)
        } else GalleroColor("#FFCE5C", false),
        activeForegroundColor = if (source.containsKey("activeForegroundColor")) {
            GalleroColor(source["activeForegroundColor"] as String, false)
        } else GalleroColor("#1C1B1F", false)
    )

    /**
     * Goes through toMap, so JSON input follows the same per-key defaults as the map constructor.
     */
    constructor(json: JSONObject) : this(
        json.toMap()
    )

    /**
     * Writes all six keys even when they hold defaults; each color is written as its own toJson
     * result.
     */
    fun toJson(): JSONObject {
        val json = JSONObject()
        json.put("visible", visible)
        json.put("accessibilityDescription", accessibilityDescription)
        json.put("backgroundColor", backgroundColor.toJson())
        json.put("foregroundColor", foregroundColor.toJson())
        json.put("activeBackgroundColor", activeBackgroundColor.toJson())
        json.put("activeForegroundColor", activeForegroundColor.toJson())
        return json
    }

    companion object {

        /**
         * The same values appear as primary-constructor defaults and as map-constructor fallbacks,
         * so a changed default must be changed in all three places.
         */
        @JvmStatic
        fun default(): RoundButton = RoundButton(
            visible = true,
            accessibilityDescription = "",
            backgroundColor = GalleroColor("#0000007A", false),
            foregroundColor = GalleroColor("#FFFFFF", false),
            activeBackgroundColor = GalleroColor("#FFCE5C", false),
            activeForegroundColor = GalleroColor("#1C1B1F", false)
        )
    }
}

/*
 * Holds the colours and visibility of a button that carries a badge: separate badge colours,
 * normal colours and colours for the active state. Settings travel from a JSONObject to a map to
 * the primary constructor, and back out through toJson, with the same key names in both
 * directions. Each key missing from the map is replaced by the same literal the primary
 * constructor uses as its default, so the two default lists must be changed together.
 */
package io.gallero.sdk.ui_v2.common

import io.gallero.sdk.common.ToJsonConfiguration

import android.os.Parcelable
import androidx.compose.runtime.Immutable
import io.gallero.common.toMap
import kotlinx.parcelize.Parcelize
import org.json.JSONObject

@Parcelize
@Immutable
data class BadgedButton(
    var badgeBackgroundColor: GalleroColor = GalleroColor("#FFFFFF", false),
    var badgeForegroundColor: GalleroColor = GalleroColor("#C8193C", false),
    var visible: Boolean = true,
    var backgroundColor: GalleroColor = GalleroColor("#0000007A", false),
    var foregroundColor: GalleroColor = GalleroColor("#FFFFFF", false),
    var activeBackgroundColor: GalleroColor = GalleroColor("#FFCE5C", false),
    var activeForegroundColor: GalleroColor = GalleroColor("#1C1B1F", false)
) : Parcelable {

    /**
     * A key that is present but null, or not of the cast type, throws a cast exception rather than
     * taking the default. Colour entries must be strings.
     */
    constructor(map: Map<String, Any?>) : this(
        badgeBackgroundColor = if (map.containsKey("badgeBackgroundColor")) GalleroColor(map["badgeBackgroundColor"] as String, false) else GalleroColor("#FFFFFF", false),
        badgeForegroundColor = if (map.containsKey("badgeForegroundColor")) GalleroColor(map["badgeForegroundColor"] as String, false) else GalleroColor("#C8193C", false),
        visible = if (map.containsKey("visible")) map["visible"] as Boolean else true,
        backgroundColor = if (map.containsKey("backgroundColor")) GalleroColor(map["backgroundColor"] as String, false) else GalleroColor("#0000007A", false),
        foregroundColor = if (map.containsKey("foregroundColor")) GalleroColor(map["foregroundColor"] as String, false) else GalleroColor("#FFFFFF", false),
        activeBackgroundColor = if (map.containsKey("activeBackgroundColor")) GalleroColor(map["activeBackgroundColor"] as String, false) else GalleroColor("#FFCE5C", false),
        activeForegroundColor = if (map.containsKey("activeForegroundColor")) GalleroColor(map["activeForegroundColor"] as String, false) else GalleroColor("#1C1B1F", false)
    )

    constructor(json: JSONObject) : this(json.toMap())

    /**
     * All seven fields are written under the key names the map constructor reads, even when they
     * equal the defaults.
     */
    fun toJson(config: ToJsonConfiguration = ToJsonConfiguration.default()): JSONObject {
        val json = JSONObject()
        json.put("badgeBackgroundColor", badgeBackgroundColor.toJson())
        json.put("badgeForegroundColor", badgeForegroundColor.toJson())
        json.put("visible", visible)
        json.put("backgroundColor", backgroundColor.toJson())
        json.put("foregroundColor", foregroundColor.toJson())
        json.put("activeBackgroundColor", activeBackgroundColor.toJson())
        json.put("activeForegroundColor", activeForegroundColor.toJson())
        return json
    }

    companion object {
        @JvmStatic
        fun default() = BadgedButton()
    }


    /** A copy whose nested configurations are copies too. */
    fun clone(): BadgedButton = copy()
}

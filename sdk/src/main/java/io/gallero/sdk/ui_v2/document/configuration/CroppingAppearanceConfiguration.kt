/*
 * Holds the cropping screen's look (status and navigation bar modes, top and bottom bar colors and
 * orientation lock) as a Parcelable data class. It can be built from a String-keyed map or a
 * JSONObject and written back out as JSON. The map constructor reads each known key when present
 * and otherwise uses the same defaults as the primary constructor.
 */
package io.gallero.sdk.ui_v2.document.configuration

import android.os.Parcelable

import androidx.compose.runtime.Immutable

import io.gallero.common.toMap
import io.gallero.sdk.common.ToJsonConfiguration
import io.gallero.sdk.ui_v2.common.NavigationBarMode
import io.gallero.sdk.ui_v2.common.OrientationLockMode
import io.gallero.sdk.ui_v2.common.GalleroColor
import io.gallero.sdk.ui_v2.common.StatusBarMode

import kotlinx.parcelize.Parcelize

import org.json.JSONObject

@Immutable
@Parcelize
data class CroppingAppearanceConfiguration(
    var statusBarMode: StatusBarMode = StatusBarMode.LIGHT,
    var navigationBarMode: NavigationBarMode = NavigationBarMode.LIGHT,
    var topBarBackgroundColor: GalleroColor = GalleroColor("?sbColorPrimary", false),
    var bottomBarBackgroundColor: GalleroColor = GalleroColor("?sbColorPrimary", false),
    var orientationLockMode: OrientationLockMode = OrientationLockMode.NONE
) : Parcelable {


    companion object {
        /**
         * JvmStatic lets Java callers write CroppingAppearanceConfiguration.default(); each call
         * returns a new instance with every default.
         */
        @JvmStatic
        fun default() : CroppingAppearanceConfiguration = CroppingAppearanceConfiguration()
    }

    /**
     * Each absent key keeps its default, so a map holding only statusBarMode changes just that
     * field. A present key must map to a String, or the cast throws. Colors read here are built
     * with false as the second argument, like the defaults.
     */
    constructor(source: Map<String, *>) : this (
        statusBarMode = if (source.containsKey("statusBarMode")) StatusBarMode.fromJson(source["statusBarMode"] as String) else StatusBarMode.LIGHT,
        navigationBarMode = if (source.containsKey("navigationBarMode")) NavigationBarMode.fromJson(source["navigationBarMode"] as String) else NavigationBarMode.LIGHT,
        topBarBackgroundColor = if (source.containsKey("topBarBackgroundColor")) GalleroColor(source["topBarBackgroundColor"] as String, false) else GalleroColor("?sbColorPrimary", false),
        bottomBarBackgroundColor = if (source.containsKey("bottomBarBackgroundColor")) GalleroColor(source["bottomBarBackgroundColor"] as String, false) else GalleroColor("?sbColorPrimary", false),
        orientationLockMode = if (source.containsKey("orientationLockMode")) OrientationLockMode.fromJson(source["orientationLockMode"] as String) else OrientationLockMode.NONE
    )

    /**
     * The JSON is turned into a map first, so the same key and default rules apply.
     */
    constructor(json: JSONObject) : this(json.toMap())

    /**
     * Writes all five fields under the key names the map constructor reads.
     */
    fun toJson(config: ToJsonConfiguration = ToJsonConfiguration.default()): JSONObject = JSONObject().apply {
        put("statusBarMode", statusBarMode.toJson())
        put("navigationBarMode", navigationBarMode.toJson())
        put("topBarBackgroundColor", topBarBackgroundColor.toJson())
        put("bottomBarBackgroundColor", bottomBarBackgroundColor.toJson())
        put("orientationLockMode", orientationLockMode.toJson())
    }

    // Copies the colors into new instances; the enum values are shared.
    fun clone(): CroppingAppearanceConfiguration =
        CroppingAppearanceConfiguration(
            statusBarMode,
            navigationBarMode,
            GalleroColor(topBarBackgroundColor.value),
            GalleroColor(bottomBarBackgroundColor.value),
            orientationLockMode
        )
}

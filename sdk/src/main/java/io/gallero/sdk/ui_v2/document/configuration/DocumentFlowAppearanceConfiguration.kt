/*
 * Holds six appearance settings shared by the document flow and moves them between the primary
 * constructor, a string-keyed map and a JSON object. The JSON constructor flattens its input with
 * toMap and passes it to the map constructor. That constructor reads each key only when it is
 * present and otherwise uses the same default as the primary constructor. toJson writes the six
 * keys back under the names the map constructor looks up, so its output can be fed to the JSON
 * constructor again.
 */
package io.gallero.sdk.ui_v2.document.configuration

import android.os.Parcelable
import androidx.compose.runtime.Immutable
import io.gallero.common.toMap
import io.gallero.sdk.common.ToJsonConfiguration
import io.gallero.sdk.ui_v2.common.GalleroColor
import io.gallero.sdk.ui_v2.common.NavigationBarMode
import io.gallero.sdk.ui_v2.common.OrientationLockMode
import io.gallero.sdk.ui_v2.common.StatusBarMode
import kotlinx.parcelize.Parcelize
import org.json.JSONObject

/** The look that all screens of the document flow share: system bars, bar colours (the
 * screens' toolbars take [toolbarBackgroundColor], as in the multiplatform twin), orientation lock. */
@Immutable
@Parcelize
data class DocumentFlowAppearanceConfiguration(
    var statusBarMode: StatusBarMode = StatusBarMode.LIGHT,
    var navigationBarMode: NavigationBarMode = NavigationBarMode.LIGHT,
    var topBarBackgroundColor: GalleroColor = GalleroColor("?sbColorPrimary", false),
    var bottomBarBackgroundColor: GalleroColor = GalleroColor("?sbColorPrimary", false),
    var toolbarBackgroundColor: GalleroColor = GalleroColor("?sbColorPrimary", false),
    var orientationLockMode: OrientationLockMode = OrientationLockMode.NONE,
) : Parcelable {

    /**
     * A key that is present is used as it stands. A null or non-string value fails the String
     * cast, and construction throws instead of taking the default. An empty map gives the same
     * settings as the no-argument constructor. The enums are read through their own fromJson, and
     * the three colours are built with false as the second argument, as in the defaults.
     */
    constructor(source: Map<String, Any?>) : this(
        statusBarMode = if (source.containsKey("statusBarMode")) StatusBarMode.fromJson(source["statusBarMode"] as String) else StatusBarMode.LIGHT,
        navigationBarMode = if (source.containsKey("navigationBarMode")) NavigationBarMode.fromJson(source["navigationBarMode"] as String) else NavigationBarMode.LIGHT,
        topBarBackgroundColor = if (source.containsKey("topBarBackgroundColor")) GalleroColor(source["topBarBackgroundColor"] as String, false) else GalleroColor("?sbColorPrimary", false),
        bottomBarBackgroundColor = if (source.containsKey("bottomBarBackgroundColor")) GalleroColor(source["bottomBarBackgroundColor"] as String, false) else GalleroColor("?sbColorPrimary", false),
        toolbarBackgroundColor = if (source.containsKey("toolbarBackgroundColor")) GalleroColor(source["toolbarBackgroundColor"] as String, false) else GalleroColor("?sbColorPrimary", false),
        orientationLockMode = if (source.containsKey("orientationLockMode")) OrientationLockMode.fromJson(source["orientationLockMode"] as String) else OrientationLockMode.NONE,
    )

    constructor(json: JSONObject) : this(json.toMap())

    /**
     * All six keys are written every time, including values that are still at their defaults.
     */
    fun toJson(config: ToJsonConfiguration = ToJsonConfiguration.default()): JSONObject = JSONObject().apply {
        put("statusBarMode", statusBarMode.toJson())
        put("navigationBarMode", navigationBarMode.toJson())
        put("topBarBackgroundColor", topBarBackgroundColor.toJson())
        put("bottomBarBackgroundColor", bottomBarBackgroundColor.toJson())
        put("toolbarBackgroundColor", toolbarBackgroundColor.toJson())
        put("orientationLockMode", orientationLockMode.toJson())
    }

    /**
     * The generated copy is shallow, so the clone holds the same three GalleroColor instances as
     * this one. Only its own properties can be reassigned without touching this instance.
     */
    fun clone(): DocumentFlowAppearanceConfiguration = copy()

    companion object {
        @JvmStatic
        fun default(): DocumentFlowAppearanceConfiguration = DocumentFlowAppearanceConfiguration()
    }
}

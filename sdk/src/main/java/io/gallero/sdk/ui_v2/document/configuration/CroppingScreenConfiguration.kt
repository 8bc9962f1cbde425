/*
 * Holds the look of a document cropping screen: the top bar's back and confirm buttons and title,
 * the colors of the background, handles, polygon and magnetic line, and a bottom bar. An instance
 * comes from the constructor defaults, from a string-keyed map, or from a JSONObject that is first
 * turned into a map and then read by the map constructor. The map constructor and toJson use the
 * same eight key names. Nested values hand off to their own map constructors, toJson and clone
 * methods.
 */
package io.gallero.sdk.ui_v2.document.configuration

import android.os.Parcelable
import androidx.compose.runtime.Immutable
import io.gallero.common.toMap
import io.gallero.sdk.common.ToJsonConfiguration
import io.gallero.sdk.ui_v2.common.BackgroundStyle
import io.gallero.sdk.ui_v2.common.ButtonConfiguration
import io.gallero.sdk.ui_v2.common.ForegroundStyle
import io.gallero.sdk.ui_v2.common.GalleroColor
import io.gallero.sdk.ui_v2.common.StyledText
import kotlinx.parcelize.Parcelize
import org.json.JSONObject

@Immutable
@Parcelize
data class CroppingScreenConfiguration(
    /**
     * Configuration of the top bar back (Cancel) button.
     */
    var topBarBackButton: ButtonConfiguration = defaultTopBarBackButton(),

    /**
     * Configuration of the top bar title.
     */
    var topBarTitle: StyledText = defaultTopBarTitle(),

    /**
     * Configuration of the top bar confirm button.
     */
    var topBarConfirmButton: ButtonConfiguration = defaultTopBarConfirmButton(),

    /**
     * Color of the background.
     */
    var backgroundColor: GalleroColor = GalleroColor("?sbColorOutline", false),

    /**
     * Color of the handler.
     */
    var croppingHandlerColor: GalleroColor = GalleroColor("?sbColorSurface", false),

    /**
     * Color of the polygon lines.
     */
    var croppingPolygonColor: GalleroColor = GalleroColor("?sbColorSurface", false),

    /**
     * Color of the magnetic line.
     */
    var croppingPolygonMagneticLineColor: GalleroColor = GalleroColor("?sbColorSurface", false),

    /**
     * Configuration of the bottom bar.
     */
    var bottomBar: CroppingBottomBar = CroppingBottomBar(),

) : Parcelable {
    // A present key must hold a value of the expected type; only missing keys fall back to defaults.
    @Suppress("UNCHECKED_CAST")
    internal constructor(source: Map<String, Any?>) : this(
        if (source.containsKey("topBarBackButton")) ButtonConfiguration(source["topBarBackButton"] as Map<String, Any?>) else defaultTopBarBackButton(),
        if (source.containsKey("topBarTitle")) StyledText(source["topBarTitle"] as Map<String, Any?>) else defaultTopBarTitle(),
        if (source.containsKey("topBarConfirmButton")) ButtonConfiguration(source["topBarConfirmButton"] as Map<String, Any?>) else defaultTopBarConfirmButton(),
        if (source.containsKey("backgroundColor")) GalleroColor(source["backgroundColor"] as String, false) else GalleroColor("?sbColorOutline", false),
        if (source.containsKey("croppingHandlerColor")) GalleroColor(source["croppingHandlerColor"] as String, false) else GalleroColor("?sbColorSurface", false),
        if (source.containsKey("croppingPolygonColor")) GalleroColor(source["croppingPolygonColor"] as String, false) else GalleroColor("?sbColorSurface", false),
        if (source.containsKey("croppingPolygonMagneticLineColor")) GalleroColor(source["croppingPolygonMagneticLineColor"] as String, false) else GalleroColor("?sbColorSurface", false),
        if (source.containsKey("bottomBar")) CroppingBottomBar(source["bottomBar"] as Map<String, Any?>) else CroppingBottomBar(),
    )
    /**
     * Goes through the map constructor, so its rules apply to JSON too. Given only
     * {"backgroundColor": ...}, the other seven fields take their defaults. A present key whose
     * value is null or of the wrong type makes the unchecked cast throw instead of falling back.
     */
    internal constructor(json: JSONObject) : this(json.toMap())
    /**
     * The default factories build a new object on every call, so separate configurations never
     * share a default nested button or title.
     */
    companion object {
        // @JvmStatic lets Java callers write CroppingScreenConfiguration.default() without going
        // through Companion.
        @JvmStatic
        fun default(): CroppingScreenConfiguration = CroppingScreenConfiguration()
        
        // Matches the confirm button default in background and foreground, and differs only in its
        // text and accessibility keys. Each constructor path calls this function, so the two
        // copies cannot drift apart.
        private fun defaultTopBarBackButton(): ButtonConfiguration = ButtonConfiguration(
            visible = true,
            text = "?croppingTopBarCancelButtonTitle",
            accessibilityDescription = "?accessibilityDescriptionCroppingTopBarCancelButton",
            background = BackgroundStyle(
                strokeColor = GalleroColor("#00000000", false),
                fillColor = GalleroColor("#00000000", false),
                strokeWidth = 0.0
            ),
            foreground = ForegroundStyle(
                iconVisible = true,
                color = GalleroColor("?sbColorOnPrimary", false),
                useShadow = false
            )
        )
        // Used both as the parameter default and by the map constructor when "topBarTitle" is
        // absent.
        private fun defaultTopBarTitle(): StyledText = StyledText(
            text = "?croppingScreenTitle",
            color = GalleroColor("?sbColorOnPrimary", false)
        )
        private fun defaultTopBarConfirmButton(): ButtonConfiguration = ButtonConfiguration(
            visible = true,
            text = "?croppingTopBarConfirmButtonTitle",
            accessibilityDescription = "?accessibilityDescriptionCroppingTopBarConfirmButton",
            background = BackgroundStyle(
                strokeColor = GalleroColor("#00000000", false),
                fillColor = GalleroColor("#00000000", false),
                strokeWidth = 0.0
            ),
            foreground = ForegroundStyle(
                iconVisible = true,
                color = GalleroColor("?sbColorOnPrimary", false),
                useShadow = false
            )
        )
    }
    /**
     * Nested objects get config passed down, but the four colors call toJson with no arguments, so
     * config cannot affect how colors are written.
     */
    fun toJson(config: ToJsonConfiguration = ToJsonConfiguration.default()): JSONObject = JSONObject().apply {
        // These keys must stay equal to those read by the map constructor. Otherwise a value
        // written here would be ignored on read and replaced by its default.
        put("topBarBackButton", topBarBackButton.toJson(config))
        put("topBarTitle", topBarTitle.toJson(config))
        put("topBarConfirmButton", topBarConfirmButton.toJson(config))
        // The order of put calls only fixes the insertion order; each key is written exactly once.
        put("backgroundColor", backgroundColor.toJson())
        put("croppingHandlerColor", croppingHandlerColor.toJson())
        put("croppingPolygonColor", croppingPolygonColor.toJson())
        put("croppingPolygonMagneticLineColor", croppingPolygonMagneticLineColor.toJson())
        put("bottomBar", bottomBar.toJson(config))
    }

    /**
     * Data class copy() would reuse the same nested references. This instead calls each nested
     * clone and builds new GalleroColor instances from value, so changing a var on the clone's
     * nested objects leaves the original alone.
     */
    fun clone(): CroppingScreenConfiguration = CroppingScreenConfiguration(
        topBarBackButton = topBarBackButton.clone(),
        topBarTitle = topBarTitle.clone(),
        topBarConfirmButton = topBarConfirmButton.clone(),
        backgroundColor = GalleroColor(backgroundColor.value),
        croppingHandlerColor = GalleroColor(croppingHandlerColor.value),
        croppingPolygonColor = GalleroColor(croppingPolygonColor.value),
        croppingPolygonMagneticLineColor = GalleroColor(croppingPolygonMagneticLineColor.value),
        bottomBar = bottomBar.clone(),
    )
}

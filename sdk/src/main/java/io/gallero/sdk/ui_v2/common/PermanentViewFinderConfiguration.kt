/*
 * Holds a finder configuration (style, overlay color, aspect ratio, minimum insets, preferred
 * height) that can be built from defaults, from a key-value map, or from a JSONObject turned into
 * a map. It is written back with toJson, which tags the output with _type. The map constructor
 * falls back key by key to the same values as the primary constructor's defaults. clone returns a
 * copy with the nested style, aspect ratio and insets cloned through their own clone methods.
 */
package io.gallero.sdk.ui_v2.common

import androidx.compose.runtime.Immutable
import io.gallero.common.toMap
import io.gallero.sdk.common.ToJsonConfiguration
import io.gallero.sdk.geometry.AspectRatio
import kotlinx.parcelize.Parcelize
import org.json.JSONObject

/** A view finder that is always shown; otherwise the same as [ViewFinderConfiguration]. */
@Immutable
@Parcelize
data class PermanentViewFinderConfiguration(
    override var style: FinderStyle = FinderCorneredStyle(GalleroColor("?sbColorSurface", false), 2.0, 10.0),
    override var overlayColor: GalleroColor = GalleroColor("?sbColorSurfaceLow", false),
    override var aspectRatio: AspectRatio = AspectRatio(1.0, 1.0),
    override var minimumInsets: EdgeInsets = EdgeInsets(16.0, 16.0, 16.0, 16.0),
    override var preferredHeight: Double = -1.0,
) : BaseViewFinderConfiguration() {

    /**
     * Written first by toJson under "_type" so the serialized form names this concrete class.
     */
    override val _type: String
        get() = "PermanentViewFinderConfiguration"

    /**
     * A key falls back to its default only when it is absent. A key that is present but holds null
     * or a value of another type fails its cast and throws. For example, {"preferredHeight": 120}
     * gives 120.0 and defaults for the rest.
     */
    @Suppress("UNCHECKED_CAST")
    constructor(source: Map<String, Any?>) : this(
        style = if (source.containsKey("style")) FinderStyle(source["style"] as Map<String, Any?>)
        else FinderCorneredStyle(GalleroColor("?sbColorSurface", false), 2.0, 10.0),
        overlayColor = if (source.containsKey("overlayColor")) GalleroColor(source["overlayColor"] as String, false)
        else GalleroColor("?sbColorSurfaceLow", false),
        aspectRatio = if (source.containsKey("aspectRatio")) AspectRatio(source["aspectRatio"] as Map<String, Any?>)
        else AspectRatio(1.0, 1.0),
        minimumInsets = if (source.containsKey("minimumInsets")) EdgeInsets(source["minimumInsets"] as Map<String, Any?>)
        else EdgeInsets(16.0, 16.0, 16.0, 16.0),
        preferredHeight = if (source.containsKey("preferredHeight")) (source["preferredHeight"] as Number).toDouble() else -1.0,
    )

    /**
     * Goes through the map constructor, so the same per-key defaults and cast rules apply to JSON
     * input.
     */
    constructor(json: JSONObject) : this(json.toMap())

    /**
     * Every field is written, defaults included. The nested values serialize themselves with the
     * same config, except overlayColor, whose toJson takes no config.
     */
    override fun toJson(config: ToJsonConfiguration): JSONObject = JSONObject().apply {
        put("_type", _type)
        put("style", style.toJson(config))
        put("overlayColor", overlayColor.toJson())
        put("aspectRatio", aspectRatio.toJson(config))
        put("minimumInsets", minimumInsets.toJson(config))
        // The default -1.0 is written as is rather than being left out.
        put("preferredHeight", preferredHeight)
    }

    override fun clone(): PermanentViewFinderConfiguration =
        copy(style = style.clone(), aspectRatio = aspectRatio.clone(), minimumInsets = minimumInsets.clone())

    companion object {
        // Lets Java callers use PermanentViewFinderConfiguration.default() without going through
        // Companion.
        @JvmStatic
        fun default() = PermanentViewFinderConfiguration()
    }
}

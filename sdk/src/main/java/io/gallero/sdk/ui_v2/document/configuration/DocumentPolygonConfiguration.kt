/*
 * Describes the polygon the camera screen draws around a detected document: a visibility setting
 * and three PolygonStyle values. In the defaults each style is built from two colours and the
 * width 2.0. The JSON constructor flattens its input with toMap into the map constructor. That
 * constructor takes each key that is present and otherwise rebuilds the primary constructor's
 * default. toJson writes the same four keys and passes its config on to each style, and clone
 * copies the styles deeply.
 */
package io.gallero.sdk.ui_v2.document.configuration

import android.os.Parcelable
import androidx.compose.runtime.Immutable
import io.gallero.common.toMap
import io.gallero.sdk.common.ToJsonConfiguration
import io.gallero.sdk.ui_v2.common.GalleroColor
import io.gallero.sdk.ui_v2.common.PolygonStyle
import kotlinx.parcelize.Parcelize
import org.json.JSONObject

/** The polygon drawn over a detected document on the camera screen: when the document is fine, not fine, and while auto-snapping. */
@Immutable
@Parcelize
data class DocumentPolygonConfiguration(
    var visibility: UserGuidanceVisibility = UserGuidanceVisibility.ENABLED,
    var documentOk: PolygonStyle = PolygonStyle(GalleroColor("?sbColorPositive", false), GalleroColor("#00000000", false), 2.0),
    var documentNotOk: PolygonStyle = PolygonStyle(GalleroColor("?sbColorNegative", false), GalleroColor("#00000000", false), 2.0),
    var autoSnapProgress: PolygonStyle = PolygonStyle(GalleroColor("#40A9FF", false), GalleroColor("#00000000", false), 2.0),
) : Parcelable {

    /**
     * The three styles must arrive as nested maps, which PolygonStyle reads itself. A key that is
     * present with null or any other type fails its cast and throws. The three defaults differ
     * only in their first colour.
     */
    @Suppress("UNCHECKED_CAST")
    constructor(source: Map<String, Any?>) : this(
        visibility = if (source.containsKey("visibility")) UserGuidanceVisibility.fromJson(source["visibility"] as String)
        else UserGuidanceVisibility.ENABLED,
        documentOk = if (source.containsKey("documentOk")) PolygonStyle(source["documentOk"] as Map<String, Any?>)
        else PolygonStyle(GalleroColor("?sbColorPositive", false), GalleroColor("#00000000", false), 2.0),
        documentNotOk = if (source.containsKey("documentNotOk")) PolygonStyle(source["documentNotOk"] as Map<String, Any?>)
        else PolygonStyle(GalleroColor("?sbColorNegative", false), GalleroColor("#00000000", false), 2.0),
        autoSnapProgress = if (source.containsKey("autoSnapProgress")) PolygonStyle(source["autoSnapProgress"] as Map<String, Any?>)
        else PolygonStyle(GalleroColor("#40A9FF", false), GalleroColor("#00000000", false), 2.0),
    )

    constructor(json: JSONObject) : this(json.toMap())

    fun toJson(config: ToJsonConfiguration = ToJsonConfiguration.default()): JSONObject = JSONObject().apply {
        // visibility is stored in the enum's string form and read back through
        // UserGuidanceVisibility.fromJson.
        put("visibility", visibility.toJson())
        put("documentOk", documentOk.toJson(config))
        put("documentNotOk", documentNotOk.toJson(config))
        put("autoSnapProgress", autoSnapProgress.toJson(config))
    }

    /**
     * Unlike a bare copy(), each style is cloned, so changing a style on the clone leaves this
     * instance's styles alone. visibility is an enum value and needs no copy.
     */
    fun clone(): DocumentPolygonConfiguration =
        copy(documentOk = documentOk.clone(), documentNotOk = documentNotOk.clone(), autoSnapProgress = autoSnapProgress.clone())

    companion object {
        @JvmStatic
        fun default(): DocumentPolygonConfiguration = DocumentPolygonConfiguration()
    }
}

/*
 * Holds the sixteen named colors of a UI theme, each with a built-in default, and moves them
 * between Kotlin objects, key/value maps, JSON and Android parcels. A palette can be built from
 * defaults, from a map keyed by the property names, or from a JSONObject that is first turned into
 * such a map. toJson writes the same sixteen keys back out. Every color this class creates gets
 * false as its second GalleroColor argument, whatever the source.
 */
package io.gallero.sdk.ui_v2.common

import io.gallero.sdk.common.ToJsonConfiguration

import android.os.Parcelable
import androidx.compose.runtime.Immutable
import io.gallero.common.toMap
import kotlinx.parcelize.Parcelize
import org.json.JSONObject

/**
 * Parcelize and the data-class equals, hashCode and copy cover only the sixteen constructor
 * properties, so namedMap is never written to a parcel or compared. It is rebuilt from the current
 * values whenever an instance is constructed, including through copy or unparceling. Because the
 * properties are var, assigning one later leaves namedMap holding the old color until a new
 * instance is made.
 */
@Immutable
@Parcelize
data class Palette(
    var sbColorPrimary: GalleroColor = GalleroColor("#C8193C", false),
    var sbColorPrimaryDisabled: GalleroColor = GalleroColor("#F5F5F5", false),
    var sbColorNegative: GalleroColor = GalleroColor("#FF3737", false),
    var sbColorPositive: GalleroColor = GalleroColor("#4EFFB4", false),
    var sbColorWarning: GalleroColor = GalleroColor("#FFCE5C", false),
    var sbColorSecondary: GalleroColor = GalleroColor("#FFEDEE", false),
    var sbColorSecondaryDisabled: GalleroColor = GalleroColor("#F5F5F5", false),
    var sbColorOnPrimary: GalleroColor = GalleroColor("#FFFFFF", false),
    var sbColorOnSecondary: GalleroColor = GalleroColor("#C8193C", false),
    var sbColorSurface: GalleroColor = GalleroColor("#FFFFFF", false),
    var sbColorOutline: GalleroColor = GalleroColor("#EFEFEF", false),
    var sbColorOnSurfaceVariant: GalleroColor = GalleroColor("#707070", false),
    var sbColorOnSurface: GalleroColor = GalleroColor("#000000", false),
    var sbColorSurfaceLow: GalleroColor = GalleroColor("#00000026", false),
    var sbColorSurfaceHigh: GalleroColor = GalleroColor("#0000007A", false),
    var sbColorModalOverlay: GalleroColor = GalleroColor("#000000A3", false)
) : Parcelable {

    // Snapshot of the colors at construction time, keyed by property name.
    val namedMap: Map<String, GalleroColor> = mapOf(
        "sbColorPrimary" to sbColorPrimary,
        "sbColorPrimaryDisabled" to sbColorPrimaryDisabled,
        "sbColorNegative" to sbColorNegative,
        "sbColorPositive" to sbColorPositive,
        "sbColorWarning" to sbColorWarning,
        "sbColorSecondary" to sbColorSecondary,
        "sbColorSecondaryDisabled" to sbColorSecondaryDisabled,
        "sbColorOnPrimary" to sbColorOnPrimary,
        "sbColorOnSecondary" to sbColorOnSecondary,
        "sbColorSurface" to sbColorSurface,
        "sbColorOutline" to sbColorOutline,
        "sbColorOnSurfaceVariant" to sbColorOnSurfaceVariant,
        "sbColorOnSurface" to sbColorOnSurface,
        "sbColorSurfaceLow" to sbColorSurfaceLow,
        "sbColorSurfaceHigh" to sbColorSurfaceHigh,
        "sbColorModalOverlay" to sbColorModalOverlay
    )

    /**
     * Each key is looked up by name. A missing key falls back to the same default as the primary
     * constructor, and keys not listed here are ignored. A key that is present must map to a
     * String: a null or any other type makes the cast throw, so containsKey does not guard against
     * a null entry. Example: a map holding only sbColorPrimary to "#000000" yields a black primary
     * and the defaults for the other fifteen colors.
     */
    constructor(source: Map<String, Any?>) : this(
        sbColorPrimary = if (source.containsKey("sbColorPrimary")) GalleroColor(source["sbColorPrimary"] as String, false) else GalleroColor("#C8193C", false),
        sbColorPrimaryDisabled = if (source.containsKey("sbColorPrimaryDisabled")) GalleroColor(source["sbColorPrimaryDisabled"] as String, false) else GalleroColor("#F5F5F5", false),
        sbColorNegative = if (source.containsKey("sbColorNegative")) GalleroColor(source["sbColorNegative"] as String, false) else GalleroColor("#FF3737", false),
        sbColorPositive = if (source.containsKey("sbColorPositive")) GalleroColor(source["sbColorPositive"] as String, false) else GalleroColor("#4EFFB4", false),
        sbColorWarning = if (source.containsKey("sbColorWarning")) GalleroColor(source["sbColorWarning"] as String, false) else GalleroColor("#FFCE5C", false),
        sbColorSecondary = if (source.containsKey("sbColorSecondary")) GalleroColor(source["sbColorSecondary"] as String, false) else GalleroColor("#FFEDEE", false),
        sbColorSecondaryDisabled = if (source.containsKey("sbColorSecondaryDisabled")) GalleroColor(source["sbColorSecondaryDisabled"] as String, false) else GalleroColor("#F5F5F5", false),
        sbColorOnPrimary = if (source.containsKey("sbColorOnPrimary")) GalleroColor(source["sbColorOnPrimary"] as String, false) else GalleroColor("#FFFFFF", false),
        sbColorOnSecondary = if (source.containsKey("sbColorOnSecondary")) GalleroColor(source["sbColorOnSecondary"] as String, false) else GalleroColor("#C8193C", false),
        sbColorSurface = if (source.containsKey("sbColorSurface")) GalleroColor(source["sbColorSurface"] as String, false) else GalleroColor("#FFFFFF", false),
        sbColorOutline = if (source.containsKey("sbColorOutline")) GalleroColor(source["sbColorOutline"] as String, false) else GalleroColor("#EFEFEF", false),
        sbColorOnSurfaceVariant = if (source.containsKey("sbColorOnSurfaceVariant")) GalleroColor(source["sbColorOnSurfaceVariant"] as String, false) else GalleroColor("#707070", false),
        sbColorOnSurface = if (source.containsKey("sbColorOnSurface")) GalleroColor(source["sbColorOnSurface"] as String, false) else GalleroColor("#000000", false),
        sbColorSurfaceLow = if (source.containsKey("sbColorSurfaceLow")) GalleroColor(source["sbColorSurfaceLow"] as String, false) else GalleroColor("#00000026", false),
        sbColorSurfaceHigh = if (source.containsKey("sbColorSurfaceHigh")) GalleroColor(source["sbColorSurfaceHigh"] as String, false) else GalleroColor("#0000007A", false),
        sbColorModalOverlay = if (source.containsKey("sbColorModalOverlay")) GalleroColor(source["sbColorModalOverlay"] as String, false) else GalleroColor("#000000A3", false)
    )

    /**
     * Delegates to the map constructor, so whatever map toMap produces goes through the same
     * presence check, String cast and defaults.
     */
    constructor(json: JSONObject) : this(json.toMap())

    companion object {
        // JvmStatic lets Java callers write Palette.default_() instead of going through Companion.
        // The result equals a Palette built with no arguments.
        @JvmStatic
        fun default_(): Palette = Palette()
    }

    /**
     * A new JSONObject is built on each call. All sixteen properties are written under their
     * property names, so the keys match the ones the map constructor reads. Each value is whatever
     * GalleroColor.toJson returns for that color.
     */
    fun toJson(config: ToJsonConfiguration = ToJsonConfiguration.default()): JSONObject {
        val json = JSONObject()
        json.put("sbColorPrimary", sbColorPrimary.toJson())
        json.put("sbColorPrimaryDisabled", sbColorPrimaryDisabled.toJson())
        json.put("sbColorNegative", sbColorNegative.toJson())
        json.put("sbColorPositive", sbColorPositive.toJson())
        json.put("sbColorWarning", sbColorWarning.toJson())
        json.put("sbColorSecondary", sbColorSecondary.toJson())
        json.put("sbColorSecondaryDisabled", sbColorSecondaryDisabled.toJson())
        json.put("sbColorOnPrimary", sbColorOnPrimary.toJson())
        json.put("sbColorOnSecondary", sbColorOnSecondary.toJson())
        json.put("sbColorSurface", sbColorSurface.toJson())
        json.put("sbColorOutline", sbColorOutline.toJson())
        json.put("sbColorOnSurfaceVariant", sbColorOnSurfaceVariant.toJson())
        json.put("sbColorOnSurface", sbColorOnSurface.toJson())
        json.put("sbColorSurfaceLow", sbColorSurfaceLow.toJson())
        json.put("sbColorSurfaceHigh", sbColorSurfaceHigh.toJson())
        json.put("sbColorModalOverlay", sbColorModalOverlay.toJson())
        return json
    }

    /** A copy whose nested configurations are copies too. */
    fun clone(): Palette = copy()
}

package io.gallero.sdk.compose.multiplatform.common

import kotlinx.serialization.json.JsonObject
import kotlinx.serialization.json.buildJsonObject
import kotlinx.serialization.json.put

/** The colours the palette references ("?sbColor…") stand for. Missing map keys take the defaults. */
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
    var sbColorModalOverlay: GalleroColor = GalleroColor("#000000A3", false),
) {
    constructor(source: Map<String, Any?>) : this() {
        fun color(key: String, default: GalleroColor) =
            if (source.containsKey(key)) GalleroColor(source[key] as String, false) else default
        sbColorPrimary = color("sbColorPrimary", sbColorPrimary)
        sbColorPrimaryDisabled = color("sbColorPrimaryDisabled", sbColorPrimaryDisabled)
        sbColorNegative = color("sbColorNegative", sbColorNegative)
        sbColorPositive = color("sbColorPositive", sbColorPositive)
        sbColorWarning = color("sbColorWarning", sbColorWarning)
        sbColorSecondary = color("sbColorSecondary", sbColorSecondary)
        sbColorSecondaryDisabled = color("sbColorSecondaryDisabled", sbColorSecondaryDisabled)
        sbColorOnPrimary = color("sbColorOnPrimary", sbColorOnPrimary)
        sbColorOnSecondary = color("sbColorOnSecondary", sbColorOnSecondary)
        sbColorSurface = color("sbColorSurface", sbColorSurface)
        sbColorOutline = color("sbColorOutline", sbColorOutline)
        sbColorOnSurfaceVariant = color("sbColorOnSurfaceVariant", sbColorOnSurfaceVariant)
        sbColorOnSurface = color("sbColorOnSurface", sbColorOnSurface)
        sbColorSurfaceLow = color("sbColorSurfaceLow", sbColorSurfaceLow)
        sbColorSurfaceHigh = color("sbColorSurfaceHigh", sbColorSurfaceHigh)
        sbColorModalOverlay = color("sbColorModalOverlay", sbColorModalOverlay)
    }

    fun toJson(): JsonObject = buildJsonObject {
        put("sbColorPrimary", sbColorPrimary.toJson())
        put("sbColorPrimaryDisabled", sbColorPrimaryDisabled.toJson())
        put("sbColorNegative", sbColorNegative.toJson())
        put("sbColorPositive", sbColorPositive.toJson())
        put("sbColorWarning", sbColorWarning.toJson())
        put("sbColorSecondary", sbColorSecondary.toJson())
        put("sbColorSecondaryDisabled", sbColorSecondaryDisabled.toJson())
        put("sbColorOnPrimary", sbColorOnPrimary.toJson())
        put("sbColorOnSecondary", sbColorOnSecondary.toJson())
        put("sbColorSurface", sbColorSurface.toJson())
        put("sbColorOutline", sbColorOutline.toJson())
        put("sbColorOnSurfaceVariant", sbColorOnSurfaceVariant.toJson())
        put("sbColorOnSurface", sbColorOnSurface.toJson())
        put("sbColorSurfaceLow", sbColorSurfaceLow.toJson())
        put("sbColorSurfaceHigh", sbColorSurfaceHigh.toJson())
        put("sbColorModalOverlay", sbColorModalOverlay.toJson())
    }
}

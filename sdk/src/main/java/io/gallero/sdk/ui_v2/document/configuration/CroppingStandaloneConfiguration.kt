package io.gallero.sdk.ui_v2.document.configuration

import android.os.Parcelable
import io.gallero.common.toMap
import io.gallero.sdk.common.ToJsonConfiguration
import io.gallero.sdk.ui_v2.common.Palette
import kotlinx.parcelize.Parcelize
import org.json.JSONObject

/**
 * Configuration of the standalone cropping screen ([io.gallero.sdk.ui_v2.document.CroppingActivity]): the page
 * [pageUuid] of the stored document [documentUuid] is cropped. Fields and defaults of the multiplatform twin
 * (`kmp.ui_v2.document.configuration.CroppingConfiguration`); the screen's Dagger graph names it
 * `CroppingStandaloneConfiguration`, its host view model and the kmp module `CroppingConfiguration` (the alias below).
 */
@Parcelize
data class CroppingStandaloneConfiguration(
    var version: String = "1.0",
    var screen: String = "CroppingConfiguration",
    var palette: Palette = Palette(),
    var documentUuid: String,
    var pageUuid: String,
    var localization: CroppingTextLocalization = CroppingTextLocalization(),
    var appearance: CroppingAppearanceConfiguration = CroppingAppearanceConfiguration(),
    var cropping: CroppingScreenConfiguration = CroppingScreenConfiguration(),
    var documentAnalysisMode: DocumentAnalysisMode = DocumentAnalysisMode.UNFILTERED_DOCUMENT,
) : Parcelable {

    @Suppress("UNCHECKED_CAST")
    constructor(source: Map<String, Any?>) : this(
        version = source["version"] as String? ?: "1.0",
        screen = source["screen"] as String? ?: "CroppingConfiguration",
        palette = (source["palette"] as Map<String, Any?>?)?.let(::Palette) ?: Palette(),
        documentUuid = source.getValue("documentUuid") as String,
        pageUuid = source.getValue("pageUuid") as String,
        localization = (source["localization"] as Map<String, Any?>?)?.let(::CroppingTextLocalization) ?: CroppingTextLocalization(),
        appearance = (source["appearance"] as Map<String, Any?>?)?.let(::CroppingAppearanceConfiguration) ?: CroppingAppearanceConfiguration(),
        cropping = (source["cropping"] as Map<String, Any?>?)?.let(::CroppingScreenConfiguration) ?: CroppingScreenConfiguration(),
        documentAnalysisMode = (source["documentAnalysisMode"] as String?)?.let(DocumentAnalysisMode::fromJson)
            ?: DocumentAnalysisMode.UNFILTERED_DOCUMENT,
    )

    constructor(json: JSONObject) : this(json.toMap())

    fun toJson(config: ToJsonConfiguration = ToJsonConfiguration.default()): JSONObject = JSONObject().apply {
        put("version", version)
        put("screen", screen)
        put("palette", palette.toJson(config))
        put("documentUuid", documentUuid)
        put("pageUuid", pageUuid)
        put("localization", localization.toJson(config))
        put("appearance", appearance.toJson(config))
        put("cropping", cropping.toJson(config))
        put("documentAnalysisMode", documentAnalysisMode.toJson())
    }
}

/** The name under which the cropping host view model and the kmp cropping module read the configuration. */
typealias CroppingConfiguration = CroppingStandaloneConfiguration

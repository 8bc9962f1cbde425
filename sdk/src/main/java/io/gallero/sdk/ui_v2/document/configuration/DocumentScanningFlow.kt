package io.gallero.sdk.ui_v2.document.configuration

import android.os.Parcelable
import io.gallero.common.toMap
import io.gallero.sdk.common.ToJsonConfiguration
import io.gallero.sdk.ui_v2.common.Palette
import kotlinx.parcelize.Parcelize
import org.json.JSONObject

/**
 * Configuration of the document scanning flow ([io.gallero.sdk.ui_v2.document.DocumentScannerActivity]): the
 * screens it shows (camera, review, cropping, reorder; the acknowledgement is the camera's), what it puts out, and
 * the look they share. Written from its callers (the activity, view and modules, the host view model): a
 * [documentUuid] continues that stored document, none scans into the draft document, which [cleanScanningSession]
 * empties first.
 */
@Parcelize
data class DocumentScanningFlow(
    var version: String = "1.0",
    var screen: String = "DocumentScanner",
    var palette: Palette = Palette(),
    var documentUuid: String? = null,
    var cleanScanningSession: Boolean = true,
    var showReviewScreenOnStart: Boolean = false,
    var keepScreenOn: Boolean = true,
    var appearance: DocumentFlowAppearanceConfiguration = DocumentFlowAppearanceConfiguration(),
    var outputSettings: DocumentScannerOutputSettings = DocumentScannerOutputSettings(),
    var screens: DocumentScannerScreens = DocumentScannerScreens(),
) : Parcelable {

    @Suppress("UNCHECKED_CAST")
    constructor(source: Map<String, Any?>) : this(
        version = source["version"] as String? ?: "1.0",
        screen = source["screen"] as String? ?: "DocumentScanner",
        palette = (source["palette"] as Map<String, Any?>?)?.let(::Palette) ?: Palette(),
        documentUuid = source["documentUuid"] as String?,
        cleanScanningSession = source["cleanScanningSession"] as Boolean? ?: true,
        showReviewScreenOnStart = source["showReviewScreenOnStart"] as Boolean? ?: false,
        keepScreenOn = source["keepScreenOn"] as Boolean? ?: true,
        appearance = (source["appearance"] as Map<String, Any?>?)?.let(::DocumentFlowAppearanceConfiguration)
            ?: DocumentFlowAppearanceConfiguration(),
        outputSettings = (source["outputSettings"] as Map<String, Any?>?)?.let(::DocumentScannerOutputSettings)
            ?: DocumentScannerOutputSettings(),
        screens = (source["screens"] as Map<String, Any?>?)?.let(::DocumentScannerScreens) ?: DocumentScannerScreens(),
    )

    constructor(json: JSONObject) : this(json.toMap())

    fun toJson(config: ToJsonConfiguration = ToJsonConfiguration.default()): JSONObject = JSONObject().apply {
        put("version", version)
        put("screen", screen)
        put("palette", palette.toJson(config))
        documentUuid?.let { put("documentUuid", it) }
        put("cleanScanningSession", cleanScanningSession)
        put("showReviewScreenOnStart", showReviewScreenOnStart)
        put("keepScreenOn", keepScreenOn)
        put("appearance", appearance.toJson(config))
        put("outputSettings", outputSettings.toJson(config))
        put("screens", screens.toJson(config))
    }
}

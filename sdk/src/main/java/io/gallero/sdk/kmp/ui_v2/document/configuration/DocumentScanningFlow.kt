package io.gallero.sdk.kmp.ui_v2.document.configuration

import io.gallero.sdk.kmp.common.ToJsonConfiguration
import io.gallero.sdk.kmp.ui_v2.common.configuration.Palette
import kotlinx.serialization.json.JsonObject
import kotlinx.serialization.json.JsonPrimitive
import kotlinx.serialization.json.buildJsonObject

/**
 * Configuration of the document scanning flow, as the kmp facade hands it to the native document scanner screen
 * (`io.gallero.sdk.ui_v2.document.DocumentScannerActivity`) through its JSON: the kmp twin of the native
 * `DocumentScanningFlow`, with its fields, defaults and keys. A [documentUuid] continues that stored document,
 * none scans into a new one.
 */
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
) {
    /** Writes every field under the native flow's keys; an absent [documentUuid] is left out. */
    fun toJson(config: ToJsonConfiguration = ToJsonConfiguration.default()): JsonObject = buildJsonObject {
        put("version", JsonPrimitive(version))
        put("screen", JsonPrimitive(screen))
        put("palette", palette.toJson(config))
        documentUuid?.let { put("documentUuid", JsonPrimitive(it)) }
        put("cleanScanningSession", JsonPrimitive(cleanScanningSession))
        put("showReviewScreenOnStart", JsonPrimitive(showReviewScreenOnStart))
        put("keepScreenOn", JsonPrimitive(keepScreenOn))
        put("appearance", appearance.toJson(config))
        put("outputSettings", outputSettings.toJson(config))
        put("screens", screens.toJson(config))
    }
}

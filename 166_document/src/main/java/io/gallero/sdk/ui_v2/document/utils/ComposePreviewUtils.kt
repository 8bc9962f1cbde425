/*
 * Wraps composable content in GalleroPreview for previews, taking default palette and string
 * mappings from a default-built DocumentScanningFlow.
 */
package io.gallero.sdk.ui_v2.document.utils

import androidx.compose.runtime.Composable

import io.gallero.sdk.ui_v2.common.Palette
import io.gallero.sdk.ui_v2.common.utils.GalleroPreview
import io.gallero.sdk.ui_v2.document.configuration.DocumentScanningFlow
import io.gallero.sdk.ui_v2.document.configuration.mappedStrings

/**
 * Built once and shared by every preview call; explicit arguments, including null, override its
 * values.
 */
private val config = DocumentScanningFlow()

@Composable
fun GalleroDocumentPreview(
    palette: Palette? = config.palette,
    mappedStrings: Map<String, String>? = config.localization.mappedStrings(),
    content: @Composable () -> Unit,
) {
    GalleroPreview(palette = palette, mappedStrings = mappedStrings, content = content)
}

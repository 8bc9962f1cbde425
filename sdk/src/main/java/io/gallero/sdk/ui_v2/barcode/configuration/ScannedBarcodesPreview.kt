/*
 * Holds scanned-barcodes preview settings (sheet mode, collapsed height, list button), built from
 * a JSON-like map or from defaults.
 */
package io.gallero.sdk.ui_v2.barcode.configuration

import android.os.Parcelable
import androidx.compose.runtime.Immutable
import io.gallero.sdk.ui_v2.common.BadgedButton
import kotlinx.parcelize.Parcelize

@Parcelize
@Immutable
data class ScannedBarcodesPreview(
    var mode: SheetMode,
    var collapsedVisibleHeight: CollapsedVisibleHeight,
    var listButton: BadgedButton
): Parcelable {
    /**
     * Missing keys fall back to COLLAPSED_SHEET, SMALL and a default BadgedButton; a value of the
     * wrong type throws ClassCastException.
     */
    @Suppress("UNCHECKED_CAST")
    constructor(json: Map<String, Any>) : this(
        mode = json["mode"]?.let { SheetMode.fromJson(it as String) } ?: SheetMode.fromJson("COLLAPSED_SHEET"),
        collapsedVisibleHeight = json["collapsedVisibleHeight"]?.let { CollapsedVisibleHeight.fromJson(it as String) } ?: CollapsedVisibleHeight.fromJson("SMALL"),
        listButton = json["listButton"]?.let { BadgedButton(it as Map<String, Any>) } ?: BadgedButton()
    )

    /**
     * Passes an empty map, so every field takes its default.
     */
    constructor() : this(emptyMap())
}

/*
 * Holds the selection overlay settings as a mutable, serializable data class, so any field can
 * change after creation. Only overlayEnabled has no default, and the three highlighted colours
 * default to null rather than to a colour.
 */
package io.gallero.sdk.ui.view.barcode

import android.graphics.Color
import androidx.annotation.ColorInt
import io.gallero.sdk.barcode.ui.BarcodeOverlayTextFormat
import java.io.Serializable

data class SelectionOverlayConfiguration(
        var overlayEnabled: Boolean,
        var automaticSelectionEnabled: Boolean = false,
        var textFormat: BarcodeOverlayTextFormat = BarcodeOverlayTextFormat.CODE,
        @ColorInt var polygonColor: Int = Color.WHITE,
        @ColorInt var textColor: Int = Color.BLACK,
        @ColorInt var textContainerColor: Int = Color.WHITE,

        @ColorInt var highlightedPolygonColor: Int? = null,
        @ColorInt var highlightedTextColor: Int? = null,
        @ColorInt var highlightedTextContainerColor: Int? = null
) : Serializable

/*
 * Carries a scanner UI result: a zoom factor and the counted barcode items. It can be parcelled,
 * built from a map, closed or cloned, and close and clone pass on to every item.
 */
package io.gallero.sdk.barcode.ui.result.model

import android.os.Parcelable

import kotlinx.parcelize.IgnoredOnParcel
import kotlinx.parcelize.Parcelize

@Parcelize
internal data class BarcodeScannerUiResultInternal(
    val selectedZoomFactor: Double = 1.0,
    val items: List<BarcodeScannerUiItemInternal> = listOf()
) : AutoCloseable, Parcelable {
    /**
     * Only "items" is read here, so the zoom is always 1.0. A missing key gives an empty list, and
     * each entry must itself be a map.
     */
    constructor(source: Map<String, Any?>) : this(
        items = if (source.containsKey("items")) {
            (source["items"] as List<Any?>)
                .map { BarcodeScannerUiItemInternal(it as Map<String, Any?>) }
                .toList()
        } else {
            emptyList()
        }
    )

    @IgnoredOnParcel
    private var _closed = false

    /**
     * A second call returns early, so each item is closed at most once.
     */
    override fun close() {
        if (_closed) {
            return
        }

        items.forEach { it.close() }
        _closed = true
    }

    /**
     * The zoom is copied and each item is replaced by its own clone.
     */
    fun clone(): BarcodeScannerUiResultInternal {
        return BarcodeScannerUiResultInternal(
            selectedZoomFactor = selectedZoomFactor,
            items = items.map { it.clone() }
        )
    }

    companion object {
        @Suppress("unused") // Suppressing lint because it can be called from Java
        @JvmStatic
        fun default() = BarcodeScannerUiResultInternal()
    }
}

/*
 * Holds a zoom factor and the scanned barcode items, built from arguments or from a map; clone
 * deep-copies items, and close releases each item once.
 */
package io.gallero.sdk.barcode.ui.result.model

import android.os.Parcelable

import kotlinx.parcelize.Parcelize

@Parcelize
data class BarcodeScannerUiResultInternal(
    val selectedZoomFactor: Double = 1.0,
    val items: List<BarcodeScannerUiItemInternal> = emptyList(),
) : AutoCloseable, Parcelable {

    companion object {
        @JvmStatic
        fun default(): BarcodeScannerUiResultInternal = BarcodeScannerUiResultInternal()
    }

    /**
     * The map path fixes the zoom factor at 1.0 and gives an empty list when the items key is
     * absent; each list element must itself be a map.
     */
    @Suppress("UNCHECKED_CAST")
    constructor(source: Map<String, Any?>) : this(
        selectedZoomFactor = 1.0,
        items = if (source.containsKey("items")) {
            (source["items"] as List<Any?>).map {
                BarcodeScannerUiItemInternal(it as Map<String, Any?>)
            }.toList()
        } else {
            emptyList()
        }
    )

    /**
     * Items are deep-copied, and the zoom factor is copied.
     */
    fun clone(): BarcodeScannerUiResultInternal {
        return BarcodeScannerUiResultInternal(
            selectedZoomFactor = selectedZoomFactor,
            items = items.map { it.clone() })
    }

    private var _closed: Boolean = false
    override fun close() {
        if (_closed) return

        items.forEach(BarcodeScannerUiItemInternal::close)
        _closed = true
    }

}

/*
 * Holds the items of one barcode scanner result, which can be built from a map, parcelled,
 * deep-copied through clone or closed to release every item. close guards itself with a flag so
 * repeated calls release the items only once, while a clone has its own items and its own flag.
 */
package io.gallero.sdk.barcode.ui.result.model

import android.os.Parcelable

import kotlinx.parcelize.IgnoredOnParcel
import kotlinx.parcelize.Parcelize

@Parcelize
data class BarcodeScannerUiResultInternal(
    val items: List<BarcodeScannerUiItemInternal> = listOf(),
) : AutoCloseable, Parcelable {
    constructor(source: Map<String, Any>) : this(
        items = when (source.containsKey("items")) {
            // Unlike the item constructor, a missing items key gives an empty list, but a present
            // key whose value is not a list fails the cast.
            true -> (source["items"] as List<Any?>).map { BarcodeScannerUiItemInternal(it as Map<String, Any?>) }.toList()
            else -> listOf()
        }
    )

    @IgnoredOnParcel
    private var _closed: Boolean = false

    companion object {
        /**
         * Creates a result without items
         */
        @JvmStatic
        fun default(): BarcodeScannerUiResultInternal = BarcodeScannerUiResultInternal()
    }

    fun clone(): BarcodeScannerUiResultInternal =
        BarcodeScannerUiResultInternal(items = items.map { it.clone() })

    /**
     * Release any potential resources
     * of the result items
     */
    override fun close() {
        if (_closed) return
        items.forEach { it.close() }
        _closed = true
    }
}

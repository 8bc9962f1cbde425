/*
 * Contract for accepting barcodes and for deciding whether to add one, given those already added;
 * it extends Serializable.
 */
package io.gallero.sdk.ui.view.barcode.configuration

import io.gallero.sdk.barcode.entity.BarcodeItem

import java.io.Serializable

interface IBarcodeFilter : Serializable {

    fun acceptsBarcode(barcode: BarcodeItem): Boolean
    fun shouldAdd(barcode: BarcodeItem, addedBarcodes: List<BarcodeItem>): Boolean
}

/*
 * Pairs a scanned BarcodeItem with optional display text; formattedData stays null unless the
 * caller passes one.
 */
package io.gallero.sdk.ui.view.barcode.batch.entity

import android.os.Parcelable
import io.gallero.sdk.barcode.BarcodeItem
import kotlinx.parcelize.Parcelize

@Parcelize
class BarcodeMappedResult(
    val barcodeItem: BarcodeItem,
    val formattedData: BarcodeFormattedData? = null
) : Parcelable

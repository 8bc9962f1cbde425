/*
 * Immutable display data for one barcode entry: its texts, an optional image as a string or
 * bitmap, counts, status flags and the source item.
 */
package io.gallero.sdk.ui_v2.barcode.common.model

import android.graphics.Bitmap

import androidx.compose.runtime.Immutable

import io.gallero.sdk.barcode.BarcodeItem

/**
 * The count starts at 1. expectedCount defaults to Int.MAX_VALUE, so no count reaches it unless a
 * caller sets a lower value.
 */
@Immutable
data class BarcodeFormattedData(
    val uuid: String,
    val title: String,
    val subtitle: String,
    val barcodeImage: String? = null,
    val barcodeImageBitmap: Bitmap? = null,
    val count: Int = 1,
    val expectedCount: Int = Int.MAX_VALUE,
    val isLoading: Boolean = false,
    val isError: Boolean = false,
    val barcodeItem: BarcodeItem? = null,
    val timestamp: Long? = null
)

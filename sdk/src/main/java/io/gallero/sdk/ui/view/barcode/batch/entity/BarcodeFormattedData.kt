/*
 * Holds a barcode's display title and subtitle as a Parcelable pair.
 */
package io.gallero.sdk.ui.view.barcode.batch.entity

import android.os.Parcelable
import kotlinx.parcelize.Parcelize

@Parcelize
data class BarcodeFormattedData(
    val title: String,
    val subtitle: String
) : Parcelable

/*
 * Carries a title, subtitle and barcode image string, and can be built from a JSON-style map or
 * with every field empty.
 */
package io.gallero.sdk.ui_v2.barcode.configuration

import android.os.Parcelable

import androidx.compose.runtime.Immutable

import kotlinx.parcelize.Parcelize

@Immutable
@Parcelize
data class BarcodeMappedData(
    var title: String,
    var subtitle: String,
    var barcodeImage: String,
) : Parcelable {

    /**
     * Absent or null keys become empty strings, while a present value that is not a String throws
     * ClassCastException.
     */
    constructor(json: Map<String, *>) : this(
        title = json["title"]?.let { it as String } ?: "",
        subtitle = json["subtitle"]?.let { it as String } ?: "",
        barcodeImage = json["barcodeImage"]?.let { it as String } ?: "",
    )

    /**
     * Delegates to the map constructor with no entries.
     */
    constructor() : this(emptyMap<String, Any>())
}

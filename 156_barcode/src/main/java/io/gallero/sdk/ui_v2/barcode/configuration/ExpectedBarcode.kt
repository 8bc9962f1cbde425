/*
 * Parcelable expected-barcode entry that can be built from a decoded JSON map; count accepts any
 * Number and is truncated, so 2.7 becomes 2, and it defaults to 1 when absent.
 */
package io.gallero.sdk.ui_v2.barcode.configuration

import android.os.Parcelable
import androidx.compose.runtime.Immutable
import kotlinx.parcelize.Parcelize

@Parcelize
@Immutable
data class ExpectedBarcode(
    var barcodeValue: String,
    var title: String? = null,
    var image: String? = null,
    var count: Int,
) : Parcelable {

    // Missing keys fall back to defaults; present values must have the expected type.
    constructor(json: Map<String, Any?>) : this(
        barcodeValue = json["barcodeValue"]?.let { it as String } ?: "",
        title = json["title"]?.let { it as String },
        image = json["image"]?.let { it as String },
        count = json["count"]?.let { (it as Number).toInt() } ?: 1,
    )

    /**
     * Delegates with an empty map, so title and image are null and count is 1.
     */
    constructor() : this(mapOf())
}

/*
 * Holds optional settings for the batch barcode scanner as mutable nullable fields, where null
 * means the setting was not given. It is Parcelable so it can be passed in a Bundle, and its
 * iterator extension turns the non-null fields into parameter objects.
 */
package io.gallero.sdk.ui.view.barcode.batch.configuration.json

import android.os.Parcelable
import androidx.annotation.DrawableRes
import io.gallero.sdk.barcode.IBarcodeFilter
import io.gallero.sdk.barcode.MsiPlesseyChecksumAlgorithm
import io.gallero.sdk.ui.view.barcode.batch.entity.FormattedBarcodeDataMapper
import kotlinx.parcelize.Parcelize

/**
 * The filter and the mapper are stored as class references, not instances, and no field is
 * range-checked here.
 */
@Parcelize
class BatchBarcodeScannerNativeConfiguration(
    @DrawableRes
    var cancelButtonIcon: Int? = null,

    var delayAfterFocusCompleteMs: Long? = null,

    var successfulScanningInterval: Long? = null,

    var cameraZoomRatio: Float? = null,

    var msiPlesseyChecksumAlgorithms: Set<MsiPlesseyChecksumAlgorithm>? = null,

    var barcodeFilter: Class<out IBarcodeFilter>? = null,

    var formattedDataMapper: Class<out FormattedBarcodeDataMapper>? = null,
) : Parcelable

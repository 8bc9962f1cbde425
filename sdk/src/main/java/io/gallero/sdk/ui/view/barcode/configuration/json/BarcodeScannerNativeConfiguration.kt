/*
 * Holds optional native barcode scanner settings as nullable, mutable properties; @Parcelize
 * generates the Parcelable code so an instance can travel in an Intent or Bundle.
 */
package io.gallero.sdk.ui.view.barcode.configuration.json

import android.os.Parcelable
import androidx.annotation.DrawableRes
import io.gallero.sdk.barcode.IBarcodeFilter
import io.gallero.sdk.barcode.MsiPlesseyChecksumAlgorithm
import kotlinx.parcelize.Parcelize

/**
 * A null property leaves that setting unset, and getIterator skips it.
 */
@Parcelize
class BarcodeScannerNativeConfiguration(
    @DrawableRes var cancelButtonIcon: Int? = null,
    var delayAfterFocusCompleteMs: Long? = null,
    var msiPlesseyChecksumAlgorithms: Set<MsiPlesseyChecksumAlgorithm>? = null,
    var barcodeFilter: Class<out IBarcodeFilter>? = null,
    var cameraZoomRatio: Float? = null
) : Parcelable

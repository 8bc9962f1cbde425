/*
 * Parcelable settings for the native VIN scanner; getIterator turns each set value into a typed
 * parameter.
 */
package io.gallero.sdk.ui.view.vin.configuration.json

import android.os.Parcelable
import androidx.annotation.DrawableRes
import kotlinx.parcelize.Parcelize

@Parcelize
class VinScannerNativeConfiguration(
    @DrawableRes var cancelButtonIcon: Int? = null,
) : Parcelable

/**
 * Unset fields are dropped, so a null cancelButtonIcon gives an empty list.
 */
fun VinScannerNativeConfiguration.getIterator(): List<VinScannerNativeParam> = listOfNotNull(
    this.cancelButtonIcon?.let { VinScannerNativeParam.CancelButtonIcon(it) },
)

/*
 * Holds two optional native-only scanner settings, a drawable cancel icon and EHIC recognizer
 * parameters, as a Parcelable.
 */
package io.gallero.sdk.ui.view.hic.configuration.json

import android.os.Parcelable
import androidx.annotation.DrawableRes
import io.gallero.sdk.ehicscanner.EuropeanHealthInsuranceCardRecognizerConfiguration as EhicRecognizerParameters
import kotlinx.parcelize.Parcelize

@Parcelize
class HealthInsuranceCardScannerNativeConfiguration(
    @DrawableRes var cancelButtonIcon: Int? = null,
    var recognizerParameters: EhicRecognizerParameters? = null
) : Parcelable

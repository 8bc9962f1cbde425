/*
 * Holds native-only scanner options, each nullable and null when unset, in a Parcelable class so
 * it can travel in a Parcel.
 */
package io.gallero.sdk.ui.view.generictext.configuration.json

import android.os.Parcelable
import androidx.annotation.DrawableRes
import io.gallero.sdk.generictext.GenericTextRecognizer
import kotlinx.parcelize.Parcelize

@Parcelize
class TextDataScannerNativeConfiguration(
    @DrawableRes var cancelButtonIcon: Int? = null,
    var validationCallback: Class<out GenericTextRecognizer.GenericTextValidationCallback>? = null,
    var cleanRecognitionResultCallback: Class<out GenericTextRecognizer.CleanRecognitionResultCallback>? = null
) : Parcelable

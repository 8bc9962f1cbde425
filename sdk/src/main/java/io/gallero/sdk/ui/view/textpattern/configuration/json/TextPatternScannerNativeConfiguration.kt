/*
 * Holds the optional native settings of a text pattern scanner: a drawable resource for the cancel
 * button and the classes of the validation and result-cleaning callbacks.
 */
package io.gallero.sdk.ui.view.textpattern.configuration.json

import android.os.Parcelable
import androidx.annotation.DrawableRes
import io.gallero.sdk.ui.view.textpattern.entity.TextPatternScannerStep
import kotlinx.parcelize.Parcelize

/**
 * Every field defaults to null, and null fields are left out when the settings are listed as
 * params.
 */
@Parcelize
class TextPatternScannerNativeConfiguration(
        @DrawableRes var cancelButtonIcon: Int? = null,
        var validationCallback: Class<out TextPatternScannerStep.TextPatternScanningValidationCallback>? = null,
        var cleanRecognitionResultCallback: Class<out TextPatternScannerStep.CleanScanningResultCallback>? = null
) : Parcelable

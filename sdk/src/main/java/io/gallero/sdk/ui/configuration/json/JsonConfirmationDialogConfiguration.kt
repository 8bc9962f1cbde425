/*
 * Holds optional confirmation dialog settings in a Parcelable data class, where every property is
 * nullable and mutable so that unset values stay null.
 */
package io.gallero.sdk.ui.configuration.json

import android.os.Parcelable
import kotlinx.parcelize.Parcelize

/**
 * Parcelize generates the Parcel code from constructor properties only, so a new field must go
 * there to be carried.
 */
@Parcelize
data class JsonConfirmationDialogConfiguration(
    var resultWithConfirmationEnabled: Boolean?,
    var dialogTextFormat: JsonBarcodeDialogFormat?,
    var confirmationDialogStyle: JsonDialogStyle?,
    var confirmButtonTitle: String?,
    var confirmationDialogConfirmButtonStyle: JsonDialogButtonStyle?,
    var retryButtonTitle: String?,
    var confirmationDialogRetryButtonStyle: JsonDialogButtonStyle?,
    var dialogTitle: String?,
    var dialogMessage: String?,
    var dialogButtonsAccentColor: JsonColor?,
    var confirmButtonFilled: Boolean?,
    var confirmButtonFilledTextColor: JsonColor?,
) : Parcelable

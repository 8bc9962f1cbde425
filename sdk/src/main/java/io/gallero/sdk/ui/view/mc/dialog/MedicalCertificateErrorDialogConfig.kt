/*
 * Carries the error dialog's texts, accent colour, button style and filled-button text colour.
 * @Parcelize generates the Parcelable code so the config can be stored in fragment arguments.
 */
package io.gallero.sdk.ui.view.mc.dialog

import android.os.Parcelable
import androidx.annotation.ColorInt
import kotlinx.parcelize.Parcelize

@Parcelize
data class MedicalCertificateErrorDialogConfig constructor(
    var dialogTitle: String,
    var dialogMessage: String,
    var okButtonText: String,
    @ColorInt
    var accentColor: Int,
    var isButtonFilled: Boolean,
    @ColorInt
    var filledButtonTextColor: Int
) : Parcelable

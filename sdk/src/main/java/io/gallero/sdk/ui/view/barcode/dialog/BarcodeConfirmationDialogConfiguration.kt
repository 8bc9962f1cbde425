/*
 * Options that BarcodeConfirmationDialog reads for its title, message, button labels, colours and
 * text format. It is Parcelable so it can travel in the dialog's arguments bundle. Every field
 * except resultWithConfirmationEnabled has a default.
 */
package io.gallero.sdk.ui.view.barcode.dialog

import android.os.Parcelable
import androidx.annotation.ColorInt
import java.io.Serializable
import kotlinx.parcelize.Parcelize

@Parcelize
data class BarcodeConfirmationDialogConfiguration(
    var resultWithConfirmationEnabled: Boolean,
    var title: String? = null,
    var message: String? = null,
    var confirmButtonTitle: String? = null,
    var retryButtonTitle: String? = null,
    @ColorInt var buttonsAccentColor: Int? = null,
    var isConfirmButtonFilled: Boolean = false,
    @ColorInt var filledConfirmButtonTextColor: Int? = null,
    var dialogTextFormat: BarcodeDialogFormat = BarcodeDialogFormat.TYPE_AND_CODE,
) : Parcelable, Serializable

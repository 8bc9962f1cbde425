/*
 * Shows a recognized license plate and its country code in an alert dialog, and lets the user
 * accept the plate or retry the scan. newInstance packs the dialog configuration and the scanner
 * result into the fragment arguments. onCreateDialog reads them back to fill the layout and style
 * the buttons. Every outcome is reported to the hosting activity, which must implement
 * LicensePlateConfirmationDialogInterface.
 */
package io.gallero.sdk.ui.view.licenseplate.dialog

import android.app.Dialog
import android.content.DialogInterface
import android.content.res.ColorStateList
import android.os.Bundle
import android.util.TypedValue
import android.view.LayoutInflater
import android.view.View
import android.widget.Button
import android.widget.TextView

import androidx.appcompat.app.AlertDialog
import androidx.fragment.app.DialogFragment

import io.gallero.sdk.ui.licenseplate.R
import io.gallero.sdk.ui.view.licenseplate.entity.LicensePlateScannerResult

class LicensePlateConfirmationDialog : DialogFragment() {

    companion object {
        private const val LICENSE_PLATE_RESULT = "LICENSE_PLATE_RESULT"
        private const val CONFIGURATION = "CONFIGURATION"

        /**
         * Passing the values through a Bundle lets the fragment framework recreate the dialog with
         * the same data after a configuration change; onCreateDialog requires both entries.
         */
        internal fun newInstance(
            configuration: LicensePlateDialogConfig,
            result: LicensePlateScannerResult
        ): LicensePlateConfirmationDialog {
            val args = Bundle().apply {
                putParcelable(CONFIGURATION, configuration)
                putParcelable(LICENSE_PLATE_RESULT, result)
            }
            return LicensePlateConfirmationDialog().apply { arguments = args }
        }
    }

    /**
     * Only the confirm button sets this, and onCancel reports a rejection only while it is still
     * false.
     */
    private var confirmed: Boolean = false

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        val view = LayoutInflater.from(context)
            .inflate(R.layout.gallero_sdk_dialog_license_plate_normal, null, false)

        // If the dialog is created without newInstance, these !! calls throw a
        // NullPointerException here instead of showing empty fields.
        val stepResult: LicensePlateScannerResult =
            arguments?.getParcelable<LicensePlateScannerResult>(LICENSE_PLATE_RESULT)!!
        val config: LicensePlateDialogConfig =
            arguments?.getParcelable<LicensePlateDialogConfig>(CONFIGURATION)!!

        with(view.findViewById<TextView>(R.id.gallero_sdk_view_license_plate_country)!!) {
            text = stepResult.countryCode
        }
        with(view.findViewById<TextView>(R.id.gallero_sdk_view_license_plate_text)!!) {
            text = stepResult.licensePlate
        }

        val retryButton =
            view.findViewById<Button>(R.id.gallero_sdk_view_license_plate_retry_button)!!
        retryButton.setText(config.retryButtonText)
        // Retry and cancel both end in onLicensePlateRejected. The activity cast throws
        // ClassCastException if the host does not implement the interface.
        retryButton.setOnClickListener {
            (activity as LicensePlateConfirmationDialogInterface).onLicensePlateRejected()
            dismissAllowingStateLoss()
        }
        val confirmButton =
            view.findViewById<Button>(R.id.gallero_sdk_view_license_plate_confirm_button)!!
        confirmButton.setText(config.confirmButtonText)
        // The flag is set before the callback. dismissAllowingStateLoss avoids an exception if the
        // activity has already saved its state.
        confirmButton.setOnClickListener {
            confirmed = true
            (activity as LicensePlateConfirmationDialogInterface).onLicensePlateConfirmed(
                stepResult
            )
            dismissAllowingStateLoss()
        }

        // In the filled style, the confirm background is tinted with the accent color and the text
        // uses the separate filled text color. Otherwise the button gets only touch feedback and
        // accent-colored text, matching the retry button.
        if (config.isButtonFilled) {
            confirmButton.backgroundTintList = ColorStateList.valueOf(config.accentColor)
            confirmButton.setTextColor(config.filledButtonTextColor)
        } else {
            addRipple(confirmButton)
            confirmButton.setTextColor(config.accentColor)
        }
        retryButton.setTextColor(config.accentColor)

        return AlertDialog.Builder(view.context)
            .setTitle(config.dialogTitle)
            .setMessage(config.dialogMessage)
            .setView(view).create()
    }

    /**
     * Resolves the theme's selectableItemBackground attribute to a resource id so the button keeps
     * touch feedback without a solid background.
     */
    private fun addRipple(view: View) {
        val typedValue = TypedValue()
        view.context.theme.resolveAttribute(android.R.attr.selectableItemBackground, typedValue, true)
        view.setBackgroundResource(typedValue.resourceId)
    }

    /**
     * A back press or an outside touch counts as rejecting the plate, unless confirm was already
     * pressed.
     */
    override fun onCancel(dialog: DialogInterface) {
        super.onCancel(dialog)
        if (!confirmed) {
            (activity as LicensePlateConfirmationDialogInterface).onLicensePlateRejected()
        }
    }
}

/*
 * Shows the barcodes in a BarcodeScannerResult inside an AlertDialog and reports the user's choice
 * to the host activity through BarcodeConfirmationDialogInterface. newInstance stores the
 * configuration and result in the arguments bundle, and onCreateDialog reads them back to build
 * the text, title, message and buttons. Confirm reports the result, while retry or a cancel
 * reports a rejection. The confirmed flag is shared between the confirm click and onCancel, so a
 * cancel after confirming does not also report a rejection.
 */
package io.gallero.sdk.ui.view.barcode.dialog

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
import androidx.core.os.bundleOf
import androidx.fragment.app.DialogFragment
import io.gallero.sdk.barcode.BarcodeScannerResult
import io.gallero.sdk.ui.barcode.R

class BarcodeConfirmationDialog : DialogFragment() {

    /**
     * Set only by the confirm button; onCancel reads it to decide whether a cancel still counts as
     * a rejection.
     */
    private var confirmed = false

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        val view = LayoutInflater.from(context).inflate(R.layout.gallero_sdk_dialog_barcode_normal, null, false)
        // Both arguments are put in place by newInstance; the !! throws if the fragment was
        // created any other way.
        val scanningResult = arguments?.getParcelable<BarcodeScannerResult>(BARCODE_RESULT)!!
        val config = arguments?.getParcelable<BarcodeConfirmationDialogConfiguration>(CONFIGURATION)!!

        // Entries are separated by a blank line; with TYPE_AND_CODE each one is the format's enum
        // name, ": " and the text, and with CODE just the text.
        val resultText = when (config.dialogTextFormat) {
            BarcodeDialogFormat.TYPE_AND_CODE -> {
                (scanningResult.barcodes.joinToString("\n\n") { it.format.name + ": " + it.text })
            }
            BarcodeDialogFormat.CODE -> {
                scanningResult.barcodes.joinToString("\n\n") { it.text }
            }
        }

        view.findViewById<TextView>(R.id.gallero_sdk_view_barcode_text)!!.text = resultText
        view.findViewById<Button>(R.id.gallero_sdk_view_barcode_retry_button)!!.apply {
            text = config.retryButtonTitle
            setOnClickListener {
                // The cast throws ClassCastException if the host activity does not implement the
                // interface.
                val barcodeConfirmationActivity = activity as BarcodeConfirmationDialogInterface
                barcodeConfirmationActivity.onBarcodeRejected()
                // dismissAllowingStateLoss lets the dismissal go through even after the activity's
                // state has been saved.
                dismissAllowingStateLoss()
            }
        }

        view.findViewById<Button>(R.id.gallero_sdk_view_barcode_confirm_button)!!.apply {
            text = config.confirmButtonTitle
            setOnClickListener {
                confirmed = true
                val barcodeConfirmationActivity = activity as BarcodeConfirmationDialogInterface
                barcodeConfirmationActivity.onBarcodeConfirmed(scanningResult)
                dismissAllowingStateLoss()
            }

            // With no accent colour, the confirm button keeps its layout styling. When filled, the
            // background is tinted and the text colour changes only if one is given; otherwise the
            // button gets a ripple background and accent-coloured text.
            config.buttonsAccentColor?.let { accentColor ->
                if (config.isConfirmButtonFilled) {
                    backgroundTintList = ColorStateList.valueOf(accentColor)
                    config.filledConfirmButtonTextColor?.let { setTextColor(it) }
                } else {
                    addRipple(this)
                    setTextColor(accentColor)
                }
            }
        }

        // The retry button takes the accent colour as text colour whether or not the confirm
        // button is filled.
        config.buttonsAccentColor?.let { accentColor ->
            view.findViewById<Button>(R.id.gallero_sdk_view_barcode_retry_button)!!.setTextColor(accentColor)
        }

        // For example, a title "%d found" with 3 barcodes becomes "3 found"; a title without a
        // placeholder is shown unchanged.
        val dialogBuilder = AlertDialog.Builder(view.context).apply {
            // The title is a format string that receives the number of barcodes
            config.title?.let { title ->
                title.format(scanningResult.barcodes.size).let { setTitle(it) }
            }
            config.message?.let { message -> setMessage(message) }
        }

        return dialogBuilder.setView(view).create()
    }

    /**
     * Resolves the theme's selectableItemBackground to a drawable resource and sets it, so an
     * unfilled button still shows touch feedback.
     */
    private fun addRipple(view: View) {
        val outValue = TypedValue()
        view.context.theme.resolveAttribute(android.R.attr.selectableItemBackground, outValue, true)
        view.setBackgroundResource(outValue.resourceId)
    }

    /**
     * A cancel, such as a back press or an outside tap, is reported as a rejection unless confirm
     * was already pressed.
     */
    override fun onCancel(dialog: DialogInterface) {
        super.onCancel(dialog)
        if (!confirmed) {
            val barcodeConfirmationActivity = activity as BarcodeConfirmationDialogInterface
            barcodeConfirmationActivity.onBarcodeRejected()
        }
    }

    companion object {
        private const val BARCODE_RESULT = "BARCODE_RESULT"
        private const val CONFIGURATION = "CONFIGURATION"

        /**
         * Keeps both values as parcelables in the arguments, so they survive the fragment being
         * recreated.
         */
        internal fun newInstance(
            configuration: BarcodeConfirmationDialogConfiguration,
            result: BarcodeScannerResult,
        ) = BarcodeConfirmationDialog().apply {
            arguments = bundleOf(
                CONFIGURATION to configuration,
                BARCODE_RESULT to result,
            )
        }
    }
}

/*
 * Shows an error alert whose title, message and single button come from a parcelable config that
 * newInstance stores in the fragment arguments. Pressing the button or cancelling the dialog both
 * call onRetry on the host activity, which must implement MedicalCertificateErrorDialogInterface
 * or the cast throws. The confirmed flag makes onCancel skip its call once the button has already
 * made it.
 */
package io.gallero.sdk.ui.view.mc.dialog

import android.app.Dialog
import android.content.DialogInterface
import android.content.res.ColorStateList
import android.os.Bundle
import android.util.TypedValue
import android.view.LayoutInflater
import android.view.View
import android.widget.Button
import androidx.appcompat.app.AlertDialog
import androidx.fragment.app.DialogFragment
import io.gallero.sdk.ui.mc.R

internal class MedicalCertificateErrorDialog : DialogFragment() {

    private var confirmed = false

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        val view = LayoutInflater.from(context).inflate(R.layout.gallero_sdk_dialog_mc, null, false)

        // The !! assumes the fragment was built through newInstance; without that argument,
        // creating the dialog throws a NullPointerException.
        val config = arguments?.getParcelable<MedicalCertificateErrorDialogConfig>(CONFIGURATION)!!

        view.findViewById<Button>(R.id.gallero_sdk_view_mc_confirm_button)!!.apply {
            text = config.okButtonText
            setOnClickListener {
                confirmed = true
                (activity as MedicalCertificateErrorDialogInterface).onRetry()
                dismissAllowingStateLoss()
            }

            // In the filled style the accent colour tints the button background. Otherwise the
            // background becomes the theme's selectable ripple and the text takes the accent
            // colour.
            if (config.isButtonFilled) {
                backgroundTintList = ColorStateList.valueOf(config.accentColor)
                setTextColor(config.filledButtonTextColor)
            } else {
                addRipple(this)
                setTextColor(config.accentColor)
            }
        }


        val dialog = AlertDialog.Builder(view.context)
                .setTitle(config.dialogTitle)
                .setMessage(config.dialogMessage)
                .setView(view)
                .create()

        return dialog
    }

    /**
     * Resolves the theme's selectableItemBackground attribute to a resource id, following
     * references, and sets it as the background so the button shows touch feedback.
     */
    private fun addRipple(view: View) {
        val outValue = TypedValue()
        view.context.theme.resolveAttribute(android.R.attr.selectableItemBackground, outValue, true)
        view.setBackgroundResource(outValue.resourceId)
    }

    override fun onCancel(dialog: DialogInterface) {
        super.onCancel(dialog)
        if (!confirmed) {
            (activity as MedicalCertificateErrorDialogInterface).onRetry()
        }
    }

    companion object {

        private const val LICENSE_PLATE_RESULT = "LICENSE_PLATE_RESULT"
        private const val CONFIGURATION = "CONFIGURATION"

        /**
         * The config goes through the arguments Bundle so that it is still there when the fragment
         * is recreated.
         */
        internal fun newInstance(configuration: MedicalCertificateErrorDialogConfig): MedicalCertificateErrorDialog {
            val args = Bundle()
            args.putParcelable(CONFIGURATION, configuration)
            return MedicalCertificateErrorDialog().apply {
                arguments = args
            }
        }
    }
}

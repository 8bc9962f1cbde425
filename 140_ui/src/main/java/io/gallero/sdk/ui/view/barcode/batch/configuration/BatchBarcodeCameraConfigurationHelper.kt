/*
 * Holds a map of batch barcode scanner settings and copies single entries from it onto a barcode
 * list view, that view's binding and a camera view. A caller stores the map with setConfiguration,
 * then calls applyConfigurationValue for each parameter. Each call looks up that parameter's key
 * and casts the stored value to the type the target property needs. The three details colors fall
 * back to a theme color from the given context, while the other handled parameters are skipped
 * when their key is absent. Every apply call reads the one shared map, so it must be set before
 * applying.
 */
package io.gallero.sdk.ui.view.barcode.batch.configuration

import android.content.Context
import android.content.res.ColorStateList
import android.graphics.Color
import androidx.core.content.ContextCompat
import io.gallero.sdk.ui.barcode.R
import io.gallero.sdk.ui.view.barcode.BarcodeCameraView
import io.gallero.sdk.ui.view.barcode.batch.BatchBarcodeListView

class BatchBarcodeCameraConfigurationHelper {
    /**
     * Starts empty. setConfiguration replaces this reference with the caller's own map instead of
     * copying it.
     */
    private var batchBarcodeCameraConfiguration: Map<String, Any> = hashMapOf()

    fun setConfiguration(map: Map<String, Any>) {
        batchBarcodeCameraConfiguration = map
    }

    fun getConfiguration(): Map<String, Any> {
        return batchBarcodeCameraConfiguration
    }

    /**
     * Applies one parameter per call. A stored value of the wrong type throws a
     * ClassCastException, for example an Int stored under CLEAR_BUTTON_TITLE.
     */
    fun applyConfigurationValue(
        value: BatchBarcodeScannerConfigurationParams,
        barcodeCameraView: BarcodeCameraView,
        batchBarcodeListView: BatchBarcodeListView,
        context: Context
    ) {
        val binding = batchBarcodeListView.listBinding
        // Parameters not matched here fall to the empty else branch and change nothing.
        when (value) {

            BatchBarcodeScannerConfigurationParams.CLEAR_BUTTON_TITLE -> {
                value.checkIfValuePresented { binding.batchBarcodeClearButton.text = batchBarcodeCameraConfiguration[value.key] as String }
            }
            BatchBarcodeScannerConfigurationParams.NO_BARCODE_TITLE -> {
                value.checkIfValuePresented {
                    binding.batchBarcodeVerticalEmptyView.text =
                        batchBarcodeCameraConfiguration[value.key] as String
                }
            }
            BatchBarcodeScannerConfigurationParams.SUBMIT_BUTTON_TITLE -> {
                value.checkIfValuePresented {
                    binding.batchBarcodeSubmitButton.text =
                        batchBarcodeCameraConfiguration[value.key] as String
                }
            }
            BatchBarcodeScannerConfigurationParams.DETAILS_BACKGROUND_COLOR -> {
                // The cast to Int? turns an absent key into null, which selects the theme
                // fallback. A present non-Int value still throws.
                val bottomSheetBackgroundColor =
                    (batchBarcodeCameraConfiguration[value.key] as Int?) ?: run {
                        val attrs = intArrayOf(R.attr.details_color_background)
                        val ta = context.obtainStyledAttributes(attrs)
                        try {
                            // Index 0 is the single attribute requested just above.
                            ContextCompat.getColor(context,ta.getResourceId(0, 0))
                        } finally {
                            // Recycling in finally returns the TypedArray even when getColor
                            // throws.
                            ta.recycle()
                        }
                    }
                batchBarcodeListView.bottomSheetBackgroundColor = bottomSheetBackgroundColor
            }
            BatchBarcodeScannerConfigurationParams.DETAILS_PRIMARY_COLOR -> {
                val bottomSheetPrimaryColor =
                    (batchBarcodeCameraConfiguration[value.key] as Int?) ?: run {
                        val attrs = intArrayOf(R.attr.details_color_primary)
                        val ta = context.obtainStyledAttributes(attrs)
                        try {
                            ContextCompat.getColor(context, ta.getResourceId(0, 0))
                        } finally {
                            ta.recycle()
                        }
                    }
                batchBarcodeListView.bottomSheetPrimaryColor = bottomSheetPrimaryColor
            }
            BatchBarcodeScannerConfigurationParams.BARCODES_COUNT_TEXT -> {
                value.checkIfValuePresented { batchBarcodeListView.itemsCountTextPlaceholder = batchBarcodeCameraConfiguration[value.key] as String }
            }
            BatchBarcodeScannerConfigurationParams.BARCODES_COUNT_TEXT_COLOR -> {
                value.checkIfValuePresented { batchBarcodeListView.itemsCountTextColor = batchBarcodeCameraConfiguration[value.key] as Int }
            }
            BatchBarcodeScannerConfigurationParams.FETCHING_STATE_TEXT -> {
                value.checkIfValuePresented { batchBarcodeListView.itemsLoadingText = batchBarcodeCameraConfiguration[value.key] as String }
            }
            // For an opaque action color of 0xFF2196F3, the disabled state gets alpha 100, giving
            // 0x642196F3. The enabled and any other state use the color unchanged, because the
            // empty state set matches everything after the disabled entry.
            BatchBarcodeScannerConfigurationParams.DETAILS_ACTION_COLOR -> {
                // Unlike the two colors above, the safe cast also sends a present non-Int value to
                // the theme accent fallback.
                val action =
                    (batchBarcodeCameraConfiguration[value.key] as? Int)
                        ?: run {
                            val attrs = intArrayOf(R.attr.details_color_accent)
                            val ta = context.obtainStyledAttributes(attrs)
                            try {
                                ContextCompat.getColor(context, ta.getResourceId(0, 0))
                            } finally {
                                ta.recycle()
                            }
                        }
                // Disabled state gets a translucent variant of the action color
                binding.batchBarcodeSubmitButton.setTextColor(
                    ColorStateList(
                        arrayOf(
                            intArrayOf(-android.R.attr.state_enabled),
                            intArrayOf()
                        ),
                        intArrayOf(
                            Color.argb(100, Color.red(action), Color.green(action), Color.blue(action)),
                            action
                        )
                    ))
            }
            BatchBarcodeScannerConfigurationParams.SUCCESSFUL_DETECTION_INTERVAL -> {
               // The stored value must be a boxed Long. An Int such as 500 fails this cast.
               value.checkIfValuePresented { barcodeCameraView.successfulDetectionInterval = batchBarcodeCameraConfiguration[value.key] as Long }
            }
            else -> {}
        }
    }

    // Runs the block only when the configuration contains this parameter's key
    private fun BatchBarcodeScannerConfigurationParams.checkIfValuePresented(block: Any.() -> Unit) =
        batchBarcodeCameraConfiguration.containsKey(this.key).takeIf { it }?.apply {
            // The block runs with the Boolean true as its receiver. The expression's result, true
            // or null, is discarded by every caller in this class.
            block()
        }
}

/*
 * Adds to the base finder controller an on/off switch for the finder and the color, pixel width
 * and on/off switch of its auto-snapping progress stroke.
 */
package io.gallero.sdk.barcode.ui

import androidx.annotation.ColorInt
import androidx.annotation.Px
import io.gallero.sdk.ui.IFinderViewController

/** The finder of an [IBarcodeScannerView], with its auto-snapping progress. */
interface IBarcodeScannerFinderViewController : IFinderViewController {
    fun setFinderEnabled(enabled: Boolean)

    fun setAutoSnappingProgressStrokeColor(@ColorInt color: Int)

    fun setAutoSnappingProgressStrokeWidth(@Px width: Int)

    fun setAutoSnapProgressEnabled(enabled: Boolean)
}

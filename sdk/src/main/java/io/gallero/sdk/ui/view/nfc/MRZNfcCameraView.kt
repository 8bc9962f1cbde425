/*
 * Reads the machine-readable zone like its MRZ camera view parent, but with its own layout, a
 * finder overlay pushed down by a dimension resource, and an extra document finder image shown
 * only while camera permission is granted.
 */
package io.gallero.sdk.ui.view.nfc

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.widget.ImageView
import io.gallero.sdk.ui.camera.FinderOverlayView
import io.gallero.sdk.ui.nfc.R
import io.gallero.sdk.ui.view.mrz.MRZCameraView

class MRZNfcCameraView(context: Context, attributeSet: AttributeSet) : MRZCameraView(context, attributeSet) {

    init {
        // The non-null assertion throws if this layout lacks the finder_overlay id.
        val finderOverlayView = findViewById<FinderOverlayView>(R.id.finder_overlay)!!
        finderOverlayView.setFinderInset(top = resources.getDimensionPixelSize(R.dimen.mrz_nfc_finder_vertical_offset))
    }

    override fun getLayoutRes() = R.layout.gallero_sdk_mrz_nfc_camera_view

    override fun updateCameraPermissionView(cameraPermissionGranted: Boolean) {
        super.updateCameraPermissionView(cameraPermissionGranted)
        val finderImage = findViewById<ImageView>(R.id.mrz_nfc_document_finder)!!
        // GONE rather than INVISIBLE, so the hidden image takes no layout space.
        finderImage.visibility = if (cameraPermissionGranted) View.VISIBLE else View.GONE
    }
}

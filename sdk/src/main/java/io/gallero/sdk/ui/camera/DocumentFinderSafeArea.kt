package io.gallero.sdk.ui.camera

import android.view.View
import androidx.core.view.ViewCompat
import io.gallero.sdk.document.ui.IDocumentFinderViewController

/**
 * Tells the document scanner view's finder to keep its frame outline below the given [view] (the form that
 * `141_camera`'s `FinderDocumentScannerCameraView` calls on `DocumentScannerView.finderViewController`).
 */
fun IDocumentFinderViewController.setViewAsTopSafeArea(view: View) {
    if (ViewCompat.isLaidOut(view) && !view.isLayoutRequested) {
        setSafeAreaInset(null, view.height, null, null)
    } else {
        view.addOnLayoutChangeListener(object : View.OnLayoutChangeListener {
            override fun onLayoutChange(v: View, left: Int, top: Int, right: Int, bottom: Int, oldLeft: Int, oldTop: Int, oldRight: Int, oldBottom: Int) {
                v.removeOnLayoutChangeListener(this)
                setSafeAreaInset(null, v.height, null, null)
            }
        })
    }
}

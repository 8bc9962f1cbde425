package io.gallero.sdk.ui.camera

import android.view.View
import io.gallero.sdk.document.ui.IDocumentFinderViewController

/**
 * Tells the document scanner view's finder to keep its frame outline below the given [view] (the form that
 * `FinderDocumentScannerCameraView` calls on `DocumentScannerView.finderViewController`).
 */
fun IDocumentFinderViewController.setViewAsTopSafeArea(view: View) {
    view.afterLayout { setSafeAreaInset(null, it.height, null, null) }
}

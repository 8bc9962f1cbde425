/*
 * Declares a document scanner view that exposes controllers for auto-snapping, camera, polygon and
 * finder settings, plus two setup methods: initCamera and initScanningBehavior, which attaches a
 * DocumentScanner.
 */
package io.gallero.sdk.document.ui

import io.gallero.sdk.document.DocumentScannerFrameHandler
import io.gallero.sdk.documentscanner.DocumentScanner

interface IDocumentScannerView {

    val viewController: IDocumentScannerViewController

    val cameraConfiguration: IDocumentScannerViewCameraConfiguration

    val polygonConfiguration: IDocumentScannerPolygonViewController

    val finderViewController: IDocumentFinderViewController

    fun initCamera()

    /**
     * The result handler and callback are nullable, so implementations must accept either being
     * absent.
     */
    fun initScanningBehavior(
        documentScanner: DocumentScanner,
        documentScannerResultHandler: DocumentScannerFrameHandler.ResultHandler?,
        callback: IDocumentScannerViewCallback?
    )

}

package io.gallero.sdk.docdetection.ui

import io.gallero.sdk.contourdetector.ContourDetectorFrameHandler
import io.gallero.sdk.core.contourdetector.ContourDetector
import io.gallero.sdk.ui.camera.CameraUiSettings

/**
 * Interface representing the Document Scanner view for managing the camera and detection behavior.
 *
 */
interface IDocumentScannerView {

    /**
     * Interact with the relative Document Scanner View Controller
     */
    val viewController: IDocumentScannerViewController

    /**
     * Access the document scanner camera configuration.
     */
    val cameraConfiguration: IDocumentScannerViewCameraConfiguration

    /**
     * Get the controller for managing the appearance and behavior of the detection polygon.
     */
    val polygonConfiguration: IDocumentScannerPolygonViewController

    /**
     * Get the controller for managing the document finder view.
     */
    val finderViewController: IDocumentFinderViewController

    /**
     * Initialize the camera view with the specified [CameraUiSettings].
     */
    fun initCamera(cameraUiSettings: CameraUiSettings)

    /**
     * Initialize the document detection behavior with the given [ContourDetector] and associated result handler.
     */
    fun initDetectionBehavior(
        contourDetector: ContourDetector,
        contourDetectorResultHandler: ContourDetectorFrameHandler.ResultHandler?,
        callback: IDocumentScannerViewCallback?
    )
}

/*
 * Extends the camera controller contract with a switch for frame processing.
 */
package io.gallero.sdk.ui

interface ILiveDetectionCameraController: ICameraViewController {
    var isFrameProcessingEnabled: Boolean
}

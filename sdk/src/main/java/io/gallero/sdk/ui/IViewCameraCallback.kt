package io.gallero.sdk.ui

import io.gallero.sdk.camera.CaptureInfo

/**
 * Receives camera events from a view: each captured picture with its capture info, and camera
 * opening.
 */
interface IViewCameraCallback {

  /**
   * Called when the picture is taken.
   *
   * @param image       captured picture data
   * @param captureInfo information about the captured image
   */
  fun onPictureTaken(image: ByteArray, captureInfo: CaptureInfo)

  /**
   * Called when the camera is opened.
   */
  fun onCameraOpen()
}

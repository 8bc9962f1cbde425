package io.gallero.sdk.ui

import io.gallero.sdk.camera.CameraModule
import io.gallero.sdk.camera.CameraPreviewMode
import io.gallero.sdk.camera.ZoomRange
import io.gallero.sdk.ui.view.base.configuration.CameraOrientationMode

/**
 * Camera settings applied through a view; delayAfterFocusCompleteMs is the only value here that
 * can also be read back.
 */
interface IViewCameraConfiguration {

  /**
   * Sets the camera module that provides access to the device camera.
   */
  fun setCameraModule(cameraModule: CameraModule)

  /**
   * Enables or disables the shutter sound played when a picture is taken.
   */
  fun setShutterSound(enabled: Boolean)

  /**
   * Locks or unlocks the minimal focus distance of the camera.
   */
  fun lockMinFocusDistance(lock: Boolean)

  /**
   * Sets the camera preview mode.
   */
  fun setCameraPreviewMode(cameraPreviewMode: CameraPreviewMode)

  /**
   * Sets the camera orientation mode.
   */
  fun setCameraOrientationMode(cameraOrientationMode: CameraOrientationMode)

  /**
   * Sets the optical zoom level.
   *
   * @see setOpticalZoomRange
   * @param zoomFactor The zoom factor to apply.
   */
  fun setOpticalZoomLevel(zoomFactor: Float)

  /**
   * Sets the optical zoom range of the current camera.
   */
  fun setOpticalZoomRange(zoomRange: ZoomRange)

  /**
   * Delay in milliseconds after the focus has completed.
   */
  var delayAfterFocusCompleteMs: Long

  /**
   * Enables or disables forcing the maximum snapping size; like the other setters here, it offers
   * no way to read the value back.
   */
  fun setForceMaxSnappingSize(enabled: Boolean)
}

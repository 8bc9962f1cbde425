/*
 * Mirrors the camera's resume and pause events into state held on the shared
 * BarcodeAutoSnappingController, so every holder of that controller sees the camera's lifecycle.
 */
package io.gallero.sdk.barcode;

import io.gallero.sdk.camera.CameraStateCallback;

public final class BarcodeAutoSnappingCameraStateCallback implements CameraStateCallback {
  public final BarcodeAutoSnappingController autoSnappingController;

  public BarcodeAutoSnappingCameraStateCallback(BarcodeAutoSnappingController autoSnappingController) {
    this.autoSnappingController = autoSnappingController;
  }

  @Override public void onResume() {
    autoSnappingController.isResumed.set(true);
  }

  /**
   * Clears the shooting flag, the resumed flag and lastCapture together, so nothing from before
   * the pause carries over to a later resume.
   */
  @Override public void onPause() {
    autoSnappingController.isAutoSnappingShooting.set(false);
    autoSnappingController.isResumed.set(false);
    autoSnappingController.lastCapture = 0L;
  }
}

/*
 * Reacts to picture-taking events for the shared BarcodeAutoSnappingController; only a cancelled
 * shot changes its state.
 */
package io.gallero.sdk.barcode;

import io.gallero.sdk.camera.CameraTakePictureCallback;

public final class BarcodeAutoSnappingTakePictureCallback implements CameraTakePictureCallback {
  public final BarcodeAutoSnappingController autoSnappingController;

  public BarcodeAutoSnappingTakePictureCallback(BarcodeAutoSnappingController autoSnappingController) {
    this.autoSnappingController = autoSnappingController;
  }

  @Override public void onTakePictureRequested() {
    // DO NOTHING
  }

  /**
   * Passing null drops every pending callback and message on the controller's main-thread handler,
   * and the shooting flag is then cleared.
   */
  @Override public void onTakePictureCancelled() {
    autoSnappingController.mainThreadHandler.removeCallbacksAndMessages(null);
    autoSnappingController.isAutoSnappingShooting.set(false);
  }
}

/*
 * Reacts only to a cancelled picture request, on which it discards pending work on the
 * controller's main-thread handler and clears its shooting flag; a requested picture changes
 * nothing.
 */
package io.gallero.sdk.barcode;

import io.gallero.sdk.camera.CameraTakePictureCallback;

/**
 * Camera's "take picture" callback.
 * Releases the {@link BarcodeAutoSnappingController#isAutoSnappingShooting} flag when a picture request is cancelled.
 */
public final class AutoSnappingTakePictureCallback implements CameraTakePictureCallback {

    public final BarcodeAutoSnappingController controller;

    public AutoSnappingTakePictureCallback(BarcodeAutoSnappingController controller) {
        this.controller = controller;
    }

    @Override
    public void onTakePictureRequested() {
    }

    @Override
    public void onTakePictureCancelled() {
        // A null argument removes every pending callback and message on that handler, not just
        // those from this request.
        controller.mainThreadHandler.removeCallbacksAndMessages(null);
        controller.isAutoSnappingShooting.set(false);
    }
}

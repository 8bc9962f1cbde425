/*
 * Mirrors the camera's resume and pause into the controller's shared fields, which the controller
 * reads directly.
 */
package io.gallero.sdk.barcode;

import io.gallero.sdk.camera.CameraStateCallback;

/**
 * Camera's state callback.
 * Updates the {@link BarcodeAutoSnappingController#isResumed} flag and resets the shooting state on pause.
 */
public final class AutoSnappingStateCallback implements CameraStateCallback {

    public final BarcodeAutoSnappingController controller;

    public AutoSnappingStateCallback(BarcodeAutoSnappingController controller) {
        this.controller = controller;
    }

    @Override
    public void onResume() {
        controller.isResumed.set(true);
    }

    @Override
    public void onPause() {
        // On pause, the shooting flag, resumed flag and lastCapture are all cleared, so no
        // shooting state from before the pause carries into the next resume.
        controller.isAutoSnappingShooting.set(false);
        controller.isResumed.set(false);
        controller.lastCapture = 0L;
    }
}

package io.gallero.sdk.barcode;

import io.gallero.sdk.camera.CameraStateCallback;

public final class AutoSnappingCameraStateCallback implements CameraStateCallback
{
    public final BarcodeAutoSnappingController autoSnappingController;

    public AutoSnappingCameraStateCallback(BarcodeAutoSnappingController autoSnappingController)
    {
        this.autoSnappingController = autoSnappingController;
    }

    @Override
    public void onResume() {
        autoSnappingController.isResumed.set(true);
    }

    /**
     * Pausing drops a queued shoot, clears the shooting flag and zeroes lastCapture, so no state
     * from before the pause carries over after onResume.
     */
    @Override
    public void onPause() {
        autoSnappingController.mainThreadHandler.removeCallbacksAndMessages(null);
        autoSnappingController.isAutoSnappingShooting.set(false);
        autoSnappingController.isResumed.set(false);
        autoSnappingController.lastCapture = 0;
    }
}

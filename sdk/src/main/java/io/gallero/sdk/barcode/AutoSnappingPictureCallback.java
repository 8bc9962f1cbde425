package io.gallero.sdk.barcode;

import io.gallero.sdk.camera.CameraTakePictureCallback;

/**
 * Implementation of {@link CameraTakePictureCallback} that resets the
 * auto-snapping state of a {@link BarcodeAutoSnappingController} when
 * taking a picture is cancelled.
 */
public final class AutoSnappingPictureCallback implements CameraTakePictureCallback
{
    public final BarcodeAutoSnappingController autoSnappingController;

    public AutoSnappingPictureCallback(BarcodeAutoSnappingController autoSnappingController)
    {
        this.autoSnappingController = autoSnappingController;
    }

    @Override
    public void onTakePictureRequested() {
        // nothing to do
    }

    @Override
    public void onTakePictureCancelled() {
        // A null token removes every pending callback and message on the handler; the shooting
        // flag is cleared afterwards so a later snap can start.
        autoSnappingController.mainThreadHandler.removeCallbacksAndMessages(null);
        autoSnappingController.isAutoSnappingShooting.set(false);
    }
}

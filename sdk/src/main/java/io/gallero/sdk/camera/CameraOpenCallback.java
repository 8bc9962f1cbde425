/*
 * Signals that the camera has opened; NULL is an implementation that does nothing.
 */
package io.gallero.sdk.camera;

public interface CameraOpenCallback {

    CameraOpenCallback NULL = new CameraOpenCallback() {
        @Override
        public void onCameraOpened() {
        }
    };

    void onCameraOpened();

}

/*
 * Receives a captured image's bytes and its orientation; NULL does nothing with either.
 */
package io.gallero.sdk.camera;

public interface PictureCallback {

    PictureCallback NULL = new PictureCallback() {
        @Override
        public void onPictureTaken(byte[] image, int imageOrientation) {

        }
    };

    void onPictureTaken(byte[] image, int imageOrientation);

}

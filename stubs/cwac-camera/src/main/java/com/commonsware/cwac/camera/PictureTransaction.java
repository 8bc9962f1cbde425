// Stand-in for the CWAC camera library's PictureTransaction (not served by Maven Central): the settings of one
// picture that CameraView.takePicture takes and hands, with the JPEG, to the host's saveImage.
package com.commonsware.cwac.camera;

public class PictureTransaction {

    final CameraHost host;
    boolean needBitmap = false;
    boolean needByteArray = true;
    boolean singleShot = false;
    String flashMode = null;

    public PictureTransaction(CameraHost host) {
        this.host = host;
    }

    public PictureTransaction needBitmap(boolean needBitmap) {
        this.needBitmap = needBitmap;
        return this;
    }

    public PictureTransaction needByteArray(boolean needByteArray) {
        this.needByteArray = needByteArray;
        return this;
    }

    /** With single-shot mode the preview stays stopped after the picture. */
    public PictureTransaction useSingleShotMode(boolean singleShot) {
        this.singleShot = singleShot;
        return this;
    }

    public PictureTransaction flashMode(String flashMode) {
        this.flashMode = flashMode;
        return this;
    }
}

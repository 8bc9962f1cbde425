// Stand-in for the CWAC camera library's CameraHost (not served by Maven Central): what a CameraView asks its host
// (camera, sizes, parameters, shutter) and where it hands the taken JPEG.
package com.commonsware.cwac.camera;

import android.hardware.Camera;

public interface CameraHost extends Camera.AutoFocusCallback {

    enum RecordingHint { STILL_ONLY }

    Camera.Parameters adjustPreviewParameters(Camera.Parameters parameters);

    int getCameraId();

    DeviceProfile getDeviceProfile();

    Camera.Size getPictureSize(PictureTransaction xact, Camera.Parameters parameters);

    Camera.Size getPreviewSize(int displayOrientation, int width, int height, Camera.Parameters parameters);

    RecordingHint getRecordingHint();

    Camera.ShutterCallback getShutterCallback();

    void saveImage(PictureTransaction xact, byte[] image, int imageOrientation);

    boolean useFullBleedPreview();
}

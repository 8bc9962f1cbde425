// Stand-in for the CWAC camera library's SimpleCameraHost (not served by Maven Central): the default host, the
// back (or front) camera with its largest picture and preview sizes; saving is left to subclasses.
package com.commonsware.cwac.camera;

import android.content.Context;
import android.hardware.Camera;
import java.util.List;

public class SimpleCameraHost implements CameraHost {

    private final Context context;

    public SimpleCameraHost(Context context) {
        this.context = context.getApplicationContext() != null ? context.getApplicationContext() : context;
    }

    @Override
    public Camera.Parameters adjustPreviewParameters(Camera.Parameters parameters) {
        return parameters;
    }

    @Override
    public int getCameraId() {
        int facing = useFrontFacingCamera() ? Camera.CameraInfo.CAMERA_FACING_FRONT : Camera.CameraInfo.CAMERA_FACING_BACK;
        Camera.CameraInfo info = new Camera.CameraInfo();
        for (int id = 0; id < Camera.getNumberOfCameras(); id++) {
            Camera.getCameraInfo(id, info);
            if (info.facing == facing) {
                return id;
            }
        }
        return 0;
    }

    @Override
    public DeviceProfile getDeviceProfile() {
        return DeviceProfile.getInstance(context);
    }

    @Override
    public Camera.Size getPictureSize(PictureTransaction xact, Camera.Parameters parameters) {
        return largest(parameters.getSupportedPictureSizes());
    }

    @Override
    public Camera.Size getPreviewSize(int displayOrientation, int width, int height, Camera.Parameters parameters) {
        // Display orientation, width and height are ignored in favour of the largest supported
        // size. The library's host picks the size whose aspect ratio best fits the view.
        return largest(parameters.getSupportedPreviewSizes());
    }

    @Override
    public RecordingHint getRecordingHint() {
        return RecordingHint.STILL_ONLY;
    }

    @Override
    public Camera.ShutterCallback getShutterCallback() {
        return null;
    }

    /**
     * Empty here, while the library's host writes the JPEG to a file.
     */
    @Override
    public void saveImage(PictureTransaction xact, byte[] image, int imageOrientation) {
    }

    @Override
    public boolean useFullBleedPreview() {
        return false;
    }

    protected boolean useFrontFacingCamera() {
        return false;
    }

    @Override
    public void onAutoFocus(boolean success, Camera camera) {
    }

    private static Camera.Size largest(List<Camera.Size> sizes) {
        Camera.Size result = null;
        if (sizes != null) {
            for (Camera.Size size : sizes) {
                if (result == null || size.width * size.height > result.width * result.height) {
                    result = size;
                }
            }
        }
        return result;
    }
}

// Stand-in for the CWAC camera library's CameraView (not served by Maven Central): a view with one preview surface
// that opens the host's camera through android.hardware.Camera on resume and releases it on pause, starts and
// stops the preview, hands preview buffers and auto-focus results on, and takes pictures for the host.
package com.commonsware.cwac.camera;

import android.app.Activity;
import android.content.Context;
import android.content.pm.ActivityInfo;
import android.hardware.Camera;
import android.view.Surface;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.ViewGroup;
import android.view.WindowManager;
import java.io.IOException;

public class CameraView extends ViewGroup implements Camera.AutoFocusCallback, SurfaceHolder.Callback {

    private final SurfaceView surface;
    private CameraHost host;
    private Camera camera;
    private Camera.Size previewSize;
    private int displayOrientation = 0;
    private boolean inPreview = false;

    public CameraView(Context context) {
        super(context);
        surface = new SurfaceView(context);
        surface.getHolder().addCallback(this);
        addView(surface);
    }

    public CameraHost getCameraHost() {
        return host;
    }

    public void setCameraHost(CameraHost host) {
        this.host = host;
    }

    /** Opens the host's camera; the preview starts once the view has handled the events queued before. */
    public void onResume() {
        if (camera != null) {
            return;
        }
        // If Camera.open fails, its exception leaves this method. The library instead reports the
        // failure to the host's onCameraFail.
        int cameraId = host.getCameraId();
        camera = Camera.open(cameraId);
        displayOrientation = displayOrientation(cameraId);
        camera.setDisplayOrientation(displayOrientation);
        Camera.Parameters parameters = camera.getParameters();
        previewSize = host.getPreviewSize(displayOrientation, getWidth(), getHeight(), parameters);
        if (previewSize != null) {
            parameters.setPreviewSize(previewSize.width, previewSize.height);
        }
        camera.setParameters(host.adjustPreviewParameters(parameters));
        onCameraOpen(camera);
        post(this::startPreview);
    }

    public void onPause() {
        if (camera == null) {
            return;
        }
        stopPreview();
        camera.release();
        camera = null;
    }

    /** Called once the camera is open. */
    public void onCameraOpen(Camera camera) {
    }

    public void startPreview() {
        startPreviewSync();
    }

    public void startPreviewSync() {
        if (camera == null || inPreview) {
            return;
        }
        if (surface.getHolder().getSurface() != null && surface.getHolder().getSurface().isValid()) {
            try {
                camera.setPreviewDisplay(surface.getHolder());
            } catch (IOException e) {
                throw new IllegalStateException(e);
            }
        }
        camera.startPreview();
        inPreview = true;
    }

    public void stopPreview() {
        if (camera != null && inPreview) {
            camera.stopPreview();
        }
        inPreview = false;
    }

    public Camera.Parameters getCameraParameters() {
        return camera == null ? null : camera.getParameters();
    }

    public void setCameraParameters(Camera.Parameters parameters) {
        if (camera != null) {
            camera.setParameters(parameters);
        }
    }

    public void setCameraParametersSync(Camera.Parameters parameters) {
        setCameraParameters(parameters);
    }

    public Camera.Size getPreviewSize() {
        return previewSize;
    }

    public int getDisplayOrientation() {
        return displayOrientation;
    }

    public void setPreviewCallback(Camera.PreviewCallback callback) {
        if (camera != null) {
            camera.setPreviewCallbackWithBuffer(callback);
        }
    }

    public void addPreviewCallbackBuffer(byte[] buffer) {
        if (camera != null) {
            camera.addCallbackBuffer(buffer);
        }
    }

    public void setFlashMode(String flashMode) {
        Camera.Parameters parameters = getCameraParameters();
        if (parameters != null) {
            parameters.setFlashMode(flashMode);
            setCameraParameters(parameters);
        }
    }

    public boolean isAutoFocusAvailable() {
        return inPreview;
    }

    public void autoFocus() {
        if (camera != null && inPreview) {
            camera.autoFocus(this);
        }
    }

    public void cancelAutoFocus() {
        if (camera != null) {
            camera.cancelAutoFocus();
        }
    }

    @Override
    public void onAutoFocus(boolean success, Camera camera) {
        host.onAutoFocus(success, camera);
    }

    /**
     * Takes a picture and hands the JPEG to the transaction's host; the preview restarts afterwards unless the
     * transaction asks for single-shot mode.
     *
     * @throws IllegalStateException while no preview runs
     */
    public void takePicture(final PictureTransaction xact) {
        if (camera == null || !inPreview) {
            throw new IllegalStateException("Preview mode must have started before you can take a picture");
        }
        // Only the flash mode is set before the shot. The library also applies the host's
        // getPictureSize result and the JPEG format, and it refuses to shoot while auto-focusing.
        if (xact.flashMode != null) {
            setFlashMode(xact.flashMode);
        }
        inPreview = false;
        final int orientation = displayOrientation;
        // The JPEG goes straight to saveImage from the camera's callback, whatever needBitmap or
        // needByteArray say. The library builds a Bitmap when one is asked for and saves on a
        // worker thread.
        camera.takePicture(xact.host.getShutterCallback(), null, (data, cam) -> {
            xact.host.saveImage(xact, data, orientation);
            if (!xact.singleShot) {
                startPreview();
            }
        });
    }

    public void lockToPortrait(boolean lockPicture) {
        requestOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
    }

    public void lockToLandscape(boolean lockPicture) {
        requestOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
    }

    public void unlockOrientation() {
        requestOrientation(ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED);
    }

    private void requestOrientation(int orientation) {
        if (getContext() instanceof Activity) {
            ((Activity) getContext()).setRequestedOrientation(orientation);
        }
    }

    /** The clockwise rotation that shows the camera's image upright on the current display. */
    private int displayOrientation(int cameraId) {
        Camera.CameraInfo info = new Camera.CameraInfo();
        Camera.getCameraInfo(cameraId, info);
        int rotation = ((WindowManager) getContext().getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay().getRotation();
        int degrees = rotation == Surface.ROTATION_90 ? 90 : rotation == Surface.ROTATION_180 ? 180 : rotation == Surface.ROTATION_270 ? 270 : 0;
        if (info.facing == Camera.CameraInfo.CAMERA_FACING_FRONT) {
            return (360 - (info.orientation + degrees) % 360) % 360;
        }
        return (info.orientation - degrees + 360) % 360;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        surface.measure(MeasureSpec.makeMeasureSpec(getMeasuredWidth(), MeasureSpec.EXACTLY),
                MeasureSpec.makeMeasureSpec(getMeasuredHeight(), MeasureSpec.EXACTLY));
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        surface.layout(0, 0, right - left, bottom - top);
    }

    @Override
    public void surfaceCreated(SurfaceHolder holder) {
        if (camera != null && inPreview) {
            try {
                camera.setPreviewDisplay(holder);
            } catch (IOException e) {
                throw new IllegalStateException(e);
            }
        }
    }

    @Override
    public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
    }

    @Override
    public void surfaceDestroyed(SurfaceHolder holder) {
    }
}

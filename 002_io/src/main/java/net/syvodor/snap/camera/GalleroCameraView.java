package net.syvodor.snap.camera;

import android.content.Context;
import android.hardware.Camera;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;

import androidx.annotation.RequiresApi;

import com.commonsware.cwac.camera.PictureTransaction;

import java.util.Collections;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;

import net.syvodor.snap.security.SapSingleton;
import net.syvodor.snap.util.log.Logger;
import net.syvodor.snap.util.log.LoggerProvider;
import net.syvodor.snap.util.snap.Utils;
import net.syvodor.snap.util.thread.ExecutionUtils;

/**
 * The camera operation may only be triggered from the main application thread.
 * <p>
 * This is the Gallero customized version of {@link CameraView} that adds further camera methods
 * and non-camera related functions to the {@link CameraView} camera container itself.
 * <p>
 * Usage:
 * <ul>
 * <li>Define this view in your layout.xml. E.g. for a full screen camera overlay.</li>
 * <li>Bind the {@link #onPause()} and {@link #onResume()} methods to the
 *      matching lifecycle events of your Application's Activity.</li>
 * <li>Call {@link #setCameraOpenCallback(CameraOpenCallback)} to register a camera open event.</li>
 * <li>Use the other camera methods of this class to customize the camera behavior.</li>
 * <li>Use {@link #takePicture(boolean)} to trigger a camera snapping.</li>
 * <li>Use {@link #startPreview()}, {@link #stopPreview()} to change the preview state</li>
 * <li>Use {@link #addPictureCallback(PictureCallback)} to receive picture data</li>
 * </ul>
 *
 */
public class GalleroCameraView extends FrameLayout {

    /**
     * Wait between autofocus completion and the snap, or the cancel notice.
     */
    private static final int TAKE_PICTURE_DELAY_MS = 500;

    private CameraView cameraView;
    private CameraHost cameraHost;
    /**
     * True only between onResume and onPause, and only if the licence was active at resume; most
     * camera calls do nothing otherwise.
     */
    private boolean resumed = false;
    /**
     * Tracks the take-picture flow: PENDING_SHOOT while focusing before a snap, SHOOTING once the
     * capture has been requested.
     */
    private State state = State.IDLE;
    /**
     * Linked sets notify callbacks in registration order and ignore a callback added twice.
     */
    private final Set<CameraStateCallback> stateCallbacks = new LinkedHashSet<>();
    private final Set<CameraTakePictureCallback> takePictureCallbacks = new LinkedHashSet<CameraTakePictureCallback>();

    private final Logger logger = LoggerProvider.getLogger();

    public GalleroCameraView(Context context) {
        super(context);
        initView(context);
    }

    public GalleroCameraView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    private void initView(Context context) {
        // Construction, including inflation from layout XML, fails until the SDK licence is
        // active.
        if (!SapSingleton.getInstance().isLicenseActive()) {
            throw new IllegalStateException("Gallero SDK is not initialized. Please use GalleroSDKInitializer.class for the first SDK initialization.");
        }

        cameraView = new CameraView(context);
        cameraHost = new CameraHost(context);
        cameraView.setCameraHost(cameraHost);
        cameraView.setAutofocusCallback(new AutofocusCallbackImpl());

        // the camera view fills this layout, centered, as its first child.
        FrameLayout.LayoutParams flp = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT,
                                                                    FrameLayout.LayoutParams.MATCH_PARENT);
        flp.gravity = Gravity.CENTER;
        // Index 0 keeps the camera view behind any overlay children added later, such as those
        // declared in XML.
        addView(cameraView, 0, flp);
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        logger.logMethod();
        super.onLayout(changed, l, t, r, b);

        // The preview surface is the camera view's first child; overlays are fitted to its bounds
        // rather than to this layout's.
        final View child = this.cameraView.getChildAt(0);
        if (child == null) {
            // the camera preview not started yet. -> nothing to do here
            return;
        }

        int count = getChildCount();
        final int width = child.getWidth();
        final int height = child.getHeight();
        // AT_MOST lets overlays be smaller than the preview but never larger.
        final int widthSpec = MeasureSpec.makeMeasureSpec(width, MeasureSpec.AT_MOST);
        final int heightSpec = MeasureSpec.makeMeasureSpec(height, MeasureSpec.AT_MOST);
        // Starts at 1 because index 0 is the camera view itself.
        for (int idx = 1; idx < count; ++idx) {
            final View v = getChildAt(idx);
            if (v instanceof CameraView) {
                continue;
            }
            v.measure(widthSpec, heightSpec);
            v.layout(child.getLeft(), child.getTop(), child.getRight(), child.getBottom());
        }
    }

    /**
     * Retrieves the Gallero {@link PreviewBuffer} to read preview frames.
     */
    public PreviewBuffer getPreviewBuffer() {
        return this.cameraView.getPreviewBuffer();
    }

    public void onResume() {
        ExecutionUtils.ensureMainThread();
        logger.logMethod();

        // Repeated calls are ignored so state callbacks fire once per resume.
        if (resumed) {
            return;
        }

        // The camera view is resumed and callbacks are notified even if the licence has lapsed;
        // resumed then stays false and the guarded methods do nothing.
        resumed = SapSingleton.getInstance().isLicenseActive();
        state = State.IDLE;
        cameraView.onResume();
        notifyResumedState();
    }

    public void onPause() {
        ExecutionUtils.ensureMainThread();
        logger.logMethod();

        if (!resumed) {
            return;
        }

        resumed = false;
        // A pending or running shot is dropped here without a cancel notification.
        state = State.IDLE;
        cameraView.onPause();
        notifyPausedState();
    }

    private void notifyResumedState() {
        for (CameraStateCallback callback : stateCallbacks) {
            callback.onResume();
        }
    }

    private void notifyPausedState() {
        for (CameraStateCallback callback : stateCallbacks) {
            callback.onPause();
        }
    }

    private void notifyTakePictureCancelled() {
        for (CameraTakePictureCallback callback : takePictureCallbacks) {
            callback.onTakePictureCancelled();
        }
    }

    /**
     * Ensures that the live preview is now started.
     */
    public void startPreview() {
        logger.logMethod();

        if (!resumed) {
            return;
        }

        state = State.IDLE;
        cameraView.startPreview();
    }

    /**
     * Ensures that the live preview is now stopped.
     */
    public void stopPreview() {
        logger.logMethod();

        if (!resumed) {
            return;
        }

        state = State.IDLE;
        cameraView.stopPreview();
    }

    /**
     * Triggers a camera snap.
     *
     * @param acquireFocus this flag indicates if an auto focus should be performed before the actual snap.
     */
    public void takePicture(boolean acquireFocus) {
        logger.logMethod();

        // A new request first cancels the one in progress and notifies listeners; when paused, it
        // stops there.
        if (state != State.IDLE) {
            state = State.IDLE;
            notifyTakePictureCancelled();
            if (!resumed) {
                return;
            }
        }

        // With focus, the snap is left to AutofocusCallbackImpl, which acts only while the state
        // is still PENDING_SHOOT.
        if (acquireFocus) {
            state = State.PENDING_SHOOT;
            autoFocus();
        } else {
            performSnapping();
        }
    }

    private void performSnapping() {
        state = State.SHOOTING;
        try {
            // Parameters are null when the camera is not open; the flash mode then stays at the
            // transaction's default.
            Camera.Parameters cameraParameters = this.cameraView.getCameraParameters();
            PictureTransaction pictureTransaction = new PictureTransaction(cameraHost).
                    needBitmap(false).
                    needByteArray(true).
                    useSingleShotMode(true);

            if (cameraParameters != null) {
                pictureTransaction = pictureTransaction.flashMode(cameraParameters.getFlashMode());
            }

            cameraView.takePicture(pictureTransaction);
        } catch (IllegalStateException e) {
            state = State.IDLE;
            notifyTakePictureCancelled();
        }
    }

    /**
     * En-/disable the camera flashlight.
     *
     * @param mode true to switch the torch on, false to switch it off.
     */
    public void useFlash(boolean mode) {
        logger.logMethod();

        if (!resumed) {
            return;
        }

        final Camera.Parameters cameraParameters = cameraView.getCameraParameters();
        if (Utils.isFlashSupported(cameraParameters)) {
            // Torch keeps the light on continuously; on devices without flash support the call
            // does nothing.
            cameraView.setFlashMode(mode ? Camera.Parameters.FLASH_MODE_TORCH : Camera.Parameters.FLASH_MODE_OFF);
        }
    }

    /**
     * If enabled, the camera auto-focuses as soon as the user touches it.
     */
    public void setAutoFocusOnTouch(boolean autoFocusOnTouch) {
        this.cameraView.setAutoFocusOnTouch(autoFocusOnTouch);
    }

    /**
     * Acquires focus for the camera with auto focus mode.
     */
    public void autoFocus() {
        logger.logMethod();
        if (!resumed) {
            return;
        }
        cameraView.autoFocus();
    }

    /**
     * Sets focus for the camera with continuous picture focus mode.
     */
    public void continuousFocus() {
        logger.logMethod();
        if (!resumed) {
            return;
        }
        cameraView.continuousFocus();
    }

    /**
     * Adds a callback that is called on each taken picture.
     *
     * @param callback The callback to add.
     */
    public void addPictureCallback(PictureCallback callback) {
        logger.logMethod();

        cameraView.addPictureCallback(callback);
    }

    /**
     * Removes a previously added picture callback on this camera.
     *
     * @param callback The callback to remove.
     */
    public void removePictureCallback(PictureCallback callback) {
        logger.logMethod();

        cameraView.removePictureCallback(callback);
    }

    /**
     * Adds a camera state callback to this view.
     *
     * @param cb The callback to add.
     */
    public void addCameraStateCallback(CameraStateCallback cb) {
        logger.logMethod();

        stateCallbacks.add(cb);
    }

    /**
     * Removes a previously added camera state callback from this view.
     *
     * @param cb The callback to remove.
     */
    public void removeCameraStateCallback(CameraStateCallback cb) {
        logger.logMethod();

        stateCallbacks.remove(cb);
    }

    /**
     * Adds a take picture callback to this view.
     *
     * @param cb The callback to add.
     */
    public void addTakePictureCallback(CameraTakePictureCallback cb) {
        logger.logMethod();

        takePictureCallbacks.add(cb);
    }

    /**
     * Removes a previously added take picture callback from this view.
     *
     * @param cb The callback to remove.
     */
    public void removeTakePictureCallback(CameraTakePictureCallback cb) {
        logger.logMethod();

        takePictureCallbacks.remove(cb);
    }

    /**
     * Sets the {@link CameraOpenCallback} that is called after the camera is opened.
     *
     * @param c The callback instance on the camera opened event.
     */
    public void setCameraOpenCallback(CameraOpenCallback c) {
        logger.logMethod();

        cameraView.setCameraOpenCallback(c);
    }

    /**
     * Retrieves the device supported picture sizes.
     *
     * @return List of supported picture sizes. Empty list if no parameters can be retrieved.
     */
    public List<Camera.Size> getSupportedPictureSizes() {
        logger.logMethod();

        // Stays an empty immutable list when the camera returns no parameters.
        List<Camera.Size> sizeList = Collections.emptyList();
        Camera.Parameters param = cameraView.getCameraParameters();
        if (param != null) {
            sizeList = param.getSupportedPictureSizes();
        }
        return sizeList;
    }

    /**
     * Retrieves the device supported preview sizes.
     *
     * @return List of supported preview sizes. Empty list if no parameters can be retrieved.
     */
    public List<Camera.Size> getSupportedPreviewSizes() {
        logger.logMethod();

        List<Camera.Size> sizeList = Collections.emptyList();
        Camera.Parameters param = cameraView.getCameraParameters();
        if (param != null) {
            sizeList = param.getSupportedPreviewSizes();
        }
        return sizeList;
    }


    public void setPictureSize(Camera.Size size) {
        logger.logMethod();

        // Stored on the host first; the live parameters change only when the camera returns them.
        cameraHost.setDefaultPictureSize(size);

        Camera.Parameters param = cameraView.getCameraParameters();
        if (param != null) {
            param.setPictureSize(size.width, size.height);
            cameraView.setCameraParameters(param);
        }
    }

    public void setPreviewSize(Camera.Size size) {
        logger.logMethod();

        cameraHost.setDefaultPreviewSize(size);

        Camera.Parameters param = cameraView.getCameraParameters();
        if (param != null) {
            param.setPreviewSize(size.width, size.height);
            cameraView.setCameraParameters(param);
        }
    }

    public void setAutoFocusSound(boolean enabled) {
        logger.logMethod();

        cameraHost.setAutoFocusSound(enabled);
    }

    @RequiresApi(android.os.Build.VERSION_CODES.JELLY_BEAN_MR1)
    public void setShutterSound(boolean enabled) {
        logger.logMethod();

        cameraHost.setShutterSound(enabled);
        cameraView.setShutterSound(enabled);
    }

    public void setPreviewMode(final CameraPreviewMode previewMode) {
        logger.logMethod();
        cameraHost.setPreviewMode(previewMode);
    }

    /**
     * Locks the camera orientation to portrait.
     */
    @Deprecated
    public void lockToPortrait() {
        logger.logMethod();
        cameraView.lockToPortrait();
    }

    /**
     * Locks the camera orientation to landscape.
     */
    @Deprecated
    public void lockToLandscape() {
        logger.logMethod();
        cameraView.lockToLandscape();
    }

    /**
     * Locks the camera orientation to portrait.
     *
     * @param lockPictureOrientation whether the picture orientation is locked as well.
     */
    public void lockToPortrait(boolean lockPictureOrientation) {
        logger.logMethod();
        cameraView.lockToPortrait(lockPictureOrientation);
    }

    /**
     * Locks the camera orientation to landscape.
     *
     * @param lockPictureOrientation whether the picture orientation is locked as well.
     */
    public void lockToLandscape(boolean lockPictureOrientation) {
        logger.logMethod();
        cameraView.lockToLandscape(lockPictureOrientation);
    }

    /**
     * Disables previous set orientation locks.
     */
    public void unlockOrientation() {
        logger.logMethod();
        cameraView.unlockOrientation();
    }

    private enum State {
        IDLE,
        PENDING_SHOOT,
        SHOOTING
    }

    private class AutofocusCallbackImpl implements CameraView.AutofocusCallback {

        @Override
        public void onAutoFocusCompleted() {
            logger.logMethod();

            // snap after a short delay if a shot is pending, otherwise cancel it
            postDelayed(new Runnable() {
                @Override
                public void run() {
                    if (state == State.PENDING_SHOOT) {
                        performSnapping();
                    } else {
                        state = State.IDLE;
                        notifyTakePictureCancelled();
                    }
                }
            }, TAKE_PICTURE_DELAY_MS);
        }
    }
}

package io.gallero.sdk.camera;

import android.graphics.PointF;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;
import android.view.View;

import io.gallero.sdk.camera.sensor.SignificantMoveCatcher;
import io.gallero.sdk.image.ImageRef;
import io.gallero.sdk.camera.sensor.SignificantMoveListener;
import io.gallero.sdk.ui.camera.IGalleroCameraView;
import io.gallero.sdk.util.log.Logger;
import io.gallero.sdk.util.log.LoggerProvider;

import java.util.List;
import java.util.concurrent.atomic.AtomicBoolean;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.concurrent.atomic.AtomicLong;

/**
 * Decides when to auto-snap. A shot is posted after a run of detected polygons that stay close to
 * one another, unless the device moved significantly within the last 2000 ms.
 */
public abstract class BaseAutoSnappingController {

    /**
     * The default check interval for OK detections.
     */
    private static final long DEFAULT_CAPTURE_INTERVAL_MS = 1000L;
    /**
     * The maximum capture interval
     */
    private static final long MAXIMUM_CAPTURE_INTERVAL = 3000L;

    /**
     * Maximum difference per coordinate, in x and in y, for two detections to count as the same
     * position.
     */
    private static final double OK_DETECTIONS_THRESHOLD = 0.05;

    private static final int DELAY_AFTER_MOVE_MS = 2000;

    /**
     * The counter starts after the first polygon is stored. It therefore takes one stored polygon
     * plus three close ones, and the shot is posted on the fifth OK detection.
     */
    private static final int OK_DETECTIONS_COUNT_FOR_AUTOSNAP = 3;

    protected final IGalleroCameraView cameraView;
    protected final SignificantMoveCatcher significantMoveCatcher;
    protected final SignificantMoveListener significantMoveListener;
    private long lastSignificantMove = 0;
    protected final AtomicLong captureInterval = new AtomicLong(DEFAULT_CAPTURE_INTERVAL_MS);
    protected final Logger logger = LoggerProvider.getLogger();
    protected long lastCapture = 0;
    protected AtomicBoolean capturing = new AtomicBoolean(false);
    protected boolean ignoreBadAspectRatio = false;
    protected boolean forceAutofocusBeforeSnap = false;
    protected final Handler mainThreadHandler = new Handler(Looper.getMainLooper());
    private boolean isAutoSnapEnabled = true;
    /**
     * While this is true, onDetectionOK ignores detections. It is cleared by picture taken,
     * cancel, significant move, pause, or a shot skipped because snapping is disabled or a move
     * was too recent.
     */
    private AtomicBoolean isAutosnappingShooting = new AtomicBoolean(false); // True while camera is taking picture by auto snapping
    private AtomicInteger okDetectionCounter = new AtomicInteger(0);
    private List<PointF> lastDetectedPolygon;

    private AutoSnappingCallback autoSnappingCallback = AutoSnappingCallback.NULL;

    protected class SignificantMoveListenerImpl implements SignificantMoveListener {

        @Override
        public float getSignificantMoveThreshold() {
            return 0.6f;
        }

        @Override
        public void onSignificantMove() {
            lastSignificantMove = SystemClock.elapsedRealtime();
            if (capturing.get() && isAutosnappingShooting.get()) {
                cameraView.continuousFocus();
                // Passing null clears every pending post on this handler. This includes the queued
                // shot and any detection posts from subclasses.
                mainThreadHandler.removeCallbacksAndMessages(null);
                isAutosnappingShooting.set(false);
            }
        }
    }

    private class TakePictureListener implements CameraTakePictureCallback {

        @Override
        public void onTakePictureRequested() {
        }

        @Override
        public void onTakePictureCancelled() {
            mainThreadHandler.removeCallbacksAndMessages(null);
            isAutosnappingShooting.set(false);
        }
    }

    private final Runnable autosnappingShoot = new Runnable() {
        @Override
        public void run() {
            // Compares against elapsedRealtime. If the last move was at most 2000 ms ago, the shot
            // is dropped and the shooting flag is released.
            boolean isJustAfterMove = SystemClock.elapsedRealtime() - lastSignificantMove <= DELAY_AFTER_MOVE_MS;
            if (isAutoSnapEnabled && !isJustAfterMove) {
                // If the callback returns true, no picture is taken here. isAutosnappingShooting
                // then stays true until one of the clearing callbacks runs.
                if (!autoSnappingCallback.onAutoSnapping()) {
                    // Focus is always locked before the shot below API 24, whatever
                    // forceAutofocusBeforeSnap says.
                    boolean lockFocus = forceAutofocusBeforeSnap || Build.VERSION.SDK_INT < Build.VERSION_CODES.N;
                    cameraView.takePicture(lockFocus);
                }
            } else {
                isAutosnappingShooting.set(false);
            }
        }
    };

    protected BaseAutoSnappingController(IGalleroCameraView cameraView) {
        this.cameraView = cameraView;
        // The application context is used so the sensor catcher does not hold on to the view's
        // context.
        this.significantMoveCatcher = new SignificantMoveCatcher(((View) cameraView).getContext().getApplicationContext());
        this.significantMoveListener = new SignificantMoveListenerImpl();
        this.cameraView.addPictureCallback(new PictureTakenListener());
        this.cameraView.addCameraStateCallback(new CameraStateListener());
        this.cameraView.addTakePictureCallback(new TakePictureListener());
    }

    /**
     * Runs on the main thread through onDetectionOK. Once the counter has reached 3, the next call
     * posts the shot and resets the count and the stored polygon.
     */
    private void checkDetectedPolygonAndSnap(List<PointF> detectedPolygon) {
        if (detectedPolygon != null && !detectedPolygon.isEmpty() && okDetectionCounter.get() < OK_DETECTIONS_COUNT_FOR_AUTOSNAP) {
            if (lastDetectedPolygon == null) {
                lastDetectedPolygon = detectedPolygon;
            } else if (polygonsAreClose(lastDetectedPolygon, detectedPolygon)) {
                okDetectionCounter.incrementAndGet();
            } else {
                // A jump in position restarts the run, with the new polygon as its reference.
                okDetectionCounter.set(0);
                lastDetectedPolygon = detectedPolygon;
            }
        } else {
            isAutosnappingShooting.set(true);
            mainThreadHandler.post(autosnappingShoot);
            okDetectionCounter.set(0);
            lastDetectedPolygon = null;
        }
    }

    /**
     * Only points 0 and 2 are compared, so each polygon needs at least three points. With the 0.05
     * threshold, an x of 0.10 against 0.14 is close, while 0.10 against 0.15 is not.
     */
    private boolean polygonsAreClose(List<PointF> detectedPolygon1, List<PointF> detectedPolygon2) {
        return Math.abs(detectedPolygon1.get(0).x - detectedPolygon2.get(0).x) < OK_DETECTIONS_THRESHOLD &&
                Math.abs(detectedPolygon1.get(0).y - detectedPolygon2.get(0).y) < OK_DETECTIONS_THRESHOLD &&
                Math.abs(detectedPolygon1.get(2).x - detectedPolygon2.get(2).x) < OK_DETECTIONS_THRESHOLD &&
                Math.abs(detectedPolygon1.get(2).y - detectedPolygon2.get(2).y) < OK_DETECTIONS_THRESHOLD;
    }

    /**
     * Limits the value to 0..1. For example, 1.5 becomes 1 and -0.2 becomes 0.
     */
    private float clamp(float value) {
        return Math.max(0.f, Math.min(value, 1.f));
    }

    protected void onDetectionOK(List<PointF> detectedPolygon) {
        if (!isAutosnappingShooting.get()) {
            checkDetectedPolygonAndSnap(detectedPolygon);
        }
    }

    private class CameraStateListener implements CameraStateCallback {

        @Override
        public void onResume() {
            capturing.set(true);
            significantMoveCatcher.registerSignificantMoveListener(significantMoveListener);
        }

        @Override
        public void onPause() {
            significantMoveCatcher.unregisterSignificantMoveListener(significantMoveListener);
            mainThreadHandler.removeCallbacks(autosnappingShoot);
            isAutosnappingShooting.set(false);
            capturing.set(false);
            // Resetting to 0 makes the first OK frame after the next resume only set the
            // timestamp, without posting.
            lastCapture = 0;
        }
    }

    private class PictureTakenListener extends PictureCallback {

        @Override
        public void onPictureTaken(ImageRef image, CaptureInfo captureInfo) {
            mainThreadHandler.removeCallbacksAndMessages(null);
            isAutosnappingShooting.set(false);
        }
    }

    /**
     * Detach me from the gallero camera view and unregister from callbacks.
     */
    public abstract void detach();

    /**
     * Enable/disable automatic snapping
     *
     * @param isAutoSnappingEnabled Enable/disable automatic snapping
     */
    public void setEnabled(boolean isAutoSnappingEnabled) {
        isAutoSnapEnabled = isAutoSnappingEnabled;
    }

    /**
     * Enable/disable force autofocus before snapping.
     *
     * @param isForceAutofocusBeforeSnap Enable/disable force autofocus before snapping..
     */
    public void setForceAutofocusBeforeSnap(boolean isForceAutofocusBeforeSnap) {
        this.forceAutofocusBeforeSnap = isForceAutofocusBeforeSnap;
    }

    /**
     * Get whether automatic snapping is enabled or not
     *
     * @return true if the automatic snapping is enabled
     */
    public boolean isEnabled() {
        return isAutoSnapEnabled;
    }

    /**
     * Sets the sensitivity of the automatic snapping, a value between 0.0 and 1.0.
     * Reducing the sensitivity will delay the snapping up to ~3 seconds after
     * every sequential successful document detection.
     *
     * @param sensitivity - sensitivity value
     */
    public void setSensitivity(float sensitivity) {
        logger.logMethod();
        // Worked example: sensitivity 0.5 gives an interval of 3000 × 0.5 = 1500 ms. Sensitivity
        // 1.0 gives 0 ms and 0.0 gives 3000 ms. The default before any call is 1000 ms.
        float revertedSensitivity = 1.0f - clamp(sensitivity);
        captureInterval.set((long) (MAXIMUM_CAPTURE_INTERVAL * revertedSensitivity));
    }

    /**
     * Ignore bad aspect ratio documents for the automatic snapping.
     *
     * @param ignore true if bad aspect ratio documents should be ignored
     */
    public void setIgnoreBadAspectRatio(boolean ignore) {
        logger.logMethod();
        ignoreBadAspectRatio = ignore;
    }

    /**
     * Set an {@link AutoSnappingCallback} which will be called on every auto snap attempt.
     * <p>
     * By implementing this callback you can customize the picture taken by the auto-snapping
     * functionality.
     * By default, picture taking is delegated to the camera view; if you want to customize the
     * snapping picture, you may return {@code true} from the callback, so that the camera view
     * won't take any picture, and instead call your custom snapping routine manually.
     *
     * @param autoSnappingCallback Callback to be called on auto snap attempts.
     *                             If {@code null}, then a no-op callback will be set.
     */
    public void setAutoSnappingCallback(AutoSnappingCallback autoSnappingCallback) {
        logger.logMethod();

        if (autoSnappingCallback == null) {
            autoSnappingCallback = AutoSnappingCallback.NULL;
        }

        this.autoSnappingCallback = autoSnappingCallback;
    }

    /**
     * Customize the behaviour of auto-snapping
     *
     * @see #setAutoSnappingCallback(AutoSnappingCallback)
     */
    public interface AutoSnappingCallback {

        /**
         * Called by {@link BaseAutoSnappingController} subclasses whenever an attempt of auto-snap
         * is performed
         *
         * @return {@code true} if this callback handled snapping by itself, {@code false} to
         * delegate an actual picture taking to the camera view
         */
        boolean onAutoSnapping();

        AutoSnappingCallback NULL = new AutoSnappingCallback() {
            @Override
            public boolean onAutoSnapping() {
                return false;
            }
        };
    }
}

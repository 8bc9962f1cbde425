package io.gallero.sdk.camera;

import android.content.Context;
import android.graphics.PointF;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;
import android.view.View;

import io.gallero.sdk.GalleroSDK;
import io.gallero.sdk.SdkLicenseError;
import io.gallero.sdk.camera.sensor.SignificantMoveCatcher;
import io.gallero.sdk.camera.sensor.SignificantMoveListener;
import io.gallero.sdk.contourdetector.ContourDetectorFrameHandler;
import io.gallero.sdk.core.contourdetector.DetectionResult;
import io.gallero.sdk.ui.camera.IGalleroCameraView;
import io.gallero.sdk.util.log.Logger;
import io.gallero.sdk.util.log.LoggerProvider;

import java.util.List;
import java.util.concurrent.atomic.AtomicBoolean;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.concurrent.atomic.AtomicLong;

import org.jetbrains.annotations.NotNull;

/**
 * Controls automatic snapping when takes the picture after it detects the document on the image.
 * Takes the picture automatically when the contour was detected and camera view stable.
 *
 */
public class AutoSnappingController {

    protected final IGalleroCameraView cameraView;

    protected final SignificantMoveCatcher significantMoveCatcher;
    protected final SignificantMoveListener significantMoveListener;
    /**
     * Time of the last significant move on the elapsedRealtime clock. It stays 0 until the first
     * move, and autosnappingShoot compares it against DELAY_AFTER_MOVE_MS.
     */
    private long lastSignificantMove = 0;

    protected final AtomicLong captureInterval = new AtomicLong(DEFAULT_CAPTURE_INTERVAL_MS);
    protected final Logger logger = LoggerProvider.getLogger();

    protected long lastCapture = 0;
    protected AtomicBoolean capturing = new AtomicBoolean(false);
    protected boolean ignoreBadAspectRatio = false;
    protected boolean forceAutofocusBeforeSnap = false;
    protected final Handler mainThreadHandler = new Handler(Looper.getMainLooper());

    private boolean isAutoSnapEnabled = true;

    private static final long DEFAULT_CAPTURE_INTERVAL_MS = 1000L;
    private static final long MAXIMUM_CAPTURE_INTERVAL = 3000L; //ms
    private static final int DELAY_AFTER_MOVE_MS = 2000; // ms
    private static final int OK_DETECTIONS_COUNT_FOR_AUTOSNAP = 3;
    private static final double OK_DETECTIONS_THRESHOLD = 0.05; //detected coordinates threshold for OK detection (normalised 0..1)

    /**
     * Set from the moment a shot is posted until it is skipped, taken or cancelled, the view
     * pauses, or a significant move happens. While it is set, onDetectionOK ignores new
     * detections.
     */
    private AtomicBoolean isAutosnappingShooting = new AtomicBoolean(false);
    private AutoSnappingCallback autoSnappingCallback = AutoSnappingCallback.NULL;

    private List<PointF> lastDetectedPolygon;
    private AtomicInteger okDetectionCounter = new AtomicInteger(0);

    public interface AutoSnappingCallback {

        boolean onAutoSnapping();

        AutoSnappingCallback NULL = new AutoSnappingCallback() {
            @Override
            public boolean onAutoSnapping() {
                return false;
            }
        };
    }

    /**
     * Connects auto snapping controller to camera view with contour detection frame handler
     * @param cameraView
     * @return freshly created AutoSnappingController instance
     */
    public static AutoSnappingController attach(IGalleroCameraView cameraView) {
        // The camera view must also be an Android View, otherwise this cast throws.
        final Context context = ((View) cameraView).getContext();
        return attach(cameraView, new ContourDetectorFrameHandler(context, new GalleroSDK(context).contourDetector()));
    }

    /**
     * Connects auto snapping controller to camera view with custom contour detection frame handler
     * @param cameraView
     * @param contourDetectorFrameHandler
     * @return freshly created AutoSnappingController instance
     */
    public static AutoSnappingController attach(IGalleroCameraView cameraView, ContourDetectorFrameHandler contourDetectorFrameHandler) {
        return new AutoSnappingController(cameraView, contourDetectorFrameHandler);
    }

    /**
     * Creates Auto Snapping Controller instance and connects it to <b>cameraView</b>.
     * <p>
     * The given contour detector frame handler is added to the camera view and
     * its detection results are used to trigger auto snapping.
     * </p>
     *
     * @param cameraView                  the camera view to connect this controller to. Never <code>null</code>.
     * @param contourDetectorFrameHandler the contour detector frame handler providing detection results
     */
    public AutoSnappingController(final IGalleroCameraView cameraView, ContourDetectorFrameHandler contourDetectorFrameHandler) {
        // The cast selects the protected constructor. Without it, this call would name this same
        // constructor.
        this(cameraView, (FrameHandler) contourDetectorFrameHandler);
        contourDetectorFrameHandler.addResultHandler(new ResultHandlerImpl());
    }

    /**
     * Creates Auto Snapping Controller instance and connects it to <b>cameraView</b>.
     *
     * @param cameraView   the camera view to connect this controller to. Never <code>null</code>.
     * @param frameHandler the frame handler to add the controller to.
     */
    protected AutoSnappingController(final IGalleroCameraView cameraView, final FrameHandler frameHandler) {
        this.cameraView = cameraView;
        final Context context = ((View) cameraView).getContext();
        significantMoveCatcher = new SignificantMoveCatcher(context.getApplicationContext());
        significantMoveListener = new SignificantMoveListenerImpl();
        cameraView.addFrameHandler(frameHandler);
        cameraView.addPictureCallback(new PictureCallbackImpl());
        cameraView.addCameraStateCallback(new CameraStateCallbackImpl());
        cameraView.addTakePictureCallback(new TakePictureCallbackImpl());
    }

    private void checkDetectedPolygonAndSnap(List<PointF> polygon) {
        //if detection is invalid or threshold reached - take a snap
        if (polygon == null || polygon.isEmpty() || okDetectionCounter.get() >= OK_DETECTIONS_COUNT_FOR_AUTOSNAP) {
            // Set before posting, so onDetectionOK drops further detections until the shot
            // resolves.
            isAutosnappingShooting.set(true);
            mainThreadHandler.post(autosnappingShoot);
            okDetectionCounter.set(0);
            lastDetectedPolygon = null;
        } else {
            if (lastDetectedPolygon == null) {
                lastDetectedPolygon = polygon;
            } else {
                //if detected polygon is "close" enough to previous - increment counter
                if (polygonsAreClose(lastDetectedPolygon, polygon)) {
                    okDetectionCounter.incrementAndGet();
                } else {
                    okDetectionCounter.set(0);
                    lastDetectedPolygon = polygon;
                }
            }
        }
    }

    private float clamp(float value) {
        if (value < 0.f) return 0.f;
        if (value > 1.f) return 1.f;
        return value;
    }

    /**
     * Only corners 0 and 2 are compared, each axis strictly under 0.05, so both lists need at
     * least three points. For example, x values of 0.30 and 0.34 pass, while 0.30 and 0.36 fail.
     */
    private boolean polygonsAreClose(List<PointF> polygon1, List<PointF> polygon2) {
        boolean a = Math.abs(polygon1.get(0).x - polygon2.get(0).x) < OK_DETECTIONS_THRESHOLD;
        boolean b = Math.abs(polygon1.get(0).y - polygon2.get(0).y) < OK_DETECTIONS_THRESHOLD; //first corner is close
        boolean c = a && b;

        boolean d = Math.abs(polygon1.get(2).x - polygon2.get(2).x) < OK_DETECTIONS_THRESHOLD;
        boolean e = Math.abs(polygon1.get(2).y - polygon2.get(2).y) < OK_DETECTIONS_THRESHOLD; //opposite corner also in the same threshold
        boolean f = d && e;

        return c && f;
    }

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
                // Clears every pending post on this handler, both a queued shot and queued
                // onDetectionOK calls.
                mainThreadHandler.removeCallbacksAndMessages(null);
                isAutosnappingShooting.set(false);
            }
        }
    }

    private class CameraStateCallbackImpl implements CameraStateCallback {
        @Override
        public void onResume() {
            capturing.set(true);
            significantMoveCatcher.registerSignificantMoveListener(significantMoveListener);
        }

        @Override
        public void onPause() {
            significantMoveCatcher.unregisterSignificantMoveListener(significantMoveListener);
            isAutosnappingShooting.set(false);
            capturing.set(false);
            // Reset so that the first OK frame after resume only starts the interval.
            lastCapture = 0L;
        }
    }

    private class PictureCallbackImpl implements PictureCallback {
        @Override
        public void onPictureTaken(byte[] image, final int imageOrientation) {
            // A taken picture drops any queued shot or detection and lets a new detection sequence
            // begin.
            mainThreadHandler.removeCallbacksAndMessages(null);
            isAutosnappingShooting.set(false);
        }
    }

    private class TakePictureCallbackImpl implements CameraTakePictureCallback {
        @Override
        public void onTakePictureRequested() {

        }

        @Override
        public void onTakePictureCancelled() {
            mainThreadHandler.removeCallbacksAndMessages(null);
            isAutosnappingShooting.set(false);
        }
    }

    private class ResultHandlerImpl implements ContourDetectorFrameHandler.ResultHandler {

        private void postOnDetectionOK(final List<PointF> polygon) {
            // Detection state is only changed on the main thread handler, the same one that runs
            // autosnappingShoot.
            mainThreadHandler.post(new Runnable() {
                @Override
                public void run() {
                    onDetectionOK(polygon);
                }
            });
        }

        @Override
        public boolean handle(@NotNull final FrameHandlerResult<? extends ContourDetectorFrameHandler.DetectedFrame, ? extends SdkLicenseError> result) {
            if (result instanceof FrameHandlerResult.Success) {
                final ContourDetectorFrameHandler.DetectedFrame detectedFrame = ((FrameHandlerResult.Success<? extends ContourDetectorFrameHandler.DetectedFrame>) result).getValue();
                logger.logMethod();
                if (
                        detectedFrame.detectionResult == DetectionResult.OK
                                || (ignoreBadAspectRatio && detectedFrame.detectionResult == DetectionResult.OK_BUT_BAD_ASPECT_RATIO)
                        ) {
                    // Rate limit: at most one OK frame per captureInterval gets through.
                    if (capturing.get() && (SystemClock.elapsedRealtime() - lastCapture) > captureInterval.get()) {
                        // When lastCapture is 0 (after creation or pause), the first OK frame only
                        // starts the timer and is not passed on.
                        if (lastCapture != 0L) {
                            postOnDetectionOK(detectedFrame.polygon);
                        }
                        lastCapture = SystemClock.elapsedRealtime();
                    }
                }
            }
            return false;
        }
    }

    protected void onDetectionOK(List<PointF> polygon) {
        if (!isAutosnappingShooting.get()) {
            checkDetectedPolygonAndSnap(polygon);
        }
    }

    /**
     * Enables or disables Auto Snapping controller
     * @param enabled true always when autosnapping should be enabled, false otherwise
     */
    public void setEnabled(boolean enabled) {
        isAutoSnapEnabled = enabled;
    }

    /**
     * If <code>true</code> requests autofocus each time before Auto Snapping takes a picture.
     * Default is <code>false</code>.
     */
    public void setForceAutofocusBeforeSnap(boolean enabled) {
        this.forceAutofocusBeforeSnap = enabled;
    }

    /**
     * @return true if autosnapping is currently enabled, false otherwise
     */
    public boolean isEnabled() {
        return isAutoSnapEnabled;
    }

    /**
     * Sets autosnapping delay time between snaps from 0 to 3 seconds.
     * @param sensitivity from 0.0 to 1.0
     */
    public void setSensitivity(float sensitivity) {
        logger.logMethod();
        sensitivity = clamp(sensitivity);
        sensitivity = 1.f - sensitivity;
        // Out-of-range input is clamped first. Sensitivity 0.5 gives (1 - 0.5) * 3000 = 1500 ms.
        // Sensitivity 0 gives 3000 ms, and 1 gives 0, so any elapsed time passes.
        captureInterval.set((long) (sensitivity * MAXIMUM_CAPTURE_INTERVAL));
    }

    public void setIgnoreBadAspectRatio(boolean ignoreBadAspectRatio) {
        logger.logMethod();
        this.ignoreBadAspectRatio = ignoreBadAspectRatio;
    }

    /**
     * Sets the callback called when autosnapping is about to take a picture.
     * @param callback if callback returns true - no need to take a picture after.
     */
    public void setAutoSnappingCallback(AutoSnappingCallback callback) {
        logger.logMethod();
        // Null becomes NULL, which always returns false, so run() needs no null check and always
        // goes on to take the picture.
        if (callback == null) {
            callback = AutoSnappingCallback.NULL;
        }
        this.autoSnappingCallback = callback;
    }

    private final Runnable autosnappingShoot = new Runnable() {
        @Override
        public void run() {
            // A shot within 2000 ms of a significant move is dropped. The flag is cleared so that
            // a later detection can try again.
            final boolean recentlyMoved = SystemClock.elapsedRealtime() - lastSignificantMove <= DELAY_AFTER_MOVE_MS;
            if (!isAutoSnapEnabled || recentlyMoved) {
                isAutosnappingShooting.set(false);
                return;
            }
            // A true result skips takePicture but leaves the shooting flag set. Detections stay
            // ignored until a picture callback, a cancel, a pause or a significant move clears it.
            if (autoSnappingCallback.onAutoSnapping()) {
                return;
            }
            boolean needCameraFreeze = forceAutofocusBeforeSnap;
            // Below Android 7.0 (API 24), needCameraFreeze is always true, whatever
            // forceAutofocusBeforeSnap says.
            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.N) {
                needCameraFreeze = true;
            }
            cameraView.takePicture(needCameraFreeze);
        }
    };
}

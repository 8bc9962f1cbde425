/*
 * Feeds contour detections from a camera view's frame handler into the base class's auto-snap
 * logic. A private DetectionHandler registered on the ContourDetectorFrameHandler filters each
 * successful frame by detection result, the capturing flag and the capture interval. It then posts
 * the polygon to the main looper, where onDetectionOK counts stable polygons before a snap. The
 * one-argument attach builds its own frame handler and adds it to the view, so detach also removes
 * it; with a caller-supplied handler, detach removes only the result handler.
 */
package io.gallero.sdk.camera;

import android.content.Context;
import android.graphics.PointF;
import android.os.SystemClock;
import android.view.View;

import androidx.annotation.NonNull;

import io.gallero.sdk.GalleroSDK;
import io.gallero.sdk.SdkLicenseError;
import io.gallero.sdk.contourdetector.ContourDetectorFrameHandler;
import io.gallero.sdk.core.contourdetector.DetectionResult;
import io.gallero.sdk.ui.camera.IGalleroCameraView;

import java.util.List;

import org.jetbrains.annotations.NotNull;

public class AutoSnappingController extends BaseAutoSnappingController {

    @NonNull
    private final ContourDetectorFrameHandler contourDetectorFrameHandler;
    @NonNull
    private final DetectionHandler detectionHandler;
    /**
     * True only when this controller added the frame handler to the view itself.
     */
    private boolean detachFromView;

    private class DetectionHandler implements ContourDetectorFrameHandler.ResultHandler {

        private void postDetectionOK(final List<PointF> polygon) {
            // Moves the call onto the main looper, the thread that also runs the base class's snap
            // runnable.
            mainThreadHandler.post(new Runnable() {
                @Override
                public void run() {
                    onDetectionOK(polygon);
                }
            });
        }

        @Override
        public boolean handle(@NotNull FrameHandlerResult<? extends ContourDetectorFrameHandler.DetectedFrame, ? extends SdkLicenseError> result) {

            if (result instanceof FrameHandlerResult.Success) {

                ContourDetectorFrameHandler.DetectedFrame detectedFrame = (ContourDetectorFrameHandler.DetectedFrame) ((FrameHandlerResult.Success) result).getValue();

                logger.logMethod();
                // Frames flagged OK_BUT_BAD_ASPECT_RATIO count only after
                // setIgnoreBadAspectRatio(true); capturing stays false until the camera reports
                // onResume.
                if (detectedFrame.detectionResult == DetectionResult.OK || (ignoreBadAspectRatio && detectedFrame.detectionResult == DetectionResult.OK_BUT_BAD_ASPECT_RATIO)) {
                    if (capturing.get()) {
                        long currentTimeMillis = SystemClock.elapsedRealtime();
                        // Throttles by captureInterval: at sensitivity 0.5 the interval is 3000 *
                        // 0.5 = 1500 ms, so a frame arriving 1200 ms after lastCapture is dropped.
                        if ((currentTimeMillis - lastCapture) > captureInterval.get()) {
                            // The first time, only 'lastCapture' is set and no detection is posted.
                            if (lastCapture != 0) {
                                postDetectionOK(detectedFrame.polygon);
                            }
                            lastCapture = SystemClock.elapsedRealtime();
                        }
                    }
                }
            }

            // Returns false for success and failure results alike; license-error results are
            // otherwise ignored.
            return false;
        }
    }

    /**
     * The view must be an android View, because its context is read by casting.
     */
    public static AutoSnappingController attach(IGalleroCameraView galleroCameraView) {
        Context context = ((View) galleroCameraView).getContext();
        ContourDetectorFrameHandler contourDetectorFrameHandler = new ContourDetectorFrameHandler(context, new GalleroSDK(context).contourDetector());
        galleroCameraView.addFrameHandler(contourDetectorFrameHandler);
        return new AutoSnappingController(galleroCameraView, contourDetectorFrameHandler, true);
    }

    public static AutoSnappingController attach(IGalleroCameraView galleroCameraView,
                                                ContourDetectorFrameHandler contourDetectorFrameHandler) {
        // Does not add the frame handler to the view; the caller keeps that registration.
        return new AutoSnappingController(galleroCameraView, contourDetectorFrameHandler);
    }

    public AutoSnappingController(@NonNull IGalleroCameraView galleroCameraView,
                                  @NonNull ContourDetectorFrameHandler contourDetectorFrameHandler) {
        this(galleroCameraView, contourDetectorFrameHandler, false);
    }

    private AutoSnappingController(@NonNull IGalleroCameraView galleroCameraView,
                                   @NonNull ContourDetectorFrameHandler contourDetectorFrameHandler, boolean detachFromView) {
        super(galleroCameraView);
        detectionHandler = new DetectionHandler();
        this.contourDetectorFrameHandler = contourDetectorFrameHandler;
        this.contourDetectorFrameHandler.addResultHandler(detectionHandler);
        this.detachFromView = detachFromView;
    }

    @Override
    public void detach() {
        contourDetectorFrameHandler.removeResultHandler(detectionHandler);
        if (detachFromView) {
            cameraView.removeFrameHandler(contourDetectorFrameHandler);
        }
    }
}

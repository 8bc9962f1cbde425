/*
 * Filters successful contour-detection results before they reach the PolygonView it holds. A
 * result is dropped when its polygon equals the view's current one (both null counts as equal), or
 * while the view's polygonUpdating flag is set. Otherwise a PolygonUpdateRunnable carrying the
 * frame is posted to the view's message queue. Results that are not a Success are ignored.
 */
package io.gallero.sdk.ui;

import io.gallero.sdk.SdkLicenseError;
import io.gallero.sdk.camera.FrameHandlerResult;
import io.gallero.sdk.contourdetector.ContourDetectorFrameHandler;

import org.jetbrains.annotations.NotNull;

class PolygonUpdateHandler implements ContourDetectorFrameHandler.ResultHandler {

    final PolygonView polygonView;

    PolygonUpdateHandler(final PolygonView polygonView) {
        this.polygonView = polygonView;
    }

    @Override
    public boolean handle(@NotNull FrameHandlerResult<? extends ContourDetectorFrameHandler.DetectedFrame, ? extends SdkLicenseError> frameHandlerResult) {
        if (frameHandlerResult instanceof FrameHandlerResult.Success) {
            ContourDetectorFrameHandler.DetectedFrame result = (ContourDetectorFrameHandler.DetectedFrame) ((FrameHandlerResult.Success) frameHandlerResult).getValue();

            if ((polygonView.polygon == null && result.polygon == null) ||
                    (polygonView.polygon != null && polygonView.polygon.equals(result.polygon))) {
                // Skip update if both old and new polygon are null or if they're equal
                return false;
            }
            if (polygonView.polygonUpdating.get()) {
                // skip this update, because recently posted one is still not processed
                return false;
            }
            polygonView.post(new PolygonUpdateRunnable(this, result));
        }
        // Returns false on every path, whether or not an update was posted.
        return false;
    }

}

/*
 * Runs on the view's thread after PolygonUpdateHandler posts it. It sets the view's
 * polygonUpdating flag, then passes the frame's detection result, orientation and polygon to
 * updatePolygon, which clears the flag again when it finishes.
 */
package io.gallero.sdk.ui;

import io.gallero.sdk.contourdetector.ContourDetectorFrameHandler;

class PolygonUpdateRunnable implements Runnable {
    final PolygonUpdateHandler handler;
    final ContourDetectorFrameHandler.DetectedFrame detectedFrame;

    PolygonUpdateRunnable(final PolygonUpdateHandler handler, final ContourDetectorFrameHandler.DetectedFrame detectedFrame) {
        this.handler = handler;
        this.detectedFrame = detectedFrame;
    }

    @Override
    public void run() {
        handler.polygonView.polygonUpdating.set(true);
        handler.polygonView.updatePolygon(
                detectedFrame.detectionResult,
                detectedFrame.frameOrientation,
                detectedFrame.polygon);
    }
}

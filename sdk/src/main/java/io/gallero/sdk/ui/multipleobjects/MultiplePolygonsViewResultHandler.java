/*
 * Receives frame detection results and forwards successful ones to the view by posting a
 * MultiplePolygonsViewPolygonUpdateTask through view.post. Results that are not a Success are
 * ignored, and every path returns false.
 */
package io.gallero.sdk.ui.multipleobjects;

import io.gallero.sdk.SdkLicenseError;
import io.gallero.sdk.camera.FrameHandlerResult;
import io.gallero.sdk.multipleobjects.MultipleObjectsFrameHandler;

public class MultiplePolygonsViewResultHandler implements MultipleObjectsFrameHandler.ResultHandler {
    public final MultiplePolygonsView view;

    public MultiplePolygonsViewResultHandler(MultiplePolygonsView view) {
        this.view = view;
    }

    @Override
    public boolean handle(FrameHandlerResult<? extends MultipleObjectsFrameHandler.DetectedData, ? extends SdkLicenseError> result) {
       MultipleObjectsFrameHandler.DetectedData detectedData;

        if (result instanceof FrameHandlerResult.Success) {
            detectedData = (MultipleObjectsFrameHandler.DetectedData) ((FrameHandlerResult.Success)result).getValue();

            // Skips the post when the new result is empty and nothing is shown, since the view
            // would not change. An empty result while one polygon is drawn still posts, so the
            // fade-out can start.
            if (!(detectedData.getDetectedPolygons().isEmpty() && MultiplePolygonsView.getLines(view).isEmpty())) {
                // No new task is posted while the flag is raised by a running update.
                if (!view.polygonUpdating.get()) {
                    view.post(new MultiplePolygonsViewPolygonUpdateTask(this, detectedData));
                }

                return false;
            }
        }

        return false;
    }
}

/*
 * Applies one posted detection result to the view. It marks the view as updating, then passes the
 * result's polygons to updatePolygon, which clears the flag when it finishes.
 */
package io.gallero.sdk.ui.multipleobjects;

import io.gallero.sdk.multipleobjects.MultipleObjectsFrameHandler;

public class MultiplePolygonsViewPolygonUpdateTask implements Runnable {
    public final MultiplePolygonsViewResultHandler handler;

    public final MultipleObjectsFrameHandler.DetectedData data;

    public MultiplePolygonsViewPolygonUpdateTask(MultiplePolygonsViewResultHandler handler, MultipleObjectsFrameHandler.DetectedData data) {
        this.handler = handler;
        this.data = data;
    }

    @Override
    public void run() {
        handler.view.polygonUpdating.set(true);
        handler.view.updatePolygon(data.getDetectedPolygons());
    }

}

/*
 * Resets the polygon view's auto-snap state once its dash progress passes 900.
 */
package io.gallero.sdk.ui;

public final class PolygonRedrawTask implements Runnable {

    public final PolygonView polygonView;

    public PolygonRedrawTask(PolygonView polygonView) {
        this.polygonView = polygonView;
    }

    @Override
    public final void run() {
        // At 900 or below the task does nothing.
        if (polygonView.dashProgress > 900) {
            polygonView.autoSnapping = false;
            polygonView.dashProgress = 0;
            polygonView.invalidate();
        }
    }
}

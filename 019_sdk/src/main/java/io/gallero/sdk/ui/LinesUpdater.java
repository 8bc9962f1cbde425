/*
 * Replaces the view's snap lines from two lists of Line2D and runs on the UI thread through post.
 * Each list is copied into new points. The scaled copies become the snap targets, and line
 * equations built from the copies serve the distance tests, in the same index order.
 */
package io.gallero.sdk.ui;

import android.graphics.PointF;

import io.gallero.sdk.core.contourdetector.Line2D;
import io.gallero.sdk.util.view.PolygonHelper;

import java.util.ArrayList;
import java.util.List;

class LinesUpdater implements Runnable {
    /**
     * Raw lists that run reads as Line2D; any other element type fails with ClassCastException
     * when iterated.
     */
    final List horizontalLines;
    final List verticalLines;
    final EditPolygonImageView view;

    LinesUpdater(final EditPolygonImageView view, final List horizontalLines, final List verticalLines) {
        this.view = view;
        this.horizontalLines = horizontalLines;
        this.verticalLines = verticalLines;
    }

    @Override
    public void run() {
        // New PointF objects keep the caller's endpoints separate from the ones the view stores.
        List<Line2D> clonedHorizontalLines2D = new ArrayList<>(horizontalLines.size());
        for (Line2D horizontalLine : (List<Line2D>)horizontalLines) {
            clonedHorizontalLines2D.add(new Line2D(new PointF(horizontalLine.start.x, horizontalLine.start.y), new PointF(horizontalLine.end.x, horizontalLine.end.y)));
        }
        // Clearing before adding replaces, rather than extends, the lines from an earlier call.
        view.horizontalLines2D.clear();
        view.horizontalLines2D.addAll(view.polygonHelper.scaleLines(clonedHorizontalLines2D));
        view.horizontalLines.clear();
        // These equations come from the same copies in the same order as the scaled list, so index
        // i names the same detected line in both.
        for (Line2D horizontalLine : clonedHorizontalLines2D) {
            PolygonHelper.Line line = new PolygonHelper.Line();
            line.calculateLine(horizontalLine.start, horizontalLine.end);
            view.horizontalLines.add(line);
        }

        List<Line2D> clonedVerticalLines2D = new ArrayList<>(verticalLines.size());
        for (Line2D verticalLine : (List<Line2D>)verticalLines) {
            clonedVerticalLines2D.add(new Line2D(new PointF(verticalLine.start.x, verticalLine.start.y), new PointF(verticalLine.end.x, verticalLine.end.y)));
        }
        view.verticalLines2D.clear();
        view.verticalLines2D.addAll(view.polygonHelper.scaleLines(clonedVerticalLines2D));
        view.verticalLines.clear();
        for (Line2D verticalLine : clonedVerticalLines2D) {
            PolygonHelper.Line line = new PolygonHelper.Line();
            line.calculateLine(verticalLine.start, verticalLine.end);
            view.verticalLines.add(line);
        }
    }
}

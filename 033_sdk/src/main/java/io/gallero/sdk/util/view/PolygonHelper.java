/*
 * Maps a four-corner polygon between normalized 0..1 coordinates and view pixels, and supplies
 * line geometry for dragging its edges. Line keeps a line as a*x + b*y + c = 0, and Edge pairs two
 * corners with a midpoint handle. The helper's rotation matrix, offsets and width/height are
 * shared state that the conversion methods read, so setRotation and setLayout or setImageSize
 * should run first; setLayout also overwrites the size that setImageSize set.
 */
package io.gallero.sdk.util.view;

import android.graphics.Matrix;
import android.graphics.Point;
import android.graphics.PointF;

import io.gallero.sdk.core.contourdetector.Line2D;

import java.util.ArrayList;
import java.util.List;

public class PolygonHelper {
    public static class Line {
        private double a;
        private double b;
        private double c;

        private PointF intersectionPoint = new PointF();

        public PointF getIntersectionPoint(Line other) {
            // Solves the two line equations by Cramer's rule; parallel lines make the denominator
            // zero, giving infinite or NaN coordinates. The same PointF is returned on every call,
            // so a caller must copy it before intersecting again.
            intersectionPoint.x = (float)((c * other.b - b * other.c) / (b * other.a - a * other.b));
            intersectionPoint.y = (float)((a * other.c - c * other.a) / (b * other.a - a * other.b));
            return intersectionPoint;
        }

        public void calculateLine(PointF p1, PointF p2) {
            a = p1.y - p2.y;
            b = p2.x - p1.x;
            // c is chosen so that p1 satisfies the equation; for p1 (0,0) and p2 (1,0) this gives
            // a = 0, b = 1, c = 0, the line y = 0.
            c = (p1.x - p2.x) * p1.y + (p2.y - p1.y) * p1.x;

        }

        public double getDistanceToPoint(PointF p) {
            // Identical endpoints leave a and b at zero, which would divide by zero below.
            if (a == 0 && b == 0) {
                return 0;
            }
            else {
                return Math.abs(a * p.x + b * p.y + c) / Math.sqrt(a * a + b * b);
            }
        }
    }

    public static class Edge {
        public PointF pointA;
        public PointF pointB;

        public PointF pointFarA;
        public PointF pointFarB;

        public Line edgeLine = new Line();
        public Line lineA = new Line();
        public Line lineB = new Line();

        private PointF handle = new PointF();

        public float prevX, prevY;
        public boolean isDetectedLine = false;

        public float getAngleInDegrees() {
            float deltaY = pointB.y - pointA.y;
            float deltaX = pointB.x - pointA.x;
            double angleInRadians = Math.atan2(deltaY, deltaX);
            angleInRadians = Math.toDegrees(angleInRadians);
            // The 90 degree shift turns the edge direction into its normal angle: A (0,0) to B
            // (1,0) gives atan2 0, so 90.
            angleInRadians += 90f;
            return (float)angleInRadians;
        }

        public PointF getHandle() {
            // The midpoint is written into one reused PointF, so later calls overwrite earlier
            // results.
            handle.x = (pointA.x + pointB.x) / 2f;
            handle.y = (pointA.y + pointB.y) / 2f;
            return handle;
        }

        public boolean isHorizontal() {
            float deltaY = pointB.y - pointA.y;
            float deltaX = pointB.x - pointA.x;
            // At exactly 45 degrees the edge counts as not horizontal.
            return Math.abs(deltaX) > Math.abs(deltaY);
        }
    }

    private static final int MIN_EDGE_LENGTH_PX = 35;

    private float[] tmpPoints = new float[8];
    private Matrix matrix = new Matrix();
    private int width, height;
    private int left, top, right, bottom;
    private int rotation = 0;

    public static boolean checkPolygonSize(List<Point> polygon){
        // A non-empty list needs at least four corners. Edges 0-1 and 3-2 are tested on
        // x-distance, edges 0-3 and 1-2 on y-distance, and each must exceed 35 pixels.
        return !polygon.isEmpty() && (Math.abs(polygon.get(1).x - polygon.get(0).x) > MIN_EDGE_LENGTH_PX &&
                Math.abs(polygon.get(2).x - polygon.get(3).x) > MIN_EDGE_LENGTH_PX &&
                Math.abs(polygon.get(3).y - polygon.get(0).y) > MIN_EDGE_LENGTH_PX &&
                Math.abs(polygon.get(2).y - polygon.get(1).y) > MIN_EDGE_LENGTH_PX);
    }

    public void setRotation(int rotation) {
        // Skipping an unchanged angle avoids rebuilding the matrix; rotation starts at 0, matching
        // the identity matrix.
        if (this.rotation == rotation) {
            return;
        }
        this.rotation = rotation;
        // Pivoting at (0.5, 0.5) rotates about the center of normalized space.
        matrix.setRotate(rotation, 0.5f, 0.5f);
    }

    public void setImageSize(int width, int height) {
        this.width = width;
        this.height = height;
    }

    public void setLayout(int left, int top, int right, int bottom) {
        this.left = left;
        this.top = top;
        this.right = right;
        this.bottom = bottom;
        width = right - left;
        height = bottom - top;
    }

    public void polygonToLinePoints(List<PointF> polygon, float[] points) {
        for (int i = 0; i < polygon.size(); i++) {
            tmpPoints[i * 2] = polygon.get(i).x;
            tmpPoints[i * 2 + 1] = polygon.get(i).y;
        }
        // tmpPoints holds eight floats, so at most four corners; they are rotated in place.
        matrix.mapPoints(tmpPoints);
        // Each line runs from point i to point i + 1, wrapping back to the first point
        for (int i = 0; i < polygon.size(); i++) {
            points[i * 4] = left + width * tmpPoints[i * 2];
            points[i * 4 + 1] = top + height * tmpPoints[i * 2 + 1];
            // The modulo 8 closes the outline for four corners: at i = 3 the indices 8 and 9 wrap
            // to 0 and 1. points needs sixteen floats.
            points[i * 4 + 2] = left + width * tmpPoints[(i * 2 + 2) % 8];
            points[i * 4 + 3] = top + height * tmpPoints[(i * 2 + 3) % 8];
        }
    }

    public void polygonToPoints(List<PointF> polygon, float[] points) {
        for (int i = 0; i < polygon.size(); i++) {
            tmpPoints[i * 2] = polygon.get(i).x;
            tmpPoints[i * 2 + 1] = polygon.get(i).y;
        }
        matrix.mapPoints(tmpPoints);
        for (int i = 0; i < polygon.size(); i++) {
            // Unlike polygonToLinePoints, each corner is written once, so points needs two floats
            // per corner.
            points[i * 2] = left + width * tmpPoints[i * 2];
            points[i * 2 + 1] = top + height * tmpPoints[i * 2 + 1];
        }
    }

    public void getDrawingPolygon(List<PointF> pointsInNormalizedCoords, List<PointF> outPoints) {
        // This scaling has no rotation and no left/top offset, and the loop length comes from
        // outPoints.
        for (int i = 0; i < outPoints.size(); i++) {
            PointF srcPoint = pointsInNormalizedCoords.get(i);
            PointF dstPoint = outPoints.get(i);
            dstPoint.x = srcPoint.x * width;
            dstPoint.y = srcPoint.y * height;
        }
    }

    public void getPolygonFromDrawingPolygon(List<PointF> drawingPolygon, List<PointF> polygonInNormalizedCoords) {
        for (int i = 0; i < drawingPolygon.size(); i++) {
            PointF dstPoint = polygonInNormalizedCoords.get(i);
            PointF srcPoint = drawingPolygon.get(i);
            // Reverses getDrawingPolygon; a zero width or height yields infinite or NaN values.
            dstPoint.x = srcPoint.x / width;
            dstPoint.y = srcPoint.y / height;
        }
    }

    public List<Line2D> scaleLines(List<Line2D> polygonLines) {
        List<Line2D> outLines = new ArrayList<>();
        for (Line2D line : polygonLines) {
            // The input lines are scaled in place and the returned list holds those same objects,
            // so scaling a list twice scales it twice.
            line.start.x = left + width * line.start.x;
            line.start.y = top + height * line.start.y;

            line.end.x = left + width * line.end.x;
            line.end.y = top + height * line.end.y;

            outLines.add(line);
        }
        return outLines;
    }

}

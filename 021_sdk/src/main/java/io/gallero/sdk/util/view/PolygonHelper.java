/*
 * Converts a four-corner polygon held in normalized 0..1 coordinates into pixel coordinates inside
 * a layout rectangle, and back again. Callers set the layout or image size and the rotation first,
 * then call polygonToPoints or polygonToLinePoints to fill flat float arrays for drawing; these
 * rotate about the unit square's center before scaling and offsetting. getDrawingPolygon and
 * getPolygonFromDrawingPolygon only scale, with no offset or rotation. Line and Edge give line
 * maths for polygon sides, and their returned PointF objects are reused, so each call overwrites
 * the previous result.
 */
package io.gallero.sdk.util.view;

import android.graphics.Matrix;
import android.graphics.Point;
import android.graphics.PointF;

import io.gallero.sdk.core.contourdetector.Line2D;

import java.util.ArrayList;
import java.util.List;

public class PolygonHelper {

    /**
     * checkPolygonSize needs every side span to be strictly greater than this.
     */
    private static final int minPolygonSize = 35;

    /**
     * Scratch buffer of eight floats, one x,y pair for each of up to four corners, shared by both
     * polygon mapping methods.
     */
    private float[] mappedPoints = new float[8];
    private Matrix rotationMatrix = new Matrix();

    private int left, top, right, bottom;
    private int width = 0, height = 0;
    private int rotation = 0;

    /**
     * Holds a line in implicit form A*x + B*y + C = 0.
     */
    public static class Line {
        private double coefficientA;
        private double coefficientB;
        private double coefficientC;
        private PointF intersectionPoint = new PointF();

        /**
         * Solves the two line equations by Cramer's rule with d as the determinant; for parallel
         * lines d is zero and the coordinates come out infinite or NaN.
         */
        public PointF getIntersectionPoint(Line otherLine) {
            double newPointX = coefficientC * otherLine.coefficientB - coefficientB * otherLine.coefficientC;
            double d = coefficientB * otherLine.coefficientA - coefficientA * otherLine.coefficientB;
            newPointX /= d;
            double newPointY = coefficientA * otherLine.coefficientC - coefficientC * otherLine.coefficientA;
            newPointY /= d;
            intersectionPoint.x = (float) newPointX;
            intersectionPoint.y = (float) newPointY;

            return intersectionPoint;
        }

        /**
         * Example: (0,0) and (1,1) give A = -1, B = 1, C = 0, which is the line y = x.
         */
        public void calculateLine(PointF firstPoint, PointF secondPoint) {
            coefficientA = firstPoint.y - secondPoint.y;
            coefficientB = secondPoint.x - firstPoint.x;
            coefficientC = firstPoint.x * (secondPoint.y - firstPoint.y) +
                    firstPoint.y * (firstPoint.x - secondPoint.x);
        }

        public double getDistanceToPoint(PointF point) {
            // Two identical points leave A and B at zero, so this returns 0 instead of dividing by
            // zero.
            if (coefficientA == 0 && coefficientB == 0) {
                return 0;
            } else {
                double up = Math.abs(coefficientA * point.x + coefficientB * point.y + coefficientC);
                double down = Math.sqrt(coefficientA * coefficientA + coefficientB * coefficientB);
                return up / down;
            }
        }
    }

    public static class Edge {
        public PointF pointA, pointB;
        public Line edgeLine = new Line();
        public Line lineA = new Line();
        public Line lineB = new Line();
        public PointF pointFarA, pointFarB;
        public float prevY, prevX;
        public boolean isDetectedLine = false;
        private PointF handle = new PointF();

        /**
         * Measures the angle from A to B, then adds 90 degrees; a left-to-right horizontal edge
         * gives atan2(0, dx) = 0, so the result is 90.
         */
        public float getAngleInDegrees() {
            double deltaY = pointB.y - pointA.y;
            double deltaX = pointB.x - pointA.x;
            double angle = Math.atan2(deltaY, deltaX);
            return (float)(Math.toDegrees(angle) + 90);
        }

        /**
         * Midpoint of the edge, written into one reused PointF.
         */
        public PointF getHandle() {
            handle.x = (pointA.x + pointB.x) / 2;
            handle.y = (pointA.y + pointB.y) / 2;
            return handle;
        }

        public boolean isHorizontal() {
            float deltaY = pointB.y - pointA.y;
            float deltaX = pointB.x - pointA.x;
            return Math.abs(deltaX) > Math.abs(deltaY);
        }
    }

    /**
     * Expects corners in order 0 to 3, comparing x spans of 0-1 and 3-2 and y spans of 0-3 and
     * 1-2. An empty list returns false.
     */
    public static boolean checkPolygonSize(List<Point> polygonPoints) {
        return !polygonPoints.isEmpty()
                && Math.abs(polygonPoints.get(1).x - polygonPoints.get(0).x) > minPolygonSize
                && Math.abs(polygonPoints.get(2).x - polygonPoints.get(3).x) > minPolygonSize
                && Math.abs(polygonPoints.get(3).y - polygonPoints.get(0).y) > minPolygonSize
                && Math.abs(polygonPoints.get(2).y - polygonPoints.get(1).y) > minPolygonSize;
    }

    public void setRotation(int rotation) {
        if (this.rotation == rotation) {
            return;
        }

        this.rotation = rotation;
        // The pivot (0.5, 0.5) is the center of the normalized square, so corners rotate in place
        // before scaling.
        this.rotationMatrix.setRotate(rotation, 0.5f, 0.5f);
    }

    public void setImageSize(int width, int height) {
        this.width = width;
        this.height = height;
    }

    /**
     * Overwrites width and height from setImageSize, so whichever setter ran last decides the
     * scale.
     */
    public void setLayout(int l, int t, int r, int b) {
        left = l; top = t; right = r; bottom = b;
        width = right - left;
        height = bottom - top;
    }

    /**
     * Writes four floats per corner: its own point and then the next corner's point. result
     * therefore needs 16 entries for four corners.
     */
    public void polygonToLinePoints(List<PointF> corners, float[] result) {
        for (int i = 0; i < corners.size(); ++i) {
            mappedPoints[2 * i] = (float) corners.get(i).x;
            mappedPoints[2 * i + 1] = (float) corners.get(i).y;
        }
        rotationMatrix.mapPoints(mappedPoints);
        for (int i = 0; i < corners.size(); ++i) {
            result[4 * i] = left + mappedPoints[2 * i] * width;
            result[4 * i + 1] = top + mappedPoints[2 * i + 1] * height;

            // The modulo wraps the last corner back to corner 0; for i = 3, indices 8 and 9 become
            // 0 and 1, closing the outline.
            result[4 * i + 2] = left + mappedPoints[(2 * i + 2) % 8] * width;
            result[4 * i + 3] = top + mappedPoints[(2 * i + 3) % 8] * height;
        }
    }

    public void polygonToPoints(List<PointF> corners, float[] result) {
        for (int i = 0; i < corners.size(); ++i) {
            mappedPoints[2 * i] = (float) corners.get(i).x;
            mappedPoints[2 * i + 1] = (float) corners.get(i).y;
        }
        rotationMatrix.mapPoints(mappedPoints);
        for (int i = 0; i < corners.size(); ++i) {
            result[2 * i] = left + mappedPoints[2 * i] * width;
            result[2 * i + 1] = top + mappedPoints[2 * i + 1] * height;
        }
    }

    /**
     * Loops over drawingPolygon's size, so corners must have at least that many points.
     */
    public void getDrawingPolygon(List<PointF> corners, List<PointF> drawingPolygon) {
        for (int i = 0; i < drawingPolygon.size(); i++) {
            final PointF inP = corners.get(i);
            final PointF outP = drawingPolygon.get(i);
            outP.x = inP.x * width;
            outP.y = inP.y * height;
        }
    }

    public void getPolygonFromDrawingPolygon(List<PointF> drawingPolygon, List<PointF> corners) {
        // Returns early only when both dimensions are zero or negative.
        if (width <= 0 && height <= 0) {
            return;
        }

        for (int i = 0; i < drawingPolygon.size(); i++) {
            final PointF outP = corners.get(i);
            final PointF inP = drawingPolygon.get(i);
            outP.x = inP.x / width;
            outP.y = inP.y / height;
        }
    }

    /**
     * Scales each Line2D in place, so the caller's lines change too; for example left = 10, width
     * = 200 and x = 0.5 give 110.
     */
    public List<Line2D> scaleLines(List<Line2D> lines) {
        final List<Line2D> scaledLines = new ArrayList<>();
        for (Line2D line : lines) {
            line.start.x = left + width * line.start.x;
            line.start.y = top + height * line.start.y;

            line.end.x = left + width * line.end.x;
            line.end.y = top + height * line.end.y;

            scaledLines.add(line);
        }

        return scaledLines;
    }
}

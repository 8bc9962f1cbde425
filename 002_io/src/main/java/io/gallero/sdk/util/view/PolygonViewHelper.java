/*
 * Maps a four-corner polygon between normalized 0..1 coordinates and view pixels, and supplies
 * line and edge geometry for working with its sides. setRotation, setImageSize and setLayout store
 * the rotation matrix, origin and scale. polygonToPoints and polygonToLinePoints read that state,
 * and polygonCoords serves as a scratch buffer that both overwrite on each call.
 */
package io.gallero.sdk.util.view;

import android.graphics.Matrix;
import android.graphics.Point;
import android.graphics.PointF;

import java.util.List;

public class PolygonViewHelper {

    /**
     * Holds a line in the form deltaY*x + deltaX*y + offset = 0, which calculateLine fills from
     * two points.
     */
    public static class Line {
        public double deltaY, deltaX, offset;
        public PointF intersection = new PointF();

        public PointF getIntersectionPoint(Line line) {
            // Solves the two line equations by Cramer's rule. Parallel lines make the denominator
            // zero, giving infinite or NaN coordinates. The shared intersection object is returned
            // and is overwritten by the next call.
            intersection.x = (float) ((offset * line.deltaX - deltaX * line.offset) / (deltaX * line.deltaY - deltaY * line.deltaX));
            intersection.y = (float) ((deltaY * line.offset - offset * line.deltaY) / (deltaX * line.deltaY - deltaY * line.deltaX));
            return intersection;
        }

        public void calculateLine(PointF pointA, PointF pointB) {
            deltaY = pointA.y - pointB.y;
            deltaX = pointB.x - pointA.x;
            offset = (pointB.y - pointA.y) * pointA.x + (pointA.x - pointB.x) * pointA.y;
        }

        public double getDistanceToPoint(PointF point) {
            // Two coincident points give a zero normal, so 0 is returned instead of dividing by
            // zero.
            if (deltaY == 0 && deltaX == 0) {
                return 0;
            }
            return Math.abs(deltaY * point.x + deltaX * point.y + offset) / Math.sqrt(deltaY * deltaY + deltaX * deltaX);
        }
    }

    public static class Edge {
        public PointF pointA, pointB, pointFarA, pointFarB;
        public Line edgeLine = new Line(), lineA = new Line(), lineB = new Line();
        public PointF handlePoint = new PointF();
        public float prevX, prevY;

        public boolean isDetectedLine = false;

        public float getAngleInDegrees() {
            double deltaX = pointB.x - pointA.x;
            double deltaY = pointB.y - pointA.y;
            // Adding 90 to the atan2 angle makes a left-to-right horizontal edge read 90 and a
            // downward vertical edge read 180.
            return (float) (Math.toDegrees(Math.atan2(deltaY, deltaX)) + 90);
        }

        public PointF getHandle() {
            handlePoint.x = (pointA.x + pointB.x) / 2;
            handlePoint.y = (pointA.y + pointB.y) / 2;
            return handlePoint;
        }

        public boolean isHorizontal() {
            float deltaX = pointB.x - pointA.x;
            float deltaY = pointB.y - pointA.y;
            return Math.abs(deltaX) > Math.abs(deltaY);
        }
    }

    public static boolean checkPolygonSize(List<Point> polygon) {
        // Assumes corners ordered 0-1-2-3 around the quad and compares the spans of opposite
        // sides: x for edges 0-1 and 3-2, y for 0-3 and 1-2. Each span must exceed minEdgeLength.
        // An empty list returns false, while one to three points throw.
        return !(polygon.isEmpty() || Math.abs(polygon.get(1).x - polygon.get(0).x) <= minEdgeLength || Math.abs(polygon.get(2).x - polygon.get(3).x) <= minEdgeLength || Math.abs(polygon.get(3).y - polygon.get(0).y) <= minEdgeLength || Math.abs(polygon.get(2).y - polygon.get(1).y) <= minEdgeLength);
    }

    public static final int minEdgeLength = 35;

    public float[] polygonCoords = new float[8];

    public Matrix transform = new Matrix();
    public int width = 0, height = 0;
    public int left, top, right, bottom;

    public int rotation = 0;

    public PolygonViewHelper() {
    }

    public void setRotation(int degrees) {
        if (rotation == degrees) {
            return;
        }

        rotation = degrees;
        // Rotating about (0.5, 0.5) keeps normalized points inside the unit square for multiples
        // of 90. For example, 90 degrees maps (0,0) to (1,0).
        transform.setRotate(degrees, 0.5f, 0.5f);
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
        // Overwrites any size from setImageSize, so whichever of the two is called last sets the
        // scale.
        width = this.right - this.left;
        height = this.bottom - this.top;
    }

    /**
     * polygonCoords holds 8 floats, so at most four points fit, and outLinePoints needs 4 floats
     * per point. Segment i runs from corner i to corner i+1, and the modulo 8 wraps the last
     * segment back to corner 0.
     */
    public void polygonToLinePoints(List<PointF> polygon, float[] outLinePoints) {
        for (int i = 0; i < polygon.size(); i++) {
            polygonCoords[i * 2] = polygon.get(i).x;
            polygonCoords[i * 2 + 1] = polygon.get(i).y;
        }
        transform.mapPoints(polygonCoords);

        for (int i = 0; i < polygon.size(); i++) {
            outLinePoints[i * 4] = left + width * polygonCoords[i * 2];
            outLinePoints[i * 4 + 1] = top + height * polygonCoords[i * 2 + 1];
            outLinePoints[i * 4 + 2] = left + width * polygonCoords[(2 + i * 2) % 8];
            outLinePoints[i * 4 + 3] = top + height * polygonCoords[(3 + i * 2) % 8];
        }
    }

    public void polygonToPoints(List<PointF> polygon, float[] outPoints) {
        for (int i = 0; i < polygon.size(); i++) {
            polygonCoords[i * 2] = polygon.get(i).x;
            polygonCoords[i * 2 + 1] = polygon.get(i).y;
        }
        transform.mapPoints(polygonCoords);

        for (int i = 0; i < polygon.size(); i++) {
            outPoints[i * 2] = left + width * polygonCoords[i * 2];
            outPoints[i * 2 + 1] = top + height * polygonCoords[i * 2 + 1];
        }
    }

    /**
     * Only scales by width and height. It applies neither rotation nor the left/top offset, and
     * the loop count comes from outDrawingPoints.
     */
    public void getDrawingPolygon(List<PointF> polygon, List<PointF> outDrawingPoints) {
        // transform 0;1 coordinates to V coordinates
        for (int i = 0; i < outDrawingPoints.size(); i++) {
            PointF edgePointIn = polygon.get(i);
            PointF edgePointOut = outDrawingPoints.get(i);
            edgePointOut.x = edgePointIn.x * width;
            edgePointOut.y = edgePointIn.y * height;
        }
    }

    public void getPolygonFromDrawingPolygon(List<PointF> drawingPolygon, List<PointF> outPolygon) {
        // Returns before dividing by a zero size, leaving outPolygon unchanged.
        if (width <= 0 || height <= 0) {
            return;
        }

        // transform from V coordinates to 0;1 coordinates
        for (int i = 0; i < drawingPolygon.size(); i++) {
            PointF edgePointOut = outPolygon.get(i);
            PointF edgePointIn = drawingPolygon.get(i);
            edgePointOut.x = edgePointIn.x / width;
            edgePointOut.y = edgePointIn.y / height;
        }
    }
}

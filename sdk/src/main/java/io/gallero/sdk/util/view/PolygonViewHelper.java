/*
 * Maps a four-point polygon between normalized coordinates and view pixels for drawing and
 * editing. Points are rotated in normalized space by the matrix from setRotation, then scaled by
 * width and height and shifted by left and top. setImageSize and setLayout both write width and
 * height, so whichever runs last decides the scale. Edge and Line hold per-edge geometry: midpoint
 * handle, angle, orientation, line intersection and point distance. tmpPoints is shared scratch
 * for exactly four points, so calls on one instance must not overlap.
 */
package io.gallero.sdk.util.view;

import android.graphics.Matrix;
import android.graphics.Point;
import android.graphics.PointF;

import io.gallero.sdk.util.PolygonHelper;

import java.util.Collections;
import java.util.List;

public class PolygonViewHelper {

    /**
     * Each of the four sides checked by checkPolygonSize must span strictly more than this many
     * pixels.
     */
    private static final int MIN_EDGE_LENGTH_PX = 35;
    
    private float[] tmpPoints = new float[8];
    private Matrix matrix = new Matrix();

    private int rotation = 0;

    protected int top;
    protected int left;
    protected int right;
    protected int bottom;

    protected int width = 0;
    protected int height = 0;

    /**
     * Reads indices 0 to 3 as top-left, top-right, bottom-right, bottom-left. An empty list gives
     * false, and one to three points throw. For (0,0),(40,0),(40,40),(0,40) every span is 40, so
     * the result is true; at 35 the strict test fails.
     */
    public static boolean checkPolygonSize(List<Point> polygon) {
        if (polygon.isEmpty())
            return false;
        return Math.abs(polygon.get(1).x - polygon.get(0).x) > MIN_EDGE_LENGTH_PX &&
                Math.abs(polygon.get(2).x - polygon.get(3).x) > MIN_EDGE_LENGTH_PX &&
                Math.abs(polygon.get(3).y - polygon.get(0).y) > MIN_EDGE_LENGTH_PX &&
                Math.abs(polygon.get(2).y - polygon.get(1).y) > MIN_EDGE_LENGTH_PX;
    }

    public void setRotation(int rotation) {
        // The early return skips rebuilding the matrix. The pivot (0.5,0.5) is the centre of the
        // unit square, so at 90 the point (0,0) maps to (1,0).
        if (this.rotation == rotation)
            return;
        this.rotation = rotation;
        matrix.setRotate(rotation, 0.5f, 0.5f);
    }

    /**
     * Only sets the scale; it leaves left and top as they were.
     */
    public void setImageSize(int imageWidth, int imageHeight) {
        width = imageWidth;
        height = imageHeight;
    }

    public void setLayout(int lPadding, int tPadding, int rPadding, int bPadding) {
        left = lPadding;
        top = tPadding;
        right = rPadding;
        bottom = bPadding;

        // Size comes from the bounds, e.g. left 10 and right 310 give width 300.
        width = rPadding - lPadding;
        height = bPadding - tPadding;
    }

    /**
     * Sorts the given list in place by angle around the centroid. atan2 runs from -π to π, so with
     * y pointing down the order goes left, top, right, bottom, which is clockwise on screen. An
     * empty list makes the centre NaN but sorts nothing.
     */
    public List<PointF> sortPointsClockwise(List<PointF> points) {
        float cx = 0, cy = 0;
        for (PointF p : points) {
            cx += p.x;
            cy += p.y;
        }
        final float centerX = cx / points.size();
        final float centerY = cy / points.size();

        Collections.sort(points, (p1, p2) -> {
            double angle1 = Math.atan2(p1.y - centerY, p1.x - centerX);
            double angle2 = Math.atan2(p2.y - centerY, p2.x - centerX);
            return Double.compare(angle1, angle2);
        });

        return points;
    }

    /**
     * Fills four floats per point, one segment from point i to the next. The modulo 8 wraps the
     * last point back to the first, so points needs 16 floats for a quad.
     */
    public void polygonToLinePoints(List<PointF> polygon, float[] points) {
        for (int i = 0; i < polygon.size(); ++i) {
            tmpPoints[i * 2] = polygon.get(i).x;
            tmpPoints[i * 2 + 1] = polygon.get(i).y;
        }

        // Rotation is applied in normalized space, before pixel scaling.
        matrix.mapPoints(tmpPoints);

        for (int i = 0; i < polygon.size(); ++i) {
            points[i * 4] = left + PolygonHelper.normalizedToImageCoordinates(tmpPoints[i * 2], width);
            points[i * 4 + 1] = top + PolygonHelper.normalizedToImageCoordinates(tmpPoints[i * 2 + 1], height);

            points[i * 4 + 2] = left + PolygonHelper.normalizedToImageCoordinates(tmpPoints[(i * 2 + 2) % 8], width);
            points[i * 4 + 3] = top + PolygonHelper.normalizedToImageCoordinates(tmpPoints[(i * 2 + 3) % 8], height);
        }
    }

    /**
     * Two floats per point, so eight for a quad.
     */
    public void polygonToPoints(List<PointF> polygon, float[] points) {
        for (int i = 0; i < polygon.size(); ++i) {
            tmpPoints[i * 2] = polygon.get(i).x;
            tmpPoints[i * 2 + 1] = polygon.get(i).y;
        }

        matrix.mapPoints(tmpPoints);

        for (int i = 0; i < polygon.size(); ++i) {
            points[i * 2] = left + PolygonHelper.normalizedToImageCoordinates(tmpPoints[i * 2], width);
            points[i * 2 + 1] = top + PolygonHelper.normalizedToImageCoordinates(tmpPoints[i * 2 + 1], height);
        }
    }

    /**
     * Loops over drawingPolygon's size and only scales: unlike polygonToPoints, it applies no
     * rotation and no left/top offset.
     */
    public void getDrawingPolygon(List<PointF> polygon, List<PointF> drawingPolygon) {
        for (int i = 0; i < drawingPolygon.size(); ++i) {
            PointF p = polygon.get(i);
            PointF q = drawingPolygon.get(i);

            q.x = PolygonHelper.normalizedToImageCoordinates(p.x, width);
            q.y = PolygonHelper.normalizedToImageCoordinates(p.y, height);
        }
    }

    public void getPolygonFromDrawingPolygon(List<PointF> drawingPolygon, List<PointF> polygon) {
        // Returns early only when both dimensions are non-positive.
        if (width <= 0 && height <= 0)
            return;
        for (int i = 0; i < drawingPolygon.size(); ++i) {
            PointF p = polygon.get(i);
            PointF q = drawingPolygon.get(i);

            p.x = PolygonHelper.imageToNormalizedCoordinates(q.x, width);
            p.y = PolygonHelper.imageToNormalizedCoordinates(q.y, height);
        }
    }

    public static class Edge {
        public PointF pointA;
        public PointF pointB;

        public Line edgeLine = new Line();
        public Line lineA = new Line();
        public Line lineB = new Line();

        public PointF pointFarA;
        public PointF pointFarB;

        private PointF handle = new PointF();

        public float prevX;
        public float prevY;

        public boolean isDetectedLine = false;

        public float getAngleInDegrees() {
            // Adds 90 degrees to the direction from pointA to pointB, so an edge pointing right
            // gives 90.
            return (float) (Math.toDegrees(Math.atan2(pointB.y - pointA.y, pointB.x - pointA.x)) + 90);
        }

        /**
         * Returns the same PointF each time, so the next call overwrites a returned value.
         */
        public PointF getHandle() {
            handle.x = (pointA.x + pointB.x) / 2;
            handle.y = (pointA.y + pointB.y) / 2;
            return handle;
        }

        public boolean isHorizontal() {
            // A 45-degree edge, where both spans are equal, counts as not horizontal.
            return Math.abs(pointB.x - pointA.x) > (Math.abs(pointB.y - pointA.y));
        }
    }

    /**
     * Stores the line as a*x + b*y + c = 0.
     */
    public static class Line {
        private double a;
        private double b;
        private double c;

        private PointF intersectionPoint = new PointF();

        /**
         * Uses Cramer's rule. Parallel lines make the denominator zero and give Infinity or NaN,
         * and the returned PointF is reused on each call.
         */
        public PointF getIntersectionPoint(Line intersectWith){
            intersectionPoint.x = (float)((c * intersectWith.b - b * intersectWith.c)
                    / (b * intersectWith.a - a * intersectWith.b));
            intersectionPoint.y = (float)((a * intersectWith.c - c * intersectWith.a)
                    / (b * intersectWith.a - a * intersectWith.b));
            return intersectionPoint;
        }

        public void calculateLine(PointF p1, PointF p2) {
            // For p1=(0,0) and p2=(1,1) this gives a=-1, b=1, c=0, i.e. y = x. By construction p1
            // satisfies the equation.
            a = p1.y - p2.y;
            b = p2.x - p1.x;
            c = (p2.y - p1.y) * p1.x + (p1.x - p2.x) * p1.y;
        }

        public double getDistanceToPoint(PointF p) {
            // Both coefficients are zero only when p1 equals p2, and that case returns 0.
            if (a == 0 && b == 0)
                return 0;
            // For the line y = x and the point (1,0): |-1| / √2 ≈ 0.707.
            return Math.abs(a * p.x + b * p.y + c) / Math.sqrt(a * a + b * b);
        }
    }
}

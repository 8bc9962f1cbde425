/*
 * Shows an image with an editable four-corner polygon on top and lets the user drag its corners or
 * edges by touch. The polygon given to setPolygon is mapped by polygonHelper into four corner
 * points in drawing coordinates. The four edges share these points by reference, so moving a
 * corner moves both edges that touch it, and getPolygon maps the corners back into the held list.
 * Corner drags keep the corners ordered by angle around their average. Edge drags can snap to
 * lines supplied through setLines and LinesUpdater, then slide the neighbouring corners along the
 * adjacent edges. Drawing, hit-testing and corner coordinates all work in a space shifted by
 * offsetX and offsetY, and quarter-turn rotation rescales the view between a portrait and a
 * landscape fit.
 */
package io.gallero.sdk.ui;

import android.animation.Animator;
import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.PointF;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.MotionEvent;

import androidx.appcompat.widget.AppCompatImageView;

import io.gallero.sdk.GalleroSDKInitializer;
import io.gallero.sdk.bundle.R;
import io.gallero.sdk.core.contourdetector.Line2D;
import io.gallero.sdk.view.ViewUtils;
import io.gallero.sdk.util.bitmap.BitmapUtils;
import io.gallero.sdk.util.view.PolygonHelper;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;
import java.util.PriorityQueue;

import org.jetbrains.annotations.Nullable;

public class EditPolygonImageView extends AppCompatImageView {

    /**
     * Notified at the end of a rotateClockwise or rotateCounterClockwise animation, after the
     * magnifier has received the new rotation.
     */
    public interface EditPolygonAnimationEndListener {
        void onAnimationEnded();
    }

    /**
     * Called from checkPolygonSelection only when the comparison with the full polygon flips, not
     * on every move.
     */
    public interface EditPolygonDragListener {
        void onPolygonSelectedStateChanged(boolean isFullPolygonCurrentlySelected);
    }

    /**
     * Corners of the unit square in top-left, top-right, bottom-right, bottom-left order, which is
     * the order ensureCornersOrder produces for an upright rectangle; this is one shared list
     * instance.
     */
    public static final List<PointF> DEFAULT_POLYGON = new ArrayList<PointF>() {{
        add(new PointF(0, 0));
        add(new PointF(1, 0));
        add(new PointF(1, 1));
        add(new PointF(0, 1));
    }};

    /**
     * Builds a new list with new points on every call, so a caller can change it without affecting
     * DEFAULT_POLYGON or other callers.
     */
    public static List<PointF> getDefaultPolygon() {
        return new ArrayList<PointF>() {{
            add(new PointF(0, 0));
            add(new PointF(1, 0));
            add(new PointF(1, 1));
            add(new PointF(0, 1));
        }};
    }

    private final static int CORNERS_COUNT = 4;
    private EditPolygonAnimationEndListener editPolygonAnimationEndListener = null;
    private EditPolygonDragListener editPolygonDragListener = null;
    private float rotationScale = 1f;

    // detected lines that a dragged edge can snap to
    final List<Line2D> horizontalLines2D = new ArrayList<>();
    final List<Line2D> verticalLines2D = new ArrayList<>();

    /**
     * Line equations for the same detected lines, used only to measure distance from the finger;
     * index i here must match index i in the Line2D list of the same orientation, because the snap
     * target is read from there.
     */
    final List<PolygonHelper.Line> horizontalLines = new ArrayList<>();
    final List<PolygonHelper.Line> verticalLines = new ArrayList<>();
    /**
     * Compared directly with getDistanceToPoint results to decide whether a dragged edge snaps; it
     * is read once from the attributes.
     */
    private final float magneticLineTreshold;

    private final int edgeColor;
    private final int edgeColorOnLine;
    private final Drawable cornerDrawable;
    private final Drawable edgeDrawable;

    private Paint paint;
    private Paint paintOnLine;
    private Paint handlePaint;
    /**
     * Point the dragged edge's handle should follow: it starts at the handle on ACTION_DOWN and
     * accumulates raw touch deltas, so it keeps tracking the finger even while the edge is snapped
     * elsewhere.
     */
    private PointF finger = new PointF();

    private List<PointF> polygon;
    PolygonHelper polygonHelper;
    /**
     * Always four points in drawing coordinates, with the offset removed; edges hold references to
     * these same objects, so the points are changed in place, or the edges are rewired after the
     * list is reordered.
     */
    private List<PointF> corners;
    private List<PolygonHelper.Edge> edges;
    /**
     * Margins that center the fitted image in the view; touch coordinates have them subtracted,
     * and the canvas is translated by them before the overlay is drawn.
     */
    private float offsetX, offsetY;
    private Bitmap cornerBitmap, edgeBitmap;
    private int handleSize;
    /**
     * Set on ACTION_DOWN and cleared on ACTION_UP or ACTION_CANCEL; a selected corner is checked
     * before a selected edge when drawing and moving.
     */
    private PointF selectedCorner;
    private PolygonHelper.Edge selectedEdge;
    /**
     * Copies of the selected edge's endpoints, taken before each edge move step so that
     * restoreSelectedEdge can undo the step.
     */
    private PointF tmpPointA = new PointF(), tmpPointB = new PointF();
    private float medianX, medianY;
    /**
     * Orders points by their atan2 angle around (medianX, medianY); the comparator reads those
     * fields while points are inserted, so calculateMedian must run before addAll. With y pointing
     * down, centroid (50,50) gives (0,0) at -135°, (100,0) at -45°, (100,100) at 45° and (0,100)
     * at 135°.
     */
    private PriorityQueue<PointF> pointsQueue = new PriorityQueue<PointF>(CORNERS_COUNT, new Comparator() {
        @Override
        public int compare(Object o1, Object o2) {
            return compareByAngle((PointF) o1, (PointF) o2);
        }

        public int compareByAngle(PointF p1, PointF p2) {
            double a1 = Math.atan2(p1.y - medianY, p1.x - medianX);
            double a2 = Math.atan2(p2.y - medianY, p2.x - medianX);
            return Double.compare(a1, a2);
        }
    });
    @Nullable
    private MagnifierView magnifierView;

    private float[] imageMatrix = new float[9];
    private RectF touchRect = new RectF();
    private float polygonStrokeWidth;
    /**
     * Last intrinsic size handled by onImageSizeUpdated; dispatchDraw compares against it to
     * notice a drawable change.
     */
    private int lastKnownImageWidth = -1;
    private int lastKnownImageHeight = -1;
    /**
     * After onImageSizeUpdated, scalePortrait is 1 and scaleLandscape is the landscape fit divided
     * by the portrait fit, i.e. the view scale to use at odd quarter turns.
     */
    private float scaleLandscape = 1f;
    private float scalePortrait = 1f;
    /**
     * Last state reported to editPolygonDragListener, so only changes are forwarded.
     */
    boolean fullPolygonSelected;

    /**
     * An even number of quarter turns in currentRot + diff selects scalePortrait, an odd number
     * selects scaleLandscape. For example 0 + 90 gives 1 step, so landscape; -90 + -90 gives
     * |-180| / 90 = 2, so portrait. A non-multiple of 90 gives a fractional step and also falls to
     * scaleLandscape.
     */
    private float getRotationScale(float currentRot, float diff) {
        float rotationSteps = Math.abs((currentRot + diff) % 360f) / 90f;
        return (rotationSteps % 2f) == 0f
                ? scalePortrait : scaleLandscape;
    }

    /**
     * Called from every dispatchDraw, so a new drawable with a different intrinsic size recomputes
     * the offsets and corner positions before drawing.
     */
    private void checkWhetherImageSizeUpdated() {
        Drawable drawable = getDrawable();
        if (drawable == null) return;
        if (drawable.getIntrinsicWidth() != lastKnownImageWidth || drawable.getIntrinsicHeight() != lastKnownImageHeight) {
            lastKnownImageWidth = drawable.getIntrinsicWidth();
            lastKnownImageHeight = drawable.getIntrinsicHeight();
            onImageSizeUpdated();
        }
    }

    /**
     * Draws the bitmap centered on point, rotated to the edge angle if one is given, and scaled by
     * the inverse of the current rotation scale. This cancels the setScaleX/setScaleY applied to
     * the whole view, so handles keep their size on screen; save/restore keeps the rotate and
     * scale out of later drawing.
     */
    private void drawHandle(Canvas canvas, PointF point, Bitmap bitmap, float rotation) {
        canvas.save();
        if (rotation != 0) canvas.rotate(rotation, point.x, point.y);
        float sf = 1.f / getRotationScale(getRotation(), 0f);
        canvas.scale(sf, sf, point.x, point.y);
        canvas.drawBitmap(bitmap, point.x - (bitmap.getWidth() >> 1), point.y - (bitmap.getHeight() >> 1), handlePaint);
        canvas.restore();
    }

    /**
     * Clamps to the drawing area, which is the view minus offsetX on each side and offsetY at top
     * and bottom; width 1080 with offsetX 90 allows x from 0 to 900.
     */
    private void keepInsideView(PointF point) {
        point.set(
                Math.max(0, Math.min(point.x, getWidth() - 2f * offsetX)),
                Math.max(0, Math.min(point.y, getHeight() - 2f * offsetY)));
    }

    /**
     * getPolygon first syncs the polygon from the corners, then containsAll checks whether every
     * point of the full polygon is in it; the listener hears only transitions.
     */
    private void checkPolygonSelection() {
        boolean isFullPolygonSelected = getPolygon().containsAll(io.gallero.sdk.util.PolygonHelper.getFulPolygon());
        if (fullPolygonSelected != isFullPolygonSelected) {
            if (editPolygonDragListener != null) {
                editPolygonDragListener.onPolygonSelectedStateChanged(isFullPolygonSelected);
            }
            fullPolygonSelected = isFullPolygonSelected;
        }
    }

    /**
     * Fails fast when the SDK is not initialized. Attribute values fall back to dimension
     * resources, and edgeColorOnLine defaults to edgeColor, so snapped edges look the same unless
     * they are styled.
     */
    public EditPolygonImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        if (!GalleroSDKInitializer.isInitialized()) {
            throw new IllegalStateException("Gallero SDK is not initialized. Please use GalleroSDKInitializer.class for the first SDK initialization.");
        }
        TypedArray styledAttrs = context.getTheme().obtainStyledAttributes(attrs, R.styleable.EditPolygonImageView, 0, 0);
        try {
            edgeColor = styledAttrs.getColor(R.styleable.EditPolygonImageView_edgeColor, Color.TRANSPARENT);
            edgeColorOnLine = styledAttrs.getColor(R.styleable.EditPolygonImageView_edgeColorOnLine, edgeColor);
            cornerDrawable = styledAttrs.getDrawable(R.styleable.EditPolygonImageView_cornerImageSrc);
            edgeDrawable = styledAttrs.getDrawable(R.styleable.EditPolygonImageView_edgeImageSrc);
            magneticLineTreshold = styledAttrs.getDimension(R.styleable.EditPolygonImageView_magneticLineTreshold, getResources().getDimension(R.dimen.magnetic_line_treshold));
            polygonStrokeWidth = styledAttrs.getDimension(R.styleable.EditPolygonImageView_editPolygonStrokeWidth, getResources().getDimension(R.dimen.polygon_stroke_width));
            handleSize = styledAttrs.getDimensionPixelSize(R.styleable.EditPolygonImageView_editPolygonHandleSize, getResources().getDimensionPixelSize(R.dimen.edit_polygon_handle_size));
        } finally {
            // Recycling in finally releases the TypedArray even if reading an attribute throws.
            styledAttrs.recycle();
        }
        // Empty until setPolygon runs; drawing and getPolygon's corner sync both skip an empty
        // polygon.
        polygon = Collections.emptyList();
        paint = new Paint();
        paint.setColor(edgeColor);
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeWidth(polygonStrokeWidth);
        paint.setAntiAlias(true);
        paint.setStrokeCap(Paint.Cap.SQUARE);
        paintOnLine = new Paint();
        paintOnLine.setColor(edgeColorOnLine);
        paintOnLine.setStyle(Paint.Style.STROKE);
        paintOnLine.setStrokeWidth(polygonStrokeWidth);
        paintOnLine.setAntiAlias(true);
        paintOnLine.setStrokeCap(Paint.Cap.SQUARE);
        handlePaint = new Paint();
        handlePaint.setAntiAlias(true);
        handlePaint.setFilterBitmap(true);

        polygonHelper = new PolygonHelper();
        corners = new ArrayList<>();
        for (int i = 0; i < CORNERS_COUNT; i++) {
            corners.add(new PointF());
        }

        // Edge i runs from corner i to corner i+1; pointFarA is the corner before i and pointFarB
        // the corner after i+1, so for edge 0 these are corners 3 and 2. The lines A–FarA and
        // B–FarB are the two neighbouring edges that an edge drag slides along.
        edges = new ArrayList<>();
        for (int i = 0; i < corners.size(); i++) {
            PolygonHelper.Edge edge = new PolygonHelper.Edge();
            edge.pointA = corners.get(i);
            edge.pointB = corners.get((i + 1) % CORNERS_COUNT);
            edge.pointFarA = corners.get((i + CORNERS_COUNT - 1) % CORNERS_COUNT);
            edge.pointFarB = corners.get((i + CORNERS_COUNT - 2) % CORNERS_COUNT);
            edges.add(edge);
        }
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // The bitmaps are rebuilt on each attach because onDetachedFromWindow recycles them.
        cornerBitmap = BitmapUtils.drawableToBitmap(cornerDrawable);
        edgeBitmap = BitmapUtils.drawableToBitmap(edgeDrawable);
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        cornerBitmap.recycle();
        edgeBitmap.recycle();
        // Listeners are dropped on detach, so a reattached view needs them set again.
        editPolygonAnimationEndListener = null;
        editPolygonDragListener = null;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        // Recomputes the fit scales and offsets on every measure pass, not only when the drawable
        // changes.
        onImageSizeUpdated();
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
    }

    /**
     * Derives the fit scales for the upright and quarter-turned image, the centering offsets and
     * the pixel size polygonHelper maps with, then re-projects the polygon into the corners.
     */
    private void onImageSizeUpdated() {
        if (getDrawable() == null) return;
        offsetX = 0f;
        offsetY = 0f;
        getImageMatrix().getValues(imageMatrix);
        int w = getDrawable().getIntrinsicWidth();
        int h = getDrawable().getIntrinsicHeight();
        RectF rectF = new RectF(0f, 0f, w * getScaleX(), h * getScaleY());
        scalePortrait = getScaleX() * ViewUtils.computeFitScale(this, 0.f, rectF);
        scaleLandscape = getScaleY() * ViewUtils.computeFitScale(this, 90.f, rectF);
        // Center the image.
        if (w * scalePortrait < getWidth())
            offsetX = (getWidth() - (int) (w * scalePortrait)) >> 1;
        // Only scalePortrait feeds the offsets, so they describe the upright fit; view height 1920
        // with h 1500 at scale 1.0 gives offsetY = (1920 - 1500) >> 1 = 210.
        if (h * scalePortrait < getHeight())
            offsetY = (getHeight() - (int) (h * scalePortrait)) >> 1;

        // polygonHelper maps between polygon and corners using the pixel size of the upright
        // fitted image, rounded up.
        polygonHelper.setImageSize((int) Math.ceil(w * scalePortrait), (int) Math.ceil(h * scalePortrait));
        // The division must come before scalePortrait is reset; portrait 0.9 and landscape 0.6
        // leave scaleLandscape at 0.6 / 0.9 ≈ 0.667.
        scaleLandscape /= scalePortrait;
        scalePortrait = 1f;
        // restore scale
        float rotationSteps = this.getRotation() / 90f;
        // Odd quarter turns such as 90, -90 or 270 give an absolute remainder of 1, and the view
        // gets the just-recomputed landscape scale.
        if (Math.abs(rotationSteps % 2f) == 1f) {
            setScaleX(scaleLandscape);
            setScaleY(scaleLandscape);
        }
        if (!polygon.isEmpty()) {
            // Scale corners according to the new image size
            polygonHelper.getDrawingPolygon(polygon, corners);
        }
    }

    /**
     * Runs through post, so it applies on the UI thread after messages already queued. An empty
     * list is ignored, and the list itself is kept rather than copied, then passed back as the
     * target in getPolygon.
     */
    public void setPolygon(final List<PointF> polygon) {
        post(new Runnable() {
            @Override
            public void run() {
                if (polygon.isEmpty()) return;
                EditPolygonImageView.this.polygon = polygon;
                if (!corners.isEmpty())
                    polygonHelper.getDrawingPolygon(polygon, corners);
                checkPolygonSelection();
                invalidate();
            }
        });
    }

    /**
     * Returns the list instance given to setPolygon, refreshed from the current corners, or the
     * initial empty list if none was set.
     */
    public List<PointF> getPolygon() {
        if (!corners.isEmpty() && !polygon.isEmpty()) {
            // Scale the corners back to the image size
            polygonHelper.getPolygonFromDrawingPolygon(corners, polygon);
        }
        return polygon;
    }

    @Override
    public void setRotation(float rotation) {
        // Rotations that are not quarter turns are ignored entirely. The scale is set before
        // super.setRotation, so getRotation() above still reads the old angle.
        if (rotation % 90 != 0f) return;
        float rotationDelta = getRotation() - rotation;
        float newScale = getRotationScale(getRotation(), rotationDelta);
        if (magnifierView != null) magnifierView.setImageRotation(rotation);
        setScaleX(newScale);
        setScaleY(newScale);
        invalidate();
        super.setRotation(rotation);
    }

    /**
     * Until the posted LinesUpdater runs, edge drags keep using the previous lines.
     */
    public void setLines(final List<Line2D> horizontalLines, final List<Line2D> verticalLines) {
        post(new LinesUpdater(this, horizontalLines, verticalLines));
    }

    /**
     * Color and width setters issue no invalidate, so the change shows on the next redraw.
     */
    public void setEdgeColor(int color) {
        paint.setColor(color);
    }

    public void setEdgeColorOnLine(int color) {
        paintOnLine.setColor(color);
    }

    public void setEdgeWidth(float width) {
        polygonStrokeWidth = width;
        paint.setStrokeWidth(width);
        paintOnLine.setStrokeWidth(polygonStrokeWidth);
    }


    /**
     * Animates rotation and view scale together toward the target quarter turn; it does nothing
     * while the current angle is not a multiple of 90, as happens partway through another rotation
     * animation.
     */
    private void animateRotation(float diff) {
        float currentRot = getRotation();
        if (currentRot % 90 != 0f) return;
        float scale = getRotationScale(currentRot, diff);
        animate().rotationBy(diff).scaleX(scale).scaleY(scale).setListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animator) {
            }

            @Override
            public void onAnimationEnd(Animator animator) {
                // The magnifier only learns the final angle here, once the animation has ended.
                if (magnifierView != null) magnifierView.setImageRotation(getRotation());
                if (editPolygonAnimationEndListener != null) {
                    editPolygonAnimationEndListener.onAnimationEnded();
                }
                invalidate();
            }

            @Override
            public void onAnimationCancel(Animator animator) {
            }

            @Override
            public void onAnimationRepeat(Animator animator) {
            }
        }).start();
    }

    public void rotateClockwise() {
        animateRotation(90f);
    }

    public void rotateCounterClockwise() {
        animateRotation(-90f);
    }

    /**
     * Runs after the image is drawn, so the overlay sits on top; the whole overlay is drawn in the
     * offset-shifted space that the corners live in.
     */
    @Override
    protected void dispatchDraw(Canvas canvas) {
        super.dispatchDraw(canvas);
        checkWhetherImageSizeUpdated();
        if (polygon.isEmpty()) return;
        // Draw polygon with edges and corners
        canvas.save();
        canvas.translate(offsetX, offsetY);
        Paint paint;
        for (PolygonHelper.Edge edge : edges) {
            // Edges pinned to a detected line are stroked with paintOnLine.
            paint = edge.isDetectedLine ? paintOnLine : this.paint;
            canvas.drawLine(edge.pointA.x, edge.pointA.y, edge.pointB.x, edge.pointB.y, paint);
        }
        // During a corner drag only that corner's handle and the magnifier are drawn, during an
        // edge drag only that edge's handle, and otherwise every handle.
        if (selectedCorner != null) {
            // When corner is selected -- draw magnifier
            drawHandle(canvas, selectedCorner, cornerBitmap, 0f);
            canvas.save();
            // Undoes the offset translation around the magnifier call; the inner restore puts it
            // back before the outer one.
            canvas.translate(-offsetX, -offsetY);
            if (magnifierView != null) {
                // Position as a fraction of the drawing area: width 1080 with offsetX 90 maps a
                // corner at x 450 to 450 / 900 = 0.5.
                PointF normalizedPoint = new PointF(selectedCorner.x / ((float) getWidth() - 2f * offsetX),
                        selectedCorner.y / ((float) getHeight() - 2f * offsetY));
                // in case that drawable's size is smaller than available space _and_ it is bigger than the
                // ImageView, need to subtract offsets from dimensions while computing the point's
                // relative position on this ImageView to get correct results
                magnifierView.drawMagnifier(normalizedPoint);
            }
            canvas.restore();
        } else if (selectedEdge != null) {
            drawHandle(canvas, selectedEdge.getHandle(), edgeBitmap, selectedEdge.getAngleInDegrees());
        } else {
            // When nothing is selected -- draw all
            for (PolygonHelper.Edge edge : edges) {
                drawHandle(canvas, edge.getHandle(), edgeBitmap, edge.getAngleInDegrees());
            }
            for (PointF corner : corners) {
                drawHandle(canvas, corner, cornerBitmap, 0f);
            }
        }
        canvas.restore();
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        switch (event.getAction()) {
            // The hit area is a handleSize square around the finger in corner coordinates; corners
            // are tested before edge handles, so a corner wins where the two overlap.
            case MotionEvent.ACTION_DOWN:
                // Check whether user touches one of the corner handles
                int half = handleSize >> 1;
                touchRect.set(event.getX() - offsetX - half, event.getY() - offsetY - half,
                        event.getX() - offsetX + half, event.getY() - offsetY + half);
                for (PointF corner : corners) {
                    if (touchRect.contains(corner.x, corner.y)) {
                        selectedCorner = corner;
                        invalidate();
                        return true;
                    }
                }
                // Check whether user touches one of the edge handles
                for (PolygonHelper.Edge edge : edges) {
                    PointF handle = edge.getHandle();
                    if (touchRect.contains(handle.x, handle.y)) {
                        // start to move edge
                        selectedEdge = edge;
                        // Raw event coordinates are stored because MOVE deltas are taken from
                        // them, and the two neighbouring edge lines are fixed for the whole drag.
                        edge.prevX = event.getX();
                        edge.prevY = event.getY();
                        edge.lineA.calculateLine(edge.pointA, edge.pointFarA);
                        edge.lineB.calculateLine(edge.pointB, edge.pointFarB);
                        finger.set(handle);
                        invalidate();
                        return true;
                    }
                }
                // Returning false on ACTION_DOWN means the view gets no further events for this
                // gesture.
                return false;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                // Ending a gesture clears both selections and the magnifier, and the redraw shows
                // all handles again.
                selectedCorner = null;
                selectedEdge = null;
                if (magnifierView != null) magnifierView.eraseMagnifier();
                invalidate();
                return true;
            case MotionEvent.ACTION_MOVE:
                if (selectedCorner != null) {
                    // Execute corner move
                    selectedCorner.set(event.getX() - offsetX, event.getY() - offsetY);
                    // The corner is clamped before reordering, so the angle sort uses its final
                    // position; selectedCorner stays valid because reordering only moves the same
                    // PointF objects between indices.
                    keepInsideView(selectedCorner);
                    ensureNoPolygonIntersection();
                    invalidate();
                } else if (selectedEdge != null) {
                    // Execute edge move
                    float dx = event.getX() - selectedEdge.prevX;
                    float dy = event.getY() - selectedEdge.prevY;
                    // finger advances by the raw movement since the last completed step.
                    finger.offset(dx, dy);
                    tmpPointA.set(selectedEdge.pointA);
                    tmpPointB.set(selectedEdge.pointB);
                    double minDist = Double.MAX_VALUE;
                    Line2D magneticLine = null;
                    // Horizontal edges test only horizontal lines, and other edges only vertical
                    // ones; the line nearest to finger wins, and its Line2D is read from the list
                    // at the same index.
                    if (selectedEdge.isHorizontal()) {
                        for (int i = 0; i < horizontalLines.size(); i++) {
                            double distanceToLine;
                            if ((distanceToLine = horizontalLines.get(i).getDistanceToPoint(finger)) < minDist) {
                                // found horizontal line where we can magnet edge
                                minDist = distanceToLine;
                                magneticLine = horizontalLines2D.get(i);
                            }
                        }
                    } else {
                        for (int i = 0; i < verticalLines.size(); i++) {
                            double distanceToLine;
                            if ((distanceToLine = verticalLines.get(i).getDistanceToPoint(finger)) < minDist) {
                                // found vertical line where we can magnet edge
                                minDist = distanceToLine;
                                magneticLine = verticalLines2D.get(i);
                            }
                        }
                    }
                    // Snaps only when the nearest line is closer than magneticLineTreshold;
                    // otherwise the edge shifts rigidly so that its handle lands on finger.
                    if (magneticLine == null || minDist >= magneticLineTreshold) {
                        selectedEdge.isDetectedLine = false;
                        PointF pinPoint = selectedEdge.getHandle();
                        dx = finger.x - pinPoint.x;
                        dy = finger.y - pinPoint.y;
                        selectedEdge.pointA.offset(dx, dy);
                        selectedEdge.pointB.offset(dx, dy);
                    } else {
                        // pin to magnetic line
                        selectedEdge.pointA.set(magneticLine.start);
                        selectedEdge.pointB.set(magneticLine.end);
                        // The flag selects paintOnLine and is cleared only when a later move of
                        // this edge does not snap.
                        selectedEdge.isDetectedLine = true;
                    }
                    // Intersecting the new edge line with the fixed neighbour lines makes the two
                    // corners slide along the adjacent edges rather than bending them.
                    selectedEdge.edgeLine.calculateLine(selectedEdge.pointA, selectedEdge.pointB);
                    // keep near connected edges
                    PointF intersectionPoint = selectedEdge.edgeLine.getIntersectionPoint(selectedEdge.lineA);
                    // A NaN intersection aborts the step: the endpoints are restored, prev is left
                    // unchanged and false is returned.
                    if (Float.isNaN(intersectionPoint.x) || Float.isNaN(intersectionPoint.y)) {
                        restoreSelectedEdge();
                        return false;
                    }
                    selectedEdge.pointA.set(intersectionPoint);
                    intersectionPoint = selectedEdge.edgeLine.getIntersectionPoint(selectedEdge.lineB);
                    if (Float.isNaN(intersectionPoint.x) || Float.isNaN(intersectionPoint.y)) {
                        restoreSelectedEdge();
                        return false;
                    }
                    selectedEdge.pointB.set(intersectionPoint);
                    keepInsideView(selectedEdge.pointA);
                    keepInsideView(selectedEdge.pointB);
                    // prev advances only after a successful step.
                    selectedEdge.prevX = event.getX();
                    selectedEdge.prevY = event.getY();
                    invalidate();
                }
                // Runs after every MOVE, including one with nothing selected.
                checkPolygonSelection();
                return true;
        }
        return super.onTouchEvent(event);
    }

    /**
     * Puts back the endpoints saved at the start of the move step and recomputes edgeLine to match
     * them.
     */
    private void restoreSelectedEdge() {
        selectedEdge.pointA.set(tmpPointA);
        selectedEdge.pointB.set(tmpPointB);
        selectedEdge.edgeLine.calculateLine(selectedEdge.pointA, selectedEdge.pointB);
    }

    /**
     * Trying to keep correct polygon winding so that
     * all corners are placed according to their correct
     * indices.
     */
    private void ensureNoPolygonIntersection() {
        // The average must be computed first because the queue's comparator reads it.
        calculateMedian();
        if (ensureCornersOrder()) {
            ensureEdgesOrder();
        }
    }

    /**
     * Drains the queue with exactly four removes, so it is empty for the next call. Returns true
     * if any index now holds different coordinates: with TL (120,0), TR (100,0), BR (100,100), BL
     * (0,100), the center is (80,50), TR sorts at about -68° before TL at about -51°, and the two
     * swap.
     */
    private boolean ensureCornersOrder() {
        boolean hasChanged = false;
        pointsQueue.addAll(corners);
        for (int i = 0; i < CORNERS_COUNT; i++) {
            PointF polledPoint = pointsQueue.remove();
            if (!polledPoint.equals(corners.get(i)))
                hasChanged = true;
            corners.set(i, polledPoint);
        }
        return hasChanged;
    }

    /**
     * Plain average of the four corners, used as the center of the angle sort.
     */
    private void calculateMedian() {
        float sumX = 0;
        float sumY = 0;
        for (int i = 0; i < CORNERS_COUNT; i++) {
            PointF corner = corners.get(i);
            sumX += corner.x;
            sumY += corner.y;
        }
        medianX = sumX / (float) CORNERS_COUNT;
        medianY = sumY / (float) CORNERS_COUNT;
    }

    /**
     * Rewires every edge to the reordered corners with the constructor's index pattern, so each
     * edge again joins adjacent corners.
     */
    private void ensureEdgesOrder() {
        for (int i = 0; i < CORNERS_COUNT; i++) {
            PolygonHelper.Edge edge = edges.get(i);
            edge.pointA = corners.get(i);
            edge.pointB = corners.get((i + 1) % CORNERS_COUNT);
            edge.pointFarA = corners.get((i + CORNERS_COUNT - 1) % CORNERS_COUNT);
            edge.pointFarB = corners.get((i + CORNERS_COUNT - 2) % CORNERS_COUNT);
        }
    }

    /**
     * With no magnifier set, corner drags simply draw without one.
     */
    void setMagnifier(MagnifierView magnifierView) {
        this.magnifierView = magnifierView;
        invalidate();
    }

    public void setEditPolygonAnimationEndListener(
            EditPolygonAnimationEndListener editPolygonAnimationEndListener) {
        this.editPolygonAnimationEndListener = editPolygonAnimationEndListener;
    }

    public void setEditPolygonDragListener(
            EditPolygonDragListener editPolygonDragListener) {
        // Passing null stops notifications; the listener is also cleared on detach.
        this.editPolygonDragListener = editPolygonDragListener;
    }
}

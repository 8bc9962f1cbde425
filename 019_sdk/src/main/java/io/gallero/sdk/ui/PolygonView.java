/*
 * Draws the most recent detected polygon over the view's content as a closed outline with rounded
 * corners, optionally filled. Frame results enter through contourDetectorResultHandler, which
 * posts a PolygonUpdateRunnable. On the view's thread, updatePolygon converts the polygon to view
 * points with PolygonHelper, rebuilds the Path and invalidates the view. The last DetectionResult
 * chooses between two paint sets: the OK set for DetectionResult.OK and the plain set otherwise.
 * Colors, stroke width and corner radius come from XML attributes or the setters.
 */
package io.gallero.sdk.ui;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.CornerPathEffect;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PointF;
import android.util.AttributeSet;
import android.view.View;

import io.gallero.sdk.bundle.R;
import io.gallero.sdk.contourdetector.ContourDetectorFrameHandler;
import io.gallero.sdk.core.contourdetector.DetectionResult;
import io.gallero.sdk.util.view.PolygonHelper;

import java.util.Collections;
import java.util.List;
import java.util.concurrent.atomic.AtomicBoolean;

/**
 * Overlays a line-loop over the camera view.
 */
@SuppressWarnings({"unused", "WeakerAccess"})
public class PolygonView extends View implements BasePolygonView {
    private Paint strokePaint;
    private Paint fillPaint;
    // Fill is drawn only while this is true, and it tracks whether the plain fill color is
    // nonzero.
    private boolean useFill = false;
    private Paint strokePaintOK;
    private Paint fillPaintOK;
    private boolean useFillOK = false;

    // Holds four x,y pairs that PolygonHelper refills on each update; updatePath walks the whole
    // array, so the outline always has four corners.
    private float[] points;
    private Path path;
    private PolygonHelper polygonHelper;
    // Starts as a non-OK value, so the plain paints apply until the first OK result arrives.
    private DetectionResult lastResult = DetectionResult.ERROR_NOTHING_DETECTED;

    // Last applied polygon; updatePolygon replaces null with an empty list, PolygonUpdateHandler
    // compares new results against it, and an empty list stops drawing.
    protected List<PointF> polygon;
    /**
     * Atomic boolean variable for indicating that the polygon update runnable has been started,
     * but not yet finished, preventing it from being posted multiple times in a row.
     */
    protected AtomicBoolean polygonUpdating = new AtomicBoolean(false);

    public PolygonView(Context context) {
        super(context);
        initView(context, null);
    }

    public PolygonView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context, attrs);
    }


    private void initView(Context context, AttributeSet attrs) {

        CornerPathEffect roundedCorners = new CornerPathEffect(getResources().getDimension(R.dimen.polygon_stroke_radius));

        strokePaint = new Paint();
        strokePaint.setColor(Color.WHITE);
        strokePaint.setStyle(Paint.Style.STROKE);
        strokePaint.setStrokeWidth(getResources().getDimension(R.dimen.polygon_stroke_width));
        strokePaint.setAntiAlias(true);
        strokePaint.setPathEffect(roundedCorners);
        strokePaint.setStrokeCap(Paint.Cap.SQUARE);

        // Green is only a default color: useFill stays false, so nothing is filled until a nonzero
        // fill color is set.
        fillPaint = new Paint();
        fillPaint.setColor(Color.GREEN);
        fillPaint.setStyle(Paint.Style.FILL);

        strokePaintOK = new Paint();
        strokePaintOK.setColor(Color.WHITE);
        strokePaintOK.setStyle(Paint.Style.STROKE);
        strokePaintOK.setStrokeWidth(getResources().getDimension(R.dimen.polygon_stroke_width));
        strokePaintOK.setAntiAlias(true);
        strokePaintOK.setStrokeCap(Paint.Cap.SQUARE);
        strokePaintOK.setPathEffect(roundedCorners);

        fillPaintOK = new Paint();
        fillPaintOK.setColor(Color.GREEN);
        fillPaintOK.setStyle(Paint.Style.FILL);
        fillPaintOK.setPathEffect(roundedCorners);

        points = new float[8];
        polygonHelper = new PolygonHelper();
        polygon = Collections.emptyList();
        path = new Path();

        // The one-argument constructor passes null here, which leaves the defaults above in place.
        if (attrs != null) {
            loadAttributes(context, attrs);
        }
    }

    private void loadAttributes(Context context, AttributeSet attrs) {
        TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.PolygonView);
        try {
            // A missing attribute yields 0 (fully transparent), which turns fill off instead of
            // drawing an invisible fill.
            int fillColor = typedArray.getColor(R.styleable.PolygonView_polygonFillColor, 0x00000000);
            useFill = fillColor != 0;
            fillPaint.setColor(fillColor);
            int strokeColor = typedArray.getColor(R.styleable.PolygonView_polygonStrokeColor, 0xFFFFFFFF);
            strokePaint.setColor(strokeColor);

            // OK colors fall back to the plain ones, so setting only polygonFillColor fills with
            // the same color in both states.
            int fillColorOK = typedArray.getColor(R.styleable.PolygonView_polygonFillColorOK, fillColor);
            useFillOK = fillColorOK != 0;
            fillPaintOK.setColor(fillColorOK);
            int strokeColorOK = typedArray.getColor(R.styleable.PolygonView_polygonStrokeColorOK, strokeColor);
            strokePaintOK.setColor(strokeColorOK);

            float cornerRadius = typedArray
                    .getDimension(R.styleable.PolygonView_polygonRoundedCornersRadius, getResources().getDimension(R.dimen.polygon_stroke_radius));
            // A single effect instance is shared by three paints and replaces the one installed in
            // initView.
            CornerPathEffect roundedCorners = new CornerPathEffect(cornerRadius);
            strokePaintOK.setPathEffect(roundedCorners);
            fillPaintOK.setPathEffect(roundedCorners);
            strokePaint.setPathEffect(roundedCorners);
            float strokeWidth = typedArray
                    .getDimension(R.styleable.PolygonView_polygonStrokeWidth, getResources().getDimension(R.dimen.polygon_stroke_width));
            strokePaint.setStrokeWidth(strokeWidth);
            strokePaintOK.setStrokeWidth(strokeWidth);
        } finally {
            // Recycled in finally so the TypedArray is released even if reading an attribute
            // throws.
            typedArray.recycle();
        }
    }

    // Builds a closed loop: moveTo the first pair, lineTo the pairs at indexes 2, 4 and 6, then
    // close back to the start; rewind clears the old path but keeps its storage for reuse.
    private void updatePath() {
        path.rewind();
        path.moveTo(points[0], points[1]);
        for (int i = 2; i < points.length; i += 2) {
            path.lineTo(points[i], points[i + 1]);
        }
        path.close();
    }

    @Override
    public void setFillColor(int fillColor) {
        useFill = fillColor != 0;
        fillPaint.setColor(fillColor);
        invalidate();
    }

    @Override
    public void setFillColorOK(int fillColorOK) {
        useFillOK = fillColorOK != 0;
        fillPaintOK.setColor(fillColorOK);
        invalidate();
    }

    @Override
    public void setStrokeColor(int strokeColor) {
        strokePaint.setColor(strokeColor);
        invalidate();
    }

    @Override
    public void setStrokeColorOK(int strokeColorOK) {
        strokePaintOK.setColor(strokeColorOK);
        invalidate();
    }

    @Override
    public void setStrokeWidth(float strokeWidth) {
        strokePaint.setStrokeWidth(strokeWidth);
        strokePaintOK.setStrokeWidth(strokeWidth);
        invalidate();
    }

    @Override
    public void setCornerRadius(float cornerRadius) {
        CornerPathEffect roundedCorners = new CornerPathEffect(cornerRadius);
        strokePaintOK.setPathEffect(roundedCorners);
        fillPaintOK.setPathEffect(roundedCorners);
        strokePaint.setPathEffect(roundedCorners);
        invalidate();
    }


    @Override
    protected void onSizeChanged(int width, int height, int oldWidth, int oldHeight) {
        super.onSizeChanged(width, height, oldWidth, oldHeight);
        // Keeps the helper's layout equal to the view's full bounds from 0,0, so later
        // polygonToPoints calls use the current size.
        polygonHelper.setLayout(0, 0, width, height);
    }

    // PolygonUpdateRunnable calls this on the view's thread. The rotation has to be set before
    // polygonToPoints fills points, and the path is then rebuilt from those points. Clearing
    // polygonUpdating afterwards lets PolygonUpdateHandler post the next update. An empty polygon
    // still goes through conversion, but dispatchDraw then draws nothing.
    protected void updatePolygon(DetectionResult result, int orientation, List<PointF> polygon) {
        if (polygon == null) {
            polygon = Collections.emptyList();
        }
        lastResult = result;
        polygonHelper.setRotation(orientation);
        polygonHelper.polygonToPoints(polygon, points);
        updatePath();
        this.polygon = polygon;
        polygonUpdating.set(false);
        invalidate();
    }

    // Created during field initialization with a reference to this view, and turns the frame
    // results it receives into updates posted here.
    public ContourDetectorFrameHandler.ResultHandler contourDetectorResultHandler = new PolygonUpdateHandler(this);

    @Override
    protected void dispatchDraw(Canvas canvas) {
        super.dispatchDraw(canvas);
        // All three choices depend on the same lastResult, so fill and stroke always switch state
        // together.
        Paint finalFillPaint = lastResult == DetectionResult.OK ? fillPaintOK : fillPaint;
        Paint finalStrokePaint = lastResult == DetectionResult.OK ? strokePaintOK : strokePaint;
        boolean finalUseFill = lastResult == DetectionResult.OK ? useFillOK : useFill;

        // The path is rebuilt even for an empty polygon, so this check is what hides the outline.
        if (!polygon.isEmpty()) {
            if (finalUseFill) {
                canvas.drawPath(path, finalFillPaint);
            }
            canvas.drawPath(path, finalStrokePaint);
        }
    }
}

/*
 * Draws the outlines, and optionally the fills, of several detected polygons over a preview.
 * Detection results arrive through multipleObjectDetectorHandler, which posts a task that raises
 * polygonUpdating and calls updatePolygon. updatePolygon converts each polygon into line points
 * via viewHelper, stores them in lines and lowers the flag again. dispatchDraw paints lines, and
 * polygonPath when fill is on, using the OK paints when status is OK and the normal paints
 * otherwise. When detections disappear, the stroke alpha fades out and lines are cleared only
 * after the fade ends.
 */
package io.gallero.sdk.ui.multipleobjects;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.util.AttributeSet;
import android.util.Property;
import android.view.View;

import io.gallero.multipleobjectsscanner.model.Polygon;
import io.gallero.sdk.base.R;
import io.gallero.sdk.documentscanner.DocumentDetectionStatus;
import io.gallero.sdk.multipleobjects.MultipleObjectsFrameHandler;
import io.gallero.sdk.ui.BasePolygonView;
import io.gallero.sdk.util.view.PolygonViewHelper;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.atomic.AtomicBoolean;

/**
 * Multiple Polygon view draws multi-polygons on top of preview.
 */
public class MultiplePolygonsView extends View implements BasePolygonView {

    /**
     * Animates a Paint's alpha through the getAlpha and setAlpha methods found by the name
     * "alpha"; fadeOutStroke uses it to run strokePaint's alpha down to 0.
     */
    public static final Property<Paint, Integer> ALPHA_PROPERTY = Property.of(Paint.class, int.class, "alpha");

    /**
     * Fade-out length in milliseconds, passed to setDuration.
     */
    public static final int ANIMATION_DURATION = 250;

    /**
     * Used whenever status is not OK; the OK pair below replaces them only while status is OK.
     */
    public Paint strokePaint;
    public Paint fillPaint;

    public Paint okStrokePaint;
    public Paint okFillPaint;

    public Path polygonPath;
    /**
     * Derived from the fill color on every update: a color of 0 turns the fill off, so
     * dispatchDraw skips the path.
     */
    public boolean hasFill = false;
    public boolean hasOkFill = false;

    /**
     * One 16-float array per polygon, which drawLines reads as four coordinates per segment,
     * giving four segments. It is emptied by a new update or when the fade-out ends.
     */
    public List<float[]> lines = new ArrayList<>();
    public PolygonViewHelper viewHelper;

    public ObjectAnimator animator;
    /**
     * Raised by the update task before updatePolygon runs and lowered when it finishes; the result
     * handler posts no new task while it is raised.
     */
    protected AtomicBoolean polygonUpdating = new AtomicBoolean(false);
    /**
     * Picks the OK or the normal paint set in dispatchDraw. It starts as not OK, so the normal
     * paints apply until it is changed.
     */
    public DocumentDetectionStatus status = DocumentDetectionStatus.ERROR_NOTHING_DETECTED;

    public MultipleObjectsFrameHandler.ResultHandler multipleObjectDetectorHandler = new MultiplePolygonsViewResultHandler(this);

    public MultiplePolygonsView(Context context) {
        super(context);
        init(context, null);
    }

    public MultiplePolygonsView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context, attrs);
    }

    /**
     * Static accessor the result handler uses to check whether any outline is currently shown.
     */
    public static List<float[]> getLines(MultiplePolygonsView view) {
        return view.lines;
    }

    /**
     * @param fillColor 0 if no fill, -int in ARGB/AARRGGBB format
     */
    public void setFillColor(int fillColor) {
        hasFill = fillColor != 0;
        fillPaint.setColor(fillColor);

        invalidate();
    }

    /**
     * @param fillColor 0 if no fill, -int in ARGB/AARRGGBB format
     */
    public void setFillColorOK(int fillColor) {
        hasOkFill = fillColor != 0;
        okFillPaint.setColor(fillColor);

        invalidate();
    }

    public void setStrokeColor(int strokeColor) {
        strokePaint.setColor(strokeColor);

        invalidate();
    }

    public void setStrokeColorOK(int strokeColor) {
        okStrokePaint.setColor(strokeColor);

        invalidate();
    }

    /**
     * @param strokeWidth in pixels
     */
    public void setStrokeWidth(float strokeWidth) {
        strokePaint.setStrokeWidth(strokeWidth);
        okStrokePaint.setStrokeWidth(strokeWidth);

        invalidate();
    }

    @Override
    public void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);

        // Hands the helper the view's new full bounds, anchored at 0,0, so it holds the current
        // size when later updates convert polygons.
        this.viewHelper.setLayout(0, 0, w, h);
    }

    public void updatePolygon(List<Polygon> detectedPolygons) {
        // Fades only when a non-empty state turns empty. The lines stay until the fade ends, and
        // a running fade is left to finish, so two animators never drive strokePaint at once.
        if (detectedPolygons.isEmpty() && !lines.isEmpty()) {
            if (animator == null || !animator.isRunning()) {
                if (animator != null) {
                    animator.cancel();
                    animator = null;
                }
                fadeOutStroke();
            }
        } else {
            // Animator.cancel also fires onAnimationEnd, which clears lines before they are
            // rebuilt below.
            if (animator != null) {
                animator.cancel();
                animator = null;
            }
            // Restores full opacity, because a cancelled fade can leave strokePaint partly
            // transparent.
            strokePaint.setAlpha(255);

            lines.clear();

            for (Polygon poly : detectedPolygons) {
                // Sixteen floats hold four segments as x0,y0,x1,y1 for drawLines.
                float[] linePoints = new float[16];
                this.viewHelper.polygonToLinePoints(poly.getPolygonF(), linePoints);
                lines.add(linePoints);

                // rebuildPath walks all of lines, so after the last polygon the path covers every
                // polygon. An empty result leaves the old path in place, but dispatchDraw draws
                // nothing while lines is empty.
                if (hasFill || hasOkFill) {
                    rebuildPath();
                }
            }
        }

        // Lowered on every path, including when a running fade is left alone, so the result
        // handler can post the next update.
        polygonUpdating.set(false);

        invalidate();
    }

    @Override public void dispatchDraw(Canvas canvas) {
        super.dispatchDraw(canvas);

        // All three choices follow status. For example, with status OK and hasOkFill false, only
        // the lines are drawn, with okStrokePaint.
        Paint currentFillPaint = status == DocumentDetectionStatus.OK ? okFillPaint : fillPaint;
        Paint currentStrokePaint = status == DocumentDetectionStatus.OK ? okStrokePaint : strokePaint;
        boolean shouldDrawFill = status == DocumentDetectionStatus.OK ? hasOkFill : hasFill;

        if (!lines.isEmpty()) {
            if (shouldDrawFill) {
                canvas.drawPath(polygonPath, currentFillPaint);
            }

            for (float[] linePoints : lines) {
                canvas.drawLines(linePoints, currentStrokePaint);
            }
        }
    }

    /**
     * Sets the defaults first: white, anti-aliased, square-capped strokes at polygon_stroke_width
     * and green fill paints. hasFill and hasOkFill stay false, so the green fill is not drawn
     * unless a fill color is set. XML attributes, when present, then override these values.
     */
    public final void init(Context context, AttributeSet attrs) {
        strokePaint = new Paint();
        strokePaint.setColor(Color.WHITE);
        strokePaint.setStyle(Paint.Style.STROKE);
        strokePaint.setStrokeWidth(getResources().getDimension(R.dimen.polygon_stroke_width));
        strokePaint.setAntiAlias(true);
        strokePaint.setStrokeCap(Paint.Cap.SQUARE);

        fillPaint = new Paint();
        fillPaint.setColor(Color.GREEN);
        fillPaint.setStyle(Paint.Style.FILL);

        okStrokePaint = new Paint();
        okStrokePaint.setColor(Color.WHITE);
        okStrokePaint.setStyle(Paint.Style.STROKE);
        okStrokePaint.setStrokeWidth(getResources().getDimension(R.dimen.polygon_stroke_width));
        okStrokePaint.setAntiAlias(true);
        okStrokePaint.setStrokeCap(Paint.Cap.SQUARE);

        okFillPaint = new Paint();
        okFillPaint.setColor(Color.GREEN);
        okFillPaint.setStyle(Paint.Style.FILL);

        viewHelper = new PolygonViewHelper();
        polygonPath = new Path();

        if (attrs != null) {
            readStyleAttributes(context, attrs);
        }
    }

    public final void readStyleAttributes(Context context, AttributeSet attrs) {
        // An unset fill color reads as transparent, which is 0 and turns the fill off. The OK fill
        // and stroke colors fall back to the normal colors read just before them, so the order of
        // these reads matters.
        final TypedArray styledAttributes = context.obtainStyledAttributes(attrs,
                io.gallero.sdk.multipleobjects.R.styleable.PolygonView);
        try {
            int fillColor = styledAttributes.getColor(io.gallero.sdk.multipleobjects.R.styleable.PolygonView_polygonFillColor, Color.TRANSPARENT);
            hasFill = fillColor != 0;
            fillPaint.setColor(fillColor);

            int strokeColor = styledAttributes.getColor(io.gallero.sdk.multipleobjects.R.styleable.PolygonView_polygonStrokeColor, Color.WHITE);
            strokePaint.setColor(strokeColor);

            int okFillColor = styledAttributes.getColor(io.gallero.sdk.multipleobjects.R.styleable.PolygonView_polygonFillColorOK, fillColor);
            hasOkFill = okFillColor != 0;
            okFillPaint.setColor(okFillColor);

            int okStrokeColor = styledAttributes.getColor(io.gallero.sdk.multipleobjects.R.styleable.PolygonView_polygonStrokeColorOK, strokeColor);
            okStrokePaint.setColor(okStrokeColor);

            float strokeWidth = styledAttributes.getDimension(io.gallero.sdk.multipleobjects.R.styleable.PolygonView_polygonStrokeWidth, getResources().getDimension(R.dimen.polygon_stroke_width));
            strokePaint.setStrokeWidth(strokeWidth);
            okStrokePaint.setStrokeWidth(strokeWidth);
        } finally {
            // Recycled in finally, so the TypedArray is released even if a read throws.
            styledAttributes.recycle();
        }
    }

    public final void fadeOutStroke() {
        // With one target value, the alpha animates from its current value down to 0.
        animator = ObjectAnimator.ofInt(strokePaint, ALPHA_PROPERTY, 0);

        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                // Redraws on every frame so the falling alpha shows.
                invalidate();
            }
        });

        animator.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationCancel(Animator animation) {
                // Lowers the flag here as well, so a cancelled fade does not hold back later
                // updates.
                polygonUpdating.set(false);
                super.onAnimationCancel(animation);
            }

            @Override
            public void onAnimationEnd(Animator animation) {
                // Outlines stay drawn, fading, until this point; only then are they removed.
                lines.clear();
                invalidate();
                polygonUpdating.set(false);
                super.onAnimationEnd(animation);
            }
        });

        animator.setDuration(ANIMATION_DURATION);
        animator.start();
    }

    /**
     * Starts one subpath per stored array at its first x,y pair and joins each following pair with
     * lineTo. rewind empties the path but keeps its storage for reuse.
     */
    public final void rebuildPath() {
        polygonPath.rewind();

        for (float[] linePoints : lines) {
            polygonPath.moveTo(linePoints[0], linePoints[1]);

            // i + 1 stays in range because each array has an even length of 16.
            for (int i = 2; i < linePoints.length; i += 2) {
                polygonPath.lineTo(linePoints[i], linePoints[i + 1]);
            }
        }
    }
}

/*
 * Draws a circular 2x zoom of an image around a touched point, with a frame bitmap drawn over it,
 * on top of the view's normal drawing. setupMagnifier() copies an EditPolygonImageView's image
 * into the inner Magnifier and registers this view with it. The package-private drawMagnifier()
 * and eraseMagnifier() then set or clear the zoom point and request a redraw, which dispatchDraw()
 * carries out. The frame bitmap is decoded on attach and recycled on detach together with the
 * magnifier's image. An image must therefore be supplied through setupMagnifier() before a zoom
 * point is drawn, and again after any re-attach.
 */
package io.gallero.sdk.ui;

import android.content.Context;
import android.content.res.Resources;
import android.content.res.TypedArray;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.PointF;
import android.graphics.Shader;
import android.util.AttributeSet;
import android.view.View;

import androidx.annotation.ColorInt;

import io.gallero.sdk.bundle.R;
import io.gallero.sdk.util.bitmap.BitmapUtils;

public class MagnifierView extends View {

    /**
     * Radius of the zoom circle in pixels; the circle's bounding square is twice this, which also
     * sets where the right-side position lands.
     */
    private final float magnifierRaduis;
    /**
     * Gap between the view edge and the circle's bounding square, used on the top and on whichever
     * side the circle is placed.
     */
    private final float magnifierMargin;
    private final int magnifierDrawableResourceId;
    /**
     * When true, a touch in the top-left quadrant of the image, adjusted for rotation, moves the
     * circle to the right side of the view.
     */
    private boolean enableBounding;

    private MagnifierView.Magnifier magnifier = new MagnifierView.Magnifier();

    /**
     * Point to zoom on, as fractions of the image width and height; null means no magnifier is
     * drawn.
     */
    private PointF zoomPoint;
    /**
     * Exists only between attach and detach.
     */
    private Bitmap magnifierFrameBitmap;

    public MagnifierView(Context context, AttributeSet attrs) {
        super(context, attrs);

        Resources.Theme theme = context.getTheme();
        TypedArray typedArray = theme.obtainStyledAttributes(
                attrs,
                R.styleable.MagnifierView,
                0, 0
        );

        // The TypedArray must be recycled even if a lookup throws. Missing attributes fall back to
        // the dimension resources. Bounding defaults to true and the image resource to the crop
        // magnifier frame.
        try {
            magnifierDrawableResourceId = typedArray.getResourceId(R.styleable.MagnifierView_magnifierImageSrc, R.drawable.ui_crop_magnifier);
            magnifierRaduis = typedArray.getDimension(
                    R.styleable.MagnifierView_magnifierRadius,
                    getResources().getDimension(R.dimen.magnifier_raduis)
            );
            magnifierMargin = typedArray.getDimension(
                    R.styleable.MagnifierView_magnifierMargin,
                    getResources().getDimension(R.dimen.magnifier_margin)
            );
            enableBounding = typedArray.getBoolean(R.styleable.MagnifierView_magnifierEnableBounding, true);

        } finally {
            typedArray.recycle();
        }
    }

    /**
     * Only stores the point and schedules a redraw; the zoom itself is painted in dispatchDraw.
     */
    void drawMagnifier(PointF position) {
        this.zoomPoint = position;
        invalidate();
    }

    void eraseMagnifier() {
        this.zoomPoint = null;
        invalidate();
    }

    public void setImageRotation(float rotation) {
        magnifier.setRotation(rotation);
        invalidate();
    }

    /**
     * The drawable becomes a bitmap that gets a black one-pixel outline drawn into it, so the
     * image edges show as a black border when zoomed. The view's current rotation is passed along
     * with it.
     */
    public void setupMagnifier(EditPolygonImageView view) {
        Bitmap bitmap = BitmapUtils.drawableToBitmap(view.getDrawable());
        magnifier.setBitmap(
                bitmap,
                view.getRotation(),
                Color.BLACK);
        view.setMagnifier(this);
    }

    @Override
    protected void dispatchDraw(Canvas canvas) {
        super.dispatchDraw(canvas);

        // Without a zoom point, drawing transparent in the default SRC_OVER mode leaves the canvas
        // unchanged.
        if (this.zoomPoint != null) {
            magnifier.drawZoom(canvas, this.zoomPoint);
        } else {
            canvas.drawColor(Color.TRANSPARENT);
        }
    }

    @Override
    public void onAttachedToWindow() {
        super.onAttachedToWindow();

        final BitmapFactory.Options options = new BitmapFactory.Options();
        // ARGB_8888 keeps an alpha channel in the decoded frame.
        options.inPreferredConfig = Bitmap.Config.ARGB_8888;
        magnifierFrameBitmap = BitmapFactory.decodeResource(getResources(), magnifierDrawableResourceId, options);
        if (magnifierFrameBitmap == null) {
            // not bitmap image resource, try "drawable"
            magnifierFrameBitmap = BitmapUtils.drawableToBitmap(getResources().getDrawable(magnifierDrawableResourceId));
        }
    }

    @Override
    public void onDetachedFromWindow() {
        super.onDetachedFromWindow();

        // Relies on onAttachedToWindow having produced a frame bitmap; recycling frees its pixels
        // at once.
        magnifierFrameBitmap.recycle();
        magnifierFrameBitmap = null;

        magnifier.clearBitmap();
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);

        // Size is taken without padding and recomputed on each layout, so the fit follows view
        // resizes.
        magnifier.updateSize(getWidth() - getPaddingLeft() - getPaddingRight(),
                getHeight() - getPaddingTop() - getPaddingBottom());
    }

    public void setEnableBounding(boolean enableBounding) {
        this.enableBounding = enableBounding;
    }

    /**
     * Holds the image copy, a clamp-mode shader over it and a matrix that maps the zoom point to
     * the circle's centre.
     */
    private class Magnifier {

        final MagnifierView view;

        private final float scale = 2.0f;
        private Bitmap bitmap;
        private BitmapShader shader;
        private Matrix matrix = new Matrix();
        private Paint paint;
        private float rotation, offsetX, offsetY, scaleFactor;
        private int viewWidth, viewHeight;

        /**
         * Draw magnifier outline border
         *
         * @param bitmap       bitmap to draw outline in border
         * @param outlineColor color to outline
         * @return Bitmap With Outline
         */
        private Bitmap drawOutline(Bitmap bitmap, int outlineColor) {
            // A Canvas can only wrap a mutable bitmap, so the bitmap passed in must be mutable or
            // this throws.
            Canvas c = new Canvas(bitmap);
            Paint p = new Paint();
            p.setColor(outlineColor);
            p.setStyle(Paint.Style.STROKE);
            p.setStrokeWidth(0);
            // Stroke width 0 is a hairline, one pixel whatever the scale; the rectangle is inset
            // by one so its right and bottom edges fall inside the bitmap.
            c.drawRect(0, 0, bitmap.getWidth() - 1, bitmap.getHeight() - 1, p);
            return bitmap;
        }

        // Quadrant of the point (1 top-left, 2 top-right, 3 bottom-right, 4 bottom-left),
        // shifted by the image rotation; true for the top-left one.
        private boolean isInCorner(PointF point) {
            int corner;
            // The point is in bitmap pixels here, since drawZoom scales it before calling, and >>
            // 1 halves each dimension.
            if (point.x < bitmap.getWidth() >> 1) {
                corner = point.y < bitmap.getHeight() >> 1 ? 1 : 4;
            } else {
                corner = point.y < bitmap.getHeight() >> 1 ? 2 : 3;
            }
            // The compound assignment truncates to int. Example: rotation 90 gives an addition of
            // 270, so the corner drops by 3 and quadrant 4 becomes 1, returning true; at rotation
            // 0 the quadrant is unchanged.
            float addition = (360f - rotation) % 360f;
            corner -= addition / 90f;
            if (corner == 1) {
                return true;
            } else {
                return false;
            }
        }

        Magnifier() {
            view = MagnifierView.this;

        }

        /**
         * Fits the bitmap inside the view and centres it. Example: a 1000x500 bitmap in a 500x500
         * view gives scaleFactor max(2, 1) = 2 and offsets (0, 125). It is skipped without a
         * bitmap or with a zero dimension, avoiding division by zero.
         */
        void updateSize(int width, int height) {
            viewWidth = width;
            viewHeight = height;

            if (bitmap != null && width != 0 && height != 0) {
                scaleFactor = Math.max((float) bitmap.getWidth() / (float) (viewWidth), (float) bitmap.getHeight() / (float) (viewHeight));

                offsetX = (viewWidth - bitmap.getWidth() / scaleFactor) / 2f;
                offsetY = (viewHeight - bitmap.getHeight() / scaleFactor) / 2f;
            }
        }

        void setRotation(float rotation) {
            this.rotation = rotation;
        }

        void setBitmap(Bitmap bitmap, float rotation, @ColorInt int color) {

            // An invalid bitmap is ignored and any previous image stays in place.
            if (!BitmapUtils.isBitmapValid(bitmap)) {
                return;
            }

            // The shader serves as the marker that an earlier image was set; that image is
            // recycled before being replaced.
            if (shader != null) {
                clearBitmap();
            }

            this.bitmap = drawOutline(bitmap, color);
            shader = new BitmapShader(this.bitmap, Shader.TileMode.CLAMP, Shader.TileMode.CLAMP);
            paint = new Paint();
            paint.setShader(shader);

            this.rotation = rotation;

            // The view may not be laid out yet, giving zero sizes that updateSize skips; onLayout
            // then redoes the fit.
            updateSize(view.getWidth() - view.getPaddingLeft() - view.getPaddingRight(),
                    view.getHeight() - view.getPaddingTop() - view.getPaddingBottom());
        }

        void clearBitmap() {
            if (bitmap != null) {
                bitmap.recycle();
            }

            bitmap = null;
            paint = null;
            shader = null;
        }

        void drawZoom(Canvas canvas, PointF touchPoint) {
            // Converts fractions to bitmap pixels; for example (0.5, 0.25) on an 800x600 bitmap
            // gives (400, 150).
            PointF zoomPoint = new PointF(touchPoint.x * bitmap.getWidth(), touchPoint.y * bitmap.getHeight());

            float left = magnifierMargin;
            float top = magnifierMargin;
            // With bounding on, a point in the rotation-adjusted top-left quadrant moves the
            // circle right, leaving one margin between its right edge and the view's right edge.
            if (view.enableBounding && isInCorner(zoomPoint)) {
                left = view.getWidth() - magnifierRaduis * 2 - magnifierMargin;
            }

            matrix.setScale(2, 2);
            // Doubling then translating puts the zoom point on the circle's centre. Example: point
            // (400, 150), radius 50 and margin 10 translate by (-740, -240), so 2 x (400, 150) =
            // (800, 300) lands at (60, 60).
            matrix.postTranslate(-zoomPoint.x * 2 + magnifierRaduis + left, -zoomPoint.y * 2 + magnifierRaduis + top);
            shader.setLocalMatrix(matrix);
            canvas.save();
            // Rotation applies only to the circle, about its own centre; restore() keeps the frame
            // drawn below unrotated.
            canvas.rotate(rotation, left + magnifierRaduis, top + magnifierRaduis);
            canvas.drawCircle(left + magnifierRaduis, top + magnifierRaduis, magnifierRaduis, paint);
            canvas.restore();
            // Drawn at its own pixel size from the same top-left as the circle's bounding square,
            // not scaled to the radius.
            canvas.drawBitmap(
                    magnifierFrameBitmap,
                    left,
                    top,
                    null);
        }

    }
}

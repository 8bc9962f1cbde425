/*
 * Renders a magnifier from a bitmap: setBitmap takes a new bitmap, draws a border onto it, wraps
 * it in a shader paint and then calls updateSize with the host view's content size. updateSize
 * works out one uniform scale and the centering offsets that fit the whole bitmap inside the view.
 * Replacing the bitmap recycles the previous one, so callers must not keep using it.
 */
package io.gallero.sdk.ui;

import android.graphics.Bitmap;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Shader;
import android.os.Build;

import io.gallero.sdk.util.bitmap.BitmapUtils;

public final class MagnifierRenderer {
    public final Matrix matrix;
    public BitmapShader shader;
    public Paint shaderPaint;
    public Bitmap bitmap;
    public final MagnifierView magnifierView;
    public Paint fillPaint;
    public int viewWidth, viewHeight;
    /**
     * scale is bitmap pixels per view pixel; offsetX and offsetY center the scaled bitmap in the
     * view.
     */
    public float scale, zoomFactor, offsetX, offsetY;

    public MagnifierRenderer(MagnifierView magnifierView) {
        this.magnifierView = magnifierView;
        matrix = new Matrix();
    }

    public final void updateSize(int viewWidth, int viewHeight) {
        this.viewWidth = viewWidth;
        this.viewHeight = viewHeight;
        if (bitmap != null && viewWidth != 0 && viewHeight != 0) {
            // The larger ratio makes the whole bitmap fit, with bars on one axis: a 2000x1000
            // bitmap in a 500x500 view gives scale max(4, 2) = 4, a 500x250 image, offsetX 0 and
            // offsetY 125.
            scale = Math.max(
                    (float) bitmap.getWidth() / (float) viewWidth,
                    (float) bitmap.getHeight() / (float) viewHeight);
            offsetX = (viewWidth - (bitmap.getWidth() / scale)) / 2;
            offsetY = (viewHeight - (bitmap.getHeight() / scale)) / 2;
        }
    }

    public final void setBitmap(Bitmap bitmap, float zoomFactor) {
        if (!BitmapUtils.isBitmapValid(bitmap)) {
            return;
        }
        if (shader != null) {
            if (this.bitmap != null) {
                this.bitmap.recycle();
            }
            this.bitmap = null;
            shaderPaint = null;
            fillPaint = null;
            shader = null;
        }
        if (bitmap != null) {
            // Draw a hairline black border around the bitmap
            Canvas canvas = new Canvas(bitmap);
            Paint borderPaint = new Paint();
            borderPaint.setColor(Color.BLACK);
            borderPaint.setStyle(Paint.Style.STROKE);
            borderPaint.setStrokeWidth(0);
            canvas.drawRect(0, 0, bitmap.getWidth()-1, bitmap.getHeight()-1, borderPaint);
        }
        this.bitmap = bitmap;
        if (bitmap != null) {
            // On API 31 and later DECAL leaves pixels outside the bitmap transparent; older
            // versions use CLAMP, which repeats the edge pixels.
            shader = new BitmapShader(bitmap,
                    Build.VERSION.SDK_INT >= Build.VERSION_CODES.S ? Shader.TileMode.DECAL : Shader.TileMode.CLAMP,
                    Build.VERSION.SDK_INT >= Build.VERSION_CODES.S ? Shader.TileMode.DECAL : Shader.TileMode.CLAMP);
            shaderPaint = new Paint();
            shaderPaint.setShader(shader);
        }
        fillPaint = new Paint();
        fillPaint.setColor(Color.BLACK);
        if (fillPaint != null) {
            fillPaint.setStyle(Paint.Style.FILL);
        }
        this.zoomFactor = zoomFactor;
        // Padding is subtracted so the fit is computed against the content area.
        updateSize(magnifierView.getWidth() - magnifierView.getPaddingLeft() - magnifierView.getPaddingRight(),
                magnifierView.getHeight() - magnifierView.getPaddingTop() - magnifierView.getPaddingBottom());
    }

}

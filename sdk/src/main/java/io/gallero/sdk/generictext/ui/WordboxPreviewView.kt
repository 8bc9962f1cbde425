/*
 * Draws a filled, anti-aliased rounded rectangle over each recognized word in the camera preview.
 * Callers set frameWidth, frameHeight and frameOrientation to match the scanned frame, then pass
 * boxes to updateCharacters, which stores them and requests a redraw. onDraw converts each box
 * from frame pixels to fractions of the frame, swapping width and height for orientations other
 * than 0 and 180. It then scales those fractions to the view size and fades each box according to
 * its confidence.
 */
package io.gallero.sdk.generictext.ui

import android.content.Context
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.graphics.Rect
import android.graphics.RectF
import android.text.TextPaint
import android.util.AttributeSet
import android.view.View
import io.gallero.sdk.generic_text.R
import io.gallero.sdk.generictext.GenericTextWordBox
import io.gallero.sdk.ui.BasePolygonView

/**
 * A view which allows to highlight words on the camera frame which are being recognized.
 */
class WordboxPreviewView : View, BasePolygonView {

    private var wordBoxes: List<GenericTextWordBox> = emptyList()

    private var paint: Paint = TextPaint()

    private val drawRect = RectF()

    /**
     * Reused by normalizeRect and returned to onDraw, so each result must be read before the next
     * word is mapped; this keeps drawing free of per-word allocations.
     */
    private val mappedRect = RectF()

    private var cornerRadius = 0f

    var frameWidth: Int = 0
    var frameHeight: Int = 0
    var frameOrientation: Int = 0

    constructor(context: Context) : super(context) {
        initPaint()
    }

    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs) {
        initPaint()
    }

    fun setColor(strokeColor: Int) {
        paint.color = strokeColor
        invalidate()
    }

    fun updateCharacters(list: List<GenericTextWordBox>) {
        this.wordBoxes = list
        invalidate()
    }

    override fun onDraw(canvas: Canvas) {
        super.onDraw(canvas)
        if (canvas == null) return

        for (recognizedChar in wordBoxes) {
            val intRect = recognizedChar.boundingRect.normalizeRect(
                frameWidth,
                frameHeight,
                frameOrientation
            )
            // Replaces any alpha that came with the color from setColor, since each word gets its
            // own transparency.
            paint.alpha = alphaForConfidence(recognizedChar.confidenceValue)
            drawRect.left = intRect.left * width
            drawRect.top = intRect.top * height
            drawRect.right = intRect.right * width
            drawRect.bottom = intRect.bottom * height
            canvas.drawRoundRect(drawRect, cornerRadius, cornerRadius, paint)
        }
    }

    private fun initPaint() {
        cornerRadius = resources.getDimension(R.dimen.wordbox_rounded_corner_radius)
        paint.color = Color.CYAN
        paint.style = Paint.Style.FILL_AND_STROKE
        paint.isAntiAlias = true
    }

    private fun alphaForConfidence(confidenceValue: Double): Int {
        // Squaring the confidence makes low values fade fast: 100 gives 1.0 and alpha 50, while 50
        // gives 0.25 and alpha 12 after truncation.
        val confidenceInPercent = confidenceValue * confidenceValue / confidenceDivisor
        return (maxAlpha * confidenceInPercent).toInt()
    }

    private fun Rect.normalizeRect(
        frameWidth: Int,
        frameHeight: Int,
        frameOrientation: Int
    ): RectF {
        // For orientation 90 with a 1280x720 frame, the width used is 720 and the height is 1280,
        // so a box whose left edge is at 360 maps to 0.5.
        val isUprightOrientation = frameOrientation in uprightOrientations
        val actualFrameWidth = if (isUprightOrientation) frameWidth else frameHeight
        val actualFrameHeight = if (isUprightOrientation) frameHeight else frameWidth
        // relative position on a frame; 0.0 for top left edge to 1.0 for bottom right
        mappedRect.left = this.left / actualFrameWidth.toFloat()
        mappedRect.top = this.top / actualFrameHeight.toFloat()
        mappedRect.right = this.right / actualFrameWidth.toFloat()
        mappedRect.bottom = this.bottom / actualFrameHeight.toFloat()

        return mappedRect
    }

    companion object {
        private const val maxAlpha = 50
        private const val confidenceDivisor = 10000
        private val uprightOrientations = listOf(0, 180)
    }
}

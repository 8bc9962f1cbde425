/*
 * Overlays recognized word boxes on the camera preview as filled rounded rectangles whose opacity
 * grows with recognition confidence. In onDraw each box is shifted by finderRect when one is set.
 * It is then normalized against the frame size, with width and height swapped for non-portrait
 * orientations. It is flipped for an unmirrored front camera frame and finally scaled to this
 * view's size. The frame fields are read on every draw and are taken to describe the frame the
 * boxes came from.
 */
package io.gallero.sdk.textpattern.ui

import android.content.Context
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Matrix
import android.graphics.Paint
import android.graphics.Rect
import android.graphics.RectF
import android.text.TextPaint
import android.util.AttributeSet
import android.view.View
import io.gallero.sdk.camera.CameraModule
import io.gallero.sdk.generic_text.R
import io.gallero.sdk.textpattern.WordBox
import io.gallero.sdk.ui.BasePolygonView

class WordboxPreviewView : View, BasePolygonView {
	constructor(context: Context) : super(context) {
		initView()
	}

	constructor(context: Context, attrs: AttributeSet?) : super(context, attrs) {
		initView()
	}

	private var wordboxes: List<WordBox> = emptyList()
	private var strokePaint: Paint = TextPaint()
	private val drawRect = RectF()
	private val resultRectF = RectF()
	private var cornerRadius: Float = 0f

	/**
	 * Flips x around 0.5 in normalized coordinates: a box from 0.2 to 0.4 maps to 0.6 to 0.8.
	 */
	private val matrix = Matrix().apply { setScale(-1f, 1f, 0.5f, 0.5f) }

	var frameWidth: Int = 0
	var frameHeight: Int = 0
	var frameOrientation = 0
	var finderRect: Rect? = null
	var analyzerFrameMirrored = false
	var cameraModule: CameraModule = CameraModule.BACK

	private fun initView() {
		cornerRadius = resources.getDimension(R.dimen.wordbox_rounded_corner_radius)
		strokePaint.color = Color.CYAN
		strokePaint.style = Paint.Style.FILL_AND_STROKE
		strokePaint.isAntiAlias = true
	}


	private fun calculateAlpha(confidence: Double): Int {
		// Squares the confidence: 100 gives 50 * 10000 / 10000 = 50, while 50 gives 50 * 2500 /
		// 10000 = 12.5, truncated to 12.
		return (CONFIDENCE_MAX_ALPHA * (confidence * confidence / CONFIDENCE_DIVIDER)).toInt()
	}

	private fun toRelativeRectF(resultRect: Rect, width: Int, height: Int, orientation: Int): RectF {
		var frameWidthRotated = width
		var frameHeightRotated = height
		// For orientation 90 with a 1280x720 frame, x is divided by 720 and y by 1280, so a left
		// edge of 360 becomes 0.5.
		if (!PORTRAIT_ORIENTATION.contains(orientation)) {
			frameWidthRotated = height
			frameHeightRotated = width
		}
		resultRectF.left = resultRect.left / frameWidthRotated.toFloat()
		resultRectF.top = resultRect.top / frameHeightRotated.toFloat()
		resultRectF.right = resultRect.right / frameWidthRotated.toFloat()
		resultRectF.bottom = resultRect.bottom / frameHeightRotated.toFloat()
		// Returns the shared resultRectF, which onDraw then transforms in place; each call
		// overwrites the previous value.
		return resultRectF
	}

	fun setColor(strokeColor: Int) {
		strokePaint.color = strokeColor
		invalidate()
	}

	fun updateCharacters(list: List<WordBox>) {
		this.wordboxes = list
		invalidate()
	}

	override fun onDraw(canvas: Canvas) {
		super.onDraw(canvas)
		wordboxes.forEach { box ->
			val rect = finderRect?.let {
				val rect: Rect = box.boundingRect
				// Box coordinates are relative to the finder area; with finder left 100 and box
				// left 20, the left edge in frame space is 120.
				Rect(it.left + rect.left, it.top + rect.top, it.left + rect.right, it.top + rect.bottom)
			} ?: box.boundingRect
			val rectF = toRelativeRectF(rect, frameWidth, frameHeight, frameOrientation)
			// The front preview is shown mirrored, so boxes from an unmirrored analyzer frame are flipped to match.
			if (cameraModule == CameraModule.FRONT && !analyzerFrameMirrored) matrix.mapRect(rectF)
			// Set for each box, so any alpha carried in the color from setColor is replaced here.
			strokePaint.alpha = calculateAlpha(box.recognitionConfidence)
			drawRect.left = rectF.left * width
			drawRect.top = rectF.top * height
			drawRect.right = rectF.right * width
			drawRect.bottom = rectF.bottom * height
			canvas.drawRoundRect(drawRect, cornerRadius, cornerRadius, strokePaint)
		}
	}

	companion object {
		private const val CONFIDENCE_MAX_ALPHA = 50
		private const val CONFIDENCE_DIVIDER = 10000

		private val PORTRAIT_ORIENTATION = listOf(0, 180)
	}
}

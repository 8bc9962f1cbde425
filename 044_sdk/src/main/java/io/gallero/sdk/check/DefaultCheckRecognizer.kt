/*
 * Adapts the library check recognizer to the SDK's CheckRecognizer interface. Each recognize call
 * passes its input to the matching library method, and a null library result becomes null here.
 * Otherwise the result is converted with toPublicResult, which receives the stored accepted
 * standards. Only the two NV21 paths can attach an image, and only when the library reports
 * SUCCESS and the caller asked for one. That image is the full frame rotated by the orientation,
 * or with a finder overlay, the rotated frame cropped to the finder. acceptedCheckStandards is the
 * one piece of mutable state, and every later call reads it.
 */
package io.gallero.sdk.check

import android.graphics.Bitmap
import android.graphics.PointF
import android.graphics.Rect
import android.graphics.RectF

import io.gallero.check.CheckRecognizer as LibCheckRecognizer
import io.gallero.check.entity.RootDocumentType
import io.gallero.check.model.CheckRecognizerStatus
import io.gallero.sdk.check.entity.CheckRecognizerResult
import io.gallero.sdk.check.entity.toPublicResult
import io.gallero.sdk.process.CropOperation
import io.gallero.sdk.process.ImageProcessor
import io.gallero.sdk.process.RotateOperation

import java.util.ArrayList

internal class DefaultCheckRecognizer(
    private val imageProcessor: ImageProcessor
) : CheckRecognizer {

    private val libRecognizer = LibCheckRecognizer()
    private var acceptedCheckStandards = arrayListOf<RootDocumentType>()

    /**
     * Treats finderRect as coordinates in the frame after rotation and turns it into fractions of
     * that frame's width and height. For example, width 1920, height 1080 and orientation 90 give
     * pw 1080 and ph 1920. A rect left of 108 then becomes 0.1, and a top of 192 becomes 0.1. Only
     * exactly 90 or 270 swaps the dimensions; any other value keeps them as given.
     */
    private fun computeFinderCorners(
        width: Int,
        height: Int,
        orientation: Int,
        finderRect: Rect
    ): ArrayList<PointF> {
        // swap if orientation is changed
        val pw = if (orientation == 90 || orientation == 270) height else width
        val ph = if (orientation == 90 || orientation == 270) width else height

        val normFinderRect = RectF(
            finderRect.left.toFloat() / pw,
            finderRect.top.toFloat() / ph,
            finderRect.right.toFloat() / pw,
            finderRect.bottom.toFloat() / ph,
        )
        val finderCorners = arrayListOf<PointF>()
        finderCorners.add(PointF(normFinderRect.left, normFinderRect.top)) // top left
        finderCorners.add(PointF(normFinderRect.right, normFinderRect.top)) // top right
        finderCorners.add(PointF(normFinderRect.left, normFinderRect.bottom)) // bottom left
        finderCorners.add(PointF(normFinderRect.right, normFinderRect.bottom)) // bottom right

        return finderCorners
    }

    /**
     * Stores the caller's list itself, not a copy, so later changes the caller makes to that list
     * show up in subsequent results.
     */
    override fun setAcceptedCheckStandards(acceptedCheckStandards: ArrayList<RootDocumentType>) {
        this.acceptedCheckStandards = acceptedCheckStandards
    }

    override fun recognize(
        nv21: ByteArray,
        width: Int,
        height: Int,
        orientation: Int,
        returnImageOnSuccess: Boolean,
    ): CheckRecognizerResult? {
        val result = libRecognizer.recognizeCheck(nv21, width, height, orientation)
        // The image is rendered only on SUCCESS with returnImageOnSuccess set. A null result or
        // any other status gives null, so no processing is spent on failed frames.
        val finderImage = when {
            result?.status == CheckRecognizerStatus.SUCCESS && returnImageOnSuccess -> {
                imageProcessor.processNv21(
                    nv21,
                    width,
                    height,
                    RotateOperation(orientation)
                )
            }

            else -> null
        }

        // When the library returns null, the safe call makes this method return null as well.
        return result?.toPublicResult(
            acceptedCheckStandards, finderImage
        )
    }

    override fun recognizeWithFinderOverlay(
        nv21: ByteArray,
        width: Int,
        height: Int,
        orientation: Int,
        finderRect: Rect,
        returnImageOnSuccess: Boolean,
    ): CheckRecognizerResult? {
        val result =
            libRecognizer.recognizeCheckWithFinderOverlay(
                nv21,
                width,
                height,
                orientation,
                finderRect
            )

        val finderImage = when {
            result?.status == CheckRecognizerStatus.SUCCESS && returnImageOnSuccess -> {
                // The corners are normalized against the rotated dimensions, which matches the
                // operation list below putting RotateOperation before CropOperation.
                val finderCorners =
                    computeFinderCorners(width, height, orientation, finderRect)

                imageProcessor.processNv21(
                    nv21,
                    width,
                    height,
                    listOf(
                        RotateOperation(orientation),
                        CropOperation(finderCorners)
                    )
                )
            }

            else -> null
        }

        return result?.toPublicResult(
            acceptedCheckStandards,
            finderImage,
        )
    }

    override fun recognizeBgr(
        bgr: ByteArray,
        width: Int,
        height: Int,
        orientation: Int
    ): CheckRecognizerResult? {
        val result = libRecognizer.recognizeCheckBGR(bgr, width, height, orientation)
        // No image argument is passed here. The BGR, JPEG and bitmap paths accept no flag for
        // returning an image.
        return result?.toPublicResult(
            acceptedCheckStandards
        )
    }

    override fun recognizeJpeg(image: ByteArray, orientation: Int): CheckRecognizerResult? {
        val result = libRecognizer.recognizeCheckJPEG(image, orientation)
        return result?.toPublicResult(acceptedCheckStandards)
    }


    override fun recognizeBitmap(image: Bitmap, orientation: Int): CheckRecognizerResult? {
        val result = libRecognizer.recognizeCheckBitmap(image, orientation)
        return result?.toPublicResult(acceptedCheckStandards)
    }
}

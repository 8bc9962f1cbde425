/*
 * Runs contour detection on an image file and packages the lines, the decoded bitmap and the
 * polygon into BitmapLines; it serves as an RxJava map function.
 */
package io.gallero.sdk.ui.view.presenters

import android.graphics.BitmapFactory
import io.reactivex.functions.Function
import io.gallero.sdk.ui.view.edit.EditPresenter
import net.syvodor.snap.lib.detector.ContourDetector
import net.syvodor.snap.lib.detector.DetectionResult

internal object DetectionMapper : Function<String, EditPresenter.BitmapLines> {
    override fun apply(path: String): EditPresenter.BitmapLines {
        // A new detector is made per call, because its lines and polygon are read from the
        // instance after detect returns.
        val detector = ContourDetector()
        var detectedLines: EditPresenter.BitmapLines? = null
        val result = detector.detect(path)
        if (result != null) {
            when (result) {
                // These four results count as usable, so their lines are kept. Any other result,
                // or null, leaves detectedLines null and falls through to the branch below.
                DetectionResult.OK, DetectionResult.OK_BUT_BAD_ANGLES, DetectionResult.OK_BUT_TOO_SMALL, DetectionResult.OK_BUT_BAD_ASPECT_RATIO -> {
                    detectedLines = EditPresenter.BitmapLines(detector.horizontalLines,
                            detector.verticalLines, BitmapFactory.decodeFile(path),
                            detector.polygonF)
                }

                else -> {

                }
            }
        }
        // no usable detection: keep the polygon but drop the lines
        if (detectedLines == null) {
            // Only one branch builds the result, so the file is decoded once per call; polygonF is
            // still read even when detection was not usable.
            detectedLines = EditPresenter.BitmapLines(null, null,
                    BitmapFactory.decodeFile(path),
                    detector.polygonF)
        }
        return detectedLines
    }}

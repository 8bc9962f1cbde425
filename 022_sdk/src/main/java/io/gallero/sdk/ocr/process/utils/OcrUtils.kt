/*
 * Rebuilds the OCR tree from flat block, line and word lists by geometric containment: a word goes
 * to each line, and a line to each block, whose roi bounding rectangle contains its own.
 */
package io.gallero.sdk.ocr.process.utils

import android.graphics.PointF
import android.graphics.RectF
import io.gallero.sdk.ocr.model.Block
import io.gallero.sdk.ocr.model.Line
import io.gallero.sdk.ocr.model.Word
import kotlin.math.max
import kotlin.math.min

object OcrUtils {

    fun buildTreeStructure(blocks: List<Block>, lines: List<Line>, words: List<Word>): List<Block> {

        // A word inside two overlapping lines is attached to both, and lines inside no block are
        // absent from the result.
        val wordsInLinesIndices = lines.associateWith {
            words.filter { word -> it.roi.inset.contains(word.roi.inset) }
        }

        val linesInBlocksIndices = blocks.associateWith {
            lines.filter { line -> it.roi.inset.contains(line.roi.inset) }
                .map { line ->
                    line.copy(words = wordsInLinesIndices[line] ?: emptyList())
                }
        }

        return blocks.map { block -> block.copy(lines = linesInBlocksIndices[block] ?: emptyList()) }
    }

    // Axis-aligned bounding rectangle of the given points.
    private val List<PointF>.inset: RectF
        get() {
            // Starting at the extremes lets the first point set every edge; points (2,5) and (4,1)
            // give RectF(2,1,4,5).
            var left = Float.MAX_VALUE
            var top = Float.MAX_VALUE
            var right = -Float.MAX_VALUE
            var bottom = -Float.MAX_VALUE
            for (point in this) {
                left = min(left, point.x)
                top = min(top, point.y)
                right = max(right, point.x)
                bottom = max(bottom, point.y)
            }
            return RectF(left, top, right, bottom)
        }

}

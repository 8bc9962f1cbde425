/*
 * Rebuilds the OCR hierarchy from flat lists by reducing each element's roi points to a bounding
 * box and nesting by containment. Words attach to every line whose box holds theirs, and those
 * filled lines then attach to blocks the same way. An element inside several parents appears under
 * each.
 */
package io.gallero.sdk.ocr.utils

import android.graphics.PointF
import android.graphics.RectF

import io.gallero.sdk.ocr.Block
import io.gallero.sdk.ocr.Line
import io.gallero.sdk.ocr.OcrElement
import io.gallero.sdk.ocr.Word

object OcrUtils {
    private fun ocrElementBelongsTo(innerElement: OcrElement, containerElement: OcrElement): Boolean {
        val innerBoundingBox = innerElement.roi.boundingBox()
        val containerBoundingBox = containerElement.roi.boundingBox()
        // Shared edges still count as contained, so a word whose box equals its line's box belongs
        // to it.
        return containerBoundingBox.contains(innerBoundingBox)
    }

    private fun List<PointF>.boundingBox(): RectF {
        var left: Float = Float.MAX_VALUE
        var top: Float = Float.MAX_VALUE
        // Starting each edge at the opposite extreme lets the first point set all four edges, so
        // points (2,5) and (4,1) give left 2, top 1, right 4 and bottom 5.
        var right: Float = -Float.MAX_VALUE
        var bottom: Float = -Float.MAX_VALUE
        for (p in this) {
            left = minOf(left, p.x)
            top = minOf(top, p.y)
            right = maxOf(right, p.x)
            bottom = maxOf(bottom, p.y)
        }
        return RectF(left, top, right, bottom)
    }

    // Nests words into lines and lines into blocks by bounding-box containment.
    fun buildTreeStructure(blocks: List<Block>, lines: List<Line>, words: List<Word>): List<Block> {
        val linesWithWords = lines.associateWith { line ->
            words.filter { ocrElementBelongsTo(it, line) }
        }
        val blocksWithLines = blocks.associateWith { block ->
            lines.filter { ocrElementBelongsTo(it, block) }.map {
                // Lines get their words here, before blocks are rebuilt, so each block's lines
                // arrive already populated.
                it.copy(words = linesWithWords[it].orEmpty())
            }
        }
        return blocks.map { it.copy(lines = blocksWithLines[it].orEmpty()) }
    }
}

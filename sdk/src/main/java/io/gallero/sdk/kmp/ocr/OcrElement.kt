/*
 * Sealed root of the OCR element hierarchy. Every element exposes text, confidence, a roi point
 * list and a _type tag, and can write itself to JSON. The companion's invoke rebuilds an element
 * from a map by switching on _type. The glyph, word, line, block and page helpers build each level
 * by named arguments, and every level above Glyph holds a list of the level below.
 */
package io.gallero.sdk.kmp.ocr

import io.gallero.sdk.kmp.common.ToJsonConfiguration
import io.gallero.sdk.kmp.geometry.PointF
import kotlinx.serialization.json.JsonObject

/**
 * Base class of OCR elements.
 */
public sealed class OcrElement {
    public abstract val text: String
    public abstract val confidence: Double
    public abstract val roi: List<PointF>
    /**
     * invoke switches on this string. Line sets it to "Line", which is the same tag its toJson
     * writes.
     */
    public abstract val _type: String

    /**
     * Callers that leave out config get ToJsonConfiguration.default().
     */
    public abstract fun toJson(config: ToJsonConfiguration = ToJsonConfiguration.default()): JsonObject

    public companion object {
        /**
         * A missing or unrecognised _type, null included, throws IllegalArgumentException naming
         * that value. A matching map is passed whole to the subtype's map constructor, which
         * checks the remaining keys.
         */
        public operator fun invoke(source: Map<String, Any?>): OcrElement = when (source["_type"]) {
            "Glyph" -> Glyph(source)
            "Word" -> Word(source)
            "Line" -> Line(source)
            "Block" -> Block(source)
            "Page" -> Page(source)
            else -> throw IllegalArgumentException("Unknown child class name: ${source["_type"]}")
        }
        public fun glyph(
            text: String,
            confidence: Double,
            roi: List<PointF>
        ): Glyph = Glyph(
            text = text,
            confidence = confidence,
            roi = roi
        )
        public fun word(
            text: String,
            confidence: Double,
            roi: List<PointF>,
            glyphs: List<Glyph>
        ): Word = Word(
            text = text,
            confidence = confidence,
            roi = roi,
            glyphs = glyphs
        )
        public fun line(
            text: String,
            confidence: Double,
            roi: List<PointF>,
            words: List<Word>
        ): Line = Line(
            text = text,
            confidence = confidence,
            roi = roi,
            words = words
        )
        public fun block(
            text: String,
            confidence: Double,
            roi: List<PointF>,
            lines: List<Line>
        ): Block = Block(
            text = text,
            confidence = confidence,
            roi = roi,
            lines = lines
        )
        public fun page(
            text: String,
            confidence: Double,
            roi: List<PointF>,
            blocks: List<Block>
        ): Page = Page(
            text = text,
            confidence = confidence,
            roi = roi,
            blocks = blocks
        )
    }

}

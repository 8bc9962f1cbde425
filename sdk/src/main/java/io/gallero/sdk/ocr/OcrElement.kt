package io.gallero.sdk.ocr

import android.graphics.PointF
import android.os.Parcelable
import io.gallero.sdk.common.ToJsonConfiguration
import org.json.JSONObject

/** Sealed class for all classes that represent OCR element. */
sealed class OcrElement: Parcelable {
    /** Recognized text. */
    abstract val text: String
    /** Recognition confidence. */
    abstract val confidence: Double
    /** Region of interest for the element. */
    abstract val roi: List<PointF>
    /** For JSON serialization. */
    abstract val _type: String

    /** Clones the object. */
    abstract fun clone(): OcrElement

    /** Converts to JSON object using specified [config]. */
    abstract fun toJson(config: ToJsonConfiguration = ToJsonConfiguration.default()): JSONObject

    companion object {
        /** Creates instance from the [source] map. */
        @JvmStatic
        operator fun invoke(source: Map<String, Any?>): OcrElement {
            // Dispatch relies on the "_type" value each subclass writes in toJson, so a map parsed
            // from that JSON rebuilds the same subclass. A missing or unknown tag throws
            // IllegalArgumentException, and a missing one shows as null in the message.
            return when {
                source["_type"] == "Glyph" -> Glyph(source)
                source["_type"] == "Word" -> Word(source)
                source["_type"] == "Line" -> Line(source)
                source["_type"] == "Block" -> Block(source)
                source["_type"] == "Page" -> Page(source)
                else -> throw IllegalArgumentException("Unknown child class name: ${source["_type"]}")
            }
        }

        /** Creates Glyph. */
        @JvmStatic
        fun glyph(
            text: String,
            confidence: Double,
            roi: List<PointF>
        ) = Glyph(text, confidence, roi)

        /** Creates Word. */
        @JvmStatic
        fun word(
            text: String,
            confidence: Double,
            roi: List<PointF>,
            glyphs: List<Glyph>
        ) = Word(text, confidence, roi, glyphs)

        /** Creates Line. */
        @JvmStatic
        fun line(
            text: String,
            confidence: Double,
            roi: List<PointF>,
            words: List<Word>
        ) = Line(text, confidence, roi, words)

        /** Creates Block. */
        @JvmStatic
        fun block(
            text: String,
            confidence: Double,
            roi: List<PointF>,
            lines: List<Line>
        ) = Block(text, confidence, roi, lines)

        /** Creates Page. */
        @JvmStatic
        fun page(
            text: String,
            confidence: Double,
            roi: List<PointF>,
            blocks: List<Block>
        ) = Page(text, confidence, roi, blocks)
    }

}

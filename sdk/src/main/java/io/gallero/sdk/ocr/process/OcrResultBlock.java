/*
 * Describes one recognized text region: its text, a float bounding box, an integer box at image
 * size, a confidence value that may be null, and whether it is a paragraph, line or word.
 */
package io.gallero.sdk.ocr.process;

import android.graphics.Rect;
import android.graphics.RectF;

public class OcrResultBlock {

    public final String text;
    public final RectF boundingBox;
    public final Rect boundingBoxWithImageSize;
    public final Float confidenceValue;
    public final OcrResultBlockType blockType;

    public OcrResultBlock(String text, RectF boundingBox, Rect boundingBoxWithImageSize, Float confidenceValue, OcrResultBlockType blockType) {
        this.text = text;
        this.boundingBox = boundingBox;
        this.boundingBoxWithImageSize = boundingBoxWithImageSize;
        this.confidenceValue = confidenceValue;
        this.blockType = blockType;
    }

    public enum OcrResultBlockType {
        PARAGRAPH, LINE, WORD
    }

}

/*
 * Turns an OCR result into one of three map shapes: plain text, nested page data, or a stored PDF
 * path. Page data holds each page's text with its words, lines and paragraphs. Each of those
 * blocks carries its bounding box, text and confidence. The PDF form moves the result's sandwiched
 * PDF into a new random plugin storage file and can add the page data too.
 */
package io.gallero.sdk.sdk_native_wrapper.converters

import android.content.Context
import android.net.Uri
import io.gallero.ocr.model.OcrPage
import io.gallero.ocr.model.OcrResultBlock
import io.gallero.sdk.ocr.process.OcrResult
import io.gallero.sdk.sdk_native_wrapper.errors.SBNWCommonExceptions
import io.gallero.sdk.sdk_native_wrapper.utils.SBNWStorageUtils
import java.io.File

// MARK: - Boundary Models & Protocol

fun OcrResult.toPlainTextResult(): JsonMap {
    return mapOf("plainText" to recognizedText)
}

fun OcrResult.toJsonResult(): JsonMap {
    val pages = ocrPages.map { it.toJson() }
    return mapOf("jsonData" to mapOf("pages" to pages))
}

fun OcrResult.toPdfFileResult(context: Context, fullOcrResult: Boolean): JsonMap {
    val tempPdfFile = sandwichedPdfDocumentFile
        ?: throw SBNWCommonExceptions.SBSDKFunctionError("No PDF document file found for this OCR result")

    // Move the generated PDF file to the destination path for storage
    val pdfOutputUri = Uri.fromFile(SBNWStorageUtils.generateRandomPluginStorageFile("pdf", context))
    val outputPath = pdfOutputUri.path ?: throw SBNWCommonExceptions.SBSDKUriParsingError()
    // renameTo moves rather than copies, so the temporary file is gone afterwards. A failed move
    // throws instead of returning a path.
    if (!tempPdfFile.renameTo(File(outputPath))) {
        throw SBNWCommonExceptions.SBSDKFunctionError("Unable to write to destination path: $outputPath")
    }

    val resultData = mutableMapOf<String, Any?>(
        "pdfFileUri" to pdfOutputUri.toString()
    )
    if (fullOcrResult) {
        // Unwraps the "jsonData" entry of toJsonResult so the key is not nested twice.
        val jsonResult = toJsonResult()["jsonData"] as? JsonMap
        if (jsonResult != null) {
            resultData["jsonData"] = jsonResult
        }
    }
    return resultData
}
// MARK: - Internal OCR Models

fun OcrPage.toJson(): JsonMap {
    return mapOf(
        "text" to text,
        "words" to words.map { it.toJson() },
        "lines" to lines.map { it.toJson() },
        "paragraphs" to paragraphs.map { it.toJson() }
    )
}

fun OcrResultBlock.toJson(): JsonMap {
    return mapOf(
        "boundingBox" to boundingBox.toJson(),
        "text" to text,
        "confidence" to confidenceValue
    )
}

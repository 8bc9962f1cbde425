/*
 * Turns an OCR result into one of three plugin maps: plain text, page JSON, or a PDF moved into
 * plugin storage. Page JSON holds the words, lines and paragraphs of each page. In the PDF form,
 * the page JSON can also be attached.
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

fun OcrResult.toPlainTextResult(): Map<String, Any?> {
    return mapOf("plainText" to recognizedText)
}

fun OcrResult.toJsonResult(): Map<String, Any?> {
    return mapOf(
        "jsonData" to mapOf(
            "pages" to ocrPages.map { it.toJson() }
        )
    )
}

fun OcrResult.toPdfFileResult(context: Context, fullOcrResult: Boolean): Map<String, Any?> {
    val tempPdfFile = this.sandwichedPdfDocumentFile
        ?: throw SBNWCommonExceptions.SBSDKFunctionError("No PDF document file found for this OCR result")
    // Uri.fromFile gives a file URI, whose path is the path of the new file in plugin storage.
    val pdfOutputUri = Uri.fromFile(
        SBNWStorageUtils.generateRandomPluginStorageFile(
            extension = "pdf",
            context = context
        )
    )
    val outputPath =
        pdfOutputUri.path ?: throw SBNWCommonExceptions.SBSDKUriParsingError()
    // renameTo moves the temporary PDF instead of copying it, so after success the source file is
    // gone. It signals failure by returning false, not by throwing.
    val operationSuccessful = tempPdfFile.renameTo(File(outputPath))
    if (!operationSuccessful) {
        throw SBNWCommonExceptions.SBSDKFunctionError("Unable to write to destination path: $outputPath")
    }

    val result = mutableMapOf<String, Any?>(
        "pdfFileUri" to pdfOutputUri.toString()
    )
    if (fullOcrResult) {
        // Reuses toJsonResult and copies only its inner "jsonData" map, so the PDF result holds
        // the same page structure as the JSON form.
        val json = toJsonResult()
        val jsonData = json["jsonData"] as? Map<*, *>
        jsonData?.let {
            result["jsonData"] = it
        }
    }
    return result
}

fun OcrPage.toJson(): Map<String, Any?> {
    return mapOf(
        "text" to text,
        "words" to words.map { it.toJson() },
        "lines" to lines.map { it.toJson() },
        "paragraphs" to paragraphs.map { it.toJson() }
    )
}

fun OcrResultBlock.toJson(): Map<String, Any?> {
    return mapOf(
        "boundingBox" to boundingBox.toJson(),
        "text" to text,
        "confidence" to confidenceValue
    )
}

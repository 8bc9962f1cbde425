/*
 * Wraps an MRZRecognizer built once from two files supplied by the BlobManager, one holding the
 * OCR blobs and one the cascade file. Every recognition method forwards its arguments unchanged
 * and returns the recognizer's result, including null. parseString adds a step: it rewrites the
 * parsed result so that every confidence reads 1.0. Construction fails early with an MRZ-specific
 * runtime exception if either file cannot be obtained.
 */
package io.gallero.sdk.mrzscanner

import android.graphics.Bitmap
import android.graphics.Rect

import io.gallero.mrzscanner.MRZRecognizer
import io.gallero.mrzscanner.model.MRZRecognitionResult
import io.gallero.mrzscanner.model.MRZTextRecognitionResult
import io.gallero.sdk.blob.BlobManager
import io.gallero.sdk.exceptions.mrz.MrzBlobRuntimeException
import io.gallero.sdk.exceptions.mrz.MrzCascadeBlobRuntimeException

import java.io.File
import java.io.IOException

class DefaultMRZScanner(blobManager: BlobManager) : MRZScanner {
    private val recognizer: MRZRecognizer

    /**
     * The two lookups sit in separate try blocks so that the exception thrown shows which blob was
     * missing. Any IOException becomes an unchecked exception, so constructing this class declares
     * no checked exceptions.
     */
    init {
        val recognitionLanguageBlob: File
        try {
            recognitionLanguageBlob = blobManager.ocrBlobsDirectory
        } catch (e: IOException) {
            throw MrzBlobRuntimeException("MRZ blob is not available.")
        }

        val cascadeFile: File
        try {
            cascadeFile = blobManager.mrzCascadeFile
        } catch (e: IOException) {
            throw MrzCascadeBlobRuntimeException("MRZ cascade file blob is not available.")
        }

        // Only the paths go to the recognizer. The files are not opened here, so a path that
        // exists but is unreadable only shows up inside MRZRecognizer.
        this.recognizer = MRZRecognizer(
                recognitionLanguageBlob.path,
                cascadeFile.path
        )
    }

    override fun recognizeMRZ(nv21: ByteArray?, width: Int, height: Int, orientation: Int): MRZRecognitionResult? {
        return recognizer.recognizeMRZ(nv21, width, height, orientation)
    }

    override fun recognizeMRZBGR(bgr: ByteArray?, width: Int, height: Int, orientation: Int): MRZRecognitionResult? {
        return recognizer.recognizeMRZBGR(bgr, width, height, orientation)
    }

    override fun recognizeMRZJPEG(image: ByteArray?, width: Int, height: Int, orientation: Int): MRZRecognitionResult? {
        return recognizer.recognizeMRZJPEG(image, width, height, orientation)
    }

    /**
     * Maps to recognizeMRZInAreaJPEG. The finder rect and detectMRZ are passed through without
     * change.
     */
    override fun recognizeMRZJPEGWithFinderOverlay(image: ByteArray?, width: Int, height: Int, orientation: Int,
                                                   finderRect: Rect, detectMRZ: Boolean): MRZRecognitionResult? {
        return recognizer.recognizeMRZInAreaJPEG(image, width, height, orientation, finderRect, detectMRZ)
    }

    override fun recognizeMRZBitmap(bitmap: Bitmap?, orientation: Int): MRZRecognitionResult? {
        return recognizer.recognizeMRZBitmap(bitmap, orientation)
    }

    /**
     * Maps to the NV21 area method, recognizeInAreaNV21, despite the different name.
     */
    override fun recognizeMRZWithFinderOverlay(nv21: ByteArray?, width: Int, height: Int, orientation: Int,
                                               finderRect: Rect, detectMRZ: Boolean): MRZRecognitionResult? {
        return recognizer.recognizeInAreaNV21(nv21, width, height, orientation, finderRect, detectMRZ)
    }

    /**
     * Parsing typed text involves no image uncertainty, so each field and each line is given
     * confidence 1.0. If parseMRZString returns null, the let is skipped and null is returned.
     */
    override fun parseString(mrzString: String): MRZRecognitionResult? {
        return recognizer.parseMRZString(mrzString)?.let { result ->
            result.copy(
                    fields = result.fields.map { it.copy(confidence = 1.0) },
                    recognizedMRZLines = result.recognizedMRZLines.map {
                        // Each line is rebuilt from its recognizedString alone, so only the text
                        // is taken from the parsed line.
                        MRZTextRecognitionResult(
                                recognizedString = it.recognizedString,
                                confidence = 1.0
                        )
                    }
            )
        }
    }
}

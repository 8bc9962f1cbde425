/*
 * Reports that the Tesseract OCR module is missing by naming the sdk-ocr-tesseract artifact to
 * GradleMissingDependencyException.
 */
package io.gallero.sdk.exceptions.ocr

import io.gallero.sdk.exceptions.base.GradleMissingDependencyException

class TesseractOcrImplGradleDependencyException : GradleMissingDependencyException(
    sdkName = "Gallero SDK Tesseract OCR",
    gradleArtifactName = "sdk-ocr-tesseract",
)

/*
 * Reports missing common OCR models by passing the sdk-common-ocr-assets artifact name to
 * GradleMissingDependencyException.
 */
package io.gallero.sdk.exceptions.ocr

import io.gallero.sdk.exceptions.base.GradleMissingDependencyException

class CommonOCRGradleDependencyException : GradleMissingDependencyException(
    sdkName = "common OCR models",
    gradleArtifactName = "sdk-common-ocr-assets",
)

/*
 * Reports missing document scanner models; the artifact passed to GradleMissingDependencyException
 * is sdk-ml-docdetector-assets.
 */
package io.gallero.sdk.exceptions.document

import io.gallero.sdk.exceptions.base.GradleMissingDependencyException

class DocumentScannerGradleDependencyException : GradleMissingDependencyException(
    sdkName = "Document scanner models",
    gradleArtifactName = "sdk-ml-docdetector-assets",
)

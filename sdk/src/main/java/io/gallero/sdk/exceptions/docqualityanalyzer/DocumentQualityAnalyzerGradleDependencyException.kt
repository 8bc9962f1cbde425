/*
 * Reports missing Document Quality Analyzer models by handing its fixed SDK name and
 * sdk-docqualityanalyzer-assets artifact to GradleMissingDependencyException.
 */
package io.gallero.sdk.exceptions.docqualityanalyzer

import io.gallero.sdk.exceptions.base.GradleMissingDependencyException

class DocumentQualityAnalyzerGradleDependencyException : GradleMissingDependencyException(
    sdkName = "Document Quality Analyzer models",
    gradleArtifactName = "sdk-docqualityanalyzer-assets",
)

/*
 * Reports missing Document Data Extractor models by passing its SDK name and
 * sdk-documentdata-assets artifact to GradleMissingDependencyException.
 */
package io.gallero.sdk.exceptions.documentdata

import io.gallero.sdk.exceptions.base.GradleMissingDependencyException

class DocumentDataGradleDependencyException : GradleMissingDependencyException(
    sdkName = "Document Data Extractor models",
    gradleArtifactName = "sdk-documentdata-assets",
)

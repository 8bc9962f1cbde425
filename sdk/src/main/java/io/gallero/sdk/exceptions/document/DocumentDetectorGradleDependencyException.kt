package io.gallero.sdk.exceptions.document

import io.gallero.sdk.exceptions.base.GradleMissingDependencyException

/**
 * Written from its callers (di.DependenciesCheckUtils): thrown when the app lacks the Document detector models.
 */
class DocumentDetectorGradleDependencyException : GradleMissingDependencyException(
    sdkName = "Document detector models",
    gradleArtifactName = "sdk-ml-docdetector-assets",
)

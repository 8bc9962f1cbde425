package io.gallero.sdk.exceptions.genericdocument

import io.gallero.sdk.exceptions.base.GradleMissingDependencyException

/**
 * Written from its callers (di.DependenciesCheckUtils): thrown when the app lacks the Generic document recognizer models.
 */
class GenericDocumentGradleDependencyException : GradleMissingDependencyException(
    sdkName = "Generic document recognizer models",
    gradleArtifactName = "sdk-genericdocument-assets",
)

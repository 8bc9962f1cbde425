package io.gallero.sdk.exceptions.generictext

import io.gallero.sdk.exceptions.base.GradleMissingDependencyException

/**
 * Written from its callers (di.DependenciesCheckUtils): thrown when the app lacks the Text recognizer models.
 */
class TextRecognizerGradleDependencyException : GradleMissingDependencyException(
    sdkName = "Text recognizer models",
    gradleArtifactName = "sdk-generictext-assets",
)

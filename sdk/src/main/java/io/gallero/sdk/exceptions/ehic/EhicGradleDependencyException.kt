package io.gallero.sdk.exceptions.ehic

import io.gallero.sdk.exceptions.base.GradleMissingDependencyException

/**
 * Written from its callers (di.DependenciesCheckUtils, di.EhicExceptionFactory): thrown when the app lacks the Health insurance card scanner models.
 */
class EhicGradleDependencyException : GradleMissingDependencyException(
    sdkName = "Health insurance card scanner models",
    gradleArtifactName = "sdk-ehic-assets",
)

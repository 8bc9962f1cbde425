package io.gallero.sdk.exceptions.blurestimator

import io.gallero.sdk.exceptions.base.GradleMissingDependencyException

/**
 * Written from its callers (di.DependenciesCheckUtils): thrown when the app lacks the Blur estimator models.
 */
class BlurEstimatorGradleDependencyException : GradleMissingDependencyException(
    sdkName = "Blur estimator models",
    gradleArtifactName = "sdk-blurestimator-assets",
)

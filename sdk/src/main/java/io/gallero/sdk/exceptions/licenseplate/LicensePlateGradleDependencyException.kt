package io.gallero.sdk.exceptions.licenseplate

import io.gallero.sdk.exceptions.base.GradleMissingDependencyException

/**
 * Written from its callers (di.DependenciesCheckUtils, di.LicensePlateExceptionFactory): thrown when the app lacks the License plate scanner models.
 */
class LicensePlateGradleDependencyException : GradleMissingDependencyException(
    sdkName = "License plate scanner models",
    gradleArtifactName = "sdk-licenseplate-assets",
)

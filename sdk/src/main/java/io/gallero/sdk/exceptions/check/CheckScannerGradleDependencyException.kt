/*
 * Reports missing check scanner models by passing fixed names, including the sdk-check-assets
 * artifact, to GradleMissingDependencyException.
 */
package io.gallero.sdk.exceptions.check

import io.gallero.sdk.exceptions.base.GradleMissingDependencyException

class CheckScannerGradleDependencyException : GradleMissingDependencyException(
    sdkName = "Check scanner models",
    gradleArtifactName = "sdk-check-assets",
)

/*
 * Reports missing MRZ models by passing fixed SDK and sdk-mrz-assets artifact names to
 * GradleMissingDependencyException.
 */
package io.gallero.sdk.exceptions.mrz

import io.gallero.sdk.exceptions.base.GradleMissingDependencyException

class MrzGradleDependencyException : GradleMissingDependencyException(
    sdkName = "MRZ models",
    gradleArtifactName = "sdk-mrz-assets",
)

/*
 * Reports missing Text Pattern Scanner models by handing its SDK name and sdk-textpattern-assets
 * artifact to GradleMissingDependencyException.
 */
package io.gallero.sdk.exceptions.textpattern

import io.gallero.sdk.exceptions.base.GradleMissingDependencyException

class TextPatternScannerGradleDependencyException : GradleMissingDependencyException(
    sdkName = "Text Pattern Scanner models",
    gradleArtifactName = "sdk-textpattern-assets",
)

package io.gallero.sdk.exceptions.barcode

import io.gallero.sdk.exceptions.base.GradleMissingDependencyException

/**
 * Written from its callers (di.DependenciesCheckUtils, di.BarcodeExceptionFactory): thrown when the app lacks the Barcode scanner models.
 */
class BarcodeGradleDependencyException : GradleMissingDependencyException(
    sdkName = "Barcode scanner models",
    gradleArtifactName = "sdk-barcode-assets",
)

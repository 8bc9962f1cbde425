/*
 * Reports missing credit card scanner models by handing the fixed SDK name and
 * sdk-creditcard-assets artifact to GradleMissingDependencyException.
 */
package io.gallero.sdk.exceptions.creditcard

import io.gallero.sdk.exceptions.base.GradleMissingDependencyException

class CreditCardScannerGradleDependencyException : GradleMissingDependencyException(
    sdkName = "Credit card scanner models",
    gradleArtifactName = "sdk-creditcard-assets",
)

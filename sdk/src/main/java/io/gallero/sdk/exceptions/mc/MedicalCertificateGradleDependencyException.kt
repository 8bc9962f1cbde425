/*
 * Reports missing Medical Certificate scanner models by handing the sdk-mc-assets artifact name to
 * GradleMissingDependencyException.
 */
package io.gallero.sdk.exceptions.mc

import io.gallero.sdk.exceptions.base.GradleMissingDependencyException

class MedicalCertificateGradleDependencyException : GradleMissingDependencyException(
    sdkName = "Medical Certificate scanner models",
    gradleArtifactName = "sdk-mc-assets",
)

package io.gallero.sdk.exceptions.base

/**
 * Thrown when a feature is used whose SDK module or assets are not part of the app.
 */
open class GradleDependencyException(message: String) : RuntimeException(message) {
    constructor(sdkName: String, gradleArtifactName: String) :
        this("$sdkName is missing. Add the $gradleArtifactName dependency to the app.")
}

/**
 * A module or assets package that the app must add.
 */
open class GradleMissingDependencyException(sdkName: String, gradleArtifactName: String) :
    GradleDependencyException("$sdkName are missing. Add the $gradleArtifactName dependency to the app.")

/**
 * Assets that come with the SDK unless the app excludes them.
 */
open class GradleExcludedDependencyException(message: String) : GradleDependencyException(message)

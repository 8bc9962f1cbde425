package io.gallero.sdk.di

import io.gallero.sdk.exceptions.base.GradleDependencyException

/**
 * An optional SDK module or assets package: found by its anchor class
 * ([assetModuleAnchorClassPackageName].[assetModuleAnchorClassName]); [exceptionFactory] makes the
 * exception thrown when the app lacks it.
 */
interface RequiredDependency {
    val assetModuleAnchorClassName: String
    val assetModuleAnchorClassPackageName: String
    val exceptionFactory: () -> GradleDependencyException
}

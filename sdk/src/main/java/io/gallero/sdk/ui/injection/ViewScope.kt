package io.gallero.sdk.ui.injection

import javax.inject.Scope
import kotlin.annotation.AnnotationRetention
import kotlin.annotation.Retention

/**
 * Dagger scope for per-fragment components, kept distinct from ActivityScope so they can depend on
 * ActivityComponent.
 */
@Scope
@Retention(AnnotationRetention.RUNTIME)
annotation class ViewScope

package io.gallero.sdk.ui.injection

import javax.inject.Scope
import kotlin.annotation.AnnotationRetention
import kotlin.annotation.Retention

/**
 * Dagger scope: a binding marked with it is created once per ActivityComponent instance.
 */
@Scope
@Retention(AnnotationRetention.RUNTIME)
annotation class ActivityScope

package io.gallero.sdk.ui.injection

import javax.inject.Qualifier
import kotlin.annotation.AnnotationRetention
import kotlin.annotation.Retention

/**
 * Qualifier that selects the Android main-thread Scheduler binding UiModule provides.
 */
@Qualifier
@Retention(AnnotationRetention.RUNTIME)
annotation class UiScheduler

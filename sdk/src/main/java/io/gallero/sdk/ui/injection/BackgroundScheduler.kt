package io.gallero.sdk.ui.injection

import javax.inject.Qualifier
import kotlin.annotation.AnnotationRetention
import kotlin.annotation.Retention

/**
 * Qualifier that selects UiModule's Schedulers.io() binding among the Scheduler bindings.
 */
@Qualifier
@Retention(AnnotationRetention.RUNTIME)
annotation class BackgroundScheduler

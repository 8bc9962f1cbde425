/*
 * Runtime-retained Dagger qualifier marking the background-work Scheduler binding in RXModule.
 */
package io.gallero.sdk.ui.di

import javax.inject.Qualifier

@Qualifier
@Retention(AnnotationRetention.RUNTIME)
annotation class BackgroundTaskScheduler

/*
 * Runtime-retained Dagger qualifier marking the main-thread Scheduler binding in RXModule.
 */
package io.gallero.sdk.ui.di

import javax.inject.Qualifier

@Qualifier
@Retention(AnnotationRetention.RUNTIME)
annotation class UiScheduler

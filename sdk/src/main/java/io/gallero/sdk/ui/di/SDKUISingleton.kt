/*
 * Runtime-retained Dagger scope annotation; a scoped component keeps one instance per binding.
 */
package io.gallero.sdk.ui.di

import javax.inject.Scope

@Scope
@Retention(AnnotationRetention.RUNTIME)
annotation class SDKUISingleton

/*
 * Dagger module exposing the Application and system objects derived from it. Each provider is
 * marked @Singleton, so within a component every binding is created once and then reused.
 */
package io.gallero.sdk.di

import android.app.ActivityManager
import android.app.Application
import android.app.DownloadManager
import android.content.Context
import android.content.SharedPreferences
import android.content.pm.PackageManager
import android.content.res.AssetManager
import android.content.res.Resources
import android.preference.PreferenceManager

import dagger.Module
import dagger.Provides

import io.gallero.sdk.exceptions.base.SdkInjectionException

import javax.inject.Singleton

/**
 * Dependency injection module which provides Android specific dependencies like
 * [Context].
 */
@Module
class AndroidModule(private val application: Application) {

    /**
     * The Context and Application bindings both return the same application instance, so an
     * injected Context is application-scoped and never an Activity.
     */
    @Singleton
    @Provides
    fun providesContext(): Context = application

    @Singleton
    @Provides
    fun providesApplication(): Application = application

    @Singleton
    @Provides
    fun providesResources(): Resources = application.resources

    @Singleton
    @Provides
    fun providesDownloadManager(): DownloadManager =
        application.getSystemService(Context.DOWNLOAD_SERVICE) as DownloadManager

    /**
     * Default preferences for the application's package, shared by every consumer of this binding.
     */
    @Singleton
    @Provides
    fun providesSharedPreferences(): SharedPreferences =
        PreferenceManager.getDefaultSharedPreferences(application)

    /**
     * The safe cast turns a missing or mistyped service into an SdkInjectionException at injection
     * time instead of a cast error.
     */
    @Singleton
    @Provides
    fun providesActivityManager(): ActivityManager =
        (application.getSystemService(Context.ACTIVITY_SERVICE) as? ActivityManager)
            ?: throw SdkInjectionException("Could not retrieve ActivityManager")

    @Singleton
    @Provides
    fun providesAssetManager(): AssetManager = application.assets

    @Singleton
    @Provides
    fun providesPackageManager(): PackageManager = application.packageManager
}

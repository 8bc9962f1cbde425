/*
 * Supplies Android framework objects to the Dagger graph, all taken from the one Application
 * passed to the constructor. Each provider is @Singleton, so every consumer in a component
 * receives the same instance, and the Context and Application bindings both resolve to that same
 * object.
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

@Module
class AndroidModule(private val application: Application) {

    @Provides
    @Singleton
    fun providesContext(): Context {
        return application
    }

    @Provides
    @Singleton
    fun providesApplication(): Application {
        return application
    }

    @Provides
    @Singleton
    fun providesResources(): Resources {
        return application.resources
    }

    @Provides
    @Singleton
    fun providesDownloadManager(): DownloadManager {
        return application.getSystemService(Context.DOWNLOAD_SERVICE) as DownloadManager
    }

    @Provides
    @Singleton
    fun providesSharedPreferences(): SharedPreferences {
        // Uses the application's default shared preferences file, so every class injected with
        // SharedPreferences reads and writes the same store.
        return PreferenceManager.getDefaultSharedPreferences(application)
    }

    @Provides
    @Singleton
    fun providesActivityManager(): ActivityManager {
        // The safe cast plus throw turns a missing or wrongly typed service into an
        // SdkInjectionException at injection time, rather than a null reaching consumers.
        return application.getSystemService(Context.ACTIVITY_SERVICE) as? ActivityManager
            ?: throw SdkInjectionException("Could not retrieve ActivityManager")
    }

    @Provides
    @Singleton
    fun providesAssetManager(): AssetManager {
        return application.assets
    }

    @Provides
    @Singleton
    fun providesPackageManager(): PackageManager {
        return application.packageManager
    }

}

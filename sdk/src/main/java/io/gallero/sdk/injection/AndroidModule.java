/*
 * Supplies Android platform objects to the dependency graph, each derived from the one Application
 * given at construction. Every provider is singleton-scoped, so within one component each method
 * runs at most once and its result is shared. Context and Application are the same object; the
 * rest are resources, system services, preferences and managers fetched from it.
 */
package io.gallero.sdk.injection;

import android.app.ActivityManager;
import android.app.Application;
import android.app.DownloadManager;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.content.res.AssetManager;
import android.content.res.Resources;
import android.preference.PreferenceManager;

import dagger.Module;
import dagger.Provides;

import javax.inject.Singleton;

@Module
public class AndroidModule {

    private final Application application;

    public AndroidModule(Application application) {
        this.application = application;
    }

    @Provides @Singleton
    public Context provideContext() {
        return application;
    }

    @Provides @Singleton
    public Application provideApplication() {
        return application;
    }

    @Provides @Singleton
    public Resources provideResources() {
        return application.getResources();
    }

    @Provides @Singleton
    public DownloadManager provideDownloadManager() {
        // The system service is cast to DownloadManager; the result comes from the application's
        // getSystemService lookup for the download service.
        return (DownloadManager) application.getSystemService(Context.DOWNLOAD_SERVICE);
    }

    @Provides @Singleton
    public SharedPreferences provideSharedPreferences() {
        // Uses the application's default preferences file, so every consumer of SharedPreferences
        // in the graph reads and writes the same store.
        return PreferenceManager.getDefaultSharedPreferences(application);
    }

    @Provides @Singleton
    public ActivityManager provideActivityManager() {
        final ActivityManager activityManager = (ActivityManager) this.application.getSystemService(Context.ACTIVITY_SERVICE);
        // getSystemService can return null; instead of placing null in the graph, the method
        // throws, so a component that needs ActivityManager fails when it first resolves it.
        if (activityManager != null) {
            return activityManager;
        }
        throw new UnsupportedOperationException("Could not retrieve ActivityManager");
    }

    @Provides @Singleton
    public AssetManager provideAssetManager() {
        return application.getAssets();
    }

    @Provides @Singleton
    public PackageManager providePackageManager() {
        return application.getPackageManager();
    }
}

/*
 * Holds the one Application passed in at construction and exposes it to dependency injection,
 * along with the framework objects taken from it. Each provider method either returns that
 * Application or asks it for a service, resources, assets, the package manager or the default
 * preferences. Dagger reaches these methods through the matching AndroidModule_Provides...Factory
 * classes, which reject a null result. The Singleton annotations let the component share one
 * instance per binding.
 */
package io.gallero.sdk.barcode_scanner.di;

import android.app.ActivityManager;
import android.app.Application;
import android.app.DownloadManager;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.content.res.AssetManager;
import android.content.res.Resources;

import androidx.preference.PreferenceManager;

import dagger.Provides;

import javax.inject.Singleton;

@dagger.Module
public class AndroidModule {

    /**
     * Every binding below comes from this field, so a null Application is only noticed once a
     * provider method runs.
     */
    private final Application application;

    public AndroidModule(Application application) {
        this.application = application;
    }

    @Provides
    @Singleton
    public Context providesContext() {
        // The Context and Application bindings give back the same object.
        return application;
    }

    @Provides
    @Singleton
    public Application providesApplication() {
        return application;
    }

    @Provides
    @Singleton
    public Resources providesResources() {
        return application.getResources();
    }

    @Provides
    @Singleton
    public DownloadManager providesDownloadManager() {
        // getSystemService may return null here; that null is passed on and rejected by the
        // factory's non-null check.
        return (DownloadManager) application.getSystemService(Context.DOWNLOAD_SERVICE);
    }

    @Provides
    @Singleton
    public SharedPreferences providesSharedPreferences() {
        return PreferenceManager.getDefaultSharedPreferences(application);
    }

    @Provides
    @Singleton
    public ActivityManager providesActivityManager() {
        ActivityManager activityManager = (ActivityManager) application.getSystemService(Context.ACTIVITY_SERVICE);
        // A missing service becomes an explicit exception with a message, instead of a bare
        // NullPointerException from the factory.
        if (activityManager != null) {
            return activityManager;
        } else {
            throw new UnsupportedOperationException("Could not retrieve ActivityManager");
        }
    }

    @Provides
    @Singleton
    public AssetManager providesAssetManager() {
        return application.getAssets();
    }

    @Provides
    @Singleton
    public PackageManager providesPackageManager() {
        return application.getPackageManager();
    }
}

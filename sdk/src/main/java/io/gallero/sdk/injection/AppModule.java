/*
 * Exposes one Application, and the Android services derived from it, to Dagger, each as a
 * @Singleton binding. Every method reads the application passed to the constructor, and the
 * Context and Application bindings are the same object.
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
public class AppModule {

    private final Application application;

    public AppModule(Application application) {
        this.application = application;
    }

    @Provides
    @Singleton
    public Context provideContext() {
        // The Application is returned as the Context, so anything injected with a Context gets the
        // application-wide one, never an Activity.
        return application;
    }

    @Provides
    @Singleton
    public Application provideApplication() {
        return application;
    }

    @Provides
    @Singleton
    public Resources provideResources() {
        return application.getResources();
    }

    @Provides
    @Singleton
    public DownloadManager provideDownloadManager() {
        return (DownloadManager) application.getSystemService(Context.DOWNLOAD_SERVICE);
    }

    @Provides
    @Singleton
    public SharedPreferences provideSharedPreferences() {
        // Returns the app's default shared preferences, the same store that PreferenceManager
        // hands to any other caller for this application.
        return PreferenceManager.getDefaultSharedPreferences(application);
    }

    @Provides
    @Singleton
    public ActivityManager provideActivityManager() {
        // A null from getSystemService is turned into an UnsupportedOperationException with a
        // clear message instead of being handed to injected code.
        ActivityManager activityManager = (ActivityManager) application.getSystemService(Context.ACTIVITY_SERVICE);

        // just to check: activityManager must not be null
        if (activityManager != null) {
            return activityManager;
        } else {
            throw new UnsupportedOperationException("Could not retrieve ActivityManager");
        }
    }

    @Provides
    @Singleton
    public AssetManager provideAssetManager() {
        return application.getAssets();
    }

    @Provides
    @Singleton
    public PackageManager providePackageManager() {
        return application.getPackageManager();
    }

}

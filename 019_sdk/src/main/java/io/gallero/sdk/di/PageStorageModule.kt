package io.gallero.sdk.di

import android.app.Application
import android.preference.PreferenceManager
import dagger.Module
import dagger.Provides
import io.gallero.sdk.persistence.CustomPageStorage
import io.gallero.sdk.persistence.InternalPageStorage
import io.gallero.sdk.persistence.PageFileStorage
import io.gallero.sdk.persistence.PageStorage
import io.gallero.sdk.persistence.PageStorageProcessor
import io.gallero.sdk.persistence.PageStorageSettings
import javax.inject.Singleton

/**
 * Settings set through configure are read only when the graph first needs PageStorageSettings.
 * Both providers are singletons, so later configure calls do not reach storage objects that
 * already exist.
 */
@Module
class PageStorageModule(private val application: Application) {

    companion object {

        /** Storage settings object, which will be used by your app */
        private var storageSettings: PageStorageSettings? = null

        /**
         * Configure storage settings of your app with custom files path and storage mode, which can be changed later
         * by calling this method again.
         *
         * @param pageStorageSettings custom file storage settings
         */
        @JvmStatic
        fun configure(pageStorageSettings: PageStorageSettings) {
            storageSettings = pageStorageSettings
        }
    }

    @Provides
    @Singleton
    fun createPageStorage(pageStorageSettings: PageStorageSettings): PageStorage {
        // Only whether the key exists decides the implementation. Its stored value is never read
        // here.
        val sharedpref = PreferenceManager.getDefaultSharedPreferences(application)

        /**
         * Depending if customSDK file path was set before or not, instantiate and return
         * different PageStorage implementation.
         */
        return if (sharedpref.contains("CUSTOM_SDK_FILES_PATH")) {
            CustomPageStorage(
                application,
                pageStorageSettings
            )
        } else {
            InternalPageStorage(
                application,
                pageStorageSettings
            )
        }
    }

    @Provides
    @Singleton
    fun provideStorageSettings(): PageStorageSettings {
        // Falls back to builder defaults when configure was never called before first injection.
        return storageSettings ?: PageStorageSettings.Builder().build()
    }

    @Provides
    @Singleton
    fun createPageFileStorage(
        pageStorageProcessor: PageStorageProcessor,
        pageStorage: PageStorage
    ): PageFileStorage {
        return PageFileStorage(pageStorageProcessor, pageStorage)
    }
}

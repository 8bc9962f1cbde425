package io.gallero.sdk.di

import android.app.Application
import android.preference.PreferenceManager

import dagger.Module
import dagger.Provides

import io.gallero.sdk.exceptions.crypto.EncryptionInitException
import io.gallero.sdk.persistence.CustomDraftPageStorage
import io.gallero.sdk.persistence.CustomPageStorage
import io.gallero.sdk.persistence.DraftPageStorage
import io.gallero.sdk.persistence.FileStorageSettings
import io.gallero.sdk.persistence.InternalDraftPageStorage
import io.gallero.sdk.persistence.InternalPageStorage
import io.gallero.sdk.persistence.PageFileStorage
import io.gallero.sdk.persistence.PageStorage
import io.gallero.sdk.persistence.PageStorageProcessor
import io.gallero.sdk.persistence.PageStorageSettings
import io.gallero.sdk.persistence.fileio.DefaultFileIOProcessor
import io.gallero.sdk.persistence.fileio.EncryptedFileIOProcessor
import io.gallero.sdk.persistence.fileio.FileIOProcessor
import io.gallero.sdk.persistence.fileio.ImageFileIOProcessor

import javax.inject.Singleton

@Module
class SdkStorageModule(private val application: Application, private val sdkFilesDirectory: String? = null) {

    /**
     * This state is static and read only when the singleton bindings are first created, so the
     * setters must run before that; later calls do not affect existing instances.
     */
    companion object {

        private var pageStorageSettings: PageStorageSettings? = null

        @JvmStatic
        fun setPageStorageSettings(pageStorageSettings: PageStorageSettings) {
            Companion.pageStorageSettings = pageStorageSettings
        }

        /**
         * Encryption is off by default, so DefaultFileIOProcessor is used unless new settings are
         * set.
         */
        private var fileStorageSettings: FileStorageSettings =
            FileStorageSettings.Builder().useFileEncryption(false).build()

        @JvmStatic
        fun setFileStorageSettings(fileStorageSettings: FileStorageSettings) {
            Companion.fileStorageSettings = fileStorageSettings
        }
    }

    @Provides
    @Singleton
    fun providePageStorage(pageStorageSettings: PageStorageSettings): PageStorage {
        // Only whether the key exists in the default shared preferences matters, not its value; it
        // is checked once, since the result is a singleton.
        return if (PreferenceManager.getDefaultSharedPreferences(application).contains("CUSTOM_SDK_FILES_PATH")) {
            CustomPageStorage(application, pageStorageSettings)
        } else {
            InternalPageStorage(application, pageStorageSettings)
        }
    }

    @Provides
    @Singleton
    fun provideDraftPageStorage(pageStorageSettings: PageStorageSettings): DraftPageStorage {
        // Same key check as providePageStorage, so draft pages and pages land on the same kind of
        // storage.
        return if (PreferenceManager.getDefaultSharedPreferences(application).contains("CUSTOM_SDK_FILES_PATH")) {
            CustomDraftPageStorage(application, pageStorageSettings)
        } else {
            InternalDraftPageStorage(application, pageStorageSettings)
        }
    }

    @Provides
    @Singleton
    fun providePageStorageSettings(): PageStorageSettings {
        // pageStorageSettings stays null until setPageStorageSettings is called.
        return pageStorageSettings ?: PageStorageSettings.Builder().build()
    }

    @Provides
    @Singleton
    fun providePageFileStorage(
        pageStorageProcessor: PageStorageProcessor,
        pageStorage: PageStorage,
        fileIOProcessor: FileIOProcessor
    ): PageFileStorage {
        return PageFileStorage(pageStorageProcessor, pageStorage, fileIOProcessor)
    }

    @Provides
    @Singleton
    fun provideFileIOProcessor(): FileIOProcessor {

        if (fileStorageSettings.encryptionEnabled) {
            // A custom processor takes precedence over the built-in encrypted one, but only while
            // encryption is enabled.
            if (fileStorageSettings.customFileIOProcessor != null) {
                return fileStorageSettings.customFileIOProcessor!!
            }

            try {
                // NoClassDefFoundError here means the crypto persistence classes are not on the
                // classpath; it is rethrown as EncryptionInitException.
                return EncryptedFileIOProcessor(application)
            } catch (err: NoClassDefFoundError) {
                throw EncryptionInitException(
                    "Could not initialize an encrypted image storage! " +
                            "Please, check that you added dependency on io.gallero:sdk-crypto-persistence:VERSION"
                )
            }
        }

        return DefaultFileIOProcessor(application)
    }

    @Provides
    @Singleton
    fun provideImageFileIOProcessor(fileIOProcessor: FileIOProcessor): ImageFileIOProcessor {
        // Image IO shares the singleton FileIOProcessor, so image files follow the same encryption
        // setting as other files.
        return fileIOProcessor
    }
}

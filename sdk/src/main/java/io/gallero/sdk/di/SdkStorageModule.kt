/*
 * Builds the SDK's storage objects for Dagger: document storage, new and legacy page storage, page
 * file storage and the file I/O processor they share. Page and file storage settings live in
 * static companion fields that callers set before the component first asks for them; after that,
 * the singleton providers keep what they built. Both page file storages and the image I/O binding
 * use one FileIOProcessor, so the encryption decision is made in a single place.
 */
package io.gallero.sdk.di

import android.app.Application
import android.preference.PreferenceManager

import dagger.Module
import dagger.Provides

import io.gallero.sdk.exceptions.crypto.EncryptionInitException
import io.gallero.sdk.persistence.FileStorageSettings
import io.gallero.sdk.persistence.document.DocumentStorage
import io.gallero.sdk.persistence.document.InternalDocumentStorage
import io.gallero.sdk.persistence.page.DocumentPageStorage
import io.gallero.sdk.persistence.page.DocumentPageStorageImpl
import io.gallero.sdk.persistence.page.DocumentPageStorageProcessor
import io.gallero.sdk.persistence.page.PageFileStorage
import io.gallero.sdk.persistence.page.PageStorageSettings
import io.gallero.sdk.persistence.page.legacy.InternalPageStorage
import io.gallero.sdk.persistence.page.legacy.LegacyPageStorage
import io.gallero.sdk.persistence.page.legacy.PageStorageProcessor
import io.gallero.sdk.persistence.fileio.DefaultFileIOProcessor
import io.gallero.sdk.persistence.fileio.FileIOProcessor
import io.gallero.sdk.persistence.fileio.ImageFileIOProcessor

import javax.inject.Singleton

@Module
class SdkStorageModule(private val application: Application, private val sdkFilesDirectory: String? = null) {

    companion object {

        /**
         * Null means no settings were supplied; providePageStorageSettings then falls back to a
         * default-built PageStorageSettings.
         */
        private var pageStorageSettings: PageStorageSettings? = null

        @JvmStatic
        fun setPageStorageSettings(pageStorageSettings: PageStorageSettings) {
            // The Companion qualifier is needed because the parameter shadows the field, and
            // without it the line would try to reassign the parameter, which Kotlin does not
            // allow.
            Companion.pageStorageSettings = pageStorageSettings
        }

        /**
         * Defaults to unencrypted storage, so provideFileIOProcessor returns the plain
         * DefaultFileIOProcessor unless other settings are installed.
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
    fun provideDocumentStorage(): DocumentStorage = InternalDocumentStorage(application)

    @Provides
    @Singleton
    fun provideDocumentPageStorage(pageStorageSettings: PageStorageSettings, documentStorage: DocumentStorage): DocumentPageStorage =
        DocumentPageStorageImpl(pageStorageSettings, documentStorage)

    @Provides
    @Singleton
    fun provideLegacyPageStorage(pageStorageSettings: PageStorageSettings): LegacyPageStorage =
        InternalPageStorage(application, pageStorageSettings)

    @Provides
    @Singleton
    fun provideLegacyPageFileStorage(
        pageStorageProcessor: PageStorageProcessor,
        pageStorage: LegacyPageStorage,
        fileIOProcessor: FileIOProcessor
    ): io.gallero.sdk.persistence.page.legacy.PageFileStorage =
        io.gallero.sdk.persistence.page.legacy.PageFileStorage(pageStorageProcessor, pageStorage, fileIOProcessor)

    @Provides
    @Singleton
    fun providePageStorageSettings(): PageStorageSettings {
        // Once a component has provided this @Singleton value, a later setPageStorageSettings call
        // does not change it for that component.
        return pageStorageSettings ?: PageStorageSettings.Builder().build()
    }

    @Provides
    @Singleton
    fun providePageFileStorage(
        pageStorageProcessor: DocumentPageStorageProcessor,
        pageStorage: DocumentPageStorage,
        fileIOProcessor: FileIOProcessor
    ): PageFileStorage {
        return PageFileStorage(pageStorageProcessor, pageStorage, fileIOProcessor)
    }

    @Provides
    @Singleton
    fun provideFileIOProcessor(): FileIOProcessor {

        // There are three outcomes: encryption off gives DefaultFileIOProcessor, encryption on
        // with a custom processor returns that processor unchanged, and encryption on without one
        // throws. For example, settings with encryptionEnabled true and customFileIOProcessor null
        // make the first request for any storage needing file I/O fail.
        if (fileStorageSettings.encryptionEnabled) {
            if (fileStorageSettings.customFileIOProcessor != null) {
                return fileStorageSettings.customFileIOProcessor!!
            }

            // The built-in encrypted processor belongs to the crypto persistence module, which is not
            // part of this SDK: encryption needs a custom processor (AESEncryptedFileIOProcessor or
            // AesGcmEncryptedFileIoProcessor).
            throw EncryptionInitException(
                "Could not initialize an encrypted image storage! " +
                        "Please, check that you added dependency on io.gallero:sdk-crypto-persistence:VERSION"
            )
        }

        return DefaultFileIOProcessor(application)
    }

    @Provides
    @Singleton
    fun provideImageFileIOProcessor(fileIOProcessor: FileIOProcessor): ImageFileIOProcessor {
        // Hands back the same instance instead of creating a new one, so image and other file I/O
        // share one processor and its encryption mode.
        return fileIOProcessor
    }
}

package io.gallero.sdk.di

import android.app.Application
import android.content.SharedPreferences
import android.content.res.AssetManager
import android.preference.PreferenceManager
import dagger.Module
import dagger.Provides
import io.gallero.sap.SapManager
import io.gallero.sdk.analytics.GalleroAnalyticsManager
import io.gallero.sdk.analytics.IGalleroAnalyticsManager
import io.gallero.sdk.analytics.IGalleroAnalyticsTracker
import io.gallero.sdk.blob.BlobFactory
import io.gallero.sdk.blob.BlobManager
import io.gallero.sdk.connectivity.BlobsStorage
import io.gallero.sdk.persistence.BarcodeFileStorage
import io.gallero.sdk.persistence.BlobStoreStrategy
import io.gallero.sdk.security.SapProvider
import javax.inject.Singleton

/**
 * The SDK's bindings for [SdkComponent]: licence, blobs, analytics and the SDK's services. The
 * provider bodies follow the older `injection.GalleroSdkModule`; each one is served by its
 * `GalleroSdkModule_XxxFactory`.
 */
@Module
class GalleroSdkModule {

    /**
     * One SapManager per component: the one the initializer installed.
     */
    @Provides
    @Singleton
    fun providesSapManager(application: Application): SapManager = SapProvider(application).get()

    @Provides
    fun providesBlobStoreStrategy(application: Application, sharedPreferences: SharedPreferences): BlobStoreStrategy =
        BlobStoreStrategy(application, sharedPreferences)

    @Provides
    fun providesBlobsStorage(sharedPreferences: SharedPreferences): BlobsStorage = BlobsStorage(sharedPreferences)

    @Provides
    fun providesBlobFactory(blobStoreStrategy: BlobStoreStrategy, blobsStorage: BlobsStorage, assets: AssetManager): BlobFactory =
        BlobFactory(blobStoreStrategy, blobsStorage, assets)

    @Provides
    fun providesBlobManager(blobStoreStrategy: BlobStoreStrategy, assetManager: AssetManager, blobFactory: BlobFactory): BlobManager =
        BlobManager(blobStoreStrategy, assetManager, blobFactory)

    /**
     * Barcode images go under the custom SDK files path when one is set, as the blobs do.
     */
    @Provides
    fun providesBarcodeFileStorage(application: Application): BarcodeFileStorage =
        BarcodeFileStorage(application, PreferenceManager.getDefaultSharedPreferences(application).getString("CUSTOM_SDK_FILES_PATH", ""))

    /**
     * The manager and the tracker are one in-process event hub.
     */
    @Provides
    @Singleton
    fun providesGalleroAnalyticsManager(): IGalleroAnalyticsManager = GalleroAnalyticsManager

    @Provides
    @Singleton
    fun providesGalleroAnalyticsTracker(): IGalleroAnalyticsTracker = GalleroAnalyticsManager
}

package io.gallero.example.start

import android.preference.PreferenceManager
import io.gallero.sdk.blob.BlobType
import io.gallero.sdk.di.AndroidModule
import io.gallero.sdk.di.AndroidModule_ProvidesApplicationFactory
import io.gallero.sdk.di.AndroidModule_ProvidesAssetManagerFactory
import io.gallero.sdk.di.AndroidModule_ProvidesSharedPreferencesFactory
import io.gallero.sdk.di.GalleroSdkModule
import io.gallero.sdk.di.GalleroSdkModule_ProvidesBlobFactoryFactory
import io.gallero.sdk.di.GalleroSdkModule_ProvidesBlobManagerFactory
import io.gallero.sdk.di.GalleroSdkModule_ProvidesBlobStoreStrategyFactory
import io.gallero.sdk.di.GalleroSdkModule_ProvidesBlobsStorageFactory
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import java.io.File

/** Blobs: the factory lists them in the app's assets, the manager copies them into the SDK's files. */
@RunWith(RobolectricTestRunner::class)
class BlobTest {
    private val app = RuntimeEnvironment.getApplication()
    private val androidModule = AndroidModule(app)
    private val module = GalleroSdkModule()
    private val application = AndroidModule_ProvidesApplicationFactory.create(androidModule)
    private val preferences = AndroidModule_ProvidesSharedPreferencesFactory.create(androidModule)
    private val assets = AndroidModule_ProvidesAssetManagerFactory.create(androidModule)
    private val strategy = GalleroSdkModule_ProvidesBlobStoreStrategyFactory.create(module, application, preferences)
    private val blobFactory = GalleroSdkModule_ProvidesBlobFactoryFactory.create(
        module, strategy, GalleroSdkModule_ProvidesBlobsStorageFactory.create(module, preferences), assets,
    )
    private val blobManager = GalleroSdkModule_ProvidesBlobManagerFactory.create(module, strategy, assets, blobFactory)

    @Test
    fun ocrBlobsAreCopiedFromTheAssetsIntoTheSdkFilesDirectory() {
        val sdkFiles = File(app.filesDir, "custom")
        PreferenceManager.getDefaultSharedPreferences(app).edit()
            // where the initializer's ocrBlobsPath and sdkFilesDirectory put them: any asset folder will do
            .putString("GALLERO_SDK_OCR_BLOBS_PATH", "images")
            .putString("CUSTOM_SDK_FILES_PATH", sdkFiles.path)
            .commit()
        val manager = blobManager.get()
        val blobs = blobFactory.get().getBlobsForType(BlobType.OCR_BLOBS)
        assertTrue(blobs.isNotEmpty())
        assertFalse(manager.allBlobsAvailable(blobs))

        manager.forceFetch(BlobType.OCR_BLOBS)

        assertTrue(manager.allBlobsAvailable(blobs))
        blobs.forEach { blob ->
            val local = File(blob.localPath)
            assertTrue(local.path.startsWith(File(sdkFiles, "binaries").path))
            assertEquals(app.assets.open(blob.remotePath).use { it.readBytes().size }.toLong(), local.length())
        }
    }
}

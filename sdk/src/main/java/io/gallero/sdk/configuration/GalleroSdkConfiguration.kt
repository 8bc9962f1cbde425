/*
 * Builds a new GalleroSDKInitializer from a JSON string. Gson parses the text into
 * GalleroSdkJsonConfiguration, and each non-null field is passed to the matching initializer
 * setter. The three toSdk functions turn the JSON enums into SDK enum types along the way. The
 * receiver is neither read nor changed, because the returned initializer is a fresh instance.
 */
package io.gallero.sdk.configuration

import android.app.Application
import io.gallero.sdk.GalleroSDKInitializer
import io.gallero.sdk.configuration.json.JsonDocumentDetectorMode
import io.gallero.sdk.configuration.json.JsonFileEncryptionMode
import io.gallero.sdk.configuration.json.JsonStorageImageFormat
import io.gallero.sdk.configuration.json.GalleroSdkJsonConfiguration
import io.gallero.sdk.documentscanner.DocumentScannerEngineMode
import io.gallero.sdk.persistence.CameraImageFormat
import io.gallero.sdk.persistence.page.PageStorageSettings
import io.gallero.sdk.persistence.fileio.AESEncryptedFileIOProcessor
import io.gallero.sdk.ui.configuration.json.GsonHelper
import java.io.File

fun GalleroSDKInitializer.fromJson(application: Application, input: String): GalleroSDKInitializer {
    // Keys missing from the input leave their property null, and the steps below treat null as
    // "don't call this setter".
    val jsonConfig = GsonHelper.prepareGson().fromJson(input, GalleroSdkJsonConfiguration::class.java)
    return GalleroSDKInitializer().apply {

        // The page storage settings are always built and installed, even when neither format nor
        // quality is given; in that case the builder's own defaults apply.
        PageStorageSettings.Builder().apply {
            jsonConfig.storageImageFormat?.let { this.imageFormat(it.toSdk()) }
            jsonConfig.storageImageQuality?.let { this.imageQuality(it) }
        }.build().let(this::usePageStorageSettings)

        // Both logging flags fall back to false when absent, so leaving them out turns logging
        // off.
        withLogging(jsonConfig.loggingEnabled ?: false, jsonConfig.enableNativeLogging ?: false)

        jsonConfig.documentDetectorMode?.let { this.contourDetectorType(it.toSdk()) }

        // An encryption processor is only created when an encryption mode is configured
        jsonConfig.fileEncryptionMode?.let {
            // With no mode, the chain yields null, so useFileEncryption receives false and no
            // processor, and any password given alone is ignored.
            AESEncryptedFileIOProcessor(
                jsonConfig.fileEncryptionPassword ?: "",
                it.toSdk())
        }
            .let { useFileEncryption(jsonConfig.fileEncryptionMode != null, it) }

        // The path string is wrapped in a File exactly as given.
        jsonConfig.storageBaseDirectory?.let { this.sdkFilesDirectory(application, File(it)) }

        jsonConfig.useCameraX?.let(this::useCameraXRtuUi)

        jsonConfig.licenseKey?.let { this.license(application, it) }

        jsonConfig.allowGpuAcceleration?.let { this.allowGpuAcceleration(it) }

        jsonConfig.allowXnnpackAcceleration?.let { this.allowXnnpackAcceleration(it) }
    }
}

/**
 * These whens have no else branch, so a new JSON constant won't compile until it is mapped.
 */
fun JsonStorageImageFormat.toSdk(): CameraImageFormat = when (this) {
    JsonStorageImageFormat.JPG -> CameraImageFormat.JPG
    JsonStorageImageFormat.PNG -> CameraImageFormat.PNG
}

/**
 * The names differ between the layers: ML_BASED maps to ML and EDGE_BASED maps to LEGACY.
 */
fun JsonDocumentDetectorMode.toSdk(): DocumentScannerEngineMode = when (this) {
    JsonDocumentDetectorMode.ML_BASED -> DocumentScannerEngineMode.ML
    JsonDocumentDetectorMode.EDGE_BASED -> DocumentScannerEngineMode.LEGACY
}

fun JsonFileEncryptionMode.toSdk(): AESEncryptedFileIOProcessor.AESEncrypterMode = when (this) {
    JsonFileEncryptionMode.AES128 -> AESEncryptedFileIOProcessor.AESEncrypterMode.AES128
    JsonFileEncryptionMode.AES256 -> AESEncryptedFileIOProcessor.AESEncrypterMode.AES256
}

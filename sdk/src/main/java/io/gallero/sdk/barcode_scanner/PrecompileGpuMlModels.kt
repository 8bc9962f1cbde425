package io.gallero.sdk.barcode_scanner

import android.app.Application
import io.gallero.common.util.TensorFlowUtils
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

/**
 * The GPU model precompilation that [GalleroBarcodeScannerSDKInitializer.initialize] launches on its
 * single thread when precompileGpuMlModels was requested: TensorFlow precompiles its programs into
 * the app's code cache, then the initializer's callback runs on the main thread.
 */
internal fun precompileGpuMlModelsBlock(
    application: Application,
    sdkInitializer: GalleroBarcodeScannerSDKInitializer,
): suspend CoroutineScope.() -> Unit = {
    TensorFlowUtils.precompilePrograms(application.codeCacheDir.absolutePath)
    val callback = sdkInitializer.precompilingCallback
    if (callback != null) {
        withContext(Dispatchers.Main) { callback() }
    }
}

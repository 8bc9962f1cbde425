package io.gallero.sdk.ui_v2.document.screen

import androidx.compose.runtime.DisposableEffectResult
import java.lang.ref.WeakReference

/**
 * Resets the navController provider when the effect is disposed.
 */
internal class NavControllerProviderReset(private val hostViewModel: DocumentScannerHostViewModel) : DisposableEffectResult {
    /**
     * A cleared WeakReference makes get() return null without holding the disposed navController.
     */
    override fun dispose() {
        hostViewModel.navControllerProvider = WeakReference(null)
    }
}

package io.gallero.sdk.security

import android.app.Application
import io.gallero.sap.SapManager
import javax.inject.Inject
import javax.inject.Provider

/**
 * Hands the DI graph the SDK-wide [SapManager] that the initializer installed in [SapSingleton].
 */
class SapProvider @Inject constructor(val application: Application) : Provider<SapManager> {
    override fun get(): SapManager = SapSingleton.getInstance()
}

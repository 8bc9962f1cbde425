/*
 * Bound service that passes barcode scan results to one registered callback; clients bind, get the
 * service from LocalBinder, call registerHandler, then returnResult.
 */
package io.gallero.sdk.ui.view.barcode

import android.app.Service
import android.content.Intent
import android.os.Binder
import android.os.IBinder
import io.gallero.sdk.barcode.BarcodeScannerResult

class BarcodeCallbackService : Service() {

    private val binder = LocalBinder()
    private var callback: IResultCallback? = null

    inner class LocalBinder : Binder() {
        fun getService(): BarcodeCallbackService {
            return this@BarcodeCallbackService
        }
    }

    override fun onBind(intent: Intent?): IBinder? {
        return binder
    }

    fun registerHandler(callback: IResultCallback?) {
        // A new handler replaces the previous one; passing null unregisters it.
        this.callback = callback
    }

    fun returnResult(result: BarcodeScannerResult): Boolean {
        val callback = this.callback
        // Gives false when no handler is registered, otherwise the handler's own answer.
        return callback != null && callback.receiveResult(result)
    }

}

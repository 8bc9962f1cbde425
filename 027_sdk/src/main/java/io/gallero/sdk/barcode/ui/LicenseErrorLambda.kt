package io.gallero.sdk.barcode.ui

import kotlinx.coroutines.CoroutineScope

// Coroutine body that reports a license error to the view's callback
internal fun licenseErrorLambda(view: BarcodeScanAndCountView): suspend CoroutineScope.() -> Unit = {
    view.barcodeScannerViewInterface?.onLicenseError()
}

package io.gallero.example

import io.gallero.common.Result
import io.gallero.sdk.GalleroSDK
import io.gallero.sdk.barcode.BarcodeScannerConfiguration
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

/** Starts the example app under Robolectric and prints what it did (the README's run command). */
@RunWith(RobolectricTestRunner::class)
class ExampleRunTest {
    @Test
    fun appStartsAndShowsItsLog() {
        val app = RuntimeEnvironment.getApplication() as ExampleApplication
        Robolectric.buildActivity(MainActivity::class.java).setup()
        app.log.forEach { println("example: $it") }
        val sdk = GalleroSDK(app)
        println("example: SDK reports licence ${sdk.licenseInfo.status}: ${sdk.licenseInfo.licenseStatusMessage}")
        println("example: documentApi ${sdk.documentApi.javaClass.simpleName}")
        val scanner = sdk.createBarcodeScanner(BarcodeScannerConfiguration())
        println("example: createBarcodeScanner " +
            if (scanner is Result.Success) "created ${scanner.data.javaClass.simpleName}" else "failed: $scanner")
        assertTrue(app.log.isNotEmpty())
        // the plug-in's two bridge calls were answered
        assertTrue(app.log.any { it.startsWith("bridge resolved: {\"result\":\"Gallero DS initialized") })
        assertTrue(app.log.any { it.contains("\"licenseStatusMessage\":\"No license key was provided.\"") })
        // and the kmp facade, registered by the host, reports the same licence
        assertTrue(app.log.contains("kmp licence: No license key was provided."))
    }
}

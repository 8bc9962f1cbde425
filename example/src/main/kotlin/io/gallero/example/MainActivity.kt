package io.gallero.example

import android.app.Activity
import android.os.Bundle
import android.widget.TextView
import io.gallero.sdk.kmp.GalleroSDK
import io.gallero.sdk_wrapper.document.operations.license.SBDLicenseOperations
import io.gallero.sdk_wrapper.document.operations.setup.SBDSetupOperations
import io.gallero.sdk_wrapper.interfaces.SBResultDelegate
import org.json.JSONObject

/** The host's screen: shows what the app did with the SDK. */
class MainActivity : Activity() {
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val log = (application as ExampleApplication).log
        val view = TextView(this).apply { text = log.joinToString("\n") }
        setContentView(view)

        // What a cross-platform plug-in does: calls the bridge with JSON and hears back through its promise.
        val plugin = object : SBResultDelegate {
            override fun didResolvePromise(resultAsJSON: JSONObject) = show("bridge resolved: $resultAsJSON")
            override fun didRejectPromise(errorAsJSON: JSONObject) = show("bridge rejected: $errorAsJSON")
            fun show(line: String) { log += line; view.append("\n$line") }
        }
        SBDSetupOperations.initializeSdk(application, JSONObject(), plugin)
        SBDLicenseOperations.getLicenseInfo(plugin)

        // What a multiplatform host does: registers its app with the kmp facade (whose jobs read the app from it), then asks it.
        GalleroSDK.registerApplication(application)
        plugin.show("kmp licence: " + GalleroSDK.getLicenseInfo().getOrNull()?.licenseStatusMessage)
    }
}

/*
 * Hosts the document scanner screen and carries its input and output across activity boundaries.
 * ResultContract.createIntent copies the configuration into a bundle under "CUSTOM_CONFIGURATION"
 * to launch this activity. When snapping closes, the snapped pages go back under "rtuResult" with
 * RESULT_OK, and parseResult turns that intent into a Result. The companion object exposes the
 * same contract through static calls for callers that use the older intent API.
 */
package io.gallero.sdk.ui.view.camera

import android.annotation.SuppressLint
import android.app.Activity
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.os.Parcelable
import androidx.activity.result.contract.ActivityResultContract
import io.gallero.sdk.GalleroSDK
import io.gallero.sdk.persistence.page.legacy.Page
import io.gallero.sdk.ui.GalleroActivityResult
import io.gallero.sdk.ui.di.HasComponent
import io.gallero.sdk.ui.di.components.DaggerDocumentScannerComponent
import io.gallero.sdk.ui.di.components.DaggerSDKUIComponent
import io.gallero.sdk.ui.di.components.SDKUIComponent
import io.gallero.sdk.ui.view.GalleroSdkTerminateCondition
import io.gallero.sdk.ui.view.base.NFBaseActivity
import io.gallero.sdk.ui.view.base.TerminateCondition
import io.gallero.sdk.ui.view.camera.configuration.DocumentScannerConfiguration

class DocumentScannerActivity : BaseDocumentScannerActivity(), HasComponent<SDKUIComponent> {

    @SuppressLint("MissingSuperCall")
    override fun onCreate(savedInstanceState: Bundle?) {
        // Creation is handed entirely to performOnCreate, which is why the missing-super-call lint
        // is suppressed.
        performOnCreate(savedInstanceState)
    }

    /**
     * Runs from performOnCreate once the SDK is known to be initialized, so injected members are set
     * before create reads them.
     */
    override fun initDependencies() {
        // A fresh UI component is built here for injection, separate from the lazily created one
        val component = DaggerSDKUIComponent.builder()
                .sdkComponent(GalleroSDK(application).sdkComponent)
                .build()
        DaggerDocumentScannerComponent.builder()
                .sDKUIComponent(component)
                .build()
                .inject(this)
    }

    /**
     * A non-null result comes only from RESULT_OK with an intent; for example, code 501 sets
     * isLicenseInvalid and leaves result null.
     */
    data class Result(override val resultCode: Int, override val result: List<Page>?,
                      override val isLicenseInvalid: Boolean,
                      override val sdkIsNotInitialized: Boolean): GalleroActivityResult<List<Page>>{
        override val resultOk: Boolean
            get() = super.resultOk
    }

    class ResultContract: ActivityResultContract<DocumentScannerConfiguration, Result>() {
        override fun createIntent(context: Context, input: DocumentScannerConfiguration): Intent {
            val intent = Intent(context, DocumentScannerActivity::class.java)
            val bundle = Bundle().apply {
                input.cameraConfiguration.entries.forEach {
                    // Each configuration entry becomes its own serializable extra keyed by the
                    // entry's key, so every value must be Serializable.
                    putSerializable(it.key, it.value)
                }
            }
            intent.putExtra("CUSTOM_CONFIGURATION", bundle)
            return intent
        }

        override fun parseResult(resultCode: Int, intent: Intent?): Result {
            val rtuResult: List<Page>? = if (resultCode == Activity.RESULT_OK && intent != null) {
                // This key must match the one written in closeSnapping; a missing extra throws
                // through !!, and each element is cast to Page.
                intent.getParcelableArrayExtra("rtuResult")!!.map { it as Page }
            } else {
                null
            }
            // 501: license invalid, 502: SDK not initialized
            return Result(resultCode, rtuResult, resultCode == 501, resultCode == 502)
        }
    }

    override val terminateCondition: TerminateCondition = GalleroSdkTerminateCondition()

    override fun closeSnapping(closeSnapping: DocumentScannerNavigationEvent.CloseSnapping) {
        val result = Intent().apply {
            // The list is written as an array so parseResult can read it back with
            // getParcelableArrayExtra.
            putExtra("rtuResult", closeSnapping.snappedPages.toTypedArray())
        }
        setResult(Activity.RESULT_OK, result)
        finish()
    }

    /**
     * This component is built on the first getComponent call and reused afterwards.
     */
    private val sdkUIComponent: SDKUIComponent by lazy {
        DaggerSDKUIComponent.builder()
                .sdkComponent(GalleroSDK(application).sdkComponent)
                .build()
    }

    override fun getComponent(): SDKUIComponent = sdkUIComponent

    companion object: NFBaseActivity.RtuCompanion<Result> {

        @Deprecated("Migrate to new AndroidX Result API. Please see ResultContract.")
        @JvmStatic
        fun newIntent(context: Context, documentScannerConfiguration: DocumentScannerConfiguration): Intent {
            // Legacy callers get exactly the same intent format as ResultContract.
            return ResultContract().createIntent(context, documentScannerConfiguration)
        }

        @JvmStatic
        override fun extractResult(resultCode: Int, data: Intent?): Result {
            // Passing 502 with no data gives a Result with a null list and sdkIsNotInitialized set
            // to true.
            return ResultContract().parseResult(resultCode, data)
        }

        @JvmStatic
        fun forceClose(context: Context, keepResult: Boolean) {
            // Passes this activity class so the shared close logic targets this scanner.
            NFBaseActivity.forceCloseInternal(context, DocumentScannerActivity::class.java, keepResult)
        }
    }
}

/*
 * Launches the document data extraction screen and turns its activity result into a Result holding
 * a list of extraction results. Callers either build an Intent with newIntent and decode it with
 * extractResult, or use ResultContract, which wraps the same two steps, so both paths share one
 * intent layout and one parser. The activity injects itself through a document data component
 * built on a UI component derived from the SDK component.
 */
package io.gallero.sdk.ui.view.documentdata

import android.annotation.SuppressLint
import android.app.Activity
import android.content.Context
import android.content.Intent
import android.os.Bundle

import androidx.activity.result.contract.ActivityResultContract

import io.gallero.sdk.GalleroSDK
import io.gallero.sdk.documentdata.DocumentDataExtractionResult
import io.gallero.sdk.ui.GalleroActivityResult
import io.gallero.sdk.ui.di.HasComponent
import io.gallero.sdk.ui.di.components.DaggerDocumentDataComponent
import io.gallero.sdk.ui.di.components.DaggerSDKUIComponent
import io.gallero.sdk.ui.di.components.SDKUIComponent
import io.gallero.sdk.ui.view.GalleroSdkTerminateCondition
import io.gallero.sdk.ui.view.base.NFBaseActivity
import io.gallero.sdk.ui.view.base.TerminateCondition
import io.gallero.sdk.ui.view.documentdata.configuration.DocumentDataExtractorConfiguration

/**
 * Activity for document data extraction.
 */
class DocumentDataExtractorActivity : BaseDocumentDataExtractorActivity(), HasComponent<SDKUIComponent> {

    /**
     * Built once, on first access, and then reused, so getComponent and initDependencies hand out
     * the same instance.
     */
    private val sdkUIComponent: SDKUIComponent by lazy {
        DaggerSDKUIComponent.builder().sdkComponent(GalleroSDK(application).sdkComponent).build()
    }

    override fun getComponent(): SDKUIComponent = sdkUIComponent

    override val terminateCondition: TerminateCondition = GalleroSdkTerminateCondition()

    /**
     * super.onCreate is not called here; startup is delegated to performOnCreate, which is why the
     * missing super call lint check is suppressed.
     */
    @SuppressLint("MissingSuperCall")
    override fun onCreate(savedInstanceState: Bundle?) {
        performOnCreate(savedInstanceState)
    }

    override fun initDependencies() {
        // Building on sdkUIComponent triggers its lazy initialisation here if nothing has read it
        // yet.
        DaggerDocumentDataComponent.builder().sDKUIComponent(sdkUIComponent).build().inject(this)
    }

    // Intent creation, force closing and deprecated extractResult method.
    companion object : NFBaseActivity.RtuCompanion<Result> {
        @JvmStatic
        @Deprecated(message = "Migrate to new AndroidX Result API. Please see ResultContract.")
        fun newIntent(context: Context, scannerConfiguration: DocumentDataExtractorConfiguration): Intent {
            val intent = Intent(context, DocumentDataExtractorActivity::class.java)

            // Both parcelables travel in one nested Bundle rather than as top-level extras, so the
            // reader must first fetch that Bundle under CUSTOM_CONFIGURATION and then each key
            // inside it.
            val bundle = Bundle().apply {
                putParcelable("CUSTOM_CONFIGURATION", scannerConfiguration.params)
                putParcelable("NATIVE_CUSTOM_CONFIGURATION", scannerConfiguration.nativeParams)
            }

            intent.putExtra("CUSTOM_CONFIGURATION", bundle)
            return intent
        }

        @JvmStatic
        fun forceClose(context: Context) {
            NFBaseActivity.forceCloseInternal(context, DocumentDataExtractorActivity::class.java)
        }

        @Suppress("DEPRECATION")
        @JvmStatic
        override fun extractResult(resultCode: Int, data: Intent?): Result {
            // A new contract per call keeps the deprecated path and the contract path decoding
            // results identically.
            return ResultContract().parseResult(resultCode, data)
        }
    }

    /**
     * Activity result contract for [DocumentDataExtractorActivity].
     */
    class ResultContract : ActivityResultContract<DocumentDataExtractorConfiguration, Result>() {
        override fun createIntent(context: Context, input: DocumentDataExtractorConfiguration): Intent {
            // Delegates to the deprecated newIntent so both launch paths carry the same extras.
            return newIntent(context, input)
        }

        override fun parseResult(resultCode: Int, intent: Intent?): Result {
            val result = if (resultCode == Activity.RESULT_OK && intent != null) {
                // With RESULT_OK and a non-null intent the rtuResult extra must be present,
                // otherwise the non-null assertion throws NullPointerException.
                intent.getParcelableArrayListExtra<DocumentDataExtractionResult>("rtuResult")!!
            } else {
                null
            }

            // The flags depend only on the raw code. For example, 501 gives Result(501, null,
            // true, false), 502 gives Result(502, null, false, true), and RESULT_OK with a null
            // intent gives a null result with both flags false.
            val isLicenseInvalid = resultCode == 501
            val sdkIsNotInitialized = resultCode == 502

            return Result(resultCode, result, isLicenseInvalid, sdkIsNotInitialized)
        }
    }

    /**
     * Contains result for [DocumentDataExtractorActivity] when used in ActivityResultContract.
     * @param resultCode Activity result code, success when [Activity.RESULT_OK].
     * @param result List of document data extraction results. Null if any failure.
     * @param isLicenseInvalid Is set to True when SDK used with invalid license.<br/>
     * @param sdkIsNotInitialized Is set to True when GalleroSDK is not initialized.<br/>
     */
    data class Result(
        override val resultCode: Int,
        override val result: List<DocumentDataExtractionResult>?,
        override val isLicenseInvalid: Boolean,
        override val sdkIsNotInitialized: Boolean
    ) : GalleroActivityResult<List<DocumentDataExtractionResult>>
}

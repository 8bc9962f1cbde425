package io.gallero.sdk.ui.view.genericdocument

import android.annotation.SuppressLint
import android.app.Activity
import android.content.Context
import android.content.Intent
import android.os.Bundle

import androidx.activity.result.contract.ActivityResultContract

import io.gallero.sdk.genericdocument.GenericDocument
import io.gallero.sdk.GalleroSDK
import io.gallero.sdk.ui.GalleroActivityResult
import io.gallero.sdk.ui.di.HasComponent
import io.gallero.sdk.ui.di.components.DaggerGenericDocumentComponent
import io.gallero.sdk.ui.di.components.DaggerSDKUIComponent
import io.gallero.sdk.ui.di.components.GenericDocumentComponent
import io.gallero.sdk.ui.di.components.SDKUIComponent
import io.gallero.sdk.ui.result.ResultWrapper
import io.gallero.sdk.ui.view.GalleroSdkTerminateCondition
import io.gallero.sdk.ui.view.base.NFBaseActivity
import io.gallero.sdk.ui.view.base.TerminateCondition
import io.gallero.sdk.ui.view.genericdocument.configuration.GenericDocumentRecognizerConfiguration

public class GenericDocumentRecognizerActivity :
    BaseGenericDocumentRecognizerActivity(), HasComponent<SDKUIComponent> {
    /**
     * Lazy, so the component is built on first use from onCreate rather than at construction, when
     * the application is not yet attached.
     */
    private val sdkUIComponent: SDKUIComponent by lazy {
        DaggerSDKUIComponent.builder().sdkComponent(
            GalleroSDK(this.application).sdkComponent
        ).build()
    }

    override fun getComponent(): SDKUIComponent = sdkUIComponent

    override val terminateCondition: TerminateCondition = GalleroSdkTerminateCondition()

    /**
     * super.onCreate is not called directly here; startup goes through performOnCreate, so the
     * lint check is silenced.
     */
    @SuppressLint("MissingSuperCall")
    override fun onCreate(savedInstanceState: Bundle?) {
        performOnCreate(savedInstanceState)
    }

    /**
     * Called by performOnCreate before the screen is created, so injected members are already
     * set when startup uses them.
     */
    override fun initDependencies() {
        val component: GenericDocumentComponent = DaggerGenericDocumentComponent.builder()
            .sDKUIComponent(sdkUIComponent)
            .build()
        component.inject(this)
    }

    /**
     * Activity result contract from androidx can be used.
     * To use it please check [ResultContract]
     * @property resultCode Activity Result code of the scanner activity
     * @property result recognized documents, or null if the activity did not finish with RESULT_OK
     * @property isLicenseInvalid true if license problems are encountered.
     * @property sdkIsNotInitialized true if SDK is used before initialization.
     */
    public data class Result(
        public override val resultCode: Int,
        override val result: List<ResultWrapper<GenericDocument>>?,
        public override val isLicenseInvalid: Boolean,
        public override val sdkIsNotInitialized: Boolean
    ) : GalleroActivityResult<List<ResultWrapper<GenericDocument>>?>

    /**
     * Contract can be used to register generic document recognizer for result with ActivityResultLauncher
     * e.g.
     *
     * (Kotlin)
     *
     * private val scanForResult = registerForActivityResult(GenericDocumentRecognizerActivity.ResultContract())
     *             { result: GenericDocumentRecognizerActivity.Result ->
     *             }
     */
    public class ResultContract : ActivityResultContract<GenericDocumentRecognizerConfiguration, Result>() {
        /**
         * Both launch paths build the same intent through newIntent.
         */
        override fun createIntent(context: Context, input: GenericDocumentRecognizerConfiguration): Intent =
            GenericDocumentRecognizerActivity.newIntent(context, input)

        // 501 signals an invalid license, 502 an uninitialized SDK
        override fun parseResult(resultCode: Int, intent: Intent?): Result =
            Result(resultCode, if (resultCode == Activity.RESULT_OK && intent != null) intent.getParcelableArrayListExtra<ResultWrapper<GenericDocument>>("rtuResult")!! else null, resultCode == 501, resultCode == 502)
    }

    public companion object: NFBaseActivity.RtuCompanion<Result> {

        /**
         * @param context Caller context
         * @param scannerConfiguration Config needed for the UI
         * @return Intent to start the component activity
         */
        @JvmStatic
        @Deprecated("Migrate to new AndroidX Result API. Please see ResultContract.")
        public fun newIntent(
            context: Context,
            scannerConfiguration: GenericDocumentRecognizerConfiguration
        ): Intent {
            return Intent(context, GenericDocumentRecognizerActivity::class.java).also {
                val bundle = Bundle()
                // Each configuration entry becomes a separate extra under its own key, so every
                // value must be Serializable. An empty configuration still produces an empty
                // bundle.
                scannerConfiguration.genericDocumentConfiguration.entries.forEach { config ->
                    bundle.putSerializable(config.key, config.value)
                }
                // All entries travel as one nested bundle under this key rather than as top-level
                // extras.
                it.putExtra("CUSTOM_CONFIGURATION", bundle)
            }
        }

        /**
         * Force closes active instance of GenericDocumentRecognizerActivity activity.
         * @param context Caller context
         */
        @JvmStatic
        public fun forceClose(context: Context) {
            NFBaseActivity.forceCloseInternal(context, GenericDocumentRecognizerActivity::class.java)
        }

        /**
         * Extracts result from the data.
         * This method should be called in onActivityResult for the requestCode corresponding to this activity.
         *
         * @param resultCode Activity Result code of the generic document recognizer activity
         * @param data Intent result of the generic document recognizer activity
         *
         * @return Result POJO instance that holds all result data of this activity
         */
        @JvmStatic
        public override fun extractResult(resultCode: Int, data: Intent?): Result {
            // Reuses the contract's parsing so that the onActivityResult path and the
            // ActivityResultLauncher path map codes identically: RESULT_OK with data gives the
            // documents, 501 sets isLicenseInvalid, and 502 sets sdkIsNotInitialized.
            return ResultContract().parseResult(resultCode, data)
        }
    }
}

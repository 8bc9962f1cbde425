package io.gallero.sdk.ui.view.edit

import android.annotation.SuppressLint
import android.app.Activity
import android.content.Context
import android.content.Intent
import android.os.Bundle
import androidx.activity.result.contract.ActivityResultContract
import io.gallero.sdk.GalleroSDK
import io.gallero.sdk.persistence.page.legacy.Page
import io.gallero.sdk.ui.GalleroActivityResult
import io.gallero.sdk.ui.di.HasComponent
import io.gallero.sdk.ui.di.components.DaggerEditPolygonComponent
import io.gallero.sdk.ui.di.components.DaggerSDKUIComponent
import io.gallero.sdk.ui.di.components.EditPolygonComponent
import io.gallero.sdk.ui.di.components.SDKUIComponent
import io.gallero.sdk.ui.di.modules.EditPolygonModule
import io.gallero.sdk.ui.view.GalleroSdkTerminateCondition
import io.gallero.sdk.ui.view.base.NFBaseActivity
import io.gallero.sdk.ui.view.base.NFBaseActivity.RtuCompanion
import io.gallero.sdk.ui.view.base.TerminateCondition
import io.gallero.sdk.ui.view.edit.configuration.CroppingConfiguration
import io.gallero.sdk.ui.view.edit.configuration.CroppingConfigurationParams

/** See CroppingActivity.newIntent() or use ResultContract in order to get results */
class CroppingActivity : BaseCroppingActivity(), HasComponent<SDKUIComponent> {

    /**
     * Built once, on first access, from the application context, so every caller of getComponent
     * shares one instance.
     */
    private val sdkUIComponent: SDKUIComponent by lazy {
        val sdkComponent = GalleroSDK(application).sdkComponent
        DaggerSDKUIComponent.builder()
            .sdkComponent(sdkComponent)
            .build()
    }

    override fun getComponent(): SDKUIComponent {
        return sdkUIComponent
    }

    private lateinit var editPolygonComponent: EditPolygonComponent

    private lateinit var page: Page

    @SuppressLint("MissingSuperCall")
    override fun onCreate(savedInstanceState: Bundle?) {
        // This key must match the one newIntent writes the configuration bundle under.
        val bundle = intent.getBundleExtra("CUSTOM_CONFIGURATION")

        val page = bundle?.getParcelable<Page>(CroppingConfigurationParams.PAGE.key)

        // performOnCreate runs only when the bundle carries a Page. Without one, nothing is
        // injected and the base setup is not run.
        if (null != page) {
            this.page = page
            performOnCreate(savedInstanceState)
        }
    }

    /**
     * Runs from performOnCreate once the SDK is known to be initialized, before create reads the
     * injected fields.
     */
    override fun initDependencies() {
        editPolygonComponent = DaggerEditPolygonComponent.builder()
                .editPolygonModule(EditPolygonModule(page))
                .sDKUIComponent(sdkUIComponent)
                .build()
        editPolygonComponent.inject(this)
    }

    companion object : RtuCompanion<Result> {
        /**
         * Creates an intent that you can use to start this activity.
         *
         * @param context the current [Context].
         * @param croppingConfiguration the configuration for this view.
         *
         * @return intent to start this activity.
         */
        @JvmStatic
        @Deprecated(message = "Migrate to new AndroidX Result API. Please see ResultContract.")
        fun newIntent(context: Context, croppingConfiguration: CroppingConfiguration): Intent {
            val intent = Intent(context, CroppingActivity::class.java)
            val bundle = Bundle()
            croppingConfiguration.editPolygonConfiguration.entries.forEach { (key, value) ->
                bundle.putSerializable(key, value)
            }
            intent.putExtra("CUSTOM_CONFIGURATION", bundle)
            return intent
        }

        /**
         * Extracts the result object from the resultCode and data returned by this view to the onActivityResult() method in your activity or fragment.
         */
        @JvmStatic
        override fun extractResult(resultCode: Int, data: Intent?): Result {
            // Delegates to ResultContract so both result APIs parse identically.
            return ResultContract().parseResult(resultCode, data)
        }

        /** Force closes a running [CroppingActivity].
         * @param context
         */
        @JvmStatic
        fun forceClose(context: Context) {
            NFBaseActivity.forceCloseInternal(context, CroppingActivity::class.java)
        }
    }

    /**
     * resultCode is kept raw, and the two flags are derived from it.
     */
    data class Result(override val resultCode: Int, override val result: Page?, override val isLicenseInvalid: Boolean, override val sdkIsNotInitialized: Boolean)
        : GalleroActivityResult<Page>

    /** Activity Result API contract for the [CroppingActivity]. */
    class ResultContract : ActivityResultContract<CroppingConfiguration, Result>() {
        override
                fun createIntent(context: Context, input: CroppingConfiguration): Intent {
            return newIntent(context, input)
        }

        override
                fun parseResult(resultCode: Int, intent: Intent?): Result {
            // The result is null unless the code is RESULT_OK and an intent came back.
            val result = if (resultCode == Activity.RESULT_OK && intent != null) {
                // A RESULT_OK intent without an "rtuResult" Page throws NullPointerException.
                intent.getParcelableExtra<Page>("rtuResult")!!
            } else {
                null
            }

            // 501: invalid license, 502: SDK not initialized
            return Result(resultCode, result,
                    resultCode == 501,
                    resultCode == 502
            )
        }
    }

    protected override val terminateCondition: TerminateCondition = GalleroSdkTerminateCondition()
}

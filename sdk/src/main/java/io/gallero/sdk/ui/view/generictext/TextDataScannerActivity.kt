/*
 * An Android activity for a text data scanner that wires its own dependencies and then hands setup
 * to performOnCreate. A caller starts it through ResultContract or the deprecated newIntent: both
 * copy the configuration entries into a bundle extra and open a TextDataScannerSession holding the
 * single requested step. The returned result code and intent are turned into a Result by the same
 * parseResult, which extractResult also uses.
 */
package io.gallero.sdk.ui.view.generictext

import android.annotation.SuppressLint
import android.app.Activity
import android.content.Context
import android.content.Intent
import android.os.Bundle
import androidx.activity.result.contract.ActivityResultContract
import io.gallero.sdk.GalleroSDK
import io.gallero.sdk.ui.GalleroActivityResult
import io.gallero.sdk.ui.di.HasComponent
import io.gallero.sdk.ui.di.components.DaggerSDKUIComponent
import io.gallero.sdk.ui.di.components.DaggerTextDataScannerComponent
import io.gallero.sdk.ui.di.components.SDKUIComponent
import io.gallero.sdk.ui.view.GalleroSdkTerminateCondition
import io.gallero.sdk.ui.view.base.NFBaseActivity
import io.gallero.sdk.ui.view.base.TerminateCondition
import io.gallero.sdk.ui.view.generictext.configuration.TextDataScannerConfiguration
import io.gallero.sdk.ui.view.generictext.entity.TextDataScannerSession
import io.gallero.sdk.ui.view.generictext.entity.TextDataScannerStep
import io.gallero.sdk.ui.view.generictext.entity.TextDataScannerStepResult
import java.io.Serializable
import kotlin.jvm.JvmStatic

class TextDataScannerActivity : BaseTextDataScannerActivity(), HasComponent<SDKUIComponent> {

    /**
     * Built on first access, which happens in onCreate after the activity is attached, so
     * application is available; evaluating this during construction would run too early.
     */
    private val sdkUIComponentDelegate = lazy {
        DaggerSDKUIComponent.builder()
                .sdkComponent(GalleroSDK(application).sdkComponent)
                .build()
    }
    private val sdkUIComponent: SDKUIComponent by sdkUIComponentDelegate

    override fun getComponent() = sdkUIComponent

    override val terminateCondition: TerminateCondition = GalleroSdkTerminateCondition()

    companion object : NFBaseActivity.RtuCompanion<Result> {

        @Deprecated(message = "Migrate to new AndroidX Result API. Please see ResultContract.")
        @JvmStatic
        fun newIntent(context: Context, scannerConfiguration: TextDataScannerConfiguration, step: TextDataScannerStep): Intent {
            val intent = Intent(context, TextDataScannerActivity::class.java)
            val bundle = Bundle()
            // Every configuration entry goes into the bundle under its own key; a value that is
            // not Serializable fails the cast and throws here.
            scannerConfiguration.dataScannerConfiguration.forEach {
                bundle.putSerializable(it.key, it.value as Serializable?)
            }
            // Building the intent also starts the session as a side effect, with exactly one step,
            // before the activity is launched.
            TextDataScannerSession.initSession(listOf(step))
            intent.putExtra("CUSTOM_CONFIGURATION", bundle)
            return intent
        }

        /**
         * Force closes all [TextDataScannerActivity] instances.
         */
        @JvmStatic
        fun forceClose(context: Context) {
            NFBaseActivity.forceCloseInternal(context, TextDataScannerActivity::class.java)
        }

        @JvmStatic
        override fun extractResult(resultCode: Int, data: Intent?): Result {
            return ResultContract().parseResult(resultCode, data)
        }
    }


    @Suppress("OverridingDeprecatedMember")
    @SuppressLint("MissingSuperCall")
    override fun onCreate(savedInstanceState: Bundle?) {
        // Injection has to come before performOnCreate so the injected members are set when the
        // shared setup runs.
        DaggerTextDataScannerComponent.builder()
                .sDKUIComponent(sdkUIComponent)
                .build()
                .inject(this)
        performOnCreate(savedInstanceState)
    }

    // onCreate has injected the members already.
    override fun initDependencies() = Unit

    class ResultContract : ActivityResultContract<InputParams, Result>() {
        override fun createIntent(context: Context, input: InputParams): Intent {
            return newIntent(context, input.configuration, input.step)
        }

        override fun parseResult(resultCode: Int, intent: Intent?): Result {
            val result = if (resultCode == Activity.RESULT_OK && intent != null) {
                // The !! throws if a successful result lacks the "rtuResult" extra, and any
                // element that is not a TextDataScannerStepResult fails the cast.
                intent.getParcelableArrayExtra("rtuResult")!!.map { it as TextDataScannerStepResult }.toList()
            } else {
                null
            }
            // For example, code 501 gives a null result with isLicenseInvalid true, and RESULT_OK
            // with data gives the parsed list with both flags false.
            return Result(resultCode, result, resultCode == 501, resultCode == 502)
        }
    }

    data class InputParams(
            val configuration: TextDataScannerConfiguration,
            val step: TextDataScannerStep
    )

    data class Result(
            override val resultCode: Int,
            override val result: List<TextDataScannerStepResult>?,
            override val isLicenseInvalid: Boolean,
            override val sdkIsNotInitialized: Boolean
    ) : GalleroActivityResult<List<TextDataScannerStepResult>>

}

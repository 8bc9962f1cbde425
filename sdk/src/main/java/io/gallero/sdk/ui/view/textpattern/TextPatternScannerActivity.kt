/*
 * Hosts the text pattern scanner screen and gives callers two ways to launch it and read what it
 * returns. The activity lazily builds a UI component from the SDK component, then feeds it into a
 * scanner-specific component that injects this activity. Creation is left to the base class's
 * performOnCreate. Callers use either ResultContract with the AndroidX result API or the
 * deprecated newIntent plus extractResult. Both paths decode through parseResult, so result codes
 * map the same way.
 */
package io.gallero.sdk.ui.view.textpattern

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
import io.gallero.sdk.ui.di.components.DaggerTextPatternScannerComponent
import io.gallero.sdk.ui.di.components.SDKUIComponent
import io.gallero.sdk.ui.view.GalleroSdkTerminateCondition
import io.gallero.sdk.ui.view.base.NFBaseActivity
import io.gallero.sdk.ui.view.base.TerminateCondition
import io.gallero.sdk.ui.view.textpattern.configuration.TextPatternScannerConfiguration
import io.gallero.sdk.ui.view.textpattern.entity.TextPatternScannerStepResult

class TextPatternScannerActivity : BaseTextPatternScannerActivity(), HasComponent<SDKUIComponent> {
    /**
     * Built on first access, so getComponent and initDependencies share one instance rather than
     * each building its own.
     */
    private val sdkUIComponent by lazy {
        DaggerSDKUIComponent.builder()
            .sdkComponent(GalleroSDK(application).sdkComponent)
            .build()
    }

    override fun getComponent(): SDKUIComponent = sdkUIComponent

    override val terminateCondition: TerminateCondition = GalleroSdkTerminateCondition()

    // The base activity's creation flow handles the super call itself.
    @SuppressLint("MissingSuperCall")
    override fun onCreate(savedInstanceState: Bundle?) {
        performOnCreate(savedInstanceState)
    }

    /**
     * Chains the scanner component onto sdkUIComponent, which creates the lazy UI component here
     * if nothing has touched it yet.
     */
    override fun initDependencies() {
        DaggerTextPatternScannerComponent.builder()
            .sDKUIComponent(sdkUIComponent)
            .build()
            .inject(this)
    }

    /**
     * Keeps the raw result code alongside flags derived from it, so callers can still check codes
     * the flags don't cover.
     */
    data class Result(
        override val resultCode: Int,
        override val result: List<TextPatternScannerStepResult>?,
        override val isLicenseInvalid: Boolean,
        override val sdkIsNotInitialized: Boolean
    ) : GalleroActivityResult<List<TextPatternScannerStepResult>>

    class ResultContract : ActivityResultContract<TextPatternScannerConfiguration, Result>() {
        override fun createIntent(context: Context, configuration: TextPatternScannerConfiguration): Intent {
            return newIntent(context, configuration)
        }

        override fun parseResult(resultCode: Int, intent: Intent?): Result {
            return Result(
                resultCode = resultCode,
                result = if (resultCode == Activity.RESULT_OK && intent != null) {
                    // An OK result whose intent lacks "rtuResult" throws NullPointerException
                    // here, and any element of another type throws ClassCastException.
                    intent.getParcelableArrayExtra("rtuResult")!!.map { it as TextPatternScannerStepResult }.toList()
                } else null,
                isLicenseInvalid = resultCode == 501,
                sdkIsNotInitialized = resultCode == 502
            )
        }
    }

    companion object : NFBaseActivity.RtuCompanion<Result> {

        @Deprecated("Migrate to new AndroidX Result API. Please see ResultContract.")
        @JvmStatic
        fun newIntent(
            context: Context,
            scannerConfiguration: TextPatternScannerConfiguration
        ): Intent {
            val intent = Intent(context, TextPatternScannerActivity::class.java)
            val bundle = Bundle()
            // Both configuration parts go into one nested bundle, stored under the same
            // "CUSTOM_CONFIGURATION" key as the inner entry, so a reader must unpack the outer
            // bundle first.
            bundle.putParcelable("CUSTOM_CONFIGURATION", scannerConfiguration.config)
            bundle.putParcelable("NATIVE_CUSTOM_CONFIGURATION", scannerConfiguration.nativeConfig)
            intent.putExtra("CUSTOM_CONFIGURATION", bundle)
            return intent
        }

        @JvmStatic
        fun forceClose(context: Context) {
            NFBaseActivity.forceCloseInternal(context, TextPatternScannerActivity::class.java)
        }

        @JvmStatic
        override fun extractResult(resultCode: Int, data: Intent?): Result {
            // Makes a new contract on each call; parseResult reads only its arguments, so this
            // matches the ResultContract path exactly.
            return ResultContract().parseResult(resultCode, data)
        }
    }
}

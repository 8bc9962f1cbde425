/*
 * Runs check scanning as a screen and turns its outcome into a typed Result. The activity builds
 * an SDK UI graph from the application, puts a per-activity scanner graph on top of it and injects
 * itself. Callers launch it either with newIntent or through ResultContract, which wraps the same
 * Intent.
 */
package io.gallero.sdk.ui.view.check

import android.annotation.SuppressLint
import android.app.Activity
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.os.Parcelable
import androidx.activity.result.contract.ActivityResultContract
import io.gallero.sdk.GalleroSDK
import io.gallero.sdk.check.CheckScanningResult
import io.gallero.sdk.ui.GalleroActivityResult
import io.gallero.sdk.ui.di.components.DaggerCheckScannerComponent
import io.gallero.sdk.ui.di.components.DaggerSDKUIComponent
import io.gallero.sdk.ui.di.components.SDKUIComponent
import io.gallero.sdk.ui.view.GalleroSdkTerminateCondition
import io.gallero.sdk.ui.view.base.NFBaseActivity
import io.gallero.sdk.ui.view.base.TerminateCondition
import io.gallero.sdk.ui.view.check.configuration.CheckScannerConfiguration

class CheckScannerActivity : BaseCheckScannerActivity() {

    /**
     * Lint's missing-super-call check is suppressed because this override forwards to
     * performOnCreate and does not call super.onCreate itself.
     */
    @SuppressLint("MissingSuperCall")
    override fun onCreate(savedInstanceState: Bundle?) = performOnCreate(savedInstanceState)

    // Built lazily because the application is not available during construction
    private val sdkUIComponent: SDKUIComponent by lazy {
        DaggerSDKUIComponent.builder()
            .sdkComponent(GalleroSDK(application).sdkComponent)
            .build()
    }

    override val terminateCondition: TerminateCondition = GalleroSdkTerminateCondition()

    /**
     * Reading sdkUIComponent forces the lazy build, so this can only run once the activity has its
     * application.
     */
    override fun initDependencies() {
        val component = DaggerCheckScannerComponent.builder()
            .sDKUIComponent(sdkUIComponent)
            .build()
        component.inject(this)
    }

    companion object : NFBaseActivity.RtuCompanion<Result> {

        @Deprecated(message = "Migrate to new AndroidX Result API. Please see ResultContract.")
        @JvmStatic
        fun newIntent(context: Context, configuration: CheckScannerConfiguration): Intent {
            val intent = Intent(context, CheckScannerActivity::class.java)

            // The configuration's params and nativeParams go into a nested Bundle stored under the
            // same key as the extra. A reader must fetch that Bundle first and then each
            // parcelable from it.
            val bundle = Bundle()
            bundle.putParcelable("CUSTOM_CONFIGURATION", configuration.params)
            bundle.putParcelable("NATIVE_CUSTOM_CONFIGURATION", configuration.nativeParams)
            intent.putExtra("CUSTOM_CONFIGURATION", bundle)

            return intent
        }

        @JvmStatic
        fun forceClose(context: Context) {
            NFBaseActivity.forceCloseInternal(context, CheckScannerActivity::class.java)
        }

        @JvmStatic
        override fun extractResult(resultCode: Int, data: Intent?): Result {
            // Builds a fresh contract, so the legacy path and the AndroidX path give identical
            // Result values.
            return ResultContract().parseResult(resultCode, data)
        }
    }

    data class Result(
        override val resultCode: Int,
        override val result: CheckScanningResult?,
        override val isLicenseInvalid: Boolean,
        override val sdkIsNotInitialized: Boolean
    ) : GalleroActivityResult<CheckScanningResult>

    class ResultContract : ActivityResultContract<CheckScannerConfiguration, Result>() {

        override fun createIntent(context: Context, input: CheckScannerConfiguration): Intent {
            return newIntent(context, input)
        }

        override fun parseResult(resultCode: Int, intent: Intent?): Result {
            val result = when {
                // Any other code, or a null intent, leaves result null. A missing "rtuResult"
                // extra makes the !! throw instead.
                resultCode == Activity.RESULT_OK && intent != null -> {
                    intent.getParcelableExtra<Parcelable>("rtuResult")!! as CheckScanningResult
                }
                else -> null
            }
            // The flags only compare the code. For example, 501 gives a null result,
            // isLicenseInvalid true and sdkIsNotInitialized false, while RESULT_CANCELED leaves
            // both flags false.
            return Result(
                resultCode = resultCode,
                result = result,
                isLicenseInvalid = resultCode == 501,
                sdkIsNotInitialized = resultCode == 502
            )
        }
    }
}

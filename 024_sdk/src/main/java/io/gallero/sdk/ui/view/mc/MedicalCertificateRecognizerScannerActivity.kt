/*
 * Launches the medical certificate recognizer screen and turns how it finished into a typed
 * Result. onCreate builds a Dagger component chain on top of the SDK's own component, injects this
 * activity, then hands off to performOnCreate. Callers start the screen either through
 * ResultContract or through the deprecated newIntent plus extractResult. Both paths build the same
 * intent and parse the outcome through ResultContract.parseResult. The configuration map travels
 * as a Bundle under "CUSTOM_CONFIGURATION", and a successful result comes back under "rtuResult".
 */
package io.gallero.sdk.ui.view.mc

import android.annotation.SuppressLint
import android.app.Activity
import android.content.Context
import android.content.Intent
import android.os.Bundle
import androidx.activity.result.contract.ActivityResultContract
import io.gallero.sdk.GalleroSDK
import io.gallero.sdk.mcrecognizer.entity.MedicalCertificateRecognizerResult
import io.gallero.sdk.ui.GalleroActivityResult
import io.gallero.sdk.ui.di.components.DaggerMedicalCertificateRecognizerComponent
import io.gallero.sdk.ui.di.components.DaggerSDKUIComponent
import io.gallero.sdk.ui.result.ResultWrapper
import io.gallero.sdk.ui.view.GalleroSdkTerminateCondition
import io.gallero.sdk.ui.view.base.NFBaseActivity
import io.gallero.sdk.ui.view.base.NFBaseActivity.RtuCompanion
import io.gallero.sdk.ui.view.base.TerminateCondition
import io.gallero.sdk.ui.view.mc.configuration.MedicalCertificateRecognizerrConfiguration
import java.io.Serializable

class MedicalCertificateRecognizerScannerActivity : BaseMedicalCertificateRecognizerActivity() {

    @SuppressLint("MissingSuperCall")
    override fun onCreate(savedInstanceState: Bundle?) {
        val sdkUiComponent = DaggerSDKUIComponent.builder()
                .sdkComponent(GalleroSDK(application).sdkComponent)
                .build()

        // The recognizer component depends on the UI component, which in turn wraps the SDK
        // component, so they must be built in this order.
        val medicalCertificateRecognizerComponent = DaggerMedicalCertificateRecognizerComponent.builder()
                .sDKUIComponent(sdkUiComponent)
                .build()

        // Injection runs before performOnCreate so the members the component supplies are already
        // set when setup begins.
        medicalCertificateRecognizerComponent.inject(this@MedicalCertificateRecognizerScannerActivity)
        performOnCreate(savedInstanceState)
    }

    override val terminateCondition: TerminateCondition = GalleroSdkTerminateCondition()

    public class ResultContract : ActivityResultContract<MedicalCertificateRecognizerrConfiguration, Result>() {
        override fun createIntent(context: Context, input: MedicalCertificateRecognizerrConfiguration): Intent =
            newIntent(context, input)

        // The result payload is read only for RESULT_OK with a non-null intent, and the two flags
        // come from the code alone. For example, code 501 gives a null result with
        // isLicenseInvalid true and sdkIsNotInitialized false.
        override fun parseResult(resultCode: Int, intent: Intent?): Result = Result(
            resultCode,
            if (resultCode == Activity.RESULT_OK && intent != null) {
                // The non-null assertion throws if an OK result arrives without a "rtuResult"
                // extra.
                intent.getParcelableExtra<ResultWrapper<MedicalCertificateRecognizerResult>>("rtuResult")!!
            } else null,
            resultCode == 501,
            resultCode == 502
        )
    }

    public data class Result(
        val resultCode: Int,
        override val result: ResultWrapper<MedicalCertificateRecognizerResult>?,
        val isLicenseInvalid: Boolean,
        val sdkIsNotInitialized: Boolean
    ) : GalleroActivityResult<ResultWrapper<MedicalCertificateRecognizerResult>>

    public companion object : RtuCompanion<MedicalCertificateRecognizerScannerActivity.Result> {
        /**
         * Builds the intent that starts this activity with the given configuration.
         * Consider using the new AndroidX Result API: [ResultContract]
         */
        @Deprecated("Migrate to new AndroidX Result API. Please see ResultContract.")
        @JvmStatic
        public fun newIntent(context: Context,
                             scannerConfiguration: MedicalCertificateRecognizerrConfiguration): Intent {
            return Intent(context, MedicalCertificateRecognizerScannerActivity::class.java).apply {
                val bundle = Bundle().apply {
                    // Each entry is copied under its own key. A null value is stored as null,
                    // while a value that is not Serializable fails the cast with a
                    // ClassCastException.
                    scannerConfiguration.mcScannerConfiguration.forEach {
                        putSerializable(it.key, it.value as Serializable?)
                    }
                }
                putExtra("CUSTOM_CONFIGURATION", bundle)
            }
        }

        @JvmStatic
        public fun forceClose(context: Context) =
                NFBaseActivity.forceCloseInternal(context, MedicalCertificateRecognizerScannerActivity::class.java)

        @JvmStatic
        public override fun extractResult(resultCode: Int, data: Intent?): Result {
            // Delegating here gives the deprecated intent path exactly the same parsing as the
            // contract.
            return ResultContract().parseResult(resultCode, data)
        }
    }
}

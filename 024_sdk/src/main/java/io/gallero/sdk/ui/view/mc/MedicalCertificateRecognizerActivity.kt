/*
 * Launches the medical certificate recognizer screen and decodes what it returns. Callers either
 * register ResultContract with the AndroidX Activity Result API, or use the deprecated newIntent
 * together with extractResult; both routes build the same Intent and parse through the same
 * parseResult. The configuration travels as a Bundle of serializable values under the
 * CUSTOM_CONFIGURATION extra, and a successful run returns a parcelable wrapper under rtuResult.
 * On creation the activity builds its Dagger components from a new GalleroSDK and injects itself
 * before handing off to performOnCreate.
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
import io.gallero.sdk.ui.view.base.TerminateCondition
import io.gallero.sdk.ui.view.mc.configuration.MedicalCertificateRecognizerConfiguration

import java.io.Serializable

class MedicalCertificateRecognizerActivity : BaseMedicalCertificateRecognizerActivity() {

    override val terminateCondition: TerminateCondition = GalleroSdkTerminateCondition()

    /**
     * The missing-super lint is suppressed because super.onCreate is not called here; the rest of
     * creation is left to performOnCreate.
     */
    @SuppressLint("MissingSuperCall")
    override fun onCreate(savedInstanceState: Bundle?) {
        val sdkUIComponent = DaggerSDKUIComponent.builder().sdkComponent(GalleroSDK(application).sdkComponent).build()
        val component = DaggerMedicalCertificateRecognizerComponent.builder().sDKUIComponent(sdkUIComponent).build()
        // Injection runs before performOnCreate, so injected fields are already set when the
        // shared creation steps start.
        component.inject(this)
        performOnCreate(savedInstanceState)
    }

    /**
     * Outcome handed back to callers: result carries a payload only for a successful run with
     * data, and the two flags mark the SDK's own failure codes.
     */
    data class Result(
        override val resultCode: Int,
        override val result: ResultWrapper<MedicalCertificateRecognizerResult>?,
        override val isLicenseInvalid: Boolean,
        override val sdkIsNotInitialized: Boolean
    ) : GalleroActivityResult<ResultWrapper<MedicalCertificateRecognizerResult>>

    class ResultContract : ActivityResultContract<MedicalCertificateRecognizerConfiguration, Result>() {

        override fun createIntent(context: Context, input: MedicalCertificateRecognizerConfiguration): Intent {
            return newIntent(context, input)
        }

        override fun parseResult(resultCode: Int, intent: Intent?): Result {
            return Result(
                resultCode = resultCode,
                result = if (resultCode == Activity.RESULT_OK && intent != null) intent.getParcelableExtra<ResultWrapper<MedicalCertificateRecognizerResult>>("rtuResult")!!
                else null,
                // 501: invalid license, 502: SDK not initialized
                isLicenseInvalid = resultCode == 501,
                sdkIsNotInitialized = resultCode == 502
            )
        }
    }

    companion object : NFBaseActivity.RtuCompanion<Result> {

        /**
         * Use this method to create an Intent for the [MedicalCertificateRecognizerActivity].
         *
         * @param context Any Android Context
         * @param scannerConfiguration Configuration for the [MedicalCertificateRecognizerActivity].
         * @return Generated [Intent] to use in [Activity.startActivityForResult].
         */
        @Deprecated("Migrate to new AndroidX Result API. Please see ResultContract.")
        @JvmStatic
        fun newIntent(context: Context, scannerConfiguration: MedicalCertificateRecognizerConfiguration): Intent {
            val intent = Intent(context, MedicalCertificateRecognizerActivity::class.java)
            val customConfig = Bundle()
            // Each configuration entry is copied under its own key. A null value is stored as
            // null, and a value that is not Serializable fails the cast with ClassCastException.
            for ((key, value) in scannerConfiguration.mcScannerConfiguration) {
                customConfig.putSerializable(key, value as Serializable?)
            }
            intent.putExtra("CUSTOM_CONFIGURATION", customConfig)
            return intent
        }

        /**
         * Use this method to programmatically close this UI from somewhere else.
         *
         * @param context Any Android Context
         */
        @JvmStatic
        fun forceClose(context: Context) {
            NFBaseActivity.forceCloseInternal(context, MedicalCertificateRecognizerActivity::class.java)
        }

        @JvmStatic
        override fun extractResult(resultCode: Int, data: Intent?): Result {
            // A fresh contract is used so that the startActivityForResult path decodes results
            // exactly as the Result API path does.
            return ResultContract().parseResult(resultCode, data)
        }
    }

}

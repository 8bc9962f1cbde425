/*
 * Hosts NFC passport scanning as a ready-made activity that callers launch with an
 * NfcPassportConfiguration. It lazily builds one SDKUIComponent for its screen and serves it
 * through getComponent. createFragment supplies the scanning fragment, and onCreate hands control
 * to performOnCreate. Outcomes come back either through ResultContract or through the legacy
 * extractResult. Both routes use the same parseResult logic, so they report identical Result
 * values.
 */
package io.gallero.sdk.ui.view.nfc

import android.annotation.SuppressLint
import android.app.Activity
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.os.Parcelable
import androidx.activity.result.contract.ActivityResultContract
import io.gallero.sdk.GalleroSDK
import io.gallero.sdk.ui.GalleroActivityResult
import io.gallero.sdk.ui.di.HasComponent
import io.gallero.sdk.ui.di.components.DaggerSDKUIComponent
import io.gallero.sdk.ui.di.components.SDKUIComponent
import io.gallero.sdk.ui.view.GalleroSdkTerminateCondition
import io.gallero.sdk.ui.view.base.BaseActivity
import io.gallero.sdk.ui.view.base.TerminateCondition
import io.gallero.sdk.ui.view.nfc.configuration.NfcPassportConfiguration
import io.gallero.sdk.ui.view.nfc.entity.NfcPassportScanningResult
import java.io.Serializable

class NfcPassportScannerActivity : BaseNfcPassportActivity(), HasComponent<SDKUIComponent> {
    /**
     * The component is built on the first getComponent call and then reused for this activity's
     * lifetime. It is derived from a GalleroSDK created with the application context.
     */
    private val sdkUIComponent: SDKUIComponent by lazy {
        DaggerSDKUIComponent.builder()
                .sdkComponent(GalleroSDK(application).sdkComponent).build()
    }

    override fun getComponent(): SDKUIComponent {
        return sdkUIComponent
    }

    override val terminateCondition: TerminateCondition = GalleroSdkTerminateCondition()


    /**
     * super.onCreate is not called directly here because setup is handed to performOnCreate. The
     * lint suppression silences the missing-super check.
     */
    @SuppressLint("MissingSuperCall")
    override fun onCreate(savedInstanceState: Bundle?) {
        performOnCreate(savedInstanceState)
    }

    /**
     * The configuration map is passed unchanged to the fragment factory, which nests it in the
     * fragment arguments.
     */
    override fun createFragment(configuration: Map<String, Serializable>): BaseNfcPassportFragment {
        return NfcPassportScannerFragment.newInstance(configuration)
    }

    /**
     * Result Handling:
     * ---
     * ##### Legacy contract:
     *
     *      override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
     *          val result = NfcPassportScannerActivity.extractResult(resultCode, data)
     *      }
     *
     * ##### Activity Result Contract:
     *
     *      private val scanActivityResultLauncher = registerForActivityResult(NfcPassportScannerActivity.ResultContract()) {
     *          if (it.resultOk && it.result != null) {
     *              // Handle the NfcPassportScanningResult
     *          }
     *      }
     *
     *      button.setOnClickListener {
     *          scanActivityResultLauncher.launch(nfcPassportConfiguration)
     *      }
     *
     * -------------
     */
    data class Result(
        override val resultCode: Int,
        override val result: NfcPassportScanningResult?,
        override val isLicenseInvalid: Boolean,
        override val sdkIsNotInitialized: Boolean
    ) : GalleroActivityResult<NfcPassportScanningResult?>

    class ResultContract : ActivityResultContract<NfcPassportConfiguration, Result>() {
        @SuppressLint("UnsafeOptInUsageError")
        override fun createIntent(context: Context, input: NfcPassportConfiguration): Intent {
            return Companion.newIntent(context, input)
        }

        @SuppressLint("UnsafeOptInUsageError")
        override fun parseResult(resultCode: Int, intent: Intent?): Result {
            // A payload is read only when the result is RESULT_OK and an intent came back. In that
            // case the "rtuResult" extra must be present, since a missing extra throws. Any other
            // result code gives a null result. For example, code 501 is not RESULT_OK (-1), so
            // result is null and isLicenseInvalid is true.
            val result =
                if (resultCode == Activity.RESULT_OK && intent != null) {
                    intent.getParcelableExtra<Parcelable>("rtuResult")!! as NfcPassportScanningResult
                } else
                    null
            // 501: invalid license, 502: SDK not initialized
            return Result(
                resultCode,
                result,
                resultCode == 501,
                resultCode == 502
            )
        }
    }

    companion object : BaseActivity.RtuCompanion<Result> {
        @Deprecated("Migrate to new AndroidX Result API. Please see ResultContract.")
        @JvmStatic
        fun newIntent(context: Context, scannerConfiguration: NfcPassportConfiguration): Intent {
            val intent = Intent(context, NfcPassportScannerActivity::class.java)
            val b = Bundle()
            // Each configuration entry is copied into the bundle. The bundle is then attached
            // directly as the "CUSTOM_CONFIGURATION" intent extra, unlike the fragment, which
            // nests it inside its arguments.
            scannerConfiguration.nfcPassportConfiguration.entries.forEach { b.putSerializable(it.key, it.value) }
            intent.putExtra("CUSTOM_CONFIGURATION", b)
            return intent
        }

        @JvmStatic
        fun forceClose(context: Context) {
            // Closing is delegated to BaseActivity, with this activity's class passed as the one
            // to close.
            BaseActivity.forceCloseInternal(context, NfcPassportScannerActivity::class.java)
        }

        @Suppress("OVERRIDE_DEPRECATION")
        @JvmStatic
        override fun extractResult(resultCode: Int, data: Intent?): Result {
            // A fresh ResultContract is created on each call, so the legacy path reuses the exact
            // parsing of the contract path.
            return ResultContract().parseResult(resultCode, data)
        }
    }
}

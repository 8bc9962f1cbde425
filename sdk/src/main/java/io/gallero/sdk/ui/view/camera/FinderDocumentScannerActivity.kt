/*
 * Activity that runs the finder document scanner and returns the snapped page to its caller.
 * ResultContract packs a FinderDocumentScannerConfiguration into an intent and turns the returned
 * code and extras into a Result. The companion offers the same two steps to callers of the legacy
 * result API. On creation, initDependencies builds a component graph from GalleroSDK and injects
 * the activity. closeSnapping writes the "rtuResult" and "rtuSettings" extras that parseResult
 * later reads.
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
import io.gallero.sdk.ui.di.components.DaggerFinderDocumentScannerComponent
import io.gallero.sdk.ui.di.components.DaggerSDKUIComponent
import io.gallero.sdk.ui.di.components.SDKUIComponent
import io.gallero.sdk.ui.view.GalleroSdkTerminateCondition
import io.gallero.sdk.ui.view.base.NFBaseActivity
import io.gallero.sdk.ui.view.base.TerminateCondition
import io.gallero.sdk.ui.view.camera.configuration.FinderDocumentScannerConfiguration
import kotlinx.parcelize.Parcelize
import java.io.Serializable

class FinderDocumentScannerActivity :
    BaseFinderDocumentScannerActivity(),
    HasComponent<SDKUIComponent> {


    /**
     * Only result codes 501 and 502 set the two flags. result is non-null only for RESULT_OK with
     * at least one page.
     */
    data class Result(
        override val resultCode: Int,
        override val result: Page?,
        override val isLicenseInvalid: Boolean,
        override val sdkIsNotInitialized: Boolean,
        val settings: FinderDocumentScannerSettings
    ) : GalleroActivityResult<Page>

    class ResultContract :
        ActivityResultContract<FinderDocumentScannerConfiguration, Result>() {
        override fun createIntent(
            context: Context,
            input: FinderDocumentScannerConfiguration
        ): Intent {
            val intent = Intent(context, FinderDocumentScannerActivity::class.java)
            val bundle = Bundle()
            for ((key, value) in input.cameraConfiguration) {
                // Each configuration value is cast to Serializable?. Null values pass, but a
                // non-serializable value throws ClassCastException here.
                bundle.putSerializable(key, value as Serializable?)
            }
            // The whole configuration travels as one nested Bundle under this single key, not as
            // flat extras.
            intent.putExtra("CUSTOM_CONFIGURATION", bundle)
            return intent
        }

        override fun parseResult(resultCode: Int, intent: Intent?): Result {
            val page = if (resultCode == Activity.RESULT_OK && intent != null) {
                // On success the "rtuResult" array is required. A missing extra throws at !!, an
                // empty array gives a null page, and any further pages are dropped.
                intent.getParcelableArrayExtra("rtuResult")!!
                    .map { it as Page }.firstOrNull()
            } else {
                null
            }
            // The flags ignore the page branch. For example, code 501 gives a null page with
            // isLicenseInvalid true and sdkIsNotInitialized false.
            val isLicenseInvalid = resultCode == 501
            val sdkIsNotInitialized =
                resultCode == 502
            // With no intent, or no "rtuSettings" extra (as on a plain cancel), flash defaults to
            // off.
            val settings = intent?.getParcelableExtra<FinderDocumentScannerSettings>("rtuSettings") ?: FinderDocumentScannerSettings(false)
            return Result(
                resultCode = resultCode,
                result = page,
                isLicenseInvalid = isLicenseInvalid,
                sdkIsNotInitialized = sdkIsNotInitialized,
                settings = settings
            )
        }
    }

    /**
     * Both functions build a fresh ResultContract, so legacy intents and results match those of
     * the AndroidX contract exactly.
     */
    companion object : NFBaseActivity.RtuCompanion<Result> {
        @Deprecated(message = "Migrate to new AndroidX Result API. Please see ResultContract.")
        @JvmStatic
        fun newIntent(
            context: Context,
            documentScannerConfiguration: FinderDocumentScannerConfiguration
        ): Intent {
            return ResultContract().createIntent(context, documentScannerConfiguration)
        }

        @JvmStatic
        override fun extractResult(resultCode: Int, data: Intent?): Result {
            return ResultContract().parseResult(resultCode, data)
        }

        @JvmStatic
        fun forceClose(context: Context, keepResult: Boolean) {
            NFBaseActivity.forceCloseInternal(context, FinderDocumentScannerActivity::class.java, keepResult)
        }
    }

    @Parcelize
    data class FinderDocumentScannerSettings(val flashEnabled: Boolean) : Parcelable

    /**
     * Built on the first getComponent call. initDependencies builds its own SDKUIComponent instead
     * of reading this property, so the two are separate instances.
     */
    private val sdkUIComponent: SDKUIComponent by lazy {
        DaggerSDKUIComponent
            .builder()
            .sdkComponent(
                GalleroSDK(
                    application
                ).sdkComponent
            )
            .build()
    }

    override fun getComponent(): SDKUIComponent = sdkUIComponent


    override val terminateCondition: TerminateCondition = GalleroSdkTerminateCondition()

    @SuppressLint("MissingSuperCall")
    override fun onCreate(savedInstanceState: Bundle?) {
        // All creation work goes through performOnCreate. super.onCreate is not called here, hence
        // the suppressed lint check.
        this.performOnCreate(savedInstanceState)
    }

    override fun initDependencies() {
        val galleroSDKComponent = DaggerSDKUIComponent
            .builder()
            .sdkComponent(
                GalleroSDK(
                    application
                ).sdkComponent
            )
            .build()
        // The freshly built SDKUIComponent is the only dependency. Injection fills this activity's
        // members from the four modules.
        DaggerFinderDocumentScannerComponent.builder()
            .sDKUIComponent(galleroSDKComponent)
            .build().inject(this)
    }

    override fun closeSnapping(closeSnapping: DocumentScannerNavigationEvent.CloseSnapping) {
        val data = Intent()
        // Every snapped page goes into the array. parseResult then keeps only the first, so three
        // snapped pages yield a Result holding page one.
        val result = closeSnapping.snappedPages.toTypedArray()
        data.putExtra("rtuResult", result)
        data.putExtra(
            "rtuSettings",
            FinderDocumentScannerSettings(closeSnapping.flashEnabled)
        )
        // RESULT_OK sends parseResult down the branch that requires "rtuResult", which is why the
        // extra is always set here.
        setResult(Activity.RESULT_OK, data)
        // finish comes after setResult so the caller receives this data.
        finish()
    }
}

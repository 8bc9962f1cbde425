package io.gallero.sdk.ui.view.multiple_objects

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
import io.gallero.sdk.ui.di.components.DaggerSDKUIComponent
import io.gallero.sdk.ui.di.components.SDKUIComponent
import io.gallero.sdk.ui.view.GalleroSdkTerminateCondition
import io.gallero.sdk.ui.view.base.BaseActivity
import io.gallero.sdk.ui.view.base.TerminateCondition
import io.gallero.sdk.ui.view.multiple_objects.configuration.MultipleObjectsDetectorConfiguration

import java.io.Serializable

/**
 * [Activity] component with [MultipleObjectsDetectorFragment] configured with custom configuration.
 */
class MultipleObjectsDetectorActivity : BaseMultipleObjectsDetectorActivity(), HasComponent<SDKUIComponent> {

    /**
     * Lazy because application is not available until the Activity is attached.
     */
    private val sdkUIComponent: SDKUIComponent by lazy { DaggerSDKUIComponent.builder().sdkComponent(GalleroSDK(application).sdkComponent).build() }

    override fun getComponent(): SDKUIComponent = sdkUIComponent

    override val terminateCondition: TerminateCondition = GalleroSdkTerminateCondition()

    /**
     * super.onCreate is not called directly; creation runs through performOnCreate.
     */
    @SuppressLint("MissingSuperCall")
    override fun onCreate(savedInstanceState: Bundle?) {
        performOnCreate(savedInstanceState)
    }

    /**
     * The fragment receives the same key-to-Serializable map that newIntent packs into
     * "CUSTOM_CONFIGURATION".
     */
    override fun createFragment(scannerConfiguration: Map<String, Serializable>): BaseMultipleObjectsDetectorFragment {
        return MultipleObjectsDetectorFragment.newInstance(scannerConfiguration)
    }

    public data class Result(
        override val resultCode: Int,
        override val result: List<Page>?,
        override val isLicenseInvalid: Boolean,
        override val sdkIsNotInitialized: Boolean) : GalleroActivityResult<List<Page>>

    public class ResultContract : ActivityResultContract<MultipleObjectsDetectorConfiguration, Result>() {
        override fun createIntent(context: Context, input: MultipleObjectsDetectorConfiguration): Intent {
            return newIntent(context, input)
        }

        override fun parseResult(resultCode: Int, intent: Intent?): Result {
            val list: List<Page>? = if (resultCode == Activity.RESULT_OK && intent != null) {
                // On RESULT_OK the "rtuResult" array extra must exist, or !! throws
                // NullPointerException. Every element must be a Page, or the cast throws
                // ClassCastException.
                intent.getParcelableArrayExtra("rtuResult")!!.map { it as Page }.toList()
            } else {
                null
            }
            // 501: invalid license, 502: SDK not initialized
            return MultipleObjectsDetectorActivity.Result(resultCode, list, resultCode == 501, resultCode == 502)
        }
    }

    companion object : BaseActivity.RtuCompanion<Result> {
        /**
         * Returns [Intent], that is used to start activity and customize camera ui fields via [MultipleObjectsDetectorConfiguration] items.
         *
         * @param context context used to create intent.
         * @param multipleObjectsDetectorConfiguration [MultipleObjectsDetectorConfiguration] by it configuration is customizable.
         */
        @Suppress("DEPRECATION")
        @Deprecated("Migrate to new AndroidX Result API. Please see ResultContract.")
        @JvmStatic
        fun newIntent(context: Context, multipleObjectsDetectorConfiguration: MultipleObjectsDetectorConfiguration) = Intent(context, MultipleObjectsDetectorActivity::class.java).apply {
            // Each camera configuration entry becomes one Serializable bundle entry under its own
            // key.
            putExtra("CUSTOM_CONFIGURATION", Bundle().apply {
                multipleObjectsDetectorConfiguration.cameraConfiguration.forEach {
                    putSerializable(it.key, it.value)
                }
            })
        }

        /**
         * Returns list of found object ([Page]s) from result event of Multiple Objects Detector UI component.
         *
         * @return List of [Page]s.
         */
        @Suppress("DEPRECATION")
        @Deprecated("Deprecated in favor of extractResult method (for consistency with other components' API)",
            ReplaceWith("MultipleObjectsDetectorActivity.extractResult(data)"))
        /**
         * Assumes RESULT_OK whatever the real outcome was. A null intent yields an empty list. A
         * non-null intent without "rtuResult" still throws.
         */
        @JvmStatic
        public fun parseActivityResult(data: Intent?) = extractResult(Activity.RESULT_OK, data).result ?: listOf()
        /**
         * Will force close the scanner launched with [newIntent]. Use this if you encounter any error states or
         * any other scenario where the normal close communication fails (ie, you will not get a `RESULT_CANCELED`
         * or a data result).
         */
        @JvmStatic
        fun forceClose(context: Context) {
            forceCloseInternal(context, MultipleObjectsDetectorActivity::class.java)
        }

        @Suppress("DEPRECATION")
        @JvmStatic
        override fun extractResult(resultCode: Int, data: Intent?): Result {
            // Shares parsing with ResultContract, so both APIs give the same Result for the same
            // code and intent. Codes 501 and 502 yield a null list.
            val ic = ResultContract()
            return ic.parseResult(resultCode, data)
        }
    }
}

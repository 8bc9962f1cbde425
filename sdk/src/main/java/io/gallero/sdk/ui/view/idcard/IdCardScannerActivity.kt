/*
 * Deprecated activity for ID card scanning whose creation logic comes from
 * BaseIdCardScannerActivity. It exposes one SDKUIComponent per activity, built on first request
 * from a GalleroSDK wrapping the application. newIntent copies the IdCardScannerConfiguration
 * entries into a bundle extra, and createFragment turns a configuration map into an
 * IdCardCameraFragment.
 */
package io.gallero.sdk.ui.view.idcard

import android.content.Context
import android.content.Intent
import android.os.Bundle
import io.gallero.sdk.GalleroSDK
import io.gallero.sdk.ui.di.HasComponent
import io.gallero.sdk.ui.di.components.DaggerSDKUIComponent
import io.gallero.sdk.ui.di.components.SDKUIComponent
import io.gallero.sdk.ui.view.GalleroSdkTerminateCondition
import io.gallero.sdk.ui.view.base.TerminateCondition
import io.gallero.sdk.ui.view.idcard.configuration.IdCardScannerConfiguration
import java.io.Serializable

/**
 * Activity for ID Card Scanner.
 * Use [newIntent] instead of manual Intent creating.
 */
@Deprecated(message = "Use GenericDocumentRecognizerActivity instead", ReplaceWith("GenericDocumentRecognizerActivity", imports = ["io.gallero.sdk.ui.view.genericdocument"]))
class IdCardScannerActivity : BaseIdCardScannerActivity(), HasComponent<SDKUIComponent> {
    /**
     * Kotlin's lazy builds this on the first getComponent call and returns the same instance
     * afterwards.
     */
    private val sdkUIComponent: SDKUIComponent by lazy {
        DaggerSDKUIComponent.builder()
                .sdkComponent(GalleroSDK(application).sdkComponent)
                .build()
    }

    override fun getComponent(): SDKUIComponent {
        return sdkUIComponent
    }

    override val terminateCondition: TerminateCondition = GalleroSdkTerminateCondition()

    /**
     * The base class does all creation work through performOnCreate.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        performOnCreate(savedInstanceState)
    }

    override fun createFragment(scannerConfiguration: Map<String, Serializable>): BaseIdCardCameraFragment {
        return IdCardCameraFragment.newInstance(scannerConfiguration)
    }

    companion object {

        /**
         * Creates Intent to use with startActivityForResult.
         *
         * @param context context
         * @param scannerConfiguration configuration for ID Card scanner.
         */
        @JvmStatic
        fun newIntent(context: Context, scannerConfiguration: IdCardScannerConfiguration): Intent {
            val intent = Intent(context, IdCardScannerActivity::class.java)
            val bundle = Bundle()
            // Each camera configuration entry is stored as a Serializable under its own key; an
            // empty configuration still attaches an empty bundle.
            for (entry in scannerConfiguration.idCardCameraConfiguration.entries) {
                bundle.putSerializable(entry.key, entry.value)
            }

            // This is the same CUSTOM_CONFIGURATION string that IdCardCameraFragment.newInstance
            // uses as the argument key for its nested bundle.
            intent.putExtra(CUSTOM_CONFIGURATION, bundle)
            return intent
        }

        const val EXTRACTED_FIELDS_EXTRA = "extractedFields"
        internal const val RESULT_LICENSE_INVALID = 501
        private const val CUSTOM_CONFIGURATION = "CUSTOM_CONFIGURATION"
        private const val PACKAGE_SCHEME = "package"
    }

}

/*
 * Launches and hosts the generic data scanner. newIntent puts the configuration map into a bundle
 * extra and stores the steps in the shared DataScannerSession rather than in the intent, so the
 * steps are in place before the activity starts. The activity lazily builds an SDK UI Dagger
 * component and exposes it to the camera fragment it creates.
 */
package io.gallero.sdk.ui.view.generictext

import android.content.Context
import android.content.Intent
import android.os.Bundle
import io.gallero.sdk.GalleroSDK
import io.gallero.sdk.ui.di.HasComponent
import io.gallero.sdk.ui.di.components.DaggerSDKUIComponent
import io.gallero.sdk.ui.di.components.SDKUIComponent
import io.gallero.sdk.ui.view.GalleroSdkTerminateCondition
import io.gallero.sdk.ui.view.base.TerminateCondition
import io.gallero.sdk.ui.view.generictext.configuration.DataScannerConfiguration
import io.gallero.sdk.ui.view.generictext.entity.DataScannerSession
import io.gallero.sdk.ui.view.generictext.entity.GenericDataScannerStep
import java.io.Serializable

class GenericDataScannerActivity : BaseGenericDataScannerActivity(), HasComponent<SDKUIComponent> {

  companion object {
    /**
     * Returns an intent to launch the generic data scanner screen.
     *
     * @param context the context
     *
     * @return - intent to launch the generic data scanner screen.
     */
    @JvmStatic
    fun newIntent(
      context: Context,
      scannerConfiguration: DataScannerConfiguration,
      steps: List<GenericDataScannerStep>
    ): Intent {
      val intent = Intent(context, GenericDataScannerActivity::class.java).apply {
        val bundle = Bundle()
        // Every configuration value must be Serializable or null. Any other type makes the cast
        // throw a ClassCastException before the intent is returned.
        scannerConfiguration.dataScannerConfiguration.entries.forEach {
          bundle.putSerializable(it.key, it.value as Serializable?)
        }

        // This runs while the intent is built, so the session holds these steps even if the intent
        // is never started.
        DataScannerSession.initSession(steps)

        putExtra(CUSTOM_CONFIGURATION, bundle)

       }
      return intent
    }

    private const val CUSTOM_CONFIGURATION = "CUSTOM_CONFIGURATION"
    const val EXTRACTED_FIELDS_EXTRA = "extractedFields"
    const val RESULT_LICENSE_INVALID = 501
    private const val PACKAGE_SCHEME = "package"
  }

  /**
   * Built on the first getComponent call, then reused for the life of this activity instance.
   */
  private val sdkUIComponent: SDKUIComponent by lazy {
    DaggerSDKUIComponent.builder()
        .sdkComponent(GalleroSDK(application).sdkComponent)
        .build()
  }

  override fun getComponent(): SDKUIComponent = sdkUIComponent

  override val terminateCondition: TerminateCondition = GalleroSdkTerminateCondition()

  override fun createFragment(): BaseGenericDataCameraFragment {
    return GenericDataScannerCameraFragment()
  }
}

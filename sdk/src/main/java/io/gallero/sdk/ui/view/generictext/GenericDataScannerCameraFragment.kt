/*
 * Camera fragment for the generic data scanner. On creation it builds its own Dagger component
 * from the host's SDK UI component, with itself as the Navigable, injects its members, and passes
 * the first step of the shared DataScannerSession to the presenter. Destroying the fragment
 * invalidates that session.
 */
package io.gallero.sdk.ui.view.generictext

import android.os.Bundle
import io.gallero.sdk.ui.di.components.DaggerGenericDataCameraComponent
import io.gallero.sdk.ui.di.components.GenericDataCameraComponent
import io.gallero.sdk.ui.di.components.SDKUIComponent
import io.gallero.sdk.ui.di.modules.NavigatorModule
import io.gallero.sdk.ui.utils.navigator.Navigable
import io.gallero.sdk.ui.view.generictext.entity.DataScannerSession

class GenericDataScannerCameraFragment : BaseGenericDataCameraFragment() {

  private lateinit var genericDataCameraComponent: GenericDataCameraComponent

  override fun onCreate(savedInstanceState: Bundle?) {
    super.onCreate(savedInstanceState)

    genericDataCameraComponent = DaggerGenericDataCameraComponent.builder()
      .sDKUIComponent(getComponent(SDKUIComponent::class.java))
      .navigatorModule(NavigatorModule(this as Navigable))
      .build()

    genericDataCameraComponent.inject(this)

    // Only the first step is read here. Later steps in the session are not passed to the presenter
    // by this method.
    val step = DataScannerSession.steps.firstOrNull()

    // Without a step there is nothing to scan, so the screen is closed
    if (step != null) {
      genericDataPresenter.setStep(step)
    } else {
      activity?.finish()
    }
  }

  override fun onDestroy() {
    super.onDestroy()
    DataScannerSession.invalidate()
  }

}

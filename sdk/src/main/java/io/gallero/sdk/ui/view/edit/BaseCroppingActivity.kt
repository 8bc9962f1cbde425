/*
 * Hosts the cropping screen. It reads an optional configuration bundle, inflates the layout,
 * styles it and binds the polygon view to EditPolygonViewModel. Navigation events from that model
 * then decide how the activity finishes and what result it returns.
 */
package io.gallero.sdk.ui.view.edit

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.os.Parcelable
import androidx.activity.viewModels
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.lifecycleScope
import io.gallero.sap.SapManager
import io.gallero.sdk.persistence.page.legacy.Page
import io.gallero.sdk.ui.docdetector.databinding.GalleroSdkActivityCroppingBinding
import io.gallero.sdk.ui.utils.CommonNavigationEvent.Cancel
import io.gallero.sdk.ui.utils.CommonNavigationEvent.InvalidLicense
import io.gallero.sdk.ui.utils.Event
import io.gallero.sdk.ui.view.base.NFBaseActivity
import io.gallero.sdk.ui.view.edit.configuration.CroppingConfigurationHelper
import io.gallero.sdk.ui.view.edit.configuration.CroppingConfigurationParams
import kotlinx.coroutines.flow.launchIn
import kotlinx.coroutines.flow.onEach
import javax.inject.Inject

abstract class BaseCroppingActivity : NFBaseActivity() {

    @Inject lateinit var factory: ViewModelProvider.Factory
    /**
     * Created lazily through the injected factory, so the factory must already be injected when
     * create first touches the model.
     */
    private val viewModel: EditPolygonViewModel by viewModels { factory }
    @Inject lateinit var sapManager: SapManager
    private val configurationHelper = CroppingConfigurationHelper()

    private lateinit var binding: GalleroSdkActivityCroppingBinding

    override fun create(savedInstanceState: Bundle?) {
        // Only CroppingConfigurationParams keys that are present in the bundle with a non-null
        // serializable value reach the map. Other entries are ignored, and with no bundle the
        // helper keeps its current configuration.
        intent.getBundleExtra("CUSTOM_CONFIGURATION")?.let { bundle ->
            configurationHelper.configuration = (CroppingConfigurationParams.values().toList()
                .filter { bundle.containsKey(it.key) }
                .mapNotNull { key ->
                    bundle.getSerializable(key.key)?.let { value -> key.key to value }
                }.toMap())
        }
        super.onCreate(savedInstanceState)
        binding = GalleroSdkActivityCroppingBinding.inflate(layoutInflater)
        setContentView(binding.root)

        // If the license is invalid, the activity finishes with result code 501.
        if(!sapManager.licenseStatus.isValid) {
            closeEditLicenseInvalid()
        }
        // Collected in lifecycleScope, so event handling stops when the activity's lifecycle ends.
        viewModel.navEvents.onEach(::handleNavigation).launchIn(lifecycleScope)
        // Styling is applied to the inflated binding before the polygon view is bound to the
        // model.
        configurationHelper.applyConfiguration(binding, this)
        binding.polygonView.attachViewModel(viewModel)
    }

    private fun handleNavigation(navigationEvent: Event) {
        // Events of any other type fall through and are ignored.
        when (navigationEvent) {
            is Cancel -> cancel()
            is InvalidLicense -> {
                cancelWithInvalidLicense()
            }
            is EditPolygonNavigationEvent.Save -> closeEdit(navigationEvent.page)
        }
    }

    private fun closeEdit(resultPage: Page) {
        val intent = Intent()
        // The caller receives the edited page under the rtuResult extra, together with RESULT_OK.
        intent.putExtra("rtuResult", resultPage as Parcelable)
        setResult(Activity.RESULT_OK, intent)
        finish()
    }

    private fun closeEditLicenseInvalid() {
        setResult(501)
        finish()
    }

}

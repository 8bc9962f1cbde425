/*
 * Builds the cropping screen from an optional "CUSTOM_CONFIGURATION" bundle in the launching
 * intent, then hands navigation to the polygon view model. Recognised configuration entries are
 * copied into a map and given to the configuration helper before the layout is inflated. The
 * helper applies them only after the binding exists. Navigation events from the view model decide
 * how the activity finishes and what result it returns.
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
import io.gallero.sdk.databinding.GalleroSdkActivityCroppingBinding
import io.gallero.sdk.persistence.Page
import io.gallero.sdk.ui.utils.CommonNavigationEvent
import io.gallero.sdk.ui.utils.Event
import io.gallero.sdk.ui.view.base.NFBaseActivity
import io.gallero.sdk.ui.view.edit.configuration.CroppingConfigurationHelper
import io.gallero.sdk.ui.view.edit.configuration.CroppingConfigurationParams
import java.io.Serializable
import javax.inject.Inject
import kotlinx.coroutines.flow.launchIn
import kotlinx.coroutines.flow.onEach

abstract class BaseCroppingActivity : NFBaseActivity() {

    @Inject
    lateinit var factory: ViewModelProvider.Factory
    /**
     * The view model is created lazily with the injected factory, so factory must be injected
     * before the first access at the navEvents subscription.
     */
    private val viewModel: EditPolygonViewModel by viewModels { factory }

    @Inject
    lateinit var sapManager: SapManager

    private val configurationHelper = CroppingConfigurationHelper()

    private lateinit var binding: GalleroSdkActivityCroppingBinding

    protected open fun create(savedInstanceState: Bundle?) {
        // Retrieve custom configuration arguments passed via intent
        intent.getBundleExtra("CUSTOM_CONFIGURATION")?.let { bundle ->
            val configuration: MutableMap<String, Serializable> = HashMap()

            // Only bundle entries whose key equals a CroppingConfigurationParams key are copied,
            // and null values are skipped; any other extras in the bundle are ignored.
            for (param in CroppingConfigurationParams.values()) {
                if (bundle.containsKey(param.key)) {
                    bundle.getSerializable(param.key)?.let { configuration[param.key] = it }
                }
            }
            configurationHelper.setConfiguration(configuration)
        }
        super.onCreate(savedInstanceState)
        binding = GalleroSdkActivityCroppingBinding.inflate(layoutInflater)
        setContentView(binding.root)
        // finish() only schedules closing, so the remaining setup below still runs after an
        // invalid license.
        if (!sapManager.licenseStatus.isValid) {
            closeEditLicenseInvalid()
        }
        // Collection is bound to lifecycleScope, so it stops when the activity's lifecycle ends.
        viewModel.navEvents.onEach { handleNavigation(it) }.launchIn(lifecycleScope)
        configurationHelper.applyConfiguration(binding, this)
        binding.polygonView.attachViewModel(viewModel)
    }

    private fun handleNavigation(navigationEvent: Event) {
        // Event types not listed here fall through with no action.
        when (navigationEvent) {
            is CommonNavigationEvent.Cancel -> cancel()
            is CommonNavigationEvent.InvalidLicense -> cancelWithInvalidLicense()
            is EditPolygonNavigationEvent.Save -> closeEdit(navigationEvent.page)
        }
    }

    private fun closeEdit(resultPage: Page?) {
        val intent = Intent()
        // The page is returned to the caller under the "rtuResult" extra together with RESULT_OK.
        intent.putExtra("rtuResult", resultPage as Parcelable)
        setResult(Activity.RESULT_OK, intent)
        finish()
    }

    private fun closeEditLicenseInvalid() {
        // 501 Error code
        setResult(501)
        finish()
    }
}

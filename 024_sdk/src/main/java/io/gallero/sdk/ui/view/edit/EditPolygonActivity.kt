/*
 * Hosts the polygon editing fragment and returns its edited page as the activity result. newIntent
 * packs the configuration map into a nested Bundle of Serializable values. On first creation only,
 * onCreate copies back the keys that EditPolygonConfigurationParams knows, passes them to the
 * fragment and then adds it. closeSnapping ends editing with RESULT_OK and the page under
 * EDITED_PAGE_EXTRA.
 */
package io.gallero.sdk.ui.view.edit

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.os.Parcelable
import io.gallero.sdk.R
import io.gallero.sdk.ui.di.HasComponent
import io.gallero.sdk.ui.di.components.ActivityComponent
import io.gallero.sdk.ui.view.base.BaseActivity
import io.gallero.sdk.ui.view.edit.configuration.EditPolygonConfiguration
import io.gallero.sdk.ui.view.edit.configuration.EditPolygonConfigurationParams
import java.io.Serializable
import java.util.HashMap

class EditPolygonActivity : BaseActivity(), HasComponent<ActivityComponent> {

    /**
     * This instance is added only when there is no saved state; on recreation the
     * framework-restored fragment is used and this one stays unattached.
     */
    private val editPolygonFragment: EditPolygonFragment = EditPolygonFragment()

    companion object {
        private const val CUSTOM_CONFIGURATION = "CUSTOM_CONFIGURATION"

        const val EDITED_PAGE_EXTRA = "EDITED_PAGE_EXTRA"

        // apply returns its receiver, so the configured intent is returned without an explicit
        // this; each value must be Serializable or the cast throws.
        @JvmStatic
        fun newIntent(context: Context, editPolygonConfiguration: EditPolygonConfiguration) = Intent().apply {
            setClass(context, EditPolygonActivity::class.java)
            val configuration = Bundle()
            editPolygonConfiguration.editPolygonConfiguration.forEach { (key, value) ->
                configuration.putSerializable(key, value as Serializable)
            }
            putExtra(CUSTOM_CONFIGURATION, configuration)
        }
    }

    override fun getComponent(): ActivityComponent {
        return activityComponent
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_layout)
        if (null == savedInstanceState) {
            if (intent.hasExtra(CUSTOM_CONFIGURATION)) {
                val configuration = intent.getBundleExtra(CUSTOM_CONFIGURATION)
                val configurationMap: HashMap<String, Any> = hashMapOf()
                // Keys in the bundle that are not listed in EditPolygonConfigurationParams are
                // ignored, so only recognised parameters reach the fragment.
                EditPolygonConfigurationParams.values().forEach {
                    if (configuration.containsKey(it.key)) {
                        configurationMap[it.key] = configuration.get(it.key)
                    }
                }
                editPolygonFragment.setConfiguration(configurationMap)
            }
            // The fragment is added after setConfiguration so it has its configuration when
            // attached; this step is skipped on recreation to avoid a duplicate.
            addFragment(R.id.fragmentContainer, editPolygonFragment)
        }
    }

    /**
     * Finishes with [Activity.RESULT_OK] and returns the edited page of the
     * [EditPolygonPresenter.FinishEdit] event under [EDITED_PAGE_EXTRA].
     *
     * @param finishEdit is [EditPolygonPresenter.FinishEdit] object that holds the edited page
     */
    fun closeSnapping(finishEdit: EditPolygonPresenter.FinishEdit) {
        val result = Intent()
        // The page is cast to Parcelable to pick the Parcelable putExtra overload; a page that is
        // not Parcelable throws ClassCastException.
        result.putExtra(EDITED_PAGE_EXTRA, finishEdit.page as Parcelable)
        setResult(Activity.RESULT_OK, result)
        finish()
    }
}

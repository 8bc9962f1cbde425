/*
 * Starts a polygon-editing screen from a configuration map and hands the edited page back to the
 * caller. newIntent serializes each configuration entry into a nested Bundle. On first creation
 * only, onCreate copies the entries whose keys appear in EditPolygonConfigurationParams into a map
 * for EditPolygonFragment before attaching it. closeSnapping ends the flow by returning the page
 * under EDITED_PAGE_EXTRA with RESULT_OK.
 */
package io.gallero.sdk.ui.view.edit

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.os.Parcelable
import io.gallero.sdk.R
import io.gallero.sdk.ui.di.ComponentHolder
import io.gallero.sdk.ui.component.ActivityComponent
import io.gallero.sdk.ui.view.base.BaseActivity
import io.gallero.sdk.ui.view.edit.configuration.EditPolygonConfiguration
import io.gallero.sdk.ui.view.edit.configuration.EditPolygonConfigurationParams
import java.io.Serializable

class EditPolygonActivity : BaseActivity(), ComponentHolder<ActivityComponent> {

    private val editPolygonFragment = EditPolygonFragment()

    override val component: ActivityComponent
        get() = activityComponent


    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_layout)
        // A non-null state means the activity is being recreated, so the parameters are not
        // reapplied and the fragment is not added a second time.
        if (savedInstanceState == null) {
            if (intent.hasExtra(CUSTOM_CONFIGURATION)) {
                val bundle = intent.getBundleExtra(CUSTOM_CONFIGURATION)
                val params = HashMap<String, Any>()
                EditPolygonConfigurationParams.values().forEach {
                    // Bundle keys not named by an EditPolygonConfigurationParams value are dropped
                    // here.
                    if (bundle.containsKey(it.key)) params[it.key] = bundle.get(it.key)
                }
                editPolygonFragment.setParams(params)
            }
            addFragment(R.id.fragmentContainer, editPolygonFragment)
        }
    }

    fun closeSnapping(finishEdit: EditPresenter.FinishEdit) {
        val data = Intent()
        val page = finishEdit.page
        // The cast throws if the page's runtime type is not Parcelable.
        data.putExtra(EDITED_PAGE_EXTRA, page as Parcelable)
        setResult(Activity.RESULT_OK, data)
        finish()
    }

    companion object {
        private const val CUSTOM_CONFIGURATION = "CUSTOM_CONFIGURATION"
        const val EDITED_PAGE_EXTRA = "EDITED_PAGE_EXTRA"

        @JvmStatic
        fun newIntent(context: Context, configuration: EditPolygonConfiguration): Intent {
            val intent = Intent(context, EditPolygonActivity::class.java)
            val bundle = Bundle().apply {
                configuration.editPolygonConfiguration.forEach {
                    // Every configuration value must be Serializable, otherwise this cast throws
                    // before the intent is built.
                    putSerializable(it.key, it.value as Serializable)
                }
            }
            intent.putExtra(CUSTOM_CONFIGURATION, bundle)
            return intent
        }
    }
}

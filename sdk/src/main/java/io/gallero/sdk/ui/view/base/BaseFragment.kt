/*
 * Base for fragments that hold injected camera settings, obtain a typed component from their host
 * activity, and cache view lookups by id until the fragment's view is destroyed.
 */
package io.gallero.sdk.ui.view.base

import android.view.View
import androidx.fragment.app.Fragment
import io.gallero.sdk.ui.camera.CameraUiSettings
import io.gallero.sdk.ui.di.HasComponent
import javax.inject.Inject

abstract class BaseFragment : Fragment() {

    /** The camera settings that the screens' components inject (BaseFragment_MembersInjector sets it). */
    @Inject
    lateinit var cameraUiSettings: CameraUiSettings

    @Suppress("UNCHECKED_CAST")
    protected fun <C> getComponent(componentType: Class<C>) = componentType.cast((activity as HasComponent<C>).getComponent())

    private var viewCache: HashMap<Int, View?>? = null

    open fun findCachedViewById(id: Int): View? {
        if (viewCache == null) {
            viewCache = HashMap()
        }

        return if (viewCache!![id] != null) {
            viewCache!![id]
        } else {
            // Before onCreateView or after onDestroyView there is no view, so this returns null
            // without caching anything.
            val view = view ?: return null
            val v = view.findViewById<View>(id)
            viewCache!![id] = v

            v
        }
    }

    open fun clearViewCache() {
        viewCache?.clear()
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Clearing the cache drops references to the destroyed views, so a recreated view gets
        // looked up afresh.
        clearViewCache()
    }
}

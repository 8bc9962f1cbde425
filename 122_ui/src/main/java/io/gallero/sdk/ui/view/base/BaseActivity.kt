/*
 * Base activity giving subclasses a one-call way to add a fragment and to open the system
 * app-details settings screen, where the user can change this app's permissions. Each addFragment
 * call commits its own transaction. The navigator is not set here, so something outside must
 * assign it first.
 */
package io.gallero.sdk.ui.view.base

import android.content.Intent
import android.net.Uri
import android.provider.Settings
import androidx.appcompat.app.AppCompatActivity
import androidx.fragment.app.Fragment
import io.gallero.sdk.ui.utils.navigator.Navigator

abstract class BaseActivity : AppCompatActivity() {

    /**
     * Reading this before it is assigned throws UninitializedPropertyAccessException.
     */
    lateinit var navigator: Navigator

    protected fun addFragment(containerViewId: Int, fragment: Fragment, tag: String = "") {
        val fragmentTransaction = supportFragmentManager.beginTransaction()
        // An empty tag means the fragment is added without a tag
        if (tag.isEmpty()) {
            fragmentTransaction.add(containerViewId, fragment)
        } else {
            fragmentTransaction.add(containerViewId, fragment, tag)
        }
        fragmentTransaction.commit()
    }

    fun openPermissionSettings() {
        // The package: URI built from this app's package name makes the settings screen open on
        // this app's own details page.
        val intent = Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, Uri.fromParts(PACKAGE_SCHEME_NAME, packageName, null))
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
        startActivity(intent)
    }

    private companion object {
        private const val PACKAGE_SCHEME_NAME = "package"
    }
}

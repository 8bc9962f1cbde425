/*
 * A base for RTU UI screens that adds permission handling through a delegate, common setup and a
 * force-close channel over local broadcasts. Both creation paths run initBaseComponents, which
 * calls init and registers a receiver keyed to the concrete class name, and onDestroy unregisters
 * that receiver. forceCloseInternal sends the matching broadcast, and the receiver then either
 * calls finishCurrentState or finishes with RESULT_CANCELED. The cancel helpers finish with
 * RESULT_CANCELED, 501 or 502.
 */
package io.gallero.sdk.ui.view.base

import android.app.Activity
import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.os.Bundle
import android.util.Log
import androidx.appcompat.app.AppCompatActivity
import androidx.fragment.app.Fragment
import androidx.localbroadcastmanager.content.LocalBroadcastManager
import io.gallero.sdk.ui.GalleroActivityResult

abstract class BaseActivity : AppCompatActivity(), Cancelable, Licensable,
    Initializable, PermissionAware by PermissionAwareDelegate() {

    /**
     * When terminateCondition asks to stop, the superclass onCreate gets null so no saved state is
     * restored. The base components are still set up, so onDestroy finds a receiver to unregister,
     * and the screen then finishes with 502. Otherwise create gets the saved state.
     */
    protected open fun performOnCreate(savedInstanceState: Bundle?) {
        if (terminateCondition.terminateOnCreate()) {
            super.onCreate(null)
            initBaseComponents()
            cancelWithNotInitialized()
        } else {
            create(savedInstanceState)
        }
    }

    protected abstract fun create(savedInstanceState: Bundle?)

    protected fun addFragment(containerViewId: Int, fragment: Fragment, tag: String = "") {
        val transaction = supportFragmentManager.beginTransaction()
        // With the default empty tag the fragment is added untagged, so it cannot later be found
        // by tag.
        if (tag.isEmpty()) {
            transaction.add(containerViewId, fragment)
        } else {
            transaction.add(containerViewId, fragment, tag)
        }
        transaction.commit()
    }

    protected abstract val terminateCondition: TerminateCondition

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        initBaseComponents()
    }

    /**
     * This registers the receiver that onDestroy later unregisters, so each creation path must run
     * it exactly once.
     */
    private fun initBaseComponents() {
        init(activity = this)

        forceCloseBroadcastReceiver =
            object : BroadcastReceiver() {
                override fun onReceive(context: Context, intent: Intent?) {
                    when (intent?.action) {
                        // A matching action implies a non-null intent
                        forceCloseActionName -> processForceCloseIntent(intent!!)
                    }
                }
            }

        val localBroadcastManager = LocalBroadcastManager.getInstance(this)
        localBroadcastManager.registerReceiver(
                forceCloseBroadcastReceiver,
                IntentFilter(forceCloseActionName)
        )
    }

    private val forceCloseActionName: String get() {
        // The action carries the concrete class's simple name, so a broadcast from
        // forceCloseInternal reaches only instances of that class. For example, class Foo listens
        // for "GALLERO_RTU_UI_ACTION_FORCE_CLOSEFoo".
        return RTU_UI_ACTION_FORCE_CLOSE + javaClass.simpleName
    }

    override fun onDestroy() {
        val localBroadcastManager = LocalBroadcastManager.getInstance(this)
        // This happens before super.onDestroy, so no force-close broadcast reaches a screen that
        // is being torn down.
        localBroadcastManager.unregisterReceiver(forceCloseBroadcastReceiver)

        super.onDestroy()
    }

    private fun processForceCloseIntent(intent: Intent) {
        val keepResult =
                intent.getBooleanExtra(RTU_UI_FORCE_CLOSE_KEEP_RESULT_ARG, false)
        // A true extra hands over to finishCurrentState, which does nothing here unless a subclass
        // overrides it. A false or missing extra cancels the screen.
        if (keepResult) {
            finishCurrentState()
        } else {
            setResult(Activity.RESULT_CANCELED)
            finish()
        }
    }

    open fun finishCurrentState() { }

    override fun cancel() {
        setResult(Activity.RESULT_CANCELED)
        finish()
    }

    override fun cancelWithInvalidLicense() {
        // The codes 501 here and 502 below differ from RESULT_CANCELED, so the caller's result
        // handling can tell the three cancel paths apart.
        setResult(501)
        finish()
    }

    override fun cancelWithNotInitialized() {
        Log.e(
                "GalleroSDK",
                "RTU UI screen is terminated because Gallero SDK is not initialized."
                         + " Please use GalleroSDKInitializer or BarcodeGalleroSDKInitializer for the first SDK initialization."
        )
        setResult(502)
        finish()
    }

    /**
     * This is assigned only in initBaseComponents and read in onDestroy.
     */
    private lateinit var forceCloseBroadcastReceiver: BroadcastReceiver

    /**
     * Interface for RTU UI Activities Companion Objects.
     */
    protected fun interface RtuCompanion<R : GalleroActivityResult<*>> {
        /**
         * Extracts the result value for the given [resultCode] and the result the [Intent]
         * from the [GalleroActivityResult].
         */
        fun extractResult(resultCode: Int, data: Intent?): R
    }

    companion object {
        private const val RTU_UI_ACTION_FORCE_CLOSE = "GALLERO_RTU_UI_ACTION_FORCE_CLOSE"
        private const val RTU_UI_FORCE_CLOSE_KEEP_RESULT_ARG =
                "GALLERO_RTU_UI_FORCE_CLOSE_KEEP_RESULT_ARG"

        /**
         * Forces the RTU UI activity of the given [Class] [clazz] to be closed.
         *
         * @param keepResult indicates, whether should the result of the opened activity be kept,
         * or we should just finish this activity.
         */
        fun <T> forceCloseInternal(
            context: Context,
            clazz: Class<T>,
            keepResult: Boolean = false
        ) {
            // The action is built the same way as forceCloseActionName, so only live instances
            // whose class has the simple name of clazz receive it.
            val intent = Intent(RTU_UI_ACTION_FORCE_CLOSE + clazz.simpleName)
            intent.putExtra(RTU_UI_FORCE_CLOSE_KEEP_RESULT_ARG, keepResult)

            intent.flags = Intent.FLAG_ACTIVITY_SINGLE_TOP or Intent.FLAG_ACTIVITY_NO_ANIMATION

            LocalBroadcastManager.getInstance(context).sendBroadcast(intent)
        }
    }
}

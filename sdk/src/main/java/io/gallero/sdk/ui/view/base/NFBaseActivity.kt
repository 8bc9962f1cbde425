/*
 * Base activity for the SDK's screens: it binds the permission delegate to itself, listens for a
 * local force-close broadcast addressed to its class name, and turns each kind of cancellation
 * into a result code before finishing. onCreate runs the base setup first. performOnCreate, when
 * called, then either ends the screen with the not-initialized result or runs initDependencies
 * followed by create. The registered receiver is the state shared with onDestroy, which
 * unregisters it, so the base setup has to run before the activity is destroyed.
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
import androidx.localbroadcastmanager.content.LocalBroadcastManager
import io.gallero.sdk.ui.GalleroActivityResult
import io.gallero.sdk.ui.camera.CameraUiSettings
import javax.inject.Inject

/**
 * Abstract class for all SDK activities, the children activities must implement [initDependencies] and [create].
 */
abstract class NFBaseActivity : AppCompatActivity(),
    Cancelable, Licensable, Initializable, PermissionAware by PermissionAwareDelegate() {
    companion object {
        private const val RTU_UI_ACTION_FORCE_CLOSE = "GALLERO_RTU_UI_ACTION_FORCE_CLOSE"
        private const val RTU_UI_FORCE_CLOSE_KEEP_RESULT_ARG =
            "GALLERO_RTU_UI_FORCE_CLOSE_KEEP_RESULT_ARG"
        /**
         * Sends a local broadcast that closes every live screen whose class has the same simple
         * name as clazz. For example, a class named Foo gives the action
         * GALLERO_RTU_UI_ACTION_FORCE_CLOSEFoo. With keepResult true, the receiving screen runs
         * finishCurrentState instead of cancelling.
         */
        fun <T> forceCloseInternal(
            context: Context,
            clazz: Class<T>,
            keepResult: Boolean = false
        ) {
            val intent = Intent(RTU_UI_ACTION_FORCE_CLOSE + clazz.simpleName)
            intent.putExtra(RTU_UI_FORCE_CLOSE_KEEP_RESULT_ARG, keepResult)
            intent.flags = Intent.FLAG_ACTIVITY_SINGLE_TOP or Intent.FLAG_ACTIVITY_NO_ANIMATION
            val localBroadcastManager = LocalBroadcastManager.getInstance(context)
            localBroadcastManager.sendBroadcast(intent)
        }
    }

    @Inject
    lateinit var cameraUiSettings: CameraUiSettings
    /**
     * Read by performOnCreate to decide whether the screen ends at once with the not-initialized
     * result instead of building itself.
     */
    protected abstract val terminateCondition: TerminateCondition
    /**
     * Set only in initBaseComponents, and read by onDestroy, so reading it before the base setup
     * has run would throw.
     */
    private lateinit var forceCloseBroadcastReceiver: BroadcastReceiver

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        initBaseComponents()
    }

    protected open fun performOnCreate(savedInstanceState: Bundle?) {
        if (terminateCondition.terminateOnCreate()) {
            // If onCreate's base setup has not run, it is run here so the delegate holds this
            // activity and onDestroy has a receiver to unregister.
            if (!::forceCloseBroadcastReceiver.isInitialized) {
                super.onCreate(null)
                initBaseComponents()
            }
            cancelWithNotInitialized()
        } else {
            // On this path initDependencies always runs before create.
            initDependencies()
            create(savedInstanceState)
        }
    }

    protected abstract fun initDependencies()

    protected abstract fun create(savedInstanceState: Bundle?)

    private fun initBaseComponents() {
        // Gives the permission delegate this activity, which its permission methods need before
        // they are used.
        init(this)
        forceCloseBroadcastReceiver = object : BroadcastReceiver() {
            override fun onReceive(context: Context, intent: Intent?) {
                // Only the action built from this activity's own class name triggers a close.
                if (intent != null && intent.action == forceCloseActionName) {
                    processForceCloseIntent(intent)
                }
            }
        }
        val localBroadcastManager = LocalBroadcastManager.getInstance(this)
        localBroadcastManager
            .registerReceiver(forceCloseBroadcastReceiver, IntentFilter(forceCloseActionName))
    }

    /**
     * Uses the runtime class, so each subclass listens under its own simple name, matching what
     * forceCloseInternal builds from the class it is given.
     */
    private val forceCloseActionName: String
        get() = RTU_UI_ACTION_FORCE_CLOSE + this::class.java.simpleName

    override fun onDestroy() {
        val localBroadcastManager = LocalBroadcastManager.getInstance(this)
        localBroadcastManager.unregisterReceiver(forceCloseBroadcastReceiver)
        super.onDestroy()
    }

    private fun processForceCloseIntent(intent: Intent) {
        // The extra defaults to false, so a broadcast without it cancels the screen.
        if (intent.getBooleanExtra(RTU_UI_FORCE_CLOSE_KEEP_RESULT_ARG, false)) {
            finishCurrentState()
        } else {
            setResult(Activity.RESULT_CANCELED)
            finish()
        }
    }

    /**
     * Called on a keep-result force close. It is empty here, so a subclass that does not override
     * it stays open.
     */
    open fun finishCurrentState() {}

    override fun cancel() {
        setResult(Activity.RESULT_CANCELED)
        finish()
    }

    override fun cancelWithInvalidLicense() {
        setResult(RtuConstants.RESULT_CODE_LICENSE_INVALID)
        finish()
    }

    override fun cancelWithNotInitialized() {
        Log.e(
            "GalleroSDK",
            "RTU UI screen is terminated because Gallero SDK is not initialized. " +
                    "Please use GalleroSDKInitializer.class for the first SDK initialization."
        )
        setResult(RtuConstants.RESULT_CODE_SDK_NOT_INITIALIZED)
        finish()
    }

    /**
     * Lets a screen's companion turn the returned resultCode and data into a typed result.
     */
    protected interface RtuCompanion<R : GalleroActivityResult<*>> {
        fun extractResult(resultCode: Int, data: Intent?): R
    }
}

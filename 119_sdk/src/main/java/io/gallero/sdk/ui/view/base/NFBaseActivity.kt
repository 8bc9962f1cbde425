/*
 * Base activity for the SDK's ready-to-use screens that ends each screen with a result code and
 * lets other code close it from outside. performOnCreate either finishes at once with the
 * not-initialized code or runs initDependencies and then create. initBaseComponents runs from
 * onCreate or from that terminate branch, and registers a local broadcast receiver whose action is
 * tied to the runtime class name. forceCloseInternal sends that broadcast, and the receiver either
 * calls finishCurrentState or cancels the screen. onDestroy unregisters the receiver, so
 * initBaseComponents must have run before then.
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

@Suppress("LeakingThis")
abstract class NFBaseActivity : AppCompatActivity(), Cancelable, Licensable, Initializable, PermissionAware by PermissionAwareDelegate() {

    @Inject
    lateinit var cameraUiSettings : CameraUiSettings

    /**
     * Set only in initBaseComponents; if onDestroy runs before that, reading it throws
     * UninitializedPropertyAccessException.
     */
    private lateinit var forceCloseBroadcastReceiver: BroadcastReceiver

    protected abstract fun create(savedInstanceState: Bundle?)

    protected abstract fun initDependencies()

    protected abstract val terminateCondition: TerminateCondition

    // Either terminates the screen right away or sets up dependencies and creates the screen
    protected open fun performOnCreate(savedInstanceState: Bundle?) {
        if (terminateCondition.terminateOnCreate()) {
            // Calling super directly skips this class's onCreate override, so initBaseComponents
            // is called by hand on the next line; passing null drops any saved state.
            super.onCreate(null)
            initBaseComponents()
            cancelWithNotInitialized()
        } else {
            this.initDependencies()
            this.create(savedInstanceState)
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        initBaseComponents()
    }

    private fun initBaseComponents() {
        init(this)

        forceCloseBroadcastReceiver = object : BroadcastReceiver() {
            override fun onReceive(context: Context, intent: Intent?) {
                // An intent is handled only if its action carries this screen's class suffix, so
                // one screen class never closes another.
                if (intent != null && intent.action == forceCloseActionName) {
                    processForceCloseIntent(intent)
                }
            }
        }
        LocalBroadcastManager.getInstance(this).registerReceiver(forceCloseBroadcastReceiver,
                IntentFilter(forceCloseActionName))
    }

    /**
     * Suffixed with the runtime class name so a broadcast closes only screens of one class, e.g.
     * "GALLERO_RTU_UI_ACTION_FORCE_CLOSE" + "MyScreen".
     */
    private val forceCloseActionName: String
        get() = RTU_UI_ACTION_FORCE_CLOSE + javaClass.simpleName

    override fun onDestroy() {
        LocalBroadcastManager.getInstance(this).unregisterReceiver(forceCloseBroadcastReceiver)
        super.onDestroy()
    }

    private fun processForceCloseIntent(intent: Intent) {
        // When the extra is absent it defaults to false, so a plain force close cancels the
        // screen.
        val keepResult = intent.getBooleanExtra(RTU_UI_FORCE_CLOSE_KEEP_RESULT_ARG, false)
        if (keepResult) {
            finishCurrentState()
        } else {
            setResult(Activity.RESULT_CANCELED)
            finish()
        }
    }

    /**
     * Called on a force close that keeps the result; the default does nothing and leaves the
     * screen open, so subclasses must override it to finish.
     */
    open fun finishCurrentState() {
        // By default do nothing ...
    }

    override fun cancel() {
        setResult(Activity.RESULT_CANCELED)
        finish()
    }

    override fun cancelWithInvalidLicense() {
        setResult(RtuConstants.RESULT_CODE_LICENSE_INVALID)
        finish()
    }

    override fun cancelWithNotInitialized() {
        Log.e("GalleroSDK", "RTU UI screen is terminated because Gallero SDK is not initialized. Please use GalleroSDKInitializer or BarcodeGalleroSDKInitializer for the first SDK initialization.")
        setResult(RtuConstants.RESULT_CODE_SDK_NOT_INITIALIZED)
        finish()
    }

    /**
     * Maps the result code and data returned by a screen into its typed result R.
     */
    protected interface RtuCompanion<R : GalleroActivityResult<*>> {
        fun extractResult(resultCode: Int, data: Intent?): R
    }

    companion object {

        private const val RTU_UI_ACTION_FORCE_CLOSE = "GALLERO_RTU_UI_ACTION_FORCE_CLOSE"
        private const val RTU_UI_FORCE_CLOSE_KEEP_RESULT_ARG = "GALLERO_RTU_UI_FORCE_CLOSE_KEEP_RESULT_ARG"

        /**
         * Only screens whose runtime simpleName equals clazz.simpleName receive the broadcast, so
         * a subclass is not closed by passing its parent class.
         */
        fun <T> forceCloseInternal(context: Context, clazz: Class<T>,
                                   keepResult: Boolean = false) {
            val intent = Intent(RTU_UI_ACTION_FORCE_CLOSE + clazz.simpleName).apply {
                putExtra(RTU_UI_FORCE_CLOSE_KEEP_RESULT_ARG, keepResult)
                flags = Intent.FLAG_ACTIVITY_NO_ANIMATION or Intent.FLAG_ACTIVITY_SINGLE_TOP
            }
            LocalBroadcastManager.getInstance(context).sendBroadcast(intent)
        }
    }
}

package io.gallero.sdk.ui_v2.common.activity

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.os.Bundle
import android.util.Log

import androidx.appcompat.app.AppCompatActivity
import androidx.localbroadcastmanager.content.LocalBroadcastManager

/**
 * Base class for all RTU UI activities.
 *
 * Provides common behavior such as:
 * - Initialization logic for UI activities.
 * - Handling termination conditions and cancellation.
 * - Managing results and extracting data with gallero results.
 * - Managing forced closures via broadcast mechanism.
 *
 * Subclasses should implement [create] for specific screen initialization and
 * [RtuCompanion.extractResult] for data extraction.
 */
abstract class BaseActivity : AppCompatActivity(), Cancelable, Licensable, Initializable,
    IForceCloseCallback {

    /**
     * Defines the condition for automatic termination of the screen when opening.
     */
    protected abstract val terminateCondition: TerminateCondition

    /**
     * Companion interface for extracting results from the activity.
     *
     * @param R The result type that extends GalleroActivityResult. Must be specified in the Companion
     * @see RtuCompanion.extractResult
     */
    interface RtuCompanion<R> {

        /**
         * Extracts the result from the activity's result data.
         *
         * @param resultCode The result code returned from the activity.
         * @param data The Intent data containing the result information.
         * @return The extracted GalleroActivityResult.
         */
        fun extractResult(resultCode: Int, data: Intent?): R
    }

    /**
     * Sets the initialization state for the activity.
     *
     * @param savedInstanceState Bundle of retained values from a recreated instance of the activity.
     */
    protected abstract fun create(savedInstanceState: Bundle?)

    /**
     * When terminateCondition fires, create is never called and the screen finishes at once with
     * RESULT_CODE_SDK_NOT_INITIALIZED.
     */
    protected open fun performOnCreate(savedInstanceState: Bundle?) {
        if (terminateCondition.terminateOnCreate()) {
            // Saved state is dropped here because the screen closes before any setup runs.
            super.onCreate(null)
            cancelWithNotInitialized()
        } else {
            create(savedInstanceState)
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Registers the force-close receiver on every creation. onDestroy unregisters it and needs
        // this to have run first.
        initBaseComponents()
    }

    /**
     * Broadcast receiver for handling force close events.
     * Initialized in [initBaseComponents] and used to receive
     * force close events sent by [Companion.forceCloseInternal].
     */
    private lateinit var forceCloseBroadcastReceiver: BroadcastReceiver

    /**
     * Initializes base components such as broadcast receivers for force-close events.
     */
    private fun initBaseComponents() {
        forceCloseBroadcastReceiver = object : BroadcastReceiver() {
            override fun onReceive(context: Context, intent: Intent?) {
                // Only this class's own force-close action is handled.
                if (intent == null || intent.action != getForceCloseActionName()) return
                processForceCloseIntent(intent)
            }
        }
        LocalBroadcastManager.getInstance(this).registerReceiver(
            forceCloseBroadcastReceiver,
            IntentFilter(getForceCloseActionName())
        )
    }

    /**
     * Processes the force close intent received via broadcast.
     * Routes to either submitCurrentResult or forceClose based on intent extras.
     */
    private fun processForceCloseIntent(intent: Intent) {
        // A missing extra counts as false, which means a hard close without a result.
        val keepResult = intent.getBooleanExtra(ActivityConstants.RTU_UI_FORCE_CLOSE_KEEP_RESULT_ARG, false)
        if (keepResult) {
            submitCurrentResult()
        } else {
            forceClose()
        }
    }

    /**
     * The action is per concrete class, so a broadcast reaches only activities whose simple name
     * matches. This must build the same string as forceCloseInternal.
     */
    private fun getForceCloseActionName() =
        ActivityConstants.RTU_UI_ACTION_FORCE_CLOSE + this::class.java.simpleName

    /**
     * Cleans up resources and unregisters the force close broadcast receiver.
     */
    override fun onDestroy() {
        // A screen that terminated on create never registered the receiver.
        if (::forceCloseBroadcastReceiver.isInitialized) {
            LocalBroadcastManager.getInstance(this).unregisterReceiver(forceCloseBroadcastReceiver)
        }
        super.onDestroy()
    }

    /** Cancels the activity with a default cancelled result. */
    override fun cancel() {
        // The result is set before finish so it is delivered to the caller.
        setResult(RESULT_CANCELED)
        finish()
    }

    /** Cancels the activity due to an invalid license. */
    override fun cancelWithInvalidLicense() {
        setResult(ActivityConstants.RESULT_CODE_LICENSE_INVALID)
        finish()
    }

    /** Cancels the activity with a not initialized error. */
    override fun cancelWithNotInitialized() {
        Log.e(
            "GalleroSDK",
            "RTU UI screen is terminated because Gallero SDK is not initialized. " +
                    "Please use GalleroSDKInitializer or BarcodeGalleroSDKInitializer " +
                    "for the first SDK initialization."
        )

        setResult(ActivityConstants.RESULT_CODE_SDK_NOT_INITIALIZED)
        finish()
    }

    /**
     * Default implementation that does nothing.
     */
    override fun submitCurrentResult() {
        // The interface default does nothing, so subclasses must override this to deliver a
        // result.
        super.submitCurrentResult()
    }


    companion object {
        /**
         * Closes any activity that implements the RTU force close pattern.
         * This method can be called statically on any RTU activity class.
         *
         * @param context Context used to send the broadcast.
         * @param clazz The activity class to close.
         * @param keepResult Whether to keep the result intent or hard-force close without processing.
         */
        fun <T> forceCloseInternal(context: Context, clazz: Class<T>, keepResult: Boolean = false) {
            // For a class named Foo, this gives "GALLERO_RTU_UI_ACTION_FORCE_CLOSEFoo", matching
            // getForceCloseActionName in that activity.
            val action = ActivityConstants.RTU_UI_ACTION_FORCE_CLOSE + clazz.simpleName
            val intent = Intent(action).apply {
                putExtra(ActivityConstants.RTU_UI_FORCE_CLOSE_KEEP_RESULT_ARG, keepResult)
                flags =
                    Intent.FLAG_ACTIVITY_SINGLE_TOP or Intent.FLAG_ACTIVITY_NO_ANIMATION
            }
            // LocalBroadcastManager delivers only within this process, and only to receivers
            // registered through it.
            LocalBroadcastManager.getInstance(context).sendBroadcast(intent)
        }
    }
}

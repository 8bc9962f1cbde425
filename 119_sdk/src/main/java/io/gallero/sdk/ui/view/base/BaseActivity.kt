/*
 * Gives the SDK's screen activities a shared lifecycle. Subclasses create the screen through
 * performOnCreate, which either runs create or, when the terminate condition says so, finishes at
 * once with the not-initialized result. onCreate and that early-exit path both register a local
 * broadcast receiver, and onDestroy unregisters it. The receiver listens for an action made of a
 * fixed prefix plus the runtime class's simple name. forceCloseInternal sends that action, so it
 * reaches open instances of exactly the named class, which either call finishCurrentState or
 * cancel, depending on the keep-result extra.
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

/**
 * A base class for RTU UI activities that handles permissions, termination and force-close broadcasts.
 */
abstract class BaseActivity : AppCompatActivity(),
    Cancelable,
    Licensable,
    Initializable,
    PermissionAware by PermissionAwareDelegate() {
    protected interface RtuCompanion<R: GalleroActivityResult<*>> {
        fun extractResult(resultCode: Int, data: Intent?): R
    }

    protected abstract fun getTerminateCondition(): TerminateCondition

    protected abstract fun create(savedInstanceState: Bundle?)

    /**
     * Checks the terminate condition first. A true result skips create entirely, so nothing in
     * create can be relied on when the screen ends this way.
     */
    protected open fun performOnCreate(savedInstanceState: Bundle?) {
        if (getTerminateCondition().terminateOnCreate()) {
            // super.onCreate must still be called before finishing, and passing null means no
            // saved state is restored. initBaseComponents then assigns the receiver that onDestroy
            // unregisters; reading the unassigned lateinit field there would throw.
            super.onCreate(null)
            initBaseComponents()
            cancelWithNotInitialized()
        } else {
            create(savedInstanceState)
        }
    }

    /**
     * Adds the fragment without a tag when tag is empty, which is the default, and under that tag
     * otherwise. commit schedules the transaction rather than running it at once.
     */
    protected fun addFragment(containerViewId: Int, fragment: Fragment, tag: String = "") {
        val fragmentTransaction = supportFragmentManager.beginTransaction().apply {
            if (tag.isEmpty()) {
                add(containerViewId, fragment)
            } else {
                add(containerViewId, fragment, tag)
            }
        }
        fragmentTransaction.commit()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        initBaseComponents()
    }

    private fun initBaseComponents() {
        init(this)
        forceCloseBroadcastReceiver = object : BroadcastReceiver() {
            override fun onReceive(context: Context, intent: Intent?) {
                // Ignores null intents and any action other than this class's own force-close
                // name.
                if (intent != null && intent.action == getForceCloseActionName()) {
                    processForceCloseIntent(intent)
                }
            }
        }
        LocalBroadcastManager.getInstance(this).registerReceiver(
                forceCloseBroadcastReceiver, IntentFilter(getForceCloseActionName())
        )
    }

    private fun getForceCloseActionName(): String {
        // For example "GALLERO_RTU_UI_ACTION_FORCE_CLOSE" followed by "ScannerActivity".
        return RTU_UI_ACTION_FORCE_CLOSE + this.javaClass.simpleName
    }

    /**
     * Assigned only in initBaseComponents and read in onDestroy, which throws if it was never
     * assigned.
     */
    private lateinit var forceCloseBroadcastReceiver: BroadcastReceiver

    override fun onDestroy() {
        LocalBroadcastManager.getInstance(this).unregisterReceiver(forceCloseBroadcastReceiver)
        super.onDestroy()
    }

    private fun processForceCloseIntent(intent: Intent) {
        // A missing extra reads as false, so a broadcast without it cancels the screen with
        // RESULT_CANCELED.
        val keepResult = intent.getBooleanExtra(RTU_UI_FORCE_CLOSE_KEEP_RESULT_ARG, false)
        if (keepResult) {
            finishCurrentState()
        } else {
            setResult(Activity.RESULT_CANCELED)
            finish()
        }
    }

    /**
     * Override to finish the current state of the activity.
     */
    open fun finishCurrentState() {

    }

    /**
     * Prepares the gallero sdk activity to be terminated with a RESULT_CANCELED result code.
     */
    override fun cancel() {
        // The result is set before finish so that the caller receives it.
        setResult(Activity.RESULT_CANCELED)
        finish()
    }


    /**
     * Sets the result of Ui Activities when user do not have license or
     * it is invalid
     */
    override fun cancelWithInvalidLicense() {
        // Result code for an invalid license
        setResult(501)
        finish()
    }

    /**
     * Sets the result of Ui Activities when Gallero SDK is not initialized.
     */
    override fun cancelWithNotInitialized() {
        Log.e("GalleroSDK", "RTU UI screen is terminated because Gallero SDK is not initialized. Please use GalleroSDKInitializer or BarcodeGalleroSDKInitializer for the first SDK initialization.")
        // Result code for a not initialized SDK
        setResult(502)
        finish()
    }

    companion object {
        private const val RTU_UI_ACTION_FORCE_CLOSE = "GALLERO_RTU_UI_ACTION_FORCE_CLOSE"
        private const val RTU_UI_FORCE_CLOSE_KEEP_RESULT_ARG = "GALLERO_RTU_UI_FORCE_CLOSE_KEEP_RESULT_ARG"

        /**
         * Broadcasts within this process only. With the default keepResult of false, each open
         * instance whose class simple name equals clazz.simpleName cancels and finishes; with
         * true, each runs its finishCurrentState instead.
         */
        fun <T> forceCloseInternal(context: Context, clazz: Class<T>, keepResult: Boolean = false) {
            val intent = Intent(RTU_UI_ACTION_FORCE_CLOSE + clazz.simpleName)
            intent.putExtra(RTU_UI_FORCE_CLOSE_KEEP_RESULT_ARG, keepResult)
            intent.flags = Intent.FLAG_ACTIVITY_SINGLE_TOP or Intent.FLAG_ACTIVITY_NO_ANIMATION
            LocalBroadcastManager.getInstance(context).sendBroadcast(intent)
        }
    }
}

/*
 * Base for SDK screens that routes startup through a terminate check, listens on a local broadcast
 * for force-close requests, and ends the screen with fixed result codes. onCreate registers the
 * receiver and onDestroy unregisters it, so the receiver lives for the activity's created
 * lifetime. A received intent either force-closes or submits the current result, depending on a
 * boolean extra. The cancel paths set RESULT_CANCELED, 501 or 502 and then finish.
 */
package io.gallero.sdk.ui_v2.common.activity

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.os.Bundle
import android.util.Log

import androidx.appcompat.app.AppCompatActivity
import androidx.localbroadcastmanager.content.LocalBroadcastManager

import io.gallero.sdk.ui.camera.CameraUiSettings

import javax.inject.Inject

abstract class BaseActivity : AppCompatActivity(), Cancelable, Licensable, Initializable, IForceCloseCallback {
    @Inject
    lateinit var cameraUiSettings: CameraUiSettings

    /**
     * Assigned in initBaseComponents during onCreate; onDestroy reads it to unregister, so it must
     * be set before the activity is destroyed.
     */
    private lateinit var forceCloseBroadcastReceiver: BroadcastReceiver

    protected abstract fun create(savedInstanceState: Bundle?)

    protected abstract val terminateCondition: TerminateCondition

    /**
     * When the terminate condition holds, the screen still runs super.onCreate without saved state
     * and then finishes with code 502; otherwise the subclass's create receives the saved state.
     */
    protected open fun performOnCreate(savedInstanceState: Bundle?) {
        if (terminateCondition.terminateOnCreate()) {
            super.onCreate(null)
            cancelWithNotInitialized()
        } else {
            create(savedInstanceState)
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        initBaseComponents()
    }

    private fun initBaseComponents() {
        // Listens for force-close requests addressed to this concrete activity class
        forceCloseBroadcastReceiver = object : BroadcastReceiver() {
            override fun onReceive(context: Context, intent: Intent?) {
                if (intent != null && intent.action == getForceCloseActionName()) {
                    processForceCloseIntent(intent)
                }
            }
        }
        LocalBroadcastManager.getInstance(this)
            .registerReceiver(forceCloseBroadcastReceiver, IntentFilter(getForceCloseActionName()))
    }

    private fun processForceCloseIntent(intent: Intent) {
        // True calls forceClose; false or a missing extra submits the current result instead.
        val forceClose: Boolean = intent.getBooleanExtra("GALLERO_RTU_UI_FORCE_CLOSE_KEEP_RESULT_ARG", false)
        if (forceClose) {
            forceClose()
        } else {
            submitCurrentResult()
        }
    }

    /**
     * The suffix is the runtime class's simple name, so a subclass named FooActivity only hears
     * the prefix followed by FooActivity, not broadcasts meant for sibling screens.
     */
    private fun getForceCloseActionName(): String = "GALLERO_RTU_UI_ACTION_FORCE_CLOSE" + this::class.java.simpleName

    override fun onDestroy() {
        LocalBroadcastManager.getInstance(this).unregisterReceiver(forceCloseBroadcastReceiver)
        super.onDestroy()
    }

    override fun cancel() {
        setResult(RESULT_CANCELED)
        finish()
    }

    override fun cancelWithInvalidLicense() {
        setResult(501)
        finish()
    }

    override fun cancelWithNotInitialized() {
        Log.e(
            "GalleroSDK",
            "RTU UI screen is terminated because Gallero SDK is not initialized. " +
                    "Please use GalleroSDKInitializer or BarcodeGalleroSDKInitializer for the first SDK initialization."
        )
        setResult(502)
        finish()
    }

    override fun submitCurrentResult() {
        super<IForceCloseCallback>.submitCurrentResult()
    }

    protected interface RtuCompanion<R : GalleroActivityResult<*>> {
        fun extractResult(resultCode: Int, data: Intent?): R
    }
}

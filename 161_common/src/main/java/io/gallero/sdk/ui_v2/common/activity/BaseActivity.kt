/*
 * Base for screen activities that end themselves with a result code. Subclasses supply a terminate
 * condition and a create step, and performOnCreate chooses between them. Each cancel path sets a
 * code and then finishes, so the caller sees RESULT_CANCELED, 501 or 502.
 */
package io.gallero.sdk.ui_v2.common.activity

import android.content.Intent
import android.os.Bundle
import android.util.Log

import androidx.appcompat.app.AppCompatActivity

import io.gallero.sdk.ui.camera.CameraUiSettings

import javax.inject.Inject

abstract class BaseActivity : AppCompatActivity(), Cancelable, Licensable, Initializable {

    protected abstract val terminateCondition: TerminateCondition

    @Inject
    lateinit var cameraUiSettings: CameraUiSettings

    protected abstract fun create(savedInstanceState: Bundle?)

    protected open fun performOnCreate(savedInstanceState: Bundle?) {
        if (terminateCondition.terminateOnCreate()) {
            // super.onCreate must still run before finishing, and it gets null so no saved state
            // is restored on this path.
            super.onCreate(null)
            cancelWithNotInitialized()
        } else {
            create(savedInstanceState)
        }
    }

    open fun finishCurrentState() {}

    override fun cancel() {
        setResult(RESULT_CANCELED)
        finish()
    }

    override fun cancelWithInvalidLicense() {
        setResult(ActivityConstants.RESULT_CODE_LICENSE_INVALID)
        finish()
    }

    override fun cancelWithNotInitialized() {
        Log.e(
            "GalleroSDK",
            "RTU UI screen is terminated because Gallero SDK is not initialized. " +
                    "Please use GalleroSDKInitializer or BarcodeGalleroSDKInitializer for the first SDK initialization.",
        )
        setResult(ActivityConstants.RESULT_CODE_SDK_NOT_INITIALIZED)
        finish()
    }

    /**
     * Companions turn a returned result code and intent into a typed result.
     */
    protected interface RtuCompanion<R : GalleroActivityResult<*>> {
        fun extractResult(resultCode: Int, data: Intent?): R
    }
}

/*
 * Launches a screen through an ActivityResultContract and turns the returned result back into a
 * typed value. Construction writes screenName into the shared configuration JSON. Starting the
 * screen builds the intent from the subclass's configuration. The raw result code and intent are
 * parsed by the same contract before reaching the subclass's typed handler.
 */
package io.gallero.sdk_wrapper.ui

import android.app.Activity
import android.content.Intent
import androidx.activity.result.contract.ActivityResultContract
import org.json.JSONObject

abstract class SBWrapperRtuUI<ConfigurationType, ResultType>(
    protected val wrapperConfiguration: JSONObject,
    private val resultContract: ActivityResultContract<ConfigurationType, ResultType>,
    val requestCode: Int,
    screenName: String
) {

    protected abstract val configuration: ConfigurationType

    protected abstract fun handleResult(activityResult: ResultType)

    protected abstract fun extraConfiguration()

    init {
        // This changes the caller's JSONObject itself, and it replaces any existing "screen"
        // value.
        wrapperConfiguration.put(RTU_CONFIGURATION_SCREEN_KEY, screenName)
    }

    fun createIntentAndStartActivity(activity: Activity) {
        // The abstract configuration is only read here, at launch, so subclass initialization has
        // already finished.
        resultContract.createIntent(activity, configuration).run {
            activity.startActivityForResult(
                this,
                requestCode
            )
        }
    }

    fun handleResult(resultCode: Int, intent: Intent?) {
        handleResult(
            resultContract.parseResult(
                resultCode,
                intent
            )
        )
    }

    companion object {
        const val RTU_CONFIGURATION_SCREEN_KEY = "screen"
    }
}

package io.gallero.sdk_wrapper.rtuui

import android.app.Activity
import android.content.Intent
import androidx.activity.result.contract.ActivityResultContract
import io.gallero.sdk_wrapper.interfaces.SBResultDelegate
import org.json.JSONObject

abstract class SBRtuUiBase<ConfigurationType, ResultType>(
    protected val wrapperConfiguration: JSONObject,
    protected val resultDelegate: SBResultDelegate,
    private val resultContract: ActivityResultContract<ConfigurationType, ResultType>,
    val requestCode: Int,
    screenName: String
) {
    protected val screenName: String

    init {
        this.screenName = screenName
        // Writes into the caller's JSONObject and replaces any existing "screen" entry, so the
        // passed configuration itself carries the screen name.
        wrapperConfiguration.put(RTU_CONFIGURATION_SCREEN_KEY, screenName)
    }

    protected abstract fun getConfiguration(): ConfigurationType

    fun createIntentAndStartActivity(activity: Activity) {
        val intent = resultContract.createIntent(activity, getConfiguration())
        activity.startActivityForResult(intent, requestCode)
    }

    fun handleActivityResult(resultCode: Int, data: Intent?) {
        // Exceptions from both parsing and the subclass's handleResult are reported as failures
        // rather than thrown back into the activity callback.
        try {
            val result = resultContract.parseResult(resultCode, data)
            handleResult(result)
        } catch (e: Exception) {
            handleFailureResult(e)
        }
    }

    protected abstract fun handleResult(activityResult: ResultType?)

    /**
     * With no exception, a generic message naming the screen is sent instead.
     */
    protected fun handleFailureResult(ex: Exception? = null) {
        if (ex != null) {
            SBResultDelegate.sendFailureOnMainThread(resultDelegate, ex)
        } else {
            SBResultDelegate.sendFailureOnMainThread(
                resultDelegate,
                "Cannot parse $screenName result"
            )
        }
    }

    protected fun handleCanceledResult(resultCode: Int) {
        SBResultDelegate.sendCanceledOnMainThread(resultDelegate, "Result code: $resultCode")
    }

    companion object {
        const val RTU_CONFIGURATION_SCREEN_KEY: String = "screen"
    }
}

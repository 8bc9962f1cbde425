/*
 * Opens the classic cropping screen for one page passed in as JSON and returns the edited page to
 * the delegate. The shared Gson parses the JSON into a Page, and that page is combined with the
 * configuration string to build the screen's configuration. The activity contract is adapted by
 * classicContract for the base class. handleSuccessResult maps an OK result with a page to
 * success, an OK result without one to failure, and anything else to a cancel with its result
 * code.
 */
package io.gallero.sdk_wrapper.document.rtuui.cropping

import io.gallero.sdk.persistence.page.legacy.Page
import io.gallero.sdk.ui.view.edit.CroppingActivity
import io.gallero.sdk.ui.view.edit.configuration.CroppingConfiguration
import io.gallero.sdk.util.log.LoggerProvider
import io.gallero.sdk_wrapper.SBWrapper
import io.gallero.sdk_wrapper.extensions.toJSONObject
import io.gallero.sdk_wrapper.interfaces.SBResultDelegate
import io.gallero.sdk_wrapper.rtuui.SBRtuUiBase
import org.json.JSONObject

class SBDRtuUiLegacyCroppingScreen(
    legacyPageAsJSON: JSONObject,
    wrapperConfiguration: JSONObject,
    resultDelegate: SBResultDelegate
) : SBRtuUiBase<CroppingConfiguration, CroppingActivity.Result>(
    wrapperConfiguration = wrapperConfiguration,
    resultDelegate = resultDelegate,
    resultContract = SBRtuUiBase.classicContract(CroppingActivity.ResultContract()),
    requestCode = 280404,
    screenName = "Cropping"
) {
    /**
     * Must stay above configuration, whose initializer reads this page; Kotlin runs property
     * initializers in the order they are written.
     */
    private val page: Page =
        SBWrapper.gson.fromJson(
            legacyPageAsJSON.toString(),
            Page::class.java
        )

    override val configuration: CroppingConfiguration =
        CroppingConfiguration.fromJson(
            page,
            wrapperConfiguration.toString()
        )

    init {
        LoggerProvider.getLogger().i(SBWrapper.loggerTag, "Legacy Cropping Screen initialized")
        onInitialized()
    }

    protected fun onInitialized() {}

    override fun handleSuccessResult(activityResult: CroppingActivity.Result) {
        if (activityResult.resultOk) {
            val result = activityResult.result
            if (result != null) {
                val legacyCroppingScreenResult =
                    SBDRtuUiLegacyCroppingScreenResult(result)
                SBResultDelegate.sendSuccessOnMainThread(
                    resultDelegate,
                    SBWrapper.gson.toJSONObject(legacyCroppingScreenResult)
                )
            } else {
                handleFailureResult()
            }
        } else {
            handleCanceledResult(activityResult.resultCode)
        }
    }
}

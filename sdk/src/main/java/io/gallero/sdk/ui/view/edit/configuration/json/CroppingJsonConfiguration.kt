package io.gallero.sdk.ui.view.edit.configuration.json

import io.gallero.sdk.ui.configuration.json.JsonColor
import io.gallero.sdk.ui.configuration.json.JsonOrientationLockMode

/**
 * JSON model for cropping configuration.
 * 
 * @property version Configuration version.
 * @property screen Screen identifier for which this configuration is intended.
 * @property cancelButtonTitle Title of the cancel button.
 * @property hintTitle Title of the hint.
 * @property hintTitleColor Color for the hint title.
 * @property backgroundColor Color for the background.
 * @property rotateButtonTitle Title of the rotate button.
 * @property resetButtonTitle Title of the reset button.
 * @property detectButtonTitle Title of the detect button.
 * @property doneButtonTitle Title of the done button.
 * @property rotateButtonHidden Hide the rotate button.
 * @property detectResetButtonHidden If true, the detect/reset button will be hidden.
 * @property orientationLockMode The cropping orientation lock mode.
 * @property polygonColor The color of the cropping polygon.
 * @property anchorPointsColor The color of the cropping polygon anchors.
 * @property polygonColorMagnetic The magnetic mode color of the cropping polygon.
 * @property polygonLineWidth The line width of the cropping polygon.
 * @property topBarBackgroundColor The color of the background of the top bar on the cropping screen.
 * @property topBarButtonsActiveColor The color of the active buttons in the top bar on the cropping screen.
 * @property bottomBarBackgroundColor The color of the background of the bottom bar on the cropping screen.
 * @property bottomBarButtonsColor The color of the buttons in the bottom bar on the cropping screen.
 * @property useButtonsAllCaps Make cropping screen button texts all caps.
 * @property swapTopBottomButtons If true, the buttons in the top and the bottom bars on the cropping screen will be swapped.
 * @property accessibilityConfiguration Configuration for accessibility mode.
 */
data class CroppingJsonConfiguration(
        var version: String?,
        var screen: String?,
        var cancelButtonTitle: String?,
        var hintTitle: String?,
        var hintTitleColor: JsonColor?,
        var backgroundColor: JsonColor?,
        var rotateButtonTitle: String?,
        var resetButtonTitle: String?,
        var detectButtonTitle: String?,
        var doneButtonTitle: String?,
        var rotateButtonHidden: Boolean?,
        var detectResetButtonHidden: Boolean?,
        var orientationLockMode: JsonOrientationLockMode?,
        var polygonColor: JsonColor?,
        var anchorPointsColor: JsonColor?,
        var polygonColorMagnetic: JsonColor?,
        var polygonLineWidth: Double?,
        var topBarBackgroundColor: JsonColor?,
        var topBarButtonsActiveColor: JsonColor?,
        var bottomBarBackgroundColor: JsonColor?,
        var bottomBarButtonsColor: JsonColor?,
        var useButtonsAllCaps: Boolean?,
        var swapTopBottomButtons: Boolean?,
        var accessibilityConfiguration: JsonCroppingAccessibilityConfiguration?
)

/*
 * Holds the settings for a check-recognition camera screen as plain values, mostly typed with the
 * shared Json* wrappers plus check-specific standards and guidance strings. It carries no logic.
 * Every field is a nullable var, so any of them may be left null, and any defaulting or validation
 * happens wherever the object is read.
 */
package io.gallero.sdk.ui.view.check.configuration.json

import io.gallero.sdk.ui.configuration.json.JsonAspectRatio
import io.gallero.sdk.ui.configuration.json.JsonCameraModule
import io.gallero.sdk.ui.configuration.json.JsonCameraPreviewMode
import io.gallero.sdk.ui.configuration.json.JsonColor
import io.gallero.sdk.ui.configuration.json.JsonDialogButtonStyle
import io.gallero.sdk.ui.configuration.json.JsonDialogStyle
import io.gallero.sdk.ui.configuration.json.JsonOrientationLockMode

/**
 * No parameter has a default value, so callers must pass every argument, including nulls. The data
 * class derives equals, hashCode, copy and componentN from all fields. Because each field is a
 * var, changing one after the instance is stored in a HashMap key or HashSet breaks lookups.
 */
data class CheckRecognizerJsonConfiguration(
    var version : String?,
    var screen : String?,
    var acceptedCheckStandards : List<JsonCheckStandard>?,
    var cameraModule : JsonCameraModule?,
    var cameraOverlayColor : JsonColor?,
    var cancelButtonTitle : String?,
    var cancelButtonHidden : Boolean?,
    var captureHighResolutionImage : Boolean?,
    var enableCameraButtonTitle : String?,
    var enableCameraExplanationText : String?,
    var errorDialogStyle : JsonDialogStyle?,
    var errorDialogButtonStyle : JsonDialogButtonStyle?,
    var errorAlertTitle : String?,
    var errorAlertMessage : String?,
    var errorAlertButtonText : String?,
    var finderAspectRatio : JsonAspectRatio?,
    var finderLineColor : JsonColor?,
    var finderLineWidth : Double?,
    var flashButtonHidden : Boolean?,
    var flashButtonTitle : String?,
    var flashEnabled : Boolean?,
    var orientationLockMode : JsonOrientationLockMode?,
    var topBarBackgroundColor : JsonColor?,
    var topBarButtonsActiveColor : JsonColor?,
    var topBarButtonsInactiveColor : JsonColor?,
    var userGuidanceBackgroundColor : JsonColor?,
    var userGuidanceTextColor : JsonColor?,
    var userGuidanceStringValues : JsonCheckUserGuidanceStrings?,
    var useButtonsAllCaps : Boolean?,
    var cameraPreviewMode : JsonCameraPreviewMode?
)
